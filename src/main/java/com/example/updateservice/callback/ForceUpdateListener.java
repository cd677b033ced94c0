/*
 * Declares a single callback with no arguments and no result, for a cancel action.
 */
package com.example.updateservice.callback;

public interface ForceUpdateListener {
    /**
     * 强制安装对话框点击取消
     */
    void onCancel();
}
