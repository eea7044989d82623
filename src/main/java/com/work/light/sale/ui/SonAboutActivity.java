/*
 * Loads the page given by bundle_url into a WebView with JavaScript and DOM storage enabled, and
 * tears the WebView down when the activity is destroyed.
 */
package com.work.light.sale.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.work.light.sale.R;

/**
 * 协议页里点开的子页面。与 AboutActivity 相同：extra "intent_bundle" 中带 "bundle_title"、"bundle_url"；
 * 页内链接留在本页打开。
 */
public class SonAboutActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutAll(R.layout.activity_user_agreement);

        // The bundle extra is required, since it is used without a null check.
        Bundle bundle = getIntent().getBundleExtra("intent_bundle");
        String title = bundle.getString("bundle_title");
        // A missing title shows an empty title instead of null.
        setTitleName(title != null ? title : "");

        mWebView = (WebView) findViewById(R.id.user_agreement_webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Wide viewport together with overview mode lays the page out at its own width, then zooms
        // it out to fit the screen.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // Removes these named JavaScript interfaces from the WebView before any page loads.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(bundle.getString("bundle_url"));
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
