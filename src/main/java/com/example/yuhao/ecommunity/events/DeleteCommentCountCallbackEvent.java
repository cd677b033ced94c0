/*
 * Event that carries one int position, set by its constructor and read through the public field.
 */
package com.example.yuhao.ecommunity.events;

/**
 * @Description: 删除评论数量回调
 */
public class DeleteCommentCountCallbackEvent {
    public int position;

    public DeleteCommentCountCallbackEvent(int position) {
        this.position = position;
    }
}
