/*
 * Hosts one user-settings fragment, picked by the "fragmentName" extra through FragmentFactory and
 * placed in fl_user_fix_container. initView, called from onCreate, also sends an asynchronous
 * request that fills loginType and needBounded from the server. onBackPressed reads those two
 * fields: on the "bound" screen it may show a dialog asking whether to keep binding or leave.
 * Otherwise a fragment gets the chance to consume the back press, and after that the inherited
 * fromPage decides between the normal back and opening MainActivity.
 */
package com.example.yuhao.ecommunity.view.Fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.yuhao.ecommunity.MainActivity;
import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.CheckLoginTypeBean;
import com.example.yuhao.ecommunity.imgpreview.ImageWxBindHint;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.view.BaseFragmentActivity;
import com.example.yuhao.ecommunity.view.Fragment.FragmentFactory;
import com.github.ikidou.fragmentBackHandler.BackHandlerHelper;

public class UserFixActivity extends BaseFragmentActivity {

    private Bundle bundle;
    private String fragmentName;
    Fragment fragment;
    /**
     * Stays false until the login-type response succeeds, so back presses before then never show
     * the bind dialog.
     */
    private boolean needBounded;
    private AlertDialog alertDialog;
    private String loginType;
    private String mail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_fix);
        bundle = getIntent().getExtras();
        initView();
    }

    @Override
    public void onBackPressed() {

        // The dialog is only considered while the "bound" fragment is shown and the server said
        // binding is needed.
        if (fragmentName.equals("bound") && needBounded) {
            // For this login type nothing happens here and the press falls through to the normal
            // back handling below.
            if (loginType.equals("16000002") || loginType.equals("16000002")) {

            } else {
                alertDialog = new AlertDialog.Builder(this, R.style.DIYDialog).create();
                View view = View.inflate(this, R.layout.dialog_alert_bind_phone, null);
                alertDialog.setView(view);
                // Not cancelable, so the dialog can only be closed by one of its two buttons.
                alertDialog.setCancelable(false);
                alertDialog.show();
                TextView tv_Bind = view.findViewById(R.id.tv_continue_bind);
                TextView tv_Exit = view.findViewById(R.id.tv_confirm_exit);
                tv_Bind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Keeping the binding just closes the dialog and stays on the screen.
                        alertDialog.dismiss();

                    }
                });
                tv_Exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        finish();
                    }
                });
                // Stops here so the activity is not closed while the dialog is up; only the exit
                // button finishes it.
                return;
            }

        }

        // A fragment that handles back itself consumes the press here.
        if (BackHandlerHelper.handleBackPress(this)) {
            return;
        }
        // This runs when no dialog was shown and no fragment consumed the press. From "home" it
        // goes to MainActivity instead of the normal back.
        if (TextUtils.isEmpty(fromPage) || !fromPage.equals("home")) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void initView() {
        ApiBuilder apiBuilder = new ApiBuilder()
                .Url("app/user/selectUserLoginType")
                ;
        ApiClient.getInstance().doGet(apiBuilder, new CallBack<CheckLoginTypeBean>() {
            @Override
            public void onResponse(CheckLoginTypeBean data) {
                if(data.isSuccess()){
                   loginType = data.getData().getLoginType();
                    needBounded = data.getData().isNeedBoundPhone();
                }else {
                    ToastUtil.showShort(UserFixActivity.this,data.getMessage());
                }
            }
            @Override
            public void onFail(String msg) {
                ToastUtil.showShort(UserFixActivity.this,msg);
            }
        },CheckLoginTypeBean.class, this);
        // fragmentName is dereferenced below, so the starting Intent must supply it.
        fragmentName = getIntent().getStringExtra("fragmentName");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fragment = FragmentFactory.createById(fragmentName);
        if(fragmentName.equals("address")){
            String reviewHouseId = getIntent().getStringExtra("reviewHouseId");
            Log.d("UserFixActivity", "eviewHouseId :" + reviewHouseId);
            // reviewHouseId is passed on only when it is present; otherwise the address fragment
            // gets no arguments.
            if (!TextUtils.isEmpty(reviewHouseId)) {
                Bundle bundle = new Bundle();
                bundle.putString("reviewHouseId", reviewHouseId);
                fragment.setArguments(bundle);

            }

        }
        // The mail extra is always forwarded, even when it is absent.
        if (fragmentName.equals("mail")){
            mail = getIntent().getStringExtra("mail");
            Bundle bundle = new Bundle();
            bundle.putString("mail", mail);
            fragment.setArguments(bundle);
        }

        transaction.replace(R.id.fl_user_fix_container, fragment);
        transaction.commit();

        // The WX extra, false by default, adds a binding hint on top of the fragment.
        if (this.getIntent().getBooleanExtra("WX", false)) {
            new ImageWxBindHint((this)).show();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initPage() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
