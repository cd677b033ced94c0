/*
 * Shows a fixed order-reminder screen. The toolbar title is set in code, the back icon finishes
 * the activity and the view-dynamic button shows a toast. Nothing is loaded, and the activity's
 * own click handler takes no action for any view.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;

import top.androidman.SuperButton;

public class OrderReminderActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img;
    private TextView clockDown;
    private SuperButton viewDynamic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_reminder);

        img = (ImageView) findViewById(R.id.img);
        clockDown = (TextView) findViewById(R.id.clock_down);
        viewDynamic = (SuperButton) findViewById(R.id.view_dynamic);
        // The image's taps reach onClick, which has only a default case, so they do nothing.
        img.setOnClickListener(this);
        viewDynamic.setOnClickListener(this);
        // A view keeps one click listener, so this replaces the activity listener set just above;
        // taps show a toast instead.
        findViewById(R.id.view_dynamic).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastUtil.showShort(context, "跳转");
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.tv_toolbar)).setText("派单提醒");


    }

    @Override
    public void onClick(View v) {

        // No view ids are handled, so every click routed here is ignored.
        switch (v.getId()) {

            default:
                break;
        }
    }
}
