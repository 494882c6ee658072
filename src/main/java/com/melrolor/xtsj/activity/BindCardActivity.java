/*
 * Form screen that binds a bank card to the user's account. The caller passes a customer id and a
 * virtual account number in the intent. The user enters holder name, card number, branch and
 * reserved phone, picks an account attribute from a popup list, and picks the bank on a separate
 * screen started with request code 100. On submit the fields are checked in a fixed order and the
 * agreement box must be ticked; then a bind request is posted. Success returns result code 200 and
 * closes the screen, while network failures go to the base class error handler because this
 * activity is the request's error listener.
 */
package com.melrolor.xtsj.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtsj.R;
import com.melrolor.xtsj.adapter.PopAccountAttrAdapter;
import com.melrolor.xtsj.app.Constant;
import com.melrolor.xtsj.app.MyApplication;
import com.melrolor.xtsj.model.TypeBean;
import com.melrolor.xtsj.network.request.BindBankCardRequest;
import com.melrolor.xtsj.network.response.BaseResponse;
import com.melrolor.xtsj.utils.StringUtils;
import com.melrolor.xtsj.utils.Utils;
import com.melrolor.xtsj.utils.WebUtils;
import com.melrolor.xtsj.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout comes from the annotation and the widget fields are filled by ViewUtils.inject in
 * onCreate, so the fields are null until that call.
 */
@ContentView(R.layout.activity_bind_card)
public class BindCardActivity extends BaseActivity implements View.OnClickListener {


    @ViewInject(R.id.titlebar)
    private TitleBarView mTitleBar;


    @ViewInject(R.id.cetification_numb_txt)
    private TextView cetificationNumbTv;

    @ViewInject(R.id.input_account_attr_tv)
    private TextView accountAttrTv;

    @ViewInject(R.id.input_name_et)
    private EditText acccountNameEt;

    @ViewInject(R.id.input_card_munb_et)
    private EditText cardNumbEt;

    @ViewInject(R.id.input_belong_bank_et)
    private TextView bankNameTv;

    @ViewInject(R.id.input_bankcard_place_et)
    private EditText bankcard_placeEt;

    @ViewInject(R.id.input_pre_phone_et)
    private EditText prePhoneEt;


    @ViewInject(R.id.agree_tv)
    private TextView agreeTv;

    @ViewInject(R.id.commit_btn)
    private TextView commitTv;

    /**
     * Created together with the popup the first time it opens, and reused afterwards.
     */
    private ListView typeListView;

    private PopupWindow popupWindow;

    /**
     * Toggled by the agreement text; checkInput refuses to submit while it is false.
     */
    private boolean isAgree = false;

    /**
     * Options for the attribute popup; filled once by carTypeData, and each entry's statue marks
     * whether it is the current choice.
     */
    protected List<TypeBean> carTypesAll = new ArrayList<TypeBean>();

    @ViewInject(R.id.accountattr_ll)
    private LinearLayout accountAttrLL;


    private String vacctNo;
    //客户号
    private String customerId;

    /**
     * Default attribute sent with the request if the user never picks from the popup; it matches
     * the first option that carTypeData builds.
     */
    private String accountattr = "D";

    private String accountNameStr;

    private String cardNumbStr;

    private String cardBankStr;

    private String bankCardPlaceStr;

    private String prePhoneStr;

