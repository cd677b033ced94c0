/*
 * Holds a response listing the user's cards, each with an entity id, card number, name, background
 * picture, status label and a preferential flag. Only that flag has a setter, so a screen can mark
 * which card pays first in its local copy.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * The user's cards; the preferential one pays first.
 */
public class NewMyCardPackageListBean {

    /**
     * success : true
     * message : 成功
     * data : [{"cardEntityId":"c1001","cardNo":"6200000000001","name":"社区一卡通","backgroundPic":"http://127.0.0.1/img/card.png","status":"未过期","preferential":true}]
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
        /**
         * cardEntityId : c1001
         * cardNo : 6200000000001
         * name : 社区一卡通
         * backgroundPic : http://127.0.0.1/img/card.png
         * status : 未过期
         * preferential : true
         */

        private String cardEntityId;
        /**
         * cardNo is a String, which keeps all thirteen digits and any leading zeros exactly as
         * sent.
         */
        private String cardNo;
        private String name;
        private String backgroundPic;
        private String status;
        private boolean preferential;

        public String getCardEntityId() {
            return cardEntityId;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getName() {
            return name;
        }

        public String getBackgroundPic() {
            return backgroundPic;
        }

        public String getStatus() {
            return status;
        }

        public boolean isPreferential() {
            return preferential;
        }

        /**
         * The setter changes one card only, and the bean does not clear the flag on the others. A
         * caller choosing a new preferential card must set false on the old one itself.
         */
        public void setPreferential(boolean preferential) {
            this.preferential = preferential;
        }
    }
}
