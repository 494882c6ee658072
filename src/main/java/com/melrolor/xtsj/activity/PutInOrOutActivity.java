/*
 * Runs the withdrawal screen. On creation it reads the account number and customer id from the
 * launching intent and fetches the user's bank cards into a list shared with the popup adapter.
 * Picking a card in the drop-down popup marks it selected, stores its account number in bankCode
 * and shows its bank name. Confirm checks that a bank and an amount are present, then posts the
 * withdrawal. A successful reply's URL opens in a password WebView dialog, and the progress dialog
 * closes when that page finishes loading.
 */
package com.melrolor.xtsj.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtsj.R;
import com.melrolor.xtsj.adapter.PopBankSelectAdapter;
import com.melrolor.xtsj.app.Constant;
import com.melrolor.xtsj.model.BankCardBean;
import com.melrolor.xtsj.network.request.BankCardListRequest;
import com.melrolor.xtsj.network.request.WithdrawRequest;
import com.melrolor.xtsj.network.response.BankCardResponse;
import com.melrolor.xtsj.network.response.SetDealPwdResponse;
import com.melrolor.xtsj.utils.DecimalDigitsInputFilter;
import com.melrolor.xtsj.utils.StringUtils;
import com.melrolor.xtsj.utils.Utils;
import com.melrolor.xtsj.utils.WebUtils;
import com.melrolor.xtsj.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Withdrawal screen; also the click listener for the title bar, the confirm button, the bank label
 * and the dialog's close icon.
 */
@ContentView(R.layout.activity_put_in_or_out)
public class PutInOrOutActivity extends BaseActivity implements  View.OnClickListener {

    @ViewInject(R.id.titlebar)
    private TitleBarView mTitleBar;
    @ViewInject(R.id.input_numb_et)
    private EditText  amountEt;
    @ViewInject(R.id.confirm_tv)
    private TextView  confirmTv;
    @ViewInject(R.id.input_belong_bank_tv)
    private TextView  bankTv;

    /**
     * Captured from the bank label's text at confirm time; only its emptiness is checked.
     */
    private String  bankStr;
    /**
     * Holds the chosen card's bankAccountNo, set in the popup's item listener, and is sent as the
     * request's bank code.
     */
    private String  bankCode;
    private String  amountStr;
    /**
     * The same list instance backs the popup adapter, so it is only cleared and refilled, never
     * reassigned.
     */
    private List<BankCardBean> bankCardBeans = new ArrayList<>();
    /**
     * Created anew by each showCheckPwdView call and left pointing at the most recent dialog's
     * WebView.
     */
    private WebView  pwdWebview;
    private AlertDialog  setPwdalertDialog;
    private ListView  bankListView;
    private PopupWindow popupWindow;
    /**
     * Created only in the bank-list reply. Because the list is filled right after, a non-empty
     * list means this adapter already exists.
     */
    private PopBankSelectAdapter popSelectAdapter;

    /**
     * Both come from intent extras in onCreate and stay null if the extras are absent.
     */
    private String vacctNo;
    private String customerId;
    private String pwdUrl="https://otfs.hfbank.com.cn/H5Web/H5/enterPassword.html?signData=&platform=00000" +
            "2&sceneId=00&businessSeqNo=000002202003301588626263&customerId=DEMO0000000000" +
            "0000000000&signTime=20200330150929&backUrl=http://www.app.example:9091/cft-bms/" +
            "system/management/hfAccountManage/inventedaccountInfo";

