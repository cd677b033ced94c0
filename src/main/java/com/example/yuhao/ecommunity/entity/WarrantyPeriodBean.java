/*
 * Holds a warranty-period response: an envelope with a message and a success flag around one data
 * object. That object names the house owner, keeps the join time as text and lists repair items.
 * Each repair item carries an icon path, its id and name, a warranty length, an end date and a
 * remaining period, plus a list of the guarantees linked to it. All classes are plain holders with
 * void setters, and their getters return the stored references. Dates and periods are never parsed
 * or computed here, so callers read them exactly as stored.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * Field names match the keys of the sample response above. A mapper that binds by name would leave
 * a renamed field at its default value.
 */
public class WarrantyPeriodBean {

    /**
     * message : Success
     * success : true
     * data : {"joinTime":"2019-09-02 13:48:06.4570000 +08:00","appRepairItemListResults":[{"icon":"/Content/images/WarrantedIcon/8筆新增 3.png","repairItemId":"0000000000000061","repairProjectName":"墙面维修","warrantyPeriod":"1","warrantyPeriodEndDate":"2020-09-02","remainingWarrantyPeriod":"整整1年","guaranteeResults":[{"repairItemGuaranteeId":"0000000000000032","repairItemName":"墙面维修","guaranteeId":"0000000000000007","guaranteeName":"其他新增服务"},{"repairItemGuaranteeId":"0000000000000033","repairItemName":"墙面维修","guaranteeId":"0000000000000008","guaranteeName":"无服务"}]},{"icon":"/Content/images/WarrantedIcon/畫板 1 副本 40.png","repairItemId":"0000000000000065","repairProjectName":"门","warrantyPeriod":"1","warrantyPeriodEndDate":"2020-09-02","remainingWarrantyPeriod":"整整1年","guaranteeResults":[{"repairItemGuaranteeId":"0000000000000036","repairItemName":"门","guaranteeId":"0000000000000001","guaranteeName":"送货上门"},{"repairItemGuaranteeId":"0000000000000037","repairItemName":"门","guaranteeId":"0000000000000006","guaranteeName":"首年免费送货上门"}]},{"icon":"/Content/images/WarrantedIcon/倉庫（誠廣） 10.png","repairItemId":"0000000000000067","repairProjectName":"地板","warrantyPeriod":"1","warrantyPeriodEndDate":"2020-09-02","remainingWarrantyPeriod":"整整1年","guaranteeResults":[{"repairItemGuaranteeId":"0000000000000039","repairItemName":"地板","guaranteeId":"0000000000000007","guaranteeName":"其他新增服务"},{"repairItemGuaranteeId":"0000000000000040","repairItemName":"地板","guaranteeId":"0000000000000008","guaranteeName":"无服务"}]},{"icon":"/Content/images/WarrantedIcon/倉庫（誠廣） 10.png","repairItemId":"0000000000000068","repairProjectName":"棚顶维修","warrantyPeriod":"1","warrantyPeriodEndDate":"2020-09-02","remainingWarrantyPeriod":"整整1年","guaranteeResults":[{"repairItemGuaranteeId":"0000000000000041","repairItemName":"棚顶维修","guaranteeId":"0000000000000007","guaranteeName":"其他新增服务"},{"repairItemGuaranteeId":"0000000000000042","repairItemName":"棚顶维修","guaranteeId":"0000000000000008","guaranteeName":"无服务"}]}]}
     */

