/*
 * Shows an update prompt and switches between a forced panel and an optional panel according to
 * force. Every button closes the dialog after its action. Update runs the storage permission check
 * with resultCode and downloads appUrl only when that check returns true. Exit passes null to the
 * refresh listener, and cancel stores versionCode as ignored and then opens the coupon dialog.
 * initView reads the @BindView fields, so it only works after ButterKnife has bound them.
 */
package com.example.yuhao.ecommunity.imgpreview;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.listener.RefreshViewListener;
import com.example.yuhao.ecommunity.util.DialogForCouponsList;
import com.example.yuhao.ecommunity.util.UpdatUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;

/**
 * @function 更新提示dialog
 */
public class UpdateHintDialog extends BaseDialog{

    @BindView(R.id.ll_no_force_hint)
    LinearLayout llNoForceHint;
    @BindView(R.id.ll_force_hint)
    LinearLayout llForceHint;
    @BindView(R.id.tv_update_hint)
    TextView tvUpdateHint;
    /**
     * Kept apart from context because the permission check takes an Activity, while the download
     * call uses the dialog's own context.
     */
    private Activity activity;    //调用本界面的activity

    /**
     * Used only as the argument of the storage permission check.
     */
    private int resultCode;
    private boolean force;        //是否强制安装更新
    private String appUrl;        //appUrl
    private int versionCode;    //版本号
    private RefreshViewListener listener;    //刷新页面
    private String hint;

    /**
     * 构造函数
     * @param context   上下文
     * @param force     是否强制安装更新
     * @param appUrl    apk网络地址
     * @param versionCode   版本号
     * @param listener  刷新页面
     * @param hint 提示信息
     */
    public UpdateHintDialog(@NonNull Activity context, boolean force, String appUrl, int versionCode, RefreshViewListener listener, String hint, int resultCode) {
        // The constructor only stores its arguments; views are filled later in initView.
        super(context, R.style.RoundDialog);
        this.force = force;
        this.appUrl = appUrl;
        this.versionCode = versionCode;
        this.listener = listener;
        this.hint = hint;
        this.activity = context;
        this.resultCode = resultCode;
    }

    @Override
    protected void setCanceledOnTouchOutside() {
        // Taps outside never close it, in forced and optional mode alike, so the user has to pick
        // a button.
        this.setCanceledOnTouchOutside(false);
    }


    @Override
    protected int setContentViewId() {
        return R.layout.update_hint_dialog;
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initView() {
        setHintViewVisible(force);
        tvUpdateHint.setText(hint);
    }

    @Override
    protected void initListener() {
    }

    @OnClick({R.id.tv_force_update, R.id.tv_exit_app, R.id.tv_no_force_update, R.id.tv_no_force_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_force_update:
            case R.id.tv_no_force_update:
                // When the check returns false no download starts, but the dialog still closes
                // below.
                if(UpdatUtil.verifyStoragePermissions(activity, resultCode)){
                    UpdatUtil.appUpdate(context, appUrl, versionCode);
                }
                this.dismiss();
                break;
            case R.id.tv_exit_app:
                listener.refreshActivityView(null);
                this.dismiss();
                break;
            case R.id.tv_no_force_cancel:
                UserStateInfoUtil.setIgnoreVersionCode(getContext(), versionCode);
                this.dismiss();
                DialogForCouponsList.show(getContext(), "18300001");//优惠券领取
                break;
        }
    }

    /**
     * 设置检测更新界面的显示
     * @param force 是否是强制更新
     */
    protected void setHintViewVisible(boolean force){
        // INVISIBLE rather than GONE keeps the space of the hidden panel in the layout.
        if(force){
            llForceHint.setVisibility(View.VISIBLE);
            llNoForceHint.setVisibility(View.INVISIBLE);
        }else{
            llForceHint.setVisibility(View.INVISIBLE);
            llNoForceHint.setVisibility(View.VISIBLE);
        }
    }
}
