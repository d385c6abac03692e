/*
 * Holds a result's score, time and uid, all as text, in bean form. Since score is a String,
 * comparing scores numerically needs parsing first.
 */
package com.dravalix.acad.Model;

public class ModelResult {
    private String score;
    private String time;
    private String uid;

    public ModelResult() {
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
