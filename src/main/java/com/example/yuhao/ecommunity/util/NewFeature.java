/*
 * Two public static settings that any code may read or change at run time.
 */
package com.example.yuhao.ecommunity.util;

/**
 * 图片质量设置：0 缩略图，1 中图，2 原图
 */
public class NewFeature {

    /**
     * Quality of images in the topic list. While it differs from thumbnail_quality, a long image
     * is shown cropped from its top.
     */
    public static int timeline_img_quality = 1;

    public static int thumbnail_quality = 0;
}
