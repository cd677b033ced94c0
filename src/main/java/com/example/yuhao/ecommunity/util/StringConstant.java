package com.example.yuhao.ecommunity.util;

/**
 * 常量
 */
public class StringConstant {

    /**
     * Intent extra: the id of the announcement InfDetailActivity shows; the same key the other
     * screens put by its literal.
     */
    public static final String KEY_ANNOUNCEMENT_ID = "announcementId";
}
