package com.example.yuhao.ecommunity.view.Activity;

import android.os.Bundle;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.view.BaseActivity;

/**
 * 扫一扫：扫码功能未开放，页面只说明这一点并可返回
 */
public class ScanQRCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qr_code);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_scan_back).setOnClickListener(v -> finish());
    }
}
