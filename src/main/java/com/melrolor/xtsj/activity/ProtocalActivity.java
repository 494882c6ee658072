/*
 * Shows the service agreement in a WebView: onCreate injects the views, configures the WebView,
 * keeps link navigation inside it and loads the agreement page.
 */
package com.melrolor.xtsj.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtsj.R;
import com.melrolor.xtsj.view.TitleBarView;

/**
 * 服务协议界面
 *
 */
@ContentView(R.layout.activity_protocal)
public class ProtocalActivity extends BaseActivity {

    @ViewInject(R.id.titlebar)
    private TitleBarView mTitleBar;

    @ViewInject(R.id.agreement_wv)
    private WebView agreementWv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mTitleBar.setListener(this);

        // JavaScript, DOM storage and automatic image loading are enabled, and LOAD_NO_CACHE makes
        // each load come from the network rather than the cache.
        WebSettings webSettings = agreementWv.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadsImagesAutomatically(true);

        agreementWv.setWebChromeClient(new WebChromeClient());
        agreementWv.setWebViewClient(new WebViewClient() {
            // Returning true after loadUrl tells the WebView the app has handled the URL, so the
            // link is not passed to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);// 在当前的webview中跳转到新的url
                return true;
            }
        });

        // The page is loaded once, in onCreate, from a fixed address.
        agreementWv.loadUrl("http://203.0.113.62:9090/upload/files/carriertransport/CargoTransportAgreement.html");
    }
}
