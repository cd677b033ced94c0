/*
 * One row for a multi-type message list; itemType picks the layout through MultiItemEntity. The
 * six-argument constructor fills a full message and the two-argument one fills only a header row.
 */
package com.example.yuhao.ecommunity.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MainMessageMultiEntity implements MultiItemEntity {

    private int itemType;

    public int getMsgType() {
        return msgType;
    }

    public String getHeader() {
        return header;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getMsgContent() {
        return msgContent;
    }

    private int msgType;
    private String header;
    private String time;
    private String title;
    private String msgContent;

    public MainMessageMultiEntity(int itemType, int msgType, String header, String time, String title, String msgContent) {
        this.itemType = itemType;
        this.msgType = msgType;
        this.header = header;
        this.time = time;
        this.title = title;
        this.msgContent = msgContent;
    }

    /**
     * Leaves msgType at 0 and time, title and msgContent null.
     */
    public MainMessageMultiEntity(int itemType, String header) {
        this.itemType = itemType;
        this.header = header;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Joins header and time with one space, e.g. "Today" and "10:30" give "Today 10:30"; a null
     * time prints as "null".
     */
    public String getTotalTime(){
        return header+" "+time;
    }
}
