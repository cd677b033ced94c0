/*
 * Base for dialogs that supply their layout id: onCreate sets the layout, binds the annotated
 * views, applies the optional touch-outside hook, then calls initData, initView and initListener
 * in that order. The context is kept as an Activity, which openActivity uses to start screens with
 * optional extras.
 */
package com.example.yuhao.ecommunity.imgpreview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import butterknife.ButterKnife;

/**
 * Dialog基类：设置布局并绑定ButterKnife后，依次调用initData、initView、initListener
 */
public abstract class BaseDialog extends Dialog {

    protected Activity context;

    /**
     * The context must be an Activity: subclasses pay and update through it.
     */
    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // The cast throws ClassCastException for a context that is not an Activity, such as an
        // application context.
        this.context = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setContentViewId());
        // Binding must follow setContentView so the views exist; the init methods may then use the
        // bound fields.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside();
        initData();
        initView();
        initListener();
    }

    /**
     * 布局id
     */
    protected abstract int setContentViewId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    /**
     * 点击外部是否关闭，默认不改变
     */
    protected void setCanceledOnTouchOutside() {
    }

    protected void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
