/*
 * Base for dialogs shown at the bottom of the screen at full width. onCreate sets the layout from
 * setContentViewId, pins the window to the bottom, binds the views, then runs initData, initView
 * and initListener. openActivity starts screens from the kept Activity with optional extras.
 */
package com.example.yuhao.ecommunity.imgpreview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

/**
 * 从底部弹出、宽度占满屏幕的Dialog基类，流程同BaseDialog
 */
public abstract class BottomBaseDialog extends Dialog {

    protected Activity context;

    public BottomBaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // The same cast as in BaseDialog: a context that is not an Activity throws here.
        this.context = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setContentViewId());
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // MATCH_PARENT width with WRAP_CONTENT height: the dialog spans the screen's width and is
        // only as tall as its content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ButterKnife.bind(this);
        // initData comes first: some subclasses show in initView what initData computed.
        initData();
        initView();
        initListener();
    }

    protected abstract int setContentViewId();

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void initListener();

    protected void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
