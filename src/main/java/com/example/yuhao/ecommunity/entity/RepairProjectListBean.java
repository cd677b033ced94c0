/*
 * Holds a list of guarantee kinds, and each DataBean carries its own list of repair items, giving
 * a two-level choice: first a guarantee, then one of its items. There are no setters, so the
 * fields are filled by name from the reply keys.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Repair guarantee kinds, each with the repair items it covers.
 */
public class RepairProjectListBean {

    /**
     * success : true
     * message : 成功
     * data : [{"guaranteeId":"gu1","guaranteeName":"保修","appRepairProjectResult":[{"id":"ri1","repairProjectName":"水管"}]}]
     */

    private boolean success;
    private String message;
    /**
     * Null when data is absent; each element's appRepairProjectResult can also be null or empty on
     * its own.
     */
    private List<DataBean> data;

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * guaranteeId : gu1
         * guaranteeName : 保修
         * appRepairProjectResult : [{...}]
         */

        private String guaranteeId;
        private String guaranteeName;
        private List<AppRepairProjectResultBean> appRepairProjectResult;

        public String getGuaranteeId() {
            return guaranteeId;
        }

        public String getGuaranteeName() {
            return guaranteeName;
        }

        public List<AppRepairProjectResultBean> getAppRepairProjectResult() {
            return appRepairProjectResult;
        }

        public static class AppRepairProjectResultBean {
            /**
             * id : ri1
             * repairProjectName : 水管
             */

            private String id;
            /**
             * An item belongs to the guarantee whose list holds it, because nothing in the item
             * points back to that guarantee.
             */
            private String repairProjectName;

            public String getId() {
                return id;
            }

            public String getRepairProjectName() {
                return repairProjectName;
            }
        }
    }
}