    private String message;
    /**
     * Starts as false, so a false value does not by itself show that a response was received and
     * reported failure.
     */
    private boolean success;
    /**
     * Null when no data object was set; getData returns it without any check.
     */
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * houseOwnerName has no key in the sample response above, so it stays null whenever the
     * response omits it.
     */
    public static class DataBean {
        /**
         * joinTime : 2019-09-02 13:48:06.4570000 +08:00
         * appRepairItemListResults : [{"icon":"/Content/images/WarrantedIcon/8筆新增 3.png","repairItemId":"0000000000000061","repairProjectName":"墙面维修","warrantyPeriod":"1","warrantyPeriodEndDate":"2020-09-02","remainingWarrantyPeriod":"整整1年","guaranteeResults":[{"repairItemGuaranteeId":"0000000000000032","repairItemName":"墙面维修","guaranteeId":"0000000000000007","guaranteeName":"其他新增服务"},{"repairItemGuaranteeId":"0000000000000033","repairItemName":"墙面维修","guaranteeId":"0000000000000008","guaranteeName":"无服务"}]},{"icon":"/Content/images/WarrantedIcon/畫板 1 副本 40.png","repairItemId":"0000000000000065","repairProjectName":"门","warrantyPeriod":"1","warrantyPeriodEndDate":"2020-09-02","remainingWarrantyPeriod":"整整1年","guaranteeResults":[{"repairItemGuaranteeId":"0000000000000036","repairItemName":"门","guaranteeId":"0000000000000001","guaranteeName":"送货上门"},{"repairItemGuaranteeId":"0000000000000037","repairItemName":"门","guaranteeId":"0000000000000006","guaranteeName":"首年免费送货上门"}]},{"icon":"/Content/images/WarrantedIcon/倉庫（誠廣） 10.png","repairItemId":"0000000000000067","repairProjectName":"地板","warrantyPeriod":"1","warrantyPeriodEndDate":"2020-09-02","remainingWarrantyPeriod":"整整1年","guaranteeResults":[{"repairItemGuaranteeId":"0000000000000039","repairItemName":"地板","guaranteeId":"0000000000000007","guaranteeName":"其他新增服务"},{"repairItemGuaranteeId":"0000000000000040","repairItemName":"地板","guaranteeId":"0000000000000008","guaranteeName":"无服务"}]},{"icon":"/Content/images/WarrantedIcon/倉庫（誠廣） 10.png","repairItemId":"0000000000000068","repairProjectName":"棚顶维修","warrantyPeriod":"1","warrantyPeriodEndDate":"2020-09-02","remainingWarrantyPeriod":"整整1年","guaranteeResults":[{"repairItemGuaranteeId":"0000000000000041","repairItemName":"棚顶维修","guaranteeId":"0000000000000007","guaranteeName":"其他新增服务"},{"repairItemGuaranteeId":"0000000000000042","repairItemName":"棚顶维修","guaranteeId":"0000000000000008","guaranteeName":"无服务"}]}]
         */

        private String houseOwnerName;
        /**
         * Kept as one String holding date, time, fractional seconds and offset. Nothing here
         * parses it, so callers that need a date value must parse it themselves, including the
         * offset.
         */
        private String joinTime;
        /**
         * Null until set. The getter returns this same list, so changes made through it alter the
         * bean.
         */
        private List<AppRepairItemListResultsBean> appRepairItemListResults;

        public String getHouseOwnerName() {
            return houseOwnerName;
        }

        public void setHouseOwnerName(String houseOwnerName) {
            this.houseOwnerName = houseOwnerName;
        }

        public String getJoinTime() {
            return joinTime;
        }

        public void setJoinTime(String joinTime) {
            this.joinTime = joinTime;
        }

        public List<AppRepairItemListResultsBean> getAppRepairItemListResults() {
            return appRepairItemListResults;
        }

        public void setAppRepairItemListResults(List<AppRepairItemListResultsBean> appRepairItemListResults) {
            this.appRepairItemListResults = appRepairItemListResults;
        }

        /**
         * One repair item covered by the warranty, with the guarantees that apply to it nested
         * below.
         */
        public static class AppRepairItemListResultsBean {
            /**
             * icon : /Content/images/WarrantedIcon/8筆新增 3.png
             * repairItemId : 0000000000000061
             * repairProjectName : 墙面维修
             * warrantyPeriod : 1
             * warrantyPeriodEndDate : 2020-09-02
             * remainingWarrantyPeriod : 整整1年
             * guaranteeResults : [{"repairItemGuaranteeId":"0000000000000032","repairItemName":"墙面维修","guaranteeId":"0000000000000007","guaranteeName":"其他新增服务"},{"repairItemGuaranteeId":"0000000000000033","repairItemName":"墙面维修","guaranteeId":"0000000000000008","guaranteeName":"无服务"}]
             */

