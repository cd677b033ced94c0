/*
 * Lists the caller's lesson passes, each with a name, icon address, a count and an epoch
 * millisecond expiry time.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * The user's lesson passes.
 */
public class MyClassBean {

    /**
     * success : true
     * message : 成功
     * data : [{"name":"瑜伽月卡","iconUrl":"http://127.0.0.1/img/yoga.png","num":8,"expiredTime":1577808000000}]
     */

    private boolean success;
    private String message;
    /**
     * The element type here is DataDTO, not DataBean as in the other beans, so references must use
     * MyClassBean.DataDTO.
     */
    private List<DataDTO> data;

    public boolean isSuccess() {
        return success;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        /**
         * name : 瑜伽月卡
         * iconUrl : http://127.0.0.1/img/yoga.png
         * num : 8
         * expiredTime : 1577808000000
         */

        private String name;
        private String iconUrl;
        /**
         * Primitive int, so a missing count reads 0, the same as an empty pass.
         */
        private int num;
        private long expiredTime;

        public String getName() {
            return name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public int getNum() {
            return num;
        }

        public long getExpiredTime() {
            return expiredTime;
        }
    }
}
