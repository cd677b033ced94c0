/*
 * Exposes only whether the application succeeded; the message is kept but has no getter.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Reply to applying for the elderly-care service in a community not yet served
 * (user/app/applying/applyingCommunity).
 */
public class ApplyingCommunityBean {

    /**
     * success : true
     * message : 成功
     */

    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }
}