            private String icon;
            /**
             * repairItemId and repairProjectName identify the item; in the sample each nested
             * guarantee repeats this name in its repairItemName.
             */
            private String repairItemId;
            private String repairProjectName;
            /**
             * Typed int although the sample carries it as quoted text, so filling it depends on
             * numeric text being accepted. A fractional length such as 1.5 cannot be held.
             */
            private int warrantyPeriod;
            /**
             * The end date and the remaining period are both plain text. The remaining period is
             * not computed from the end date here, so the two only agree if they were stored
             * consistently.
             */
            private String warrantyPeriodEndDate;
            private String remainingWarrantyPeriod;
            /**
             * Null when the item carries no guarantee list; in the sample every item has two
             * entries.
             */
            private List<GuaranteeResultsBean> guaranteeResults;

            /**
             * Returns the path exactly as stored. In the sample it is relative and contains
             * spaces, so it is not a complete URL by itself.
             */
            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getRepairItemId() {
                return repairItemId;
            }

            public void setRepairItemId(String repairItemId) {
                this.repairItemId = repairItemId;
            }

            public String getRepairProjectName() {
                return repairProjectName;
            }

            public void setRepairProjectName(String repairProjectName) {
                this.repairProjectName = repairProjectName;
            }

            /**
             * Returns 0 when the value was never set, which is indistinguishable from a
             * zero-length warranty.
             */
            public int getWarrantyPeriod() {
                return warrantyPeriod;
            }

            public void setWarrantyPeriod(int warrantyPeriod) {
                this.warrantyPeriod = warrantyPeriod;
            }

            public String getWarrantyPeriodEndDate() {
                return warrantyPeriodEndDate;
            }

            public void setWarrantyPeriodEndDate(String warrantyPeriodEndDate) {
                this.warrantyPeriodEndDate = warrantyPeriodEndDate;
            }

            public String getRemainingWarrantyPeriod() {
                return remainingWarrantyPeriod;
            }

            public void setRemainingWarrantyPeriod(String remainingWarrantyPeriod) {
                this.remainingWarrantyPeriod = remainingWarrantyPeriod;
            }

            public List<GuaranteeResultsBean> getGuaranteeResults() {
                return guaranteeResults;
            }

            public void setGuaranteeResults(List<GuaranteeResultsBean> guaranteeResults) {
                this.guaranteeResults = guaranteeResults;
            }

            /**
             * Links one guarantee to one repair item. In the sample the same guaranteeId appears
             * under several items, while repairItemGuaranteeId differs for each pairing, so only
             * repairItemGuaranteeId identifies a single link.
             */
            public static class GuaranteeResultsBean {
                /**
                 * repairItemGuaranteeId : 0000000000000032
                 * repairItemName : 墙面维修
                 * guaranteeId : 0000000000000007
                 * guaranteeName : 其他新增服务
                 */

                private String repairItemGuaranteeId;
                /**
                 * A copied name, not a reference. The class has no field pointing at its parent
                 * item, so after separation this name is the only trace of which item it came
                 * from.
                 */
                private String repairItemName;
                private String guaranteeId;
                /**
                 * Display text for the guarantee whose id is in guaranteeId; nothing here checks
                 * that the two stay consistent.
                 */
                private String guaranteeName;

                public String getRepairItemGuaranteeId() {
                    return repairItemGuaranteeId;
                }

                public void setRepairItemGuaranteeId(String repairItemGuaranteeId) {
                    this.repairItemGuaranteeId = repairItemGuaranteeId;
                }

                public String getRepairItemName() {
                    return repairItemName;
                }

                public void setRepairItemName(String repairItemName) {
                    this.repairItemName = repairItemName;
                }

                public String getGuaranteeId() {
                    return guaranteeId;
                }

                public void setGuaranteeId(String guaranteeId) {
                    this.guaranteeId = guaranteeId;
                }

                public String getGuaranteeName() {
                    return guaranteeName;
                }

                public void setGuaranteeName(String guaranteeName) {
                    this.guaranteeName = guaranteeName;
                }
            }
        }
    }
}
