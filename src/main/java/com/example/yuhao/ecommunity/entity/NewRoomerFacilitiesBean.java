/*
 * Models a result listing facility categories; each category has a name and a list of facilities,
 * and each facility carries a chosen flag. The flag is selection state set through setChosen or
 * the public field. getChosenFacilities collects the ids of chosen facilities and getName collects
 * every facility name, both in list order.
 */
package com.example.yuhao.ecommunity.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定房间声明部分
 */

public class NewRoomerFacilitiesBean {

    private String message;
    private boolean success;
    private List<DataBean> data;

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

    public static class DataBean {

        private String houseClassesName;
        private List<HouseFacilitiesResultsBean> houseFacilitiesResults;


        public String getHouseClassesName() {
            return houseClassesName;
        }

        public void setHouseClassesName(String houseClassesName) {
            this.houseClassesName = houseClassesName;
        }

        public List<HouseFacilitiesResultsBean> getHouseFacilitiesResults() {
            return houseFacilitiesResults;
        }

        public void setHouseFacilitiesResults(List<HouseFacilitiesResultsBean> houseFacilitiesResults) {
            this.houseFacilitiesResults = houseFacilitiesResults;
        }

        //从下面数组中转出被选择装置的 ID Tag
        public List<String> getChosenFacilities() {
            // Walks houseFacilitiesResults in order and keeps the id of each entry whose flag is
            // true. For example, entries A (chosen), B (not) and C (chosen) give [idA, idC]. An
            // empty list gives an empty result. A list that was never assigned is null, and the
            // for-each loop then throws NullPointerException.
            List<String> ID = new ArrayList<>();
            for (HouseFacilitiesResultsBean idTag : houseFacilitiesResults) {//遍历
                if (idTag.isChosen() == true) ID.add(idTag.getId());//选中Tag
            }
            return ID;
        }

        /**
         * Returns one name per facility, chosen or not, so indexes line up with
         * houseFacilitiesResults. Duplicate and null names are copied as they are. A null list
         * throws NullPointerException here too.
         */
        public List<String> getName() {
            List<String> nameList = new ArrayList<>();
            for (HouseFacilitiesResultsBean nameTag : houseFacilitiesResults) nameList.add(nameTag.getFacilitiesName());
            return nameList;
        }

        public static class HouseFacilitiesResultsBean {

            /**
             * Writable directly as well as through setChosen. It defaults to false, so a new
             * facility counts as not selected until something sets it.
             */
            public boolean chosen;//是否被选中过
            private String id;
            private String facilitiesName;
            private String facilitiesPic;
            private String classesId;
            /**
             * classesName and houseFacilitiesList are typed Object and are only stored and
             * returned.
             */
            private Object classesName;
            private Object houseFacilitiesList;


            public boolean isChosen() {
                return chosen;
            }

            public void setChosen(boolean chosen) {
                this.chosen = chosen;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getFacilitiesName() {
                return facilitiesName;
            }

            public void setFacilitiesName(String facilitiesName) {
                this.facilitiesName = facilitiesName;
            }

            public String getFacilitiesPic() {
                return facilitiesPic;
            }

            public void setFacilitiesPic(String facilitiesPic) {
                this.facilitiesPic = facilitiesPic;
            }

            public String getClassesId() {
                return classesId;
            }

            public void setClassesId(String classesId) {
                this.classesId = classesId;
            }

            public Object getClassesName() {
                return classesName;
            }

            public void setClassesName(Object classesName) {
                this.classesName = classesName;
            }

            public Object getHouseFacilitiesList() {
                return houseFacilitiesList;
            }

            public void setHouseFacilitiesList(Object houseFacilitiesList) {
                this.houseFacilitiesList = houseFacilitiesList;
            }
        }
    }
}
