/*
 * Settings screen that shows and clears the external cache and routes each row to its screen. Rows
 * for account binding, security, suggestions and user info check login first and send logged-out
 * users to LoginActivity with a toast. About opens directly, and the shipping address row opens an
 * RN screen with the user id and an entrance key. Logging out clears stored user info, removes the
 * JPush alias and tags, opens login and calls ActivityCollector.finishAll, which is why this
 * screen registers itself in onCreate and removes itself in onDestroy. The exit button is visible
 * only when logged in.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.RNActivity;
import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.util.ActivityCollector;
import com.example.yuhao.ecommunity.util.DataCleanUtil;
import com.example.yuhao.ecommunity.util.DialogForHouseMember;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseToolbarActivity;

public class SettingActivity extends BaseToolbarActivity {

    /**
     * Holds the external cache size text; written only by refreshCacheSize.
     */
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;

    /**
     * Asks for confirmation in a custom dialog; nothing is cleared until the positive button is
     * pressed.
     */
    @OnClick(R.id.btn_setting_exit_account)
    void exitAccount() {
        String text = "您确定要退出吗？";
        DialogForHouseMember.Builder builder1 = new DialogForHouseMember.Builder(this);
        builder1.setText1(text);
        builder1.setText2("");
        builder1.setPositiveButton("确 定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Login is checked again on confirm; with no user logged in, only a hint
                        // is shown and nothing is cleared.
                        if (UserStateInfoUtil.isUserLogin(SettingActivity.this)) {
                            UserStateInfoUtil.clearUserInfo(SettingActivity.this);
                            // Removes this device's push alias and tags for the user; 30 and 40
                            // are the sequence numbers passed to JPush with each request.
                            JPushInterface.deleteAlias(getApplicationContext(), 30);
                            JPushInterface.cleanTags(getApplicationContext(), 40);
                            ToastUtil.showShort(SettingActivity.this, "退出成功");
                            // Login is opened first, then ActivityCollector.finishAll is called,
                            // and onCreate has registered this screen there.
                            Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                            startActivity(intent);
                            ActivityCollector.finishAll();
                        } else {
                            ToastUtil.showShort(SettingActivity.this, "请先登录");
                        }
                        dialog.dismiss();
                    }
                });

        builder1.setNegativeButton("取 消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // Builds the dialog from the given layout and shows it.
        builder1.create(R.layout.dialog_user_identify_cancel).show();
    }

    /**
     * Clears the external cache, then reads the size again so the label shows the result.
     */
    @OnClick(R.id.rl_setting_clean_cache)
    void cleanCache() {
        DataCleanUtil.cleanExternalCache(getApplicationContext());
        refreshCacheSize();
        ToastUtil.showShort(SettingActivity.this, "清理完成");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Button button = (Button) findViewById(R.id.btn_setting_exit_account);
        // INVISIBLE hides the button from logged-out users but keeps its layout space.
        if (UserStateInfoUtil.isUserLogin(this)) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.INVISIBLE);
        }
        // initView fills the cache label and wires the row listeners.
        initView();
        // Registered so that logout's finishAll also covers this screen.
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void initView() {
        super.initView();
        refreshCacheSize();
        initListener();
    }

    /**
     * Every row uses this activity as its listener; onClick dispatches by view id.
     */
    @Override
    protected void initListener() {
        RelativeLayout rlAccountBind = (RelativeLayout) findViewById(R.id.account_bind);
        RelativeLayout rlAbout = (RelativeLayout) findViewById(R.id.rl_about);
        RelativeLayout rlSafe = (RelativeLayout) findViewById(R.id.rl_safe);
        RelativeLayout rlSuggest = (RelativeLayout) findViewById(R.id.rl_suggest);
        RelativeLayout rlUser = (RelativeLayout) findViewById(R.id.rl_user);
        RelativeLayout rlGoodsAddress=(RelativeLayout) findViewById(R.id.rl_goods_address);
        rlGoodsAddress.setOnClickListener(this);
        rlAccountBind.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        rlSafe.setOnClickListener(this);
        rlSuggest.setOnClickListener(this);
        rlUser.setOnClickListener(this);
    }

    @Override
    protected void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.tb_setting);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Rows that need an account open LoginActivity instead when nobody is logged in, with a
        // "please log in" toast.
        switch (v.getId()) {
            case R.id.account_bind:
                if (UserStateInfoUtil.isUserLogin(this)) {
                    openActivity(AccountBindActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                    ToastUtil.showShort(SettingActivity.this, "请先登录");
                }
                break;
            case R.id.rl_about:
                openActivity(AboutActivity.class);
                break;
            case R.id.rl_goods_address:
                // The address editor is an RN screen; it receives the user id and an entrance key
                // through the Intent extras.
                Bundle bundle = new Bundle();
                bundle.putString("userId", UserStateInfoUtil.getUserId(EAppCommunity.context));
                bundle.putString("entrance", "rn_settings_goods_adr");
                Intent intentToRNActivity = new Intent(this, RNActivity.class);
                intentToRNActivity.putExtras(bundle);
                startActivity(intentToRNActivity);
                break;
            case R.id.rl_safe:
                if (UserStateInfoUtil.isUserLogin(this)) {
                    openActivity(SafeActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                    ToastUtil.showShort(SettingActivity.this, "请先登录");
                }
                break;
            case R.id.rl_suggest:
                if (UserStateInfoUtil.isUserLogin(this)) {
                    openActivity(SuggestActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                    ToastUtil.showShort(SettingActivity.this, "请先登录");
                }
                break;
            case R.id.rl_user:
                if (UserStateInfoUtil.isUserLogin(this)) {
                    openActivity(UserInfoActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                    ToastUtil.showShort(SettingActivity.this, "请先登录");
                }
                break;
        }
    }

    /**
     * Any exception while reading the size falls back to showing 0MB.
     */
    private void refreshCacheSize() {
        try {
            tvCacheSize.setText(DataCleanUtil.getCacheSize(getApplicationContext().getExternalCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
            tvCacheSize.setText("0MB");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the collector no longer holds this activity.
        ActivityCollector.removeActivity(this);
    }
}
