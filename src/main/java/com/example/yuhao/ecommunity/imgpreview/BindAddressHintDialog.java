/*
 * Dialog shown when no address is bound. initView sets the layout and routes the close icon, the
 * cancel text and the confirm text to onClick. Close and cancel only dismiss. Confirm starts
 * UserFixActivity with fragmentName "address" for a result with request code 1, then dismisses.
 * dismiss is overridden, so every one of these paths ends by calling
 * listener.refreshActivityView(null).
 */
package com.example.yuhao.ecommunity.imgpreview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.listener.RefreshViewListener;
import com.example.yuhao.ecommunity.view.Fragment.user.UserFixActivity;

/**
 * @Description: 未绑定地址时弹出的提示dialog
 */
public class BindAddressHintDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private TextView tvCancelChooseHouse;
    private TextView tvConfirmChooseHouse;
    private RelativeLayout ivClose;
    private RefreshViewListener listener;
    public BindAddressHintDialog(@NonNull Context context, RefreshViewListener listener) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException; the activity is
        // needed for startActivityForResult.
        activity = (Activity) context;
        this.listener = listener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set and the listeners are wired before ButterKnife.bind runs against
        // this dialog.
        initView();
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {

    }

    private void initView() {
        setContentView(R.layout.activity_repair_main_dialog);
        ivClose = (RelativeLayout) findViewById(R.id.iv_close);
        tvCancelChooseHouse = (TextView) findViewById(R.id.tv_cancel_choose_house);
        tvConfirmChooseHouse = (TextView) findViewById(R.id.tv_confirm_choose_house);

        ivClose.setOnClickListener(this);
        tvCancelChooseHouse.setOnClickListener(this);
        tvConfirmChooseHouse.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_cancel_choose_house:
                dismiss();
                break;
            case R.id.tv_confirm_choose_house:
                Bundle bundle = new Bundle();
                bundle.putString("fragmentName", "address");
                Intent intent = new Intent(activity, UserFixActivity.class);
                intent.putExtras(bundle);
                // The host activity, not the dialog, receives the result, under request code 1.
                activity.startActivityForResult(intent, 1);
                // Closing here also triggers the listener refresh through the overridden dismiss.
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the window is dismissed, on every close path; listener must be non-null.
        listener.refreshActivityView(null);
    }
}
