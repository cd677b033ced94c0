/*
 * Maps the charge project reply into two nested levels: each DataBean is an icon group with a name
 * and image address, and each group holds AppChargeProjectResultsBean entries carrying an id, a
 * name and an unpaid-bill flag.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Charge project groups of a house (app/payment/selectChargeProjectList).
 */
public class ChargeProjectListBean {

    /**
     * success : true
     * message : 成功
     * data : [{"iconName":"物业费","iconUrl":"https://img.community.example/fee.png","appChargeProjectResults":[{"id":"e1","name":"物业管理费","haveExpenseBill":true}]}]
     */

    private boolean success;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String iconName;
        private String iconUrl;
        /**
         * A group can have no projects, so check for null and empty before iterating.
         */
        private List<AppChargeProjectResultsBean> appChargeProjectResults;

        public String getIconName() {
            return iconName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public List<AppChargeProjectResultsBean> getAppChargeProjectResults() {
            return appChargeProjectResults;
        }
    }

    /**
     * Declared at the top level of the outer class, not inside DataBean, though each instance
     * belongs to one group.
     */
    public static class AppChargeProjectResultsBean {

        private String id;
        private String name;
        private boolean haveExpenseBill;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean haveExpenseBill() {
            return haveExpenseBill;
        }
    }
}
