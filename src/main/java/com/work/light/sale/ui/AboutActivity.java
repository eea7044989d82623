/*
 * Shows a web page in a WebView, using the title and URL passed in the "intent_bundle" extra of
 * the launching Intent. Links the page tries to follow are not loaded in place: each one starts a
 * new SonAboutActivity, which gets the same bundle keys. onDestroy empties the WebView, detaches
 * it and destroys it.
 */
package com.work.light.sale.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.work.light.sale.R;

public class AboutActivity extends BaseActivity {

    private WebView mWebView;

    private String title;

    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutAll(R.layout.activity_user_agreement);

        // The caller must put a Bundle under "intent_bundle" holding "bundle_url". "bundle_title"
        // may be missing, because a null title falls back to an empty string below.
        title = getIntent().getBundleExtra("intent_bundle").getString("bundle_title");

        url = getIntent().getBundleExtra("intent_bundle").getString("bundle_url");
        setTitleName(title != null ? title : "");

        mWebView = (WebView) findViewById(R.id.user_agreement_webView);
        WebSettings webSettings = mWebView.getSettings();

        webSettings.setUseWideViewPort(true);
        //设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        //webview离线加载
        webSettings.setDomStorageEnabled(true);



        // Removes these named bridge objects from the WebView, since JavaScript is enabled above
        // and page scripts could otherwise reach them.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");

        mWebView.loadUrl(url);

        //重写WebViewClient类
        mWebView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String title = AboutActivity.this.title;
                if (url.contains("third_sdk")){
                    title = "接入第三方SDK目录";
                }else if (url.contains("permission_usage")){
                    title = "闪电售后权限申请与使用情况说明";
                }else if (url.contains("cancellation-notice")){
                    title = "闪电售后注销须知";
                }
                Intent intent = new Intent(AboutActivity.this, SonAboutActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("bundle_title",title);
                bundle.putString("bundle_url", url);
                intent.putExtra("intent_bundle",bundle);
               startActivity(intent);
               return true;
            }


        });

    }

    @Override
    protected void onDestroy() {
        if (mWebView != null){
            // Loads an empty document and clears history first, so the page stops running. The
            // view is then removed from its parent before destroy(), because a WebView should not
            // still be attached when it is destroyed.
            mWebView.loadDataWithBaseURL(null, "","text/html", "utf-8",null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
