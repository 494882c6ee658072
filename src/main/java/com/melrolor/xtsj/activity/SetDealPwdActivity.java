/*
 * Shows a bank-hosted page for changing or recovering the trade password. It reads the customer id
 * and a mode flag from the intent and titles the screen by that flag. It asks the server for the
 * page URL and loads the returned URL into the WebView. The progress dialog opened for that
 * request closes on failure or when a page finishes. The page can call back into the app through a
 * JavaScript object named "android".
 */
package com.melrolor.xtsj.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtsj.R;
import com.melrolor.xtsj.app.Constant;
import com.melrolor.xtsj.network.request.SetDealPwdRequest;
import com.melrolor.xtsj.network.response.SetDealPwdResponse;
import com.melrolor.xtsj.utils.Utils;
import com.melrolor.xtsj.utils.WebUtils;
import com.melrolor.xtsj.view.TitleBarView;

@ContentView(R.layout.activity_set_deal_pwd)
public class SetDealPwdActivity extends BaseActivity {

    @ViewInject(R.id.titlebar)
    private TitleBarView mTitleBar;
    @ViewInject(R.id.set_pwd_wv)
    private WebView pwdWebview;

    private String  setFlag;
    private String pwdUrl="https://otfs.hfbank.com.cn/H5Web/H5/enterPassword.html?signData=&platform=00000" +
            "2&sceneId=00&businessSeqNo=000002202003301588626263&customerId=DEMO0000000000" +
            "0000000000&signTime=20200330150929&backUrl=http://www.app.example:9091/cft-bms/" +
            "system/management/hfAccountManage/inventedaccountInfo";
    private String  customerId;
    /**
     * The WebView settings applied after getUrl still precede the load, because the reply callback
     * cannot run until onCreate returns on the main thread.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mTitleBar.setListener(this);

        WebSettings webSettings=pwdWebview.getSettings();

        Intent  intent=getIntent();
        if(intent!=null)
        {
            customerId=intent.getStringExtra("customerId");
            setFlag=intent.getStringExtra("setFlag");
        }
        // Only these two flag values set a title; any other value keeps the layout's default.
        if (setFlag.equals("changePassword"))
        {
            mTitleBar.setTitle(getResources().getString(R.string.modify_deal_pwd), false);
        }
        if (setFlag.equals("forgetPassword"))
        {
            mTitleBar.setTitle(getResources().getString(R.string.find_deal_pwd), false);
        }

        getUrl();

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
        // Exposes JsInterface to page scripts as window.android, so they can call
        // android.subBtn().
        pwdWebview.addJavascriptInterface(new JsInterface(), "android");
        pwdWebview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Loads every navigation in this WebView and returns true, keeping the flow in the
                // app.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Utils.closeDialog();
            }
        });
    }


    /**
     * Object exposed to page scripts; its subBtn logs and shows a toast.
     */
    private class JsInterface {
        /**
         * Only methods carrying this annotation can be called from page JavaScript.
         */
        @JavascriptInterface
        public void  subBtn()
        {
            Log.d("AOAO","subBtn----->");
            Toast.makeText(mContext, "hello",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 获取交易密码设置页面地址
     */
    private void getUrl() {
        // On success the returned URL is loaded and the progress dialog stays open until
        // onPageFinished. Otherwise it closes here with an error toast.
        SetDealPwdRequest setDealPwdRequest = new SetDealPwdRequest(new Response.Listener<SetDealPwdResponse>() {
            @Override
            public void onResponse(SetDealPwdResponse response) {
                if (response != null && response.getCode() == Constant.REQUEST_SUCCESS) {
                    Log.d("AOAO","pwdUrl--->"+pwdUrl);
                    pwdWebview.loadUrl(response.data);
                } else {
                    Utils.closeDialog();
                    Utils.makeToastAndShow(SetDealPwdActivity.this, getResources().getString(R.string.create_account_tip2));
                }
            }

        }, this);
        // The server picks the page by the customer id and the same flag that chose the title.
        setDealPwdRequest.setCustomerId(customerId);
        setDealPwdRequest.setSetFlag(setFlag);
        Utils.showProgressDialog(this, getResources().getString(R.string.geting));
        WebUtils.doPost(setDealPwdRequest);
    }
}
