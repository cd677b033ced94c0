/*
 * The title, page address, activity id and user id all arrive as intent extras, and the WebView's
 * own history drives back navigation.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.view.BaseActivity;

/**
 * 活动报名：以活动标题为标题，加载报名网页，活动id和用户id放在网址参数中
 */
public class ActivityEnrollActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_enroll);
        Intent intent = getIntent();
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(intent.getStringExtra("TEXT"));
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are both off by default in a WebView, so they are turned on
        // here for the loaded page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        // Example: URL u, ID 5 and USERID 9 load u?id=5&userId=9; values are not URL-encoded, and
        // a missing extra appears as the text null.
        webView.loadUrl(intent.getStringExtra("URL") + "?id=" + intent.getStringExtra("ID") + "&userId=" + intent.getStringExtra("USERID"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
