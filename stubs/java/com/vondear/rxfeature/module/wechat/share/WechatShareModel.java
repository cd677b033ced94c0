package com.vondear.rxfeature.module.wechat.share;

/**
 * Stand-in for RxFeature's WechatShareModel (JitPack only): the link, title, description and
 * thumbnail bytes of one WeChat share.
 */
public class WechatShareModel {
    private final String url;
    private final String title;
    private final String description;
    private final byte[] thumbData;

    public WechatShareModel(String url, String title, String description, byte[] thumbData) {
        this.url = url;
        this.title = title;
        this.description = description;
        this.thumbData = thumbData;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public byte[] getThumbData() {
        return thumbData;
    }
}
