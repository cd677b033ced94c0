/*
 * Sends a web page link with a title, description and optional thumbnail to WeChat through the
 * shared EAppCommunity.mWxApi, shrinking the thumbnail by lowering its JPEG quality until it fits
 * a byte limit.
 */
package com.example.yuhao.ecommunity.util;

import android.graphics.Bitmap;

import com.example.yuhao.ecommunity.app.EAppCommunity;
import com.example.yuhao.ecommunity.entity.WechatShareInfo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class ShareUtil {

    /** 调用微信分享 */
    public static void wechatShare(WechatShareInfo info) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = info.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = info.getTitle();
        msg.description = info.getDescription();
        Bitmap bmp = info.getBitmap();
        if (bmp != null) {
            // The thumbnail is limited to 20 KB, that is 20 × 1024 = 20480 bytes; with no bitmap
            // the share goes out without one.
            msg.thumbData = bmpToByteArray(bmp, 20);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "wx_share";
        req.message = msg;
        req.scene = info.getScene();
        req.userOpenId = "YOUR_WECHAT_APP_ID";
        // 调用api接口发送数据到微信
        EAppCommunity.mWxApi.sendReq(req);
    }

    /** 压缩图片，直到大小不超过 limit KB（质量最低降到10） */
    public static byte[] bmpToByteArray(Bitmap bmp, int limit) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        // The first attempt is lossless PNG, whose quality value has no effect, and it is kept
        // when it already fits the limit.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Each pass re-encodes as JPEG at 100, 90 and so on; after the pass at 20, quality becomes
        // 10 and ends the loop, so 20 is the lowest quality used, and the result may still exceed
        // the limit.
        while (output.toByteArray().length > limit * 1024 && quality != 10) {
            output.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
            quality -= 10;
        }
        return output.toByteArray();
    }

}
