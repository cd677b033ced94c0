/*
 * Base for repair detail dialogs: onCreate calls initView, where the subclass sets its layout,
 * then binds the views, then calls initData, so initData may use bound fields. It keeps the
 * activity, an optional refresh listener, a TAG string and a repairProcessId for subclasses.
 */
package com.example.yuhao.ecommunity.imgpreview;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.example.yuhao.ecommunity.listener.RefreshViewListener;

/**
 * 报修详情页各dialog的基类：子类在initView中setContentView，绑定ButterKnife后再initData
 */
public abstract class BaseRepailDetailDialog extends Dialog {

    protected Activity activity;
    protected RefreshViewListener listener;     // 操作成功后刷新调用者页面
    protected String TAG;
    protected String repairProcessId;

    public BaseRepailDetailDialog(Activity activity, int style, RefreshViewListener listener, String TAG, String repairProcessId) {
        super(activity, style);
        this.activity = activity;
        this.listener = listener;
        this.TAG = TAG;
        this.repairProcessId = repairProcessId;
    }

    /**
     * Leaves listener and repairProcessId null; a subclass built this way that calls listener gets
     * a NullPointerException.
     */
    public BaseRepailDetailDialog(Activity activity, int style, String TAG) {
        super(activity, style);
        this.activity = activity;
        this.TAG = TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Binding before initView would find no views, since the layout is only set inside
        // initView.
        ButterKnife.bind(this);
        initData();
    }

    protected abstract void initView();

    protected abstract void initData();
}
