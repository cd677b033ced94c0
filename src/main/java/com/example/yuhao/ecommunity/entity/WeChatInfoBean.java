/*
 * Builds the fields of a WeChat Pay app request from a prepay id. The constructor fills fixed app,
 * partner, package and nonce values, takes the current time in seconds and signs them all. After
 * that the object is read-only through getters.
 */
package com.example.yuhao.ecommunity.entity;

import com.example.yuhao.ecommunity.util.MD5Util;

/**
 * A WeChat Pay request for a prepay id, signed the same way as PayUtil.WeChatPay(Bundle, ...).
 */
public class WeChatInfoBean {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public WeChatInfoBean(String prepayid) {
        this.appid = "YOUR_WECHAT_APP_ID";
        this.partnerid = "YOUR_WECHAT_PARTNER_ID";
        this.prepayid = prepayid;
        this.packageValue = "Sign=WXPay";
        this.noncestr = "5K8264ILLDCH16CQ2502SI8ZNMTM67VS";
        // Integer division gives whole seconds, e.g. 1569900000123 ms becomes "1569900000".
        this.timestamp = "" + System.currentTimeMillis() / 1000;
        // Fields are joined as name=value pairs in alphabetical order of name, then the key is
        // appended and the encodeMD532 result is uppercased; changing the order, case or any value
        // gives a different sign.
        this.sign = MD5Util.encodeMD532("appid=" + appid + "&noncestr=" + noncestr + "&package=" + packageValue
                + "&partnerid=" + partnerid + "&prepayid=" + prepayid + "&timestamp=" + timestamp
                + "&key=YOUR_WECHAT_API_KEY").toUpperCase();
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
