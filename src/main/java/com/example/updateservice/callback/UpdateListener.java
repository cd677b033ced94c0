/*
 * Callback interface for an update's start, integer progress, failure with a number and message,
 * and the finished file.
 */
package com.example.updateservice.callback;

import java.io.File;

public interface UpdateListener {
    /**
     * 开始更新
     */
    void onStart();


    /**
     * 更新中
     */
    void onUpdate(int progress);

    /**
     * 更新失败
     */
    void onFailure(long max, String msg);

    /**
     * 更新完成
     */
    void onFinish(File file);
}
