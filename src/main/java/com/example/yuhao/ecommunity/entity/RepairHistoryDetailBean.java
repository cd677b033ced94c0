/*
 * Models the reply for one repair's progress as nested holders. The outer object carries the
 * success flag, the message and a DataBean. DataBean pairs a single detail record with a list of
 * status records. A reader calls getData(), then getRepairProcessDetailResult() for the fixed
 * facts and the price, and getRepairProcessStatusRecordResults() for the steps in list order. Only
 * the price has a setter, so every other field can be set only by reflection, by a field name that
 * matches the reply key.
 */
package com.example.yuhao.ecommunity.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * Progress of one repair: its details and one record per status change.
 */
public class RepairHistoryDetailBean {

    /**
     * success : true
     * message : 成功
     * data : {"repairProcessDetailResult":{"repairProcessNum":"WX20191001001","communityName":"幸福小区","constructionName":"1号楼","unitName":"1单元","houseName":"101","discprition":"厨房水管漏水","checkResult":"水管老化","checkResultContain":"更换水管","price":80.0,"bookDate":1569990000000},"repairProcessStatusRecordResults":[{"status":"1","appStatus":"提交报修","beginTime":1569900000000,"repairItemName":"水管","guaranteeItemName":"维修","description":"厨房水管漏水","pictureList":["http://127.0.0.1/img/leak.png"],"repairStaffUserName":"王师傅","phone":"13800000009"}]}
     */

    private boolean success;
    private String message;
    /**
     * Null when the reply has no data object, so check it before reading the detail or the
     * records.
     */
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * repairProcessDetailResult : {...}
         * repairProcessStatusRecordResults : [{...}]
         */

        private RepairProcessDetailResultBean repairProcessDetailResult;
        /**
         * Keeps the order of the reply array, since nothing here sorts it by beginTime; it is null
         * rather than empty when the key is missing.
         */
        private List<RepairProcessStatusRecordResultsBean> repairProcessStatusRecordResults;

        public RepairProcessDetailResultBean getRepairProcessDetailResult() {
            return repairProcessDetailResult;
        }

        public List<RepairProcessStatusRecordResultsBean> getRepairProcessStatusRecordResults() {
            return repairProcessStatusRecordResults;
        }

        public static class RepairProcessDetailResultBean {
            /**
             * repairProcessNum : WX20191001001
             * communityName : 幸福小区
             * constructionName : 1号楼
             * unitName : 1单元
             * houseName : 101
             * discprition : 厨房水管漏水
             * checkResult : 水管老化
             * checkResultContain : 更换水管
             * price : 80.0
             * bookDate : 1569990000000
             */

            private String repairProcessNum;
            private String communityName;
            private String constructionName;
            private String unitName;
            private String houseName;
            /**
             * The field name is kept exactly as the reply key, because a renamed field would no
             * longer be filled.
             */
            private String discprition;
            private String checkResult;
            private String checkResultContain;
            /**
             * BigDecimal keeps a sample such as 80.0 exact, so totals built with add() avoid the
             * rounding a double would bring.
             */
            private BigDecimal price;
            /**
             * Epoch milliseconds: the 13-digit sample goes to new Date(long) as it is, and a
             * missing key leaves 0, the epoch start.
             */
            private long bookDate;

            public String getRepairProcessNum() {
                return repairProcessNum;
            }

            public String getCommunityName() {
                return communityName;
            }

            public String getConstructionName() {
                return constructionName;
            }

            public String getUnitName() {
                return unitName;
            }

            public String getHouseName() {
                return houseName;
            }

            public String getDiscprition() {
                return discprition;
            }

            public String getCheckResult() {
                return checkResult;
            }

            public String getCheckResultContain() {
                return checkResultContain;
            }

            public BigDecimal getPrice() {
                return price;
            }

            /**
             * The only mutator in the file; it lets a caller replace the price after parsing, and
             * a null passed here is what getPrice() later returns.
             */
            public void setPrice(BigDecimal price) {
                this.price = price;
            }

            public long getBookDate() {
                return bookDate;
            }
        }

        /**
         * status is the code that picks the view for this step.
         */
        public static class RepairProcessStatusRecordResultsBean {
            /**
             * status : 1
             * appStatus : 提交报修
             * beginTime : 1569900000000
             * repairItemName : 水管
             * guaranteeItemName : 维修
             * description : 厨房水管漏水
             * pictureList : ["http://127.0.0.1/img/leak.png"]
             * repairStaffUserName : 王师傅
             * phone : 13800000009
             */

            private String status;
            private String appStatus;
            /**
             * Milliseconds, like bookDate; it stays 0 when the record has no start time.
             */
            private long beginTime;
            private String repairItemName;
            private String guaranteeItemName;
            private String description;
            /**
             * Picture addresses for this step; the list may be null or empty, so check it before
             * indexing.
             */
            private List<String> pictureList;
            private String repairStaffUserName;
            private String phone;

            public String getStatus() {
                return status;
            }

            public String getAppStatus() {
                return appStatus;
            }

            public long getBeginTime() {
                return beginTime;
            }

            public String getRepairItemName() {
                return repairItemName;
            }

            public String getGuaranteeItemName() {
                return guaranteeItemName;
            }

            public String getDescription() {
                return description;
            }

            public List<String> getPictureList() {
                return pictureList;
            }

            public String getRepairStaffUserName() {
                return repairStaffUserName;
            }

            public String getPhone() {
                return phone;
            }
        }
    }
}
