/*
 * A mutable holder for one share, filled through setters: link, title, description, thumbnail
 * bitmap and target scene.
 */
package com.example.yuhao.ecommunity.entity;

import android.graphics.Bitmap;

/**
 * What ShareUtil.wechatShare sends; scene 0 is a friend, 1 the moments.
 */
public class WechatShareInfo {

    private String url;
    private String title;
    private String description;
    /**
     * Stores the reference itself, not a copy, so recycling the bitmap elsewhere affects this
     * object too.
     */
    private Bitmap bitmap;
    /**
     * Stays 0 if setScene is never called, which picks the friend target.
     */
    private int scene;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }
}
