/*
 * Opens native Android screens on request from the React Native side: JavaScript passes a short
 * key to openActivity, the switch picks the target activity, and it is started from the activity
 * currently in front. Some keys also attach a string extra so that one target activity can show
 * different content. ReactBridgePackage registers this module with React Native, and nothing is
 * sent back to JavaScript.
 */
package com.example.yuhao.ecommunity.RNmoudle;

import android.content.Intent;
import android.os.Bundle;

import com.example.yuhao.ecommunity.MainActivity;
import com.example.yuhao.ecommunity.view.Activity.ChangePasswordActivity;
import com.example.yuhao.ecommunity.view.Activity.LoginActivity;
import com.example.yuhao.ecommunity.view.Activity.ShopCartActivity;
import com.example.yuhao.ecommunity.view.Fragment.user.UserFixActivity;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * ecommunity
 * 描述: 用于在RN端打开的各种Activity界面
 */

public class OpenActivityModule extends ReactContextBaseJavaModule{

    public OpenActivityModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // React Native exposes the module to JavaScript under this returned name, so changing it
        // breaks every JS call that uses the old name.
        return "OpenActivityModule";
    }

    @ReactMethod
    public void openActivity(String name){
        switch (name){
            case "login":
                // getCurrentActivity() can return null when no activity is attached, so each case
                // checks it first and skips the launch without reporting anything.
                if(getCurrentActivity()!=null) {
                    Intent intent1 = new Intent(getCurrentActivity(), LoginActivity.class);
                    getCurrentActivity().startActivity(intent1);
                }
                break;
            case "verified":
                if(getCurrentActivity()!=null) {
                    // The verified and skillnew keys both open UserFixActivity; only the
                    // fragmentName extra ("identifyUser" here, "skillnew" below) tells the two
                    // launches apart.
                    Intent intent3 = new Intent(getCurrentActivity(), UserFixActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("fragmentName","identifyUser");
                    intent3.putExtras(bundle);
                    getCurrentActivity().startActivity(intent3);
                }
                break;
            case "skillnew":
                if(getCurrentActivity()!=null) {
                    Intent intent3 = new Intent(getCurrentActivity(), UserFixActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("fragmentName","skillnew");
                    intent3.putExtras(bundle);
                    getCurrentActivity().startActivity(intent3);
                }
                break;
            //返回MainActivity，由MainActivity打开个人信息页
            case "perinfo":
                if(getCurrentActivity()!=null){
                    Intent intent = new Intent(getCurrentActivity(), MainActivity.class);
                    intent.putExtra("fragmentName","perinfo");
                    // With FLAG_ACTIVITY_CLEAR_TOP, if a MainActivity already exists in the task,
                    // the activities above it are finished so it comes back to the top instead of
                    // a new copy being stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getCurrentActivity().startActivity(intent);
                }
                break;
            case "password":
                if(getCurrentActivity()!=null) {
                    Intent intent = new Intent(getCurrentActivity(), ChangePasswordActivity.class);
                    Bundle bundle = new Bundle();
                    // Sends ChangePasswordActivity a Chinese label under the fixPassword key; the
                    // text means "change payment password".
                    bundle.putString("fixPassword","修改支付密码");
                    intent.putExtras(bundle);
                    getCurrentActivity().startActivity(intent);
                }
                break;
            case "shoppingCart":
                if(getCurrentActivity()!=null){
                    Intent intent = new Intent(getCurrentActivity(), ShopCartActivity.class);
                    getCurrentActivity().startActivity(intent);
                }

        }
    }
}
