/*
 * Models a three-level result for charge projects. Each data entry carries a user-house relation
 * id and a community and lists its houses. Each house lists its payment projects, and each project
 * has an icon, a name, the time of its last bill and a redPoint flag. Only the setters change
 * state; no method derives one level from another. A house's oweExpense and its projects' redPoint
 * flags are stored independently, and nothing here computes one from the other. toString at every
 * level prints all fields and relies on List.toString to call the nested toString, so printing the
 * outer object dumps the whole tree.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

public class SelectChargeProjectListNewBean {

    private String message;
    private boolean success;
    /**
     * Null on a newly constructed object until setData assigns it; toString then prints data=null
     * instead of failing.
     */
    private List<DataBean> data;

    @Override
    public String toString() {
        return "SelectChargeProjectListNewBean{" +
                "message='" + message + '\'' +
                ", success=" + success +
                ", data=" + data +
                '}';
    }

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One community entry for the user, carrying the relation id, the community id and name, and
     * the houses under it.
     */
    public static class DataBean {

        private String userHouseRelationId;
        private String communityId;
        private String communityName;
        /**
         * Returned by reference, so callers that modify it change this object's houses directly.
         */
        private List<AppPaymentHouseResultsBean> appPaymentHouseResults;

        @Override
        public String toString() {
            return "DataBean{" +
                    "userHouseRelationId='" + userHouseRelationId + '\'' +
                    ", communityId='" + communityId + '\'' +
                    ", communityName='" + communityName + '\'' +
                    ", appPaymentHouseResults=" + appPaymentHouseResults +
                    '}';
        }

        public String getUserHouseRelationId() {
            return userHouseRelationId;
        }

        public void setUserHouseRelationId(String userHouseRelationId) {
            this.userHouseRelationId = userHouseRelationId;
        }

        public String getCommunityId() {
            return communityId;
        }

        public void setCommunityId(String communityId) {
            this.communityId = communityId;
        }

        public String getCommunityName() {
            return communityName;
        }

        public void setCommunityName(String communityName) {
            this.communityName = communityName;
        }

        public List<AppPaymentHouseResultsBean> getAppPaymentHouseResults() {
            return appPaymentHouseResults;
        }

        public void setAppPaymentHouseResults(List<AppPaymentHouseResultsBean> appPaymentHouseResults) {
            this.appPaymentHouseResults = appPaymentHouseResults;
        }

        /**
         * One house, identified by construction, unit and house number plus a houseId, with the
         * payment projects that apply to it.
         */
        public static class AppPaymentHouseResultsBean {

            private String constructionName;
            private String unitName;
            private String houseNum;
            private String houseId;
            /**
             * A primitive boolean, so it reads false when never assigned; it is not checked
             * against the projects' redPoint flags.
             */
            private boolean oweExpense;
            /**
             * May be null; toString prints null for it, but code that iterates it must check
             * first.
             */
            private List<AppPaymentProjectResultsBean> appPaymentProjectResults;

            /**
             * Concatenates the nested project list, so each project's own toString appears inside
             * the square brackets of List.toString.
             */
            @Override
            public String toString() {
                return "AppPaymentHouseResultsBean{" +
                        "constructionName='" + constructionName + '\'' +
                        ", unitName='" + unitName + '\'' +
                        ", houseNum='" + houseNum + '\'' +
                        ", houseId='" + houseId + '\'' +
                        ", oweExpense=" + oweExpense +
                        ", appPaymentProjectResults=" + appPaymentProjectResults +
                        '}';
            }

            public String getConstructionName() {
                return constructionName;
            }

            public void setConstructionName(String constructionName) {
                this.constructionName = constructionName;
            }

            public String getUnitName() {
                return unitName;
            }

            public void setUnitName(String unitName) {
                this.unitName = unitName;
            }

            public String getHouseNum() {
                return houseNum;
            }

            public void setHouseNum(String houseNum) {
                this.houseNum = houseNum;
            }

            public String getHouseId() {
                return houseId;
            }

            public void setHouseId(String houseId) {
                this.houseId = houseId;
            }

            public boolean isOweExpense() {
                return oweExpense;
            }

            public void setOweExpense(boolean oweExpense) {
                this.oweExpense = oweExpense;
            }

            public List<AppPaymentProjectResultsBean> getAppPaymentProjectResults() {
                return appPaymentProjectResults;
            }

            public void setAppPaymentProjectResults(List<AppPaymentProjectResultsBean> appPaymentProjectResults) {
                this.appPaymentProjectResults = appPaymentProjectResults;
            }

            /**
             * One payment project with its id, icon and name, the time of its last bill, and a
             * flag marked by redPoint.
             */
            public static class AppPaymentProjectResultsBean {

                private String expenseId;
                private String expenseIcon;
                private String expenseName;
                /**
                 * A primitive long, so it is 0 when never assigned; a caller cannot tell an unset
                 * time from a real value of 0.
                 */
                private long lastExpenseBillTime;
                /**
                 * Defaults to false and changes only through setRedPoint.
                 */
                private boolean redPoint;

                /**
                 * Prints lastExpenseBillTime as the raw long without any date formatting.
                 */
                @Override
                public String toString() {
                    return "AppPaymentProjectResultsBean{" +
                            "expenseId='" + expenseId + '\'' +
                            ", expenseIcon='" + expenseIcon + '\'' +
                            ", expenseName='" + expenseName + '\'' +
                            ", lastExpenseBillTime=" + lastExpenseBillTime +
                            ", redPoint=" + redPoint +
                            '}';
                }

                /**
                 * The accessors for redPoint come before the others, but the order has no effect
                 * on behaviour.
                 */
                public boolean isRedPoint() {
                    return redPoint;
                }

                public void setRedPoint(boolean redPoint) {
                    this.redPoint = redPoint;
                }

                public String getExpenseId() {
                    return expenseId;
                }

                public void setExpenseId(String expenseId) {
                    this.expenseId = expenseId;
                }

                public String getExpenseIcon() {
                    return expenseIcon;
                }

                public void setExpenseIcon(String expenseIcon) {
                    this.expenseIcon = expenseIcon;
                }

                public String getExpenseName() {
                    return expenseName;
                }

                public void setExpenseName(String expenseName) {
                    this.expenseName = expenseName;
                }

                public long getLastExpenseBillTime() {
                    return lastExpenseBillTime;
                }

                public void setLastExpenseBillTime(long lastExpenseBillTime) {
                    this.lastExpenseBillTime = lastExpenseBillTime;
                }
            }
        }
    }
}
