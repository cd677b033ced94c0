/*
 * The "orderId" extra is passed on under the same key to MyYanglaoOrderDetail when the button is
 * tapped, and this screen then finishes, so back from the order skips it.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.view.BaseActivity;

/**
 * 老人信息绑定成功：可查看该养老订单
 */
public class BoundRelationSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bound_relation_success);
        // Read once and captured by the click lambda; null if the extra is missing.
        String orderId = getIntent().getStringExtra("orderId");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_check_order).setOnClickListener(v -> {
            Intent intent = new Intent(context, MyYanglaoOrderDetail.class);
            intent.putExtra("orderId", orderId);
            startActivity(intent);
            finish();
        });
    }
}
