/*
 * Displays the user agreement page in a WebView, clearing the WebView cache first so the page is
 * fetched again.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.retrofit.URLConstant;
import com.example.yuhao.ecommunity.view.BaseActivity;

public class UserAgreementActivity extends BaseActivity {
    private WebView webView;
    private String URL = URLConstant.host("https://www.ecommunity.example/Ecommunity/static/Privacy&Agreement/UserAgreement.html");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        webView = findViewById(R.id.webView);
        // clearCache(true) also deletes the WebView's disk-cached files, not only its in-memory
        // cache.
        webView.clearCache(true);
        webView.loadUrl(URL);
    }
}
