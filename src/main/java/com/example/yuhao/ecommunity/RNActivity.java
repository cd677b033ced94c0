/*
 * Hosts a React Native screen and builds its launch options from the starting intent's extras plus
 * the stored user state. The token, session cookie and user id are added only when stored and
 * non-empty, so an id already in the intent is kept when none is stored. Certification flags and
 * the default community id are always added. The merged bundle is written back to the intent
 * before being returned.
 */
package com.example.yuhao.ecommunity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.util.UserStateInfoUtil;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

import javax.annotation.Nullable;

public class RNActivity extends ReactActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return "test1";
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Nullable
            @Override
            protected Bundle getLaunchOptions() {
                // getExtras gives a copy, so the launching intent must carry extras, or the calls
                // below fail on null.
                Bundle bundle = getIntent().getExtras();
                // These values are read before merging, so the log shows what the launcher passed,
                // not what is sent on.
                String entrance = bundle.getString("entrance");
                String userId = bundle.getString("userId");
                if (!TextUtils.isEmpty(UserStateInfoUtil.getUserToker(EAppCommunity.context))) {
                    bundle.putString("token", UserStateInfoUtil.getUserToker(EAppCommunity.context));
                }
                if (!TextUtils.isEmpty(UserStateInfoUtil.getSession(EAppCommunity.context))) {
                    bundle.putString("cookie", UserStateInfoUtil.getSession(EAppCommunity.context));
                }
                if (!TextUtils.isEmpty(UserStateInfoUtil.getUserId(EAppCommunity.context))) {
                    bundle.putString("userId", UserStateInfoUtil.getUserId(EAppCommunity.context));
                }
                bundle.putBoolean("isRealNameCertification", UserStateInfoUtil.isUserRealNameReview(EAppCommunity.context));
                bundle.putBoolean("isSkillCertification", UserStateInfoUtil.isUserSkillReview(EAppCommunity.context));
                bundle.putString("communityId", UserStateInfoUtil.getDefaultCommunityId(EAppCommunity.context));
                // The copy is put back into the intent, and the next getExtras returns the merged
                // values.
                getIntent().putExtras(bundle);
                Log.i("rn", "entrance:" + entrance + " userId:" + userId);
                // Only logs whether a cookie is present, not its value.
                Log.d("rn", "getLaunchOptions: hasCookie=" + (getIntent().getExtras().getString("cookie") != null));
                return getIntent().getExtras();
            }
        };
    }

}
