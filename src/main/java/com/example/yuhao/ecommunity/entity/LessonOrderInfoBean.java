/*
 * Supplies the values a booking form starts with: the caller's real name, sex code and phone, plus
 * the relation types a companion may be given, each an int id and a name.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

/**
 * What the booking form is filled with: the user's name, sex and phone, and the relation types for companions.
 */
public class LessonOrderInfoBean {

    /**
     * success : true
     * message : 成功
     * data : {"realName":"张三","sex":1,"phoneNum":"13800000001","relationshipTypeList":[{"id":1,"name":"配偶"}]}
     */

    private boolean success;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * realName : 张三
         * sex : 1
         * phoneNum : 13800000001
         * relationshipTypeList : [{...}]
         */

        private String realName;
        /**
         * An int code, while LessonCourseDetailBean stores sex as a boolean; the sample uses 1,
         * and this class gives the codes no meaning.
         */
        private int sex;
        private String phoneNum;
        /**
         * Null when the response omits the list.
         */
        private List<RelationBean> relationshipTypeList;

        public String getRealName() {
            return realName;
        }

        public int getSex() {
            return sex;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public List<RelationBean> getRelationshipTypeList() {
            return relationshipTypeList;
        }

        /**
         * A relation a companion can have to the user.
         */
        public static class RelationBean {
            /**
             * id : 1
             * name : 配偶
             */

            private int id;
            private String name;

            /**
             * Numeric id, unlike the string ids of the points types in IntegralTypeListBean.
             */
            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
