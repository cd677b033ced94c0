/*
 * Holds the property companies parsed from the answer inside the success and message envelope,
 * each with an id, a name and a service phone; only the list has a getter.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * The property company of the user's community, which receives complaints.
 */
public class UserAdviceBean {

    /**
     * success : true
     * message : 成功
     * data : [{"propertyId":"pr1","propertyName":"幸福物业","servicePhone":"024-88888888"}]
     */

    private boolean success;
    private String message;
    private List<DataBean> data;

    /**
     * Returns the parsed list itself, not a copy, and it is null when the answer has no data, so
     * check it before iterating.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * propertyId : pr1
         * propertyName : 幸福物业
         * servicePhone : 024-88888888
         */

        private String propertyId;
        private String propertyName;
        private String servicePhone;

        public String getPropertyId() {
            return propertyId;
        }

        public String getPropertyName() {
            return propertyName;
        }

        public String getServicePhone() {
            return servicePhone;
        }
    }
}
