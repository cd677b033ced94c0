/*
 * A plain holder for one community row: its name, building id, a check flag and a bound flag, each
 * read and written through simple accessors.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * 描述: 小区列表项，包括小区名、楼栋及绑定状态等信息。
 **/


public class CommunityListItem {

    /**
     * Both booleans default to false and are set independently of each other; nothing here links
     * isCheck to bound.
     */
    private boolean isCheck;

    private String community;

    private String buildingId;

    private boolean bound; //绑定标识符标识当前小区是否已绑定


    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public boolean isBound() {
        return bound;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getCommunity() {
        return community;
    }
}