    /**
     * Set only from the bank list screen's result; stays null until a bank has been chosen there.
     */
    private String quickPayBankId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mTitleBar.setListener(BindCardActivity.this);
        commitTv.setOnClickListener(BindCardActivity.this);
        bankNameTv.setOnClickListener(BindCardActivity.this);
        agreeTv.setOnClickListener(BindCardActivity.this);
        accountAttrLL.setOnClickListener(BindCardActivity.this);
        Intent intent = getIntent();
        if (intent != null) {
            customerId = intent.getStringExtra("customerId");
            vacctNo = intent.getStringExtra("vacctNo");
        }
    }


    /**
     * Only results for request code 100 with non-null data update the bank; resultCode is not
     * checked, so any returned data is taken.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 100) {
                bankNameTv.setText(data.getStringExtra("bankName"));
                quickPayBankId = data.getStringExtra("bankId");
            }
        }
    }


    /**
     * Appends five fixed options, each pairing a display name with the code sent to the server.
     * Calling it twice would duplicate them, so it is only called from the one-time popup setup.
     */
    protected void carTypeData() {
        TypeBean typeBean = new TypeBean();
        typeBean.name = "借记卡";
        typeBean.typeValue = "D";
        typeBean.statue = true;
        carTypesAll.add(typeBean);

        typeBean = new TypeBean();
        typeBean.name = "贷记卡";
        typeBean.typeValue = "C";
        typeBean.statue = false;
        carTypesAll.add(typeBean);

        typeBean = new TypeBean();
        typeBean.name = "准贷记卡";
        typeBean.typeValue = "SC";
        typeBean.statue = false;
        carTypesAll.add(typeBean);

        typeBean = new TypeBean();
        typeBean.name = "基本户";
        typeBean.typeValue = "JB";
        typeBean.statue = false;
        carTypesAll.add(typeBean);

        typeBean = new TypeBean();
        typeBean.name = "一般户";
        typeBean.typeValue = "YB";
        typeBean.statue = false;
        carTypesAll.add(typeBean);

    }


    /**
     * 弹出卡属性选择框
     */
    private void showPopAccountAttrSelelct() {

        // The popup, its list and its options are built only on first open; later opens reuse
        // them, so the last choice stays marked.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            View view = LayoutInflater.from(this).inflate(
                    R.layout.pop_selelct, null);

            popupWindow.setContentView(view);

            typeListView = (ListView) view
                    .findViewById(R.id.selelct_list_view);

            carTypeData();


            // Drops the first option (code D), so the popup shows four entries and positions index
            // into the shortened list: position 0 is C.
            carTypesAll.remove(0);

            final PopAccountAttrAdapter popSelectAdapter = new PopAccountAttrAdapter(this, carTypesAll);
            typeListView.setAdapter(popSelectAdapter);

            AdapterView.OnItemClickListener itemlistener = new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Only the tapped entry is marked true and all others false, so exactly one
                    // entry shows as selected.
                    for (int i = 0; i < carTypesAll.size(); i++) {
                        if (i == position) {
                            TypeBean bean = carTypesAll
                                    .get(position);
                            bean.statue = true;
                            carTypesAll.set(position, bean);
                        } else {
                            TypeBean bean = carTypesAll.get(i);
                            bean.statue = false;
                            carTypesAll.set(i, bean);
                        }
                    }

                    popSelectAdapter.notifyDataSetChanged();
                    popupWindow.dismiss();

                    // Clears the hint so the chosen name shows in place of the placeholder, then
                    // stores that entry's code for the request.
                    accountAttrTv.setHint("");
                    accountAttrTv.setText(carTypesAll.get(position).name);
                    accountattr = carTypesAll.get(position).typeValue;

                }
            };
            typeListView.setOnItemClickListener(itemlistener);
        }

        // Skips showing again while the popup is open, so repeated taps do not stack calls.
        if (!popupWindow.isShowing())
            popupWindow.showAsDropDown(accountAttrLL);
    }


    /**
     * Fields are checked top to bottom, and the first empty one shows its own message and stops.
     * The agreement is checked last, so missing fields are reported before it. Each value read is
     * cached in a field for bindCard to use.
     */
    private void checkInput() {
        accountNameStr = acccountNameEt.getText().toString();
        if (StringUtils.isNotEmpty(accountNameStr)) {
            cardNumbStr = cardNumbEt.getText().toString();
            if (StringUtils.isNotEmpty(cardNumbStr)) {
                cardBankStr = bankNameTv.getText().toString();
                if (StringUtils.isNotEmpty(cardBankStr)) {
                    bankCardPlaceStr = bankcard_placeEt.getText().toString();
                    if (StringUtils.isNotEmpty(bankCardPlaceStr)) {
                        prePhoneStr = prePhoneEt.getText().toString();
                        if (StringUtils.isNotEmpty(prePhoneStr)) {
                            // bindCard is reached only when all five inputs are non-empty and the
                            // agreement is ticked.
                            if (isAgree) {
                                bindCard();
                            } else {
                                Utils.makeToastAndShow(BindCardActivity.this, getResources().getString(R.string.bind_bankcard_tip1));
                            }
                        } else {
                            Utils.makeToastAndShow(BindCardActivity.this, getResources().getString(R.string.bank_tip7));
                        }

                    } else {
                        Utils.makeToastAndShow(BindCardActivity.this, getResources().getString(R.string.bankcard_input_hint));
                    }
                } else {
                    Utils.makeToastAndShow(this, getResources().getString(R.string.bank_tip6));
                }
            } else {
                Utils.makeToastAndShow(BindCardActivity.this, getResources().getString(R.string.bank_tip5));
            }
        } else {
            Utils.makeToastAndShow(this, getResources().getString(R.string.create_account_tip4));
        }
    }


    /**
     * 绑定银行卡
     */
    private void bindCard() {

        // The activity is passed as the error listener, so a failed request goes through
        // BaseActivity.requestError, which also closes the progress dialog.
        BindBankCardRequest bindBankCardRequest = new BindBankCardRequest(new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse baseResponse) {
                Utils.closeDialog();
                // A null response and a non-success code both land in the else branch; a null
                // response shows a generic message because there is no error text to read.
                if (baseResponse != null && baseResponse.getCode() == Constant.REQUEST_SUCCESS) {
                    Utils.makeToastAndShow(BindCardActivity.this, getResources().getString(R.string.bank_open_success));
                    Intent intent = new Intent(BindCardActivity.this, MyAccountActivity.class);
                    // The intent only carries the result code 200 back to the caller; it is not
                    // started.
                    BindCardActivity.this.setResult(200, intent);
                    BindCardActivity.this.finish();
                } else {
                    Utils.makeToastAndShow(BindCardActivity.this, baseResponse != null ? baseResponse.getErrorMsg()
                            : getResources().getString(R.string.request_tip));
                }

            }
        }, this);
        // Requires the application's user info to be loaded, since its id is read here.
        bindBankCardRequest.setQualificationId(MyApplication.getInstance().myUserInfo.id);
        bindBankCardRequest.setCustomerId(customerId);
        bindBankCardRequest.setAccountAttr(accountattr);
        bindBankCardRequest.setVacctNo(vacctNo);
        bindBankCardRequest.setBankAccountNo(cardNumbStr);
        bindBankCardRequest.setBankAccountName(accountNameStr);
        bindBankCardRequest.setBankAccountMobile(prePhoneStr);
        bindBankCardRequest.setBankName(cardBankStr);
        bindBankCardRequest.setNetBankName(bankCardPlaceStr);
        bindBankCardRequest.setQuickPayBankId(quickPayBankId);
        // The dialog is shown before the post so it covers the whole request; both the response
        // and error paths close it.
        Utils.showProgressDialog(this, getResources().getString(R.string.commiting));
        WebUtils.doPost(bindBankCardRequest);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accountattr_ll:
                showPopAccountAttrSelelct();
                break;
            case R.id.input_belong_bank_et:
                // Code 100 links this launch to the bank handling in onActivityResult.
                Intent intent = new Intent(this, BankListActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.agree_tv:
                // Flips the agreement flag and swaps the icon to match, keeping the checkbox look
                // in step with isAgree.
                if (isAgree) {
                    isAgree = false;
                    agreeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unselect_icon, 0, 0, 0);
                } else {
                    isAgree = true;
                    agreeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select_icon, 0, 0, 0);
                }
                break;
            case R.id.commit_btn:
                checkInput();
                break;
        }

    }
}
