/*
 * Holds one announcement for display: the heading parts (title, appellation and loan), two forms
 * of the date, a cover and the ordered paragraphs. announcementDate is text to show as it is,
 * while announceDate is epoch milliseconds. The paragraph type is a separate static class, so
 * other pages can reuse it.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Announcement detail (app/announcement/getAnnouncementDetails). The body is a list of
 * paragraphs, each with text, a picture or both.
 */
public class AppAnnouncementBean {

    /**
     * success : true
     * message : 成功
     * data : {"title":"停水通知","appellation":"尊敬的业主：","loan":"物业服务中心","announcementDate":"2019年6月1日","announceDate":1559318400000,"cover":"https://img.community.example/n1.jpg","announcementPictures":[{"text":"因管道检修停水。","pictureUrl":"https://img.community.example/p1.jpg"}]}
     */

    private boolean success;
    private String message;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Detail of one announcement. All its fields are read-only.
     */
    public static class DataBean {

        private String title;
        private String appellation;
        private String loan;
        private String announcementDate;
        /**
         * Epoch milliseconds, unlike announcementDate, which is already text.
         */
        private long announceDate;
        private String cover;
        /**
         * Paragraphs are kept in list order, which is the order they appear in.
         */
        private List<AnnouncementPicture> announcementPictures;

        public String getTitle() {
            return title;
        }

        public String getAppellation() {
            return appellation;
        }

        public String getLoan() {
            return loan;
        }

        public String getAnnouncementDate() {
            return announcementDate;
        }

        public long getAnnounceDate() {
            return announceDate;
        }

        public String getCover() {
            return cover;
        }

        public List<AnnouncementPicture> getAnnouncementPictures() {
            return announcementPictures;
        }
    }

    /**
     * One paragraph of an announcement or an information page; text or pictureUrl may be
     * empty.
     */
    public static class AnnouncementPicture {

        /**
         * Text is empty when the paragraph is only a picture.
         */
        private String text;
        private String pictureUrl;

        public String getText() {
            return text;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }
    }
}
