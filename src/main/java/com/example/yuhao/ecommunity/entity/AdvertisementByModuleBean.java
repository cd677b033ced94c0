/*
 * Holds the single advertisement set for one module: a picture, a target action and the target's
 * id. Only data is exposed, so callers must test it for null before showing anything.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * The advertisement of one module, such as 个人中心 (/Ecommunity/advertisement/moduleAd).
 * data is null when the module has none.
 */
public class AdvertisementByModuleBean {

    /**
     * success : true
     * message : 成功
     * data : {"picture":"https://img.community.example/ad2.jpg","target":"跳转短租","targetId":"h1"}
     */

    private boolean success;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String picture;
        /**
         * 跳转短租 or 跳转房合荟 open a mini program with targetId.
         */
        private String target;
        /**
         * The id that the target opens, h1 in the sample.
         */
        private String targetId;

        public String getPicture() {
            return picture;
        }

        public String getTarget() {
            return target;
        }

        public String getTargetId() {
            return targetId;
        }
    }
}
