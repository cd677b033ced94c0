/*
 * Mutable holder for one candidate row of the new house owner picker: an id, a display name and a
 * selection flag.
 */
package com.example.yuhao.ecommunity.entity;

/**
 * A house member offered as the new house owner; checked marks the chosen one.
 */
public class HostListItem {

    private String memberId;
    private String memberName;
    /**
     * Boxed, so it stays null until set; unboxing it in a condition before then throws
     * NullPointerException.
     */
    private Boolean checked;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }
}
