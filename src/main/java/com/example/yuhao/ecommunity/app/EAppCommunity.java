package com.example.yuhao.ecommunity.app;

import android.app.Application;
import android.content.Context;

import com.example.yuhao.ecommunity.toWXMiniProgram.PathConstant;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vondear.rxtool.RxTool;

/**
 * 应用入口：保存全局Context，并向微信注册本应用
 */
public class EAppCommunity extends Application {

    public static Context context;
    public static IWXAPI mWxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        RxTool.init(this);
        // Login, sharing and payment all go through this one registered API.
        mWxApi = WXAPIFactory.createWXAPI(this, PathConstant.ECOMMUNITY_APP_ID, false);
        mWxApi.registerApp(PathConstant.ECOMMUNITY_APP_ID);
    }
}
