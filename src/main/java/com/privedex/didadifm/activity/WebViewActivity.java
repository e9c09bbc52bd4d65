package com.privedex.didadifm.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privedex.didadifm.R;

/**
 * Shows the page named by the WEBVIEWURI extra under the title passed as "title".
 */
public class WebViewActivity extends BaseActivity {
    public static final String WEBVIEWURI = "WEBVIEWURI";
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initView();
        initData();
    }

    @Override
    public void initView() {
        mWebView = (WebView) findViewById(R.id.webview);
        // Links open in this view rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        setTitle(getIntent().getStringExtra("title"));
        mWebView.loadUrl(getIntent().getStringExtra(WEBVIEWURI));
    }
}
