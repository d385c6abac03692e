/*
 * A bean holding only a test series title, with an empty constructor and one get/set pair.
 */
package com.dravalix.acad.Model;

public class ModelTestSeries {
    private String title;

    public ModelTestSeries() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
