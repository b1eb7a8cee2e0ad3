/*
 * Holds a topic's display name and a drawable resource id; the no-argument constructor leaves the
 * name null and the id zero.
 */
package com.priviro.myplumber;

public class Topic {

    private String topicName;
    private int imageResId;

    public Topic() {
    }

    public String getTopicName() {
        return topicName;
    }


    public int getImageResId() {
        return imageResId;
    }

    public Topic(String topicName, int imageResId) {
        this.topicName = topicName;
        this.imageResId = imageResId;
    }
}
