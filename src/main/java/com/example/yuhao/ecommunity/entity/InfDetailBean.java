/*
 * Holds the detail of one convenience information article: a title, a cover image address and an
 * ordered list of text and picture blocks. The blocks are typed as the announcement bean's picture
 * class, so their elements are the same type as an announcement's pictures. A nested block type
 * with picture and txt fields also sits here, but the data list is not typed with it.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Detail of a convenience information article: title, cover and its picture-and-text blocks.
 */
public class InfDetailBean {

    /**
     * success : true
     * message : 成功
     * data : {"title":"社区便民服务时间调整","cover":"http://127.0.0.1/img/cover.png","announcementPictures":[{"text":"服务时间","pictureUrl":"http://127.0.0.1/img/1.png"}]}
     */

    private boolean success;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * title : 社区便民服务时间调整
         * cover : http://127.0.0.1/img/cover.png
         * announcementPictures : [{"text":"服务时间","pictureUrl":"http://127.0.0.1/img/1.png"}]
         */

        private String title;
        private String cover;
        /**
         * Elements are AppAnnouncementBean.AnnouncementPicture, whose keys in the sample are text
         * and pictureUrl; null when the response has no blocks.
         */
        private List<AppAnnouncementBean.AnnouncementPicture> announcementPictures;

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public List<AppAnnouncementBean.AnnouncementPicture> getAnnouncementPictures() {
            return announcementPictures;
        }

        /**
         * One picture-and-text block of the older article form.
         */
        public static class TextAndPicResultListBean {
            /**
             * picture : http://127.0.0.1/img/1.png
             * txt : 服务时间
             */

            private String picture;
            private String txt;

            public String getPicture() {
                return picture;
            }

            public String getTxt() {
                return txt;
            }
        }
    }
}
