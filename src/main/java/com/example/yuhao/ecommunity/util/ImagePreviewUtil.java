/*
 * Opens the ImagePreview full-screen viewer for a single image URL, with drag-down and drag-up
 * closing enabled, the Default load strategy and a 300 ms zoom transition.
 */
package com.example.yuhao.ecommunity.util;

import android.content.Context;

import cc.shinichi.library.ImagePreview;

public class ImagePreviewUtil {

    public static void showPreView(Context context, String url) {

        ImagePreview
                .getInstance()
                // 设置是否开启拖拽退出
                .setEnableDragClose(true)
                // 设置是否启用上拉下拉退出
                .setEnableUpDragClose(true)

                // 上下文
                .setContext(context)

                // 设置图片加载策略
                .setLoadStrategy(ImagePreview.LoadStrategy.Default)
                // 预览大图时候的缩放动画时间（毫秒）
                .setZoomTransitionDuration(300)
                // 加载图片。
                .setImage(url)
                // 开启预览。
                .start();
    }
}