    /**
     * Wires the views, reads the extras, limits the amount field, then starts the bank-card fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mTitleBar.setListener(this);

        confirmTv.setOnClickListener(this);
        bankTv.setOnClickListener(this);

        mTitleBar.setTitle(getString(R.string.pull_out), false);
        amountEt.setHint(getString(R.string.input_hint7));
        Intent  intent=getIntent();
        // The extras must be read before getBankCardList, because that request sends vacctNo.
        if(intent!=null)
        {
            vacctNo=intent.getStringExtra("vacctNo");
            customerId=intent.getStringExtra("customerId");
        }

        // The decimal filter is built with 2, and LengthFilter caps the field at 20 characters.
        amountEt.setFilters( new InputFilter[]{new DecimalDigitsInputFilter(2),
                new InputFilter.LengthFilter(20)});
        getBankCardList();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.input_belong_bank_tv:
                // An empty list means no card arrived yet or the server returned none, so the
                // popup is not opened.
                if (bankCardBeans == null || bankCardBeans.size() == 0)
                {
                    Utils.makeToastAndShow(this,getResources().getString(R.string.redraw_tip3));
                }
                else
                {
                    showPopBankSelelct();
                }
                break;
            case R.id.confirm_tv:
                amountStr=amountEt.getText().toString();
                bankStr=bankTv.getText().toString();
                // The bank is checked before the amount, so with both blank only the bank prompt
                // shows.
                if (StringUtils.isNotEmpty(bankStr))
                {
                    if (StringUtils.isNotEmpty(amountStr))
                    {
                        // Hides the keyboard so the password dialog that follows is not covered.
                        hideSoftKeyboard(this);
                        withDraw();
                    }
                    else
                    {
                        Utils.makeToastAndShow(this, getResources().getString(R.string.redraw_tip1));
                    }
                }
                else
                    {
                    Utils.makeToastAndShow(this,getResources().getString(R.string.redraw_tip2));
                }
                break;
            // This id exists only in the password dialog layout. Its listener is set in
            // showCheckPwdView, which creates and shows the dialog in the same call.
            case R.id.cancel_iv:
                setPwdalertDialog.dismiss();
                break;
        }

    }

    /**
     * Does nothing when no view has focus, since there is no window token to release.
     */
    public static void  hideSoftKeyboard(Activity activity) {

        View view = activity.getCurrentFocus();

        if (view != null) {

            InputMethodManager imm =(InputMethodManager)activity.getSystemService(activity.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow((view.getWindowToken()),InputMethodManager.HIDE_NOT_ALWAYS);

        }

    }


    /**
     * 提现
     *
     */
    private void withDraw() {

        // The progress dialog opened below stays up on the success path and is closed by the
        // WebView's onPageFinished. Every failure branch closes it directly.
        WithdrawRequest withDrawRequest = new WithdrawRequest(
                new Response.Listener<SetDealPwdResponse>() {

                    @Override
                    public void onResponse(SetDealPwdResponse response) {

                        if (response != null) {
                            if (response.getCode() == Constant.REQUEST_SUCCESS) {
                                if(StringUtils.isNotEmpty(response.data)) {
                                    // Must run before loadUrl, because it creates the pwdWebview
                                    // that the URL loads into.
                                    showCheckPwdView();
                                    pwdWebview.loadUrl(response.data);
                                }
                                else
                                {
                                    Utils.closeDialog();
                                    Utils.makeToastAndShow(PutInOrOutActivity.this,getResources().getString(R.string.withdraw_failed));
                                }
                            } else {
                                Utils.closeDialog();
                                Utils.makeToastAndShow(PutInOrOutActivity.this, response.getErrorMsg());
                            }
                        } else {
                            Utils.closeDialog();
                            Utils.makeToastAndShow(PutInOrOutActivity.this,
                                    getResources().getString(R.string.withdraw_failed));
                        }
                    }

                }, this);
        withDrawRequest.setCustomerId(customerId);
        withDrawRequest.setVacctNo(vacctNo);
        withDrawRequest.setTradeAmt(amountStr);
        withDrawRequest.setBankCode(bankCode);
        // Shown before the post, so the reply handler or page load always has a dialog to close.
        Utils.showProgressDialog(this, getResources().getString(R.string.commit));
        WebUtils.doPost(withDrawRequest);
    }

    /**
     * Inflates a fresh dialog layout, configures its WebView with JavaScript and DOM storage on,
     * and shows it as a cancelable dialog.
     */
    private void showCheckPwdView()
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(PutInOrOutActivity.this);
        View view = LayoutInflater.from(this).inflate(R.layout.check_deal_pwd, null);
        builder.setView(view);

        // Routes the close icon to onClick, which dismisses setPwdalertDialog.
        view.findViewById(R.id.cancel_iv).setOnClickListener(this);

        pwdWebview = (WebView) view.findViewById(R.id.check_pwd_wv);

        WebSettings webSettings=pwdWebview.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);//启用JS脚本
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);  //支持自动加载图片
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setTextZoom(100);

        pwdWebview.setWebChromeClient(new WebChromeClient());
        // Returning true after loading the URL in the same view keeps every redirect inside the
        // dialog instead of handing it to another app.
        pwdWebview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the progress dialog opened in withDraw once the password page has loaded.
                Utils.closeDialog();
            }
        });
        setPwdalertDialog = builder.create();
        setPwdalertDialog.setCancelable(true);
        setPwdalertDialog.show();
    }


    // 网银选择弹框
    private void showPopBankSelelct() {
        // Built once and reused. The adapter bound here is the one that exists at first open.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this);
            popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            View view = LayoutInflater.from(this).inflate(
                    R.layout.pop_selelct, null);
            popupWindow.setContentView(view);
            bankListView = (ListView) view.findViewById(R.id.selelct_list_view);
            bankListView.setAdapter(popSelectAdapter);
            bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                    // Single selection: only the tapped row gets statue true. Tapping row 1 of
                    // three cards gives false, true, false.
                    for (int i = 0; i < bankCardBeans.size(); i++) {
                        if (i == position) {
                            BankCardBean bean = bankCardBeans.get(position);
                            bean.statue =true;
                            bankCardBeans.set(position, bean);
                        } else {
                            BankCardBean bean = bankCardBeans.get(i);
                            bean.statue =false;
                            bankCardBeans.set(i,bean);
                        }
                    }
                    popSelectAdapter.notifyDataSetChanged();
                    popupWindow.dismiss();

                    // Read after the loop, so bankCode and the label always match the row just
                    // marked.
                    bankCode=bankCardBeans.get(position).bankAccountNo;
                    bankTv.setText(bankCardBeans.get(position).bankName);
                }
            });
        }
        // Anchored under the bank label. The check avoids showing an already visible popup a
        // second time.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(bankTv);
        }

    }
    /**
     * 获取银行卡列表
     *
     */
    private void getBankCardList() {
        BankCardListRequest  listRequest=new BankCardListRequest(
                new Response.Listener<BankCardResponse>() {

                    @Override
                    public void onResponse(BankCardResponse response) {
                        if (response != null && response.getCode() == Constant.REQUEST_SUCCESS) {
                            if (response.data != null) {
                                if (response.data.size() != 0) {
                                    // Each successful non-empty reply builds a new adapter over
                                    // the same list. The list is then cleared and refilled in
                                    // place.
                                    popSelectAdapter = new PopBankSelectAdapter(PutInOrOutActivity.this, bankCardBeans);
                                    bankCardBeans.clear();
                                    bankCardBeans.addAll(response.data);
                                    popSelectAdapter.notifyDataSetChanged();

                                }
                            }
                        } else {
                            // Only a null reply or a non-success code shows this toast. A success
                            // with null or empty data changes nothing.
                            Utils.makeToastAndShow(PutInOrOutActivity.this, getResources().getString(R.string.goods_data_failed));
                        }
                    }
                }, this);
        listRequest.setVacctNo(vacctNo);
        WebUtils.doPost(listRequest);
    }

}
