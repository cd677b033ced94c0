/*
 * Shows the outcome of a ZHIMA identity check when the activity is opened with a data URI. Each
 * time it starts, it registers itself with SysApplication. If the intent carries a URI, it queries
 * app/user/zhimaQuery with the business number, real name and ID card number stored for the user,
 * then shows a success or failure icon and message. Without a URI it shows failure at once. The
 * isSuccess flag set by these results decides what leaving the screen does.
 */
package com.example.yuhao.ecommunity.view.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yuhao.ecommunity.R;
import com.example.yuhao.ecommunity.entity.SimpleInfoBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.util.SysApplication;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.example.yuhao.ecommunity.view.BaseActivity;
import com.example.yuhao.ecommunity.view.Fragment.user.UserFixActivity;

public class IdentifyZHIMAAfterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Starts false, so leaving before a reply arrives only finishes this screen.
     */
    private boolean isSuccess=false;
    private ImageView ivIsSuccess,ivBack;
    private TextView tvMessage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify_zhimaafter);
        ivIsSuccess=(ImageView)findViewById(R.id.iv_ZHIMAIssuccess);
        tvMessage=(TextView)findViewById(R.id.tv_message);
        ivBack=(ImageView)findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        // Runs on every start, not only the first, so registration and the query repeat each time
        // the activity becomes visible.
        SysApplication.getInstance().addActivity(this);
        // Only whether the URI exists is checked; its contents are not read, and the query uses
        // values saved for the user instead.
        Uri uri = this.getIntent().getData();
        if (uri != null) {
            getTheResultOfZHIMA(UserStateInfoUtil.getUserBizNo(this),UserStateInfoUtil.getUserRealName(this),
                    UserStateInfoUtil.getUserIdCard(this));

        }
        else {
            isSuccess=false;
            ivIsSuccess.setImageResource(R.drawable.ic_zhima_error);
            tvMessage.setText("认证失败");
            ToastUtil.showShort(this,"发生异常");
        }
        super.onStart();
    }

    /**
     * Extras are added only when a bundle is given.
     */
    protected void openActivity(Class<?> pClass, Bundle pBundle) {

        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);

    }
    @Override
    public void onBackPressed() {
        if(isSuccess)
        {
            // On success, SysApplication's exit() is called before UserFixActivity is opened; the
            // fragmentName extra tells it to show identifyUserVerified.
            SysApplication.getInstance().exit();
            Bundle bundle = new Bundle();
            bundle.putString("fragmentName","identifyUserVerified");
            openActivity(UserFixActivity.class, bundle);
        }
        else
        {
            finish();
        }
        // Runs in both branches, after the finish or the navigation above.
        super.onBackPressed();

    }

    public void getTheResultOfZHIMA(String bizNo ,String realName,String certNo)
    {
        ApiBuilder builder = new ApiBuilder("app/user/zhimaQuery").
                Params("bizNo", bizNo).
                Params("realName",realName).
                Params("certNo",certNo).
                Headers("cookie",UserStateInfoUtil.getSession(this));

        ApiClient.getInstance().doGet(builder,new CallBack<SimpleInfoBean>() {
            @Override
            public void onResponse(SimpleInfoBean data) {
                // The server message is shown whatever the outcome.
                ToastUtil.showShort(IdentifyZHIMAAfterActivity.this,data.getMessage());
                if(data.isSuccess())
                {
                    isSuccess=true;
                    tvMessage.setText("认证成功");
                    ivIsSuccess.setImageResource(R.drawable.ic_identify_success);
                }
                else
                {
                    isSuccess=false;
                    ivIsSuccess.setImageResource(R.drawable.ic_zhima_error);
                    tvMessage.setText("认证失败");
                }
            }
            @Override
            public void onFail(String msg) {
                // A request failure leaves the icon, the text and isSuccess unchanged.
                ToastUtil.showShort(IdentifyZHIMAAfterActivity.this,"请求失败");
            }
        },SimpleInfoBean.class, this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.iv_back:
            {
                // The toolbar back button differs from the back key here: on success it only calls
                // exit() and opens no other screen.
                if(isSuccess)
                    SysApplication.getInstance().exit();
                else
                    this.finish();
                break;
            }
        }
    }
}
