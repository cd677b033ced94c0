/*
 * Receives WeChat SDK callbacks the same way as the login callback, through handleIntent in
 * onCreate and onNewIntent. Every response is turned into one of three toasts, and the activity
 * then finishes.
 */
package com.example.yuhao.ecommunity.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.util.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付的回调：按errCode告诉用户支付成功、取消或失败
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EAppCommunity.mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        EAppCommunity.mWxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The response type is never checked. Any errCode other than ERR_OK and ERR_USER_CANCEL is
        // reported as a failed payment.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            ToastUtil.showShort(this, "支付成功");
        } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            ToastUtil.showShort(this, "支付取消");
        } else {
            ToastUtil.showShort(this, "支付失败");
        }
        finish();
    }
}
