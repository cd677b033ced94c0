/*
 * A picture address plus its caption, with setters on both so a picture can be built in code;
 * being Serializable lets it travel inside a serialized topic.
 */
package com.example.yuhao.ecommunity.entity;

import java.io.Serializable;

/**
 * A picture of a topic with its text; also a picture being added to a new topic, where pictureUrl is a local path.
 */
public class TopicPicResultsBean implements Serializable {

    private String pictureUrl;
    private String text;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
