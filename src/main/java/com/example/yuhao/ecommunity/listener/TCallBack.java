package com.example.yuhao.ecommunity.listener;

/**
 * @function 向调用者传递类型为T的参数的接口
 */
public interface TCallBack<T> {
    /**
     * 回调函数
     */
    void call(T t);
}
