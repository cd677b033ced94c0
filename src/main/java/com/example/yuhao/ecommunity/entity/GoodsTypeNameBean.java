/*
 * Holds the list of goods categories, each DataBean carrying an id, a name, an icon and a sign
 * from the JSON, plus a highLighted flag for the screen's own use. Gson fills the JSON fields by
 * name.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Goods categories of the mall or of 社区帮帮 (market/goodsType/getAppGoodsTypeNameForUser,
 * market/goodsType/getGoodsTypeNameForUser).
 */
public class GoodsTypeNameBean {

    /**
     * success : true
     * message : 成功
     * data : [{"id":"gt1","name":"生鲜","icon":"https://img.community.example/gt1.png","sign":"fresh"}]
     */

    private boolean success;
    private String message;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String name;
        private String icon;
        private String sign;
        /**
         * Set by the screen for the chosen tab.
         */
        private boolean highLighted;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getSign() {
            return sign;
        }

        public boolean isHighLighted() {
            return highLighted;
        }

        /**
         * The sample JSON has no highLighted key, so Gson leaves the flag false and every row
         * starts unhighlighted until this is called.
         */
        public void setHighLighted(boolean highLighted) {
            this.highLighted = highLighted;
        }
    }
}
