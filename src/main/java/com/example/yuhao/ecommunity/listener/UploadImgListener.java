package com.example.yuhao.ecommunity.listener;

/**
 * @function 图片上传回调接口
 */
public interface UploadImgListener {
    /**
     * 上传时，显示进度
     */
    void onProgress(long totalBytes, long remainingBytes);

    /**
     * 上传成功执行的请求
     * @param object
     */
    void onSuccess(String object);

    /**
     * 上传失败执行的请求
     */
    void onFailure();
}
