/*
 * Holds a live class's title, link and time, all as text, in bean form: an empty constructor plus
 * get/set pairs that reflective mappers fill by property name.
 */
package com.dravalix.acad.Model;

public class ModelLiveClass {
    private String title;
    private String link;
    private String time;

    public ModelLiveClass() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
