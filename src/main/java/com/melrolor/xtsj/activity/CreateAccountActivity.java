/*
 * Shows the account-opening details for the current user's qualification id and submits a
 * create-account request built from them. onCreate injects the views and calls getOpenAccountInfo,
 * whose listener stores the response in data and calls showData to fill the labels and prefill the
 * form. The commit button runs checkInput, which copies the three text fields into accountName,
 * idNumb and phone before calling createAccount. createAccount reads those fields rather than the
 * EditTexts, so it relies on checkInput running first. It also needs data, because the role, type
 * and certificate-type codes it sends come from the fetched bean and not from user input.
 */
package com.melrolor.xtsj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtsj.R;
import com.melrolor.xtsj.app.Constant;
import com.melrolor.xtsj.app.MyApplication;
import com.melrolor.xtsj.model.OpenAccountInfoBean;
import com.melrolor.xtsj.network.request.CreateAccountRequest;
import com.melrolor.xtsj.network.request.OpenAccountInfoRequest;
import com.melrolor.xtsj.network.response.BaseResponse;
import com.melrolor.xtsj.network.response.OpenAccountInfoResponse;
import com.melrolor.xtsj.utils.StringUtils;
import com.melrolor.xtsj.utils.Utils;
import com.melrolor.xtsj.utils.WebUtils;
import com.melrolor.xtsj.view.TitleBarView;

/**
 * 创建账户
 */
@ContentView(R.layout.activity_create_account)
public class CreateAccountActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.titlebar)
    private TitleBarView mTitleBar;
    @ViewInject(R.id.account_role_tv)
    private TextView accountRoleTv;
    @ViewInject(R.id.account_type_tv)
    private TextView accountTypeTv;
    @ViewInject(R.id.id_type_tv)
    private TextView accountIdTypeTv;
    @ViewInject(R.id.input_name_et)
    private EditText accountNameEt;
    @ViewInject(R.id.id_numb_et)
    private EditText idNumbEt;
    @ViewInject(R.id.input_phone_et)
    private EditText phoneEt;
    @ViewInject(R.id.commit_btn)
    private TextView commitBtn;

    /**
     * Bean from the last successful info fetch; it stays null until then, and createAccount checks
     * for that before sending.
     */
    private OpenAccountInfoBean data;
    /**
     * These three are assigned by checkInput, each only after the previous field passed its
     * emptiness check, and are then read by createAccount.
     */
    private String accountName;
    private String idNumb;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills the @ViewInject fields, so it must come before any listener is set on
        // them.
        ViewUtils.inject(this);
        mTitleBar.setListener(this);
        commitBtn.setOnClickListener(this);
        // The fetch starts as soon as the screen opens, so a quick tap on commit can find data
        // still null; createAccount handles that case.
        getOpenAccountInfo();
    }

    /**
     * 获取开户信息
     */
    private void getOpenAccountInfo() {
        OpenAccountInfoRequest request = new OpenAccountInfoRequest(new Response.Listener<OpenAccountInfoResponse>() {

            @Override
            public void onResponse(OpenAccountInfoResponse response) {
                // The dialog is closed first on every path, because showProgressDialog opened it
                // just before the post.
                Utils.closeDialog();
                // A null response or any code other than REQUEST_SUCCESS leaves data unchanged and
                // only shows the failure toast.
                if (response != null && response.getCode() == Constant.REQUEST_SUCCESS) {
                    data = response.data;
                    showData();
                } else {
                    Utils.makeToastAndShow(CreateAccountActivity.this, getResources().getString(R.string.goods_data_failed));
                }
            }
        }, this);
        request.setQualificationId(MyApplication.getInstance().myUserInfo.id);
        Utils.showProgressDialog(this, getResources().getString(R.string.geting));
        WebUtils.doPost(request);
    }

    /**
     * 显示信息
     */
    private void showData() {
        // The labels show display names; the matching codes for the same values are read from this
        // bean in createAccount.
        accountRoleTv.setText(data.customerRoleName);
        accountTypeTv.setText(data.customerTypeName);
        accountIdTypeTv.setText(data.customerCertTypeName);
        // Name, certificate number and phone are prefilled only when qualificationInfo is present;
        // otherwise the fields keep what they had.
        if (data.qualificationInfo != null) {
            accountNameEt.setText(data.qualificationInfo.ownerName);
            idNumbEt.setText(data.qualificationInfo.legalCidNumber);
            phoneEt.setText(data.qualificationInfo.legalMobile);
        }
    }

    /**
     * 检查用户输入
     */
    private void checkInput() {
        // Checks run in field order and stop at the first empty one, each with its own tip. For
        // example, an empty name and an empty phone show only create_account_tip1. createAccount
        // is reached only when all three are non-empty.
        accountName = accountNameEt.getText().toString();
        if (StringUtils.isNotEmpty(accountName)) {
            idNumb = idNumbEt.getText().toString();
            if (StringUtils.isNotEmpty(idNumb)) {
                phone = phoneEt.getText().toString();
                if (StringUtils.isNotEmpty(phone)) {
                    createAccount();
                } else {
                    Utils.makeToastAndShow(this, getResources().getString(R.string.create_account_tip3));
                }
            } else {
                Utils.makeToastAndShow(this, getResources().getString(R.string.create_account_tip2));
            }
        } else {
            Utils.makeToastAndShow(this, getResources().getString(R.string.create_account_tip1));
        }
    }

    /**
     * 创建账户
     */
    private void createAccount() {
        // Guards a commit made before the info fetch succeeded, reusing the fetch-failure message.
        if (data == null) {
            Utils.makeToastAndShow(this, getResources().getString(R.string.goods_data_failed));
            return;
        }
        CreateAccountRequest request = new CreateAccountRequest(new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                Utils.closeDialog();
                // On success the caller receives result code 400 with an intent naming
                // MyAccountActivity, and the screen closes.
                if (response != null && response.getCode() == Constant.REQUEST_SUCCESS) {
                    Utils.makeToastAndShow(CreateAccountActivity.this, getResources().getString(R.string.create_account_success));
                    Intent intent = new Intent(CreateAccountActivity.this, MyAccountActivity.class);
                    setResult(400, intent);
                    finish();
                } else if (response != null) {
                    Utils.makeToastAndShow(CreateAccountActivity.this, response.getErrorMsg());
                }
            }
        }, this);
        // Certificate number, name and phone come from checkInput; certificate type, role and
        // customer type are the codes from data.
        request.setCustomerCertNo(idNumb);
        request.setCustomerCertType(data.customerCertTypeCode);
        request.setCustomerName(accountName);
        request.setCustomerPhoneNo(phone);
        request.setCustomerRole(data.customerRoleCode);
        request.setCustomerType(data.customerTypeCode);
        request.setQualificationId(MyApplication.getInstance().myUserInfo.id);
        Utils.showProgressDialog(this, getResources().getString(R.string.commiting));
        WebUtils.doPost(request);
    }

    @Override
    public void onClick(View v) {
        // Only the commit button id is matched; any other view id does nothing here.
        switch (v.getId()) {
        case R.id.commit_btn:
            checkInput();
            break;
        }
    }

}
