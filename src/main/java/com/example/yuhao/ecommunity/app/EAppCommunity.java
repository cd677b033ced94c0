/*
 * Runs once per process. It stores the application context and a WeChat API object in static
 * fields for other code to use, initialises RxTool, and gives React Native a host that registers
 * one native package.
 */
package com.example.yuhao.ecommunity.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.example.yuhao.ecommunity.RNmoudle.ReactBridgePackage;
import com.example.yuhao.ecommunity.toWXMiniProgram.PathConstant;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vondear.rxtool.RxTool;

import java.util.Arrays;
import java.util.List;

/**
 * 应用入口：保存全局Context，并向微信注册本应用；它也是RN应用，向RN注册原生模块
 */
public class EAppCommunity extends Application implements ReactApplication {

    /**
     * This is set in onCreate and is null before then, so code that runs earlier must not read it.
     */
    public static Context context;
    /**
     * Created and registered once in onCreate, then shared by every caller.
     */
    public static IWXAPI mWxApi;

    // The native modules that RNActivity's JS side reaches through NativeModules.
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // Developer support follows the debuggable flag of the installed build: on for debug
            // builds, off for release builds.
            return (EAppCommunity.this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(new ReactBridgePackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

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
