/*
 * Asks the server for the current user's old-user list and reports true when it holds at least one
 * entry, and false when it is empty.
 */
package com.example.yuhao.ecommunity.util;

import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.GetOldUserListByUserIdBean;
import com.example.yuhao.ecommunity.listener.TCallBack;
import com.example.yuhao.ecommunity.retrofit.URLConstant;

public class ElderlyCareUtil {
    public static void hasOpenService(TCallBack<Boolean> callBack) {
        new ApiHelper<>(GetOldUserListByUserIdBean.class)
                .url(URLConstant.host("https://test.community-service.example:8888/clockingIn/user/app/user/getOldUserListByUserId"))
                .param("userId", UserStateInfoUtil.getUserId(EAppCommunity.context))
                .doGet(value -> {
                    // When the reply is not successful, callBack is not called at all, so a caller
                    // waiting on it gets no answer.
                    if (value.isSuccess()) {
                        if (value.getData().size() >= 1) {
                            callBack.call(true);
                        }
                        else {
                            callBack.call(false);
                        }
                    }
                });
    }
}
