/*
 * A bean with two text properties, topic and title, plus the empty constructor that reflective
 * mappers such as Firebase's need.
 */
package com.dravalix.acad.Model;

public class ModelTopic {
    private String topic;
    private String title;

    public ModelTopic() {
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
