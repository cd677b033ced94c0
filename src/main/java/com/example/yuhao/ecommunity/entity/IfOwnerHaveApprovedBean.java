/*
 * Carries a single yes or no answer on whether the caller's house owner application is approved.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * Whether the user's house owner application has been approved.
 */
public class IfOwnerHaveApprovedBean {

    /**
     * success : true
     * message : 成功
     * data : true
     */

    private boolean success;
    private String message;
    /**
     * Primitive, so a missing value reads as not approved.
     */
    private boolean data;

    public boolean isSuccess() {
        return success;
    }

    public boolean isData() {
        return data;
    }
}
