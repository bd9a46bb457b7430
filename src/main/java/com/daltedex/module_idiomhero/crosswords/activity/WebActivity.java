package com.daltedex.module_idiomhero.crosswords.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The app's web page screen: a WebView that loads the URL it is given (EXTRA_URL), a remote page
 * or one of the app's assets.
 */
public class WebActivity extends Activity {
    public static final String EXTRA_URL = "EXTRA_URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
