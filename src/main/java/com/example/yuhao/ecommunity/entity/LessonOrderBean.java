/*
 * Holds the data for a lesson order: the lesson id, chosen arrangement ids, applicant details,
 * companions, a verify code and a recommending user id. All values are set through one
 * ten-argument constructor or the setters. LessonEntourage models each companion as a name plus a
 * relation type id, and toString prints the full nested structure.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.List;

public class LessonOrderBean {
    String lessonId;
    /**
     * A lesson order can list several arrangement ids; the list is stored by reference and may be
     * null or empty.
     */
    List<String> lessonArrangementId;
    String realName;
    /**
     * sex, age and createTime are boxed Integers, so each can be null; unboxing a null value
     * throws NullPointerException.
     */
    Integer sex;
    Integer age;
    String phoneNum;
    Integer createTime;
    /**
     * Each element is one companion; the list is stored as passed.
     */
    List<LessonEntourage> lessonEntourage;
    String verifyCode;
    String recommendUserId;

    @Override
    public String toString() {
        // lessonId and phoneNum are printed without quotes, while realName, verifyCode and
        // recommendUserId are printed inside quotes.
        return "LessonOrderBean{" +
                "lessonId=" + lessonId +
                ", lessonArrangementId=" + lessonArrangementId +
                ", realName='" + realName + '\'' +
                ", sex=" + sex +
                ", age=" + age +
                ", phoneNum=" + phoneNum +
                ", createTime=" + createTime +
                ", lessonEntourage=" + lessonEntourage +
                ", verifyCode='" + verifyCode + '\'' +
                ", recommendUserId='" + recommendUserId + '\'' +
                '}';
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public List<String> getLessonArrangementId() {
        return lessonArrangementId;
    }

    public void setLessonArrangementId(List<String> lessonArrangementId) {
        this.lessonArrangementId = lessonArrangementId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public Integer getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Integer createTime) {
        this.createTime = createTime;
    }

    public List<LessonEntourage> getLessonEntourage() {
        return lessonEntourage;
    }

    public void setLessonEntourage(List<LessonEntourage> lessonEntourage) {
        this.lessonEntourage = lessonEntourage;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getRecommendUserId() {
        return recommendUserId;
    }

    public void setRecommendUserId(String recommendUserId) {
        this.recommendUserId = recommendUserId;
    }

    /**
     * Arguments go in field order. sex, age and createTime are all Integer, so mixing them up
     * still compiles but stores the wrong values.
     */
    public LessonOrderBean(String lessonId, List<String> lessonArrangementId, String realName, Integer sex, Integer age, String phoneNum, Integer createTime, List<LessonEntourage> lessonEntourage, String verifyCode, String recommendUserId) {
        this.lessonId = lessonId;
        this.lessonArrangementId = lessonArrangementId;
        this.realName = realName;
        this.sex = sex;
        this.age = age;
        this.phoneNum = phoneNum;
        this.createTime = createTime;
        this.lessonEntourage = lessonEntourage;
        this.verifyCode = verifyCode;
        this.recommendUserId = recommendUserId;
    }

    /**
     * One companion; relationTypeId is a boxed Integer and may be null.
     */
    public static class LessonEntourage {
        String name;
        Integer relationTypeId;

        @Override
        public String toString() {
            return "LessonEntourage{" +
                    "name='" + name + '\'' +
                    ", relationTypeId=" + relationTypeId +
                    '}';
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getRelationTypeId() {
            return relationTypeId;
        }

        public void setRelationTypeId(Integer relationTypeId) {
            this.relationTypeId = relationTypeId;
        }

        public LessonEntourage(String name, Integer relationTypeId) {
            this.name = name;
            this.relationTypeId = relationTypeId;
        }
    }

}
