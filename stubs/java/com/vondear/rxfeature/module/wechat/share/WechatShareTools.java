package com.vondear.rxfeature.module.wechat.share;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Stand-in for RxFeature's WechatShareTools (JitPack only): shares a web page through the WeChat
 * SDK; sendReq's own answer (false when WeChat is not installed) is the result.
 */
public class WechatShareTools {
    private static IWXAPI api;

    public enum SharePlace {
        Friend, Zone
    }

    public static void init(Context context, String wechatAppId) {
        api = WXAPIFactory.createWXAPI(context, wechatAppId, true);
        api.registerApp(wechatAppId);
    }

    public static boolean shareURL(WechatShareModel model, SharePlace place) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = model.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = model.getTitle();
        msg.description = model.getDescription();
        msg.thumbData = model.getThumbData();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = place == SharePlace.Zone ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }
}
