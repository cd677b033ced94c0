/*
 * Receives WeChat SDK callbacks through EAppCommunity.mWxApi.handleIntent in onCreate and
 * onNewIntent. It acts only on a successful SendAuth answer whose state is "wx_login": the
 * answer's code is sent to WX_LOGIN, and a successful reply stores the user and sets the push
 * alias and tags. Every other answer, and every failed login, shows a toast and dismisses the
 * loading view. The activity finishes in every path, once the answer or the server reply has been
 * handled.
 */
package com.example.yuhao.ecommunity.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.UserLoginBean;
import com.example.yuhao.ecommunity.retrofit.ApiBuilder;
import com.example.yuhao.ecommunity.retrofit.ApiClient;
import com.example.yuhao.ecommunity.retrofit.CallBack;
import com.example.yuhao.ecommunity.retrofit.URLConstant;
import com.example.yuhao.ecommunity.util.LoadingViewUtil;
import com.example.yuhao.ecommunity.util.SharedPerferenceUtil;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashSet;

/**
 * 微信登录的回调：用微信给的code登录本应用并保存用户，登录页的轮询随后跳转
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EAppCommunity.mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest callback intent.
        setIntent(intent);
        EAppCommunity.mWxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp && "wx_login".equals(((SendAuth.Resp) baseResp).state)
                && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            login(((SendAuth.Resp) baseResp).code);
            return;
        }
        // ERR_USER_CANCEL gets the cancel message. Any other outcome gets the failure message,
        // including ERR_OK with a different state or a response that is not a SendAuth.Resp.
        ToastUtil.showShort(this, baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "已取消微信登录" : "微信授权失败");
        LoadingViewUtil.dismiss();
        finish();
    }

    private void login(String code) {
        // The callback uses the application context, which stays valid after this activity has
        // finished.
        final Context context = getApplicationContext();
        ApiClient.getInstance().doGetSaveSession(new ApiBuilder(URLConstant.WX_LOGIN).Params("code", code),
                new CallBack<UserLoginBean>() {
                    @Override
                    public void onResponse(UserLoginBean data) {
                        // LoadingViewUtil is dismissed only on failure. On success the stored user
                        // is what the login page acts on.
                        if (data.isSuccess()) {
                            UserStateInfoUtil.setUserStateInfo(context, data.getData());
                            SharedPerferenceUtil.setParam(context, "need_refresh_shop_cart_num", true);
                            // The alias is the user's id. The tags are copied into a HashSet, so
                            // duplicate entries in getTags() collapse to one.
                            JPushInterface.setAlias(context, 30, data.getData().getId());
                            JPushInterface.setTags(context, 40, new HashSet<String>(data.getData().getTags()));
                        } else {
                            ToastUtil.showShort(context, "登录失败");
                            LoadingViewUtil.dismiss();
                        }
                        finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        ToastUtil.showShort(context, "登录失败");
                        LoadingViewUtil.dismiss();
                        finish();
                    }
                }, UserLoginBean.class, context);
    }
}
