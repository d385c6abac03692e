package com.dravalix.acad.Model;

public class ModelNotification {
    private String notification;
    private String time;

    /**
     * time is the age label already made from ptime, e.g. "3hrs ago".
     */
    public ModelNotification(String notification, String time) {
        this.notification = notification;
        this.time = time;
    }

    public String getNotification() {
        return notification;
    }

    public String getTime() {
        return time;
    }
}
