/*
 * A bean for a topic entry: url, files, title and topic as text, and duration as an int, with an
 * empty constructor and get/set pairs that reflective mappers fill by property name.
 */
package com.dravalix.acad.Model;

public class ModelTopicUsers {
    private String url;
    private String files;
    private String title;
    /**
     * The only numeric field; unless setDuration is called, it stays at Java's default of 0.
     */
    private int duration;
    private String topic;

    public ModelTopicUsers() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFiles() {
        return files;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
