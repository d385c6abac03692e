/*
 * A bean for one test with six text properties: title, date, seriesname, key, time and question.
 * CategoryActivity fills it with Firebase's getValue(Class), which needs the public no-argument
 * constructor and matches each child key to the property of the same name. Renaming a getter or
 * setter therefore changes the key it reads.
 */
package com.dravalix.acad.Quizzer;

public class CategoryModel {
    private String title;
    private String date;
    private String seriesname;
    private String key;
    private String time;
    private String question;

    public CategoryModel() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSeriesname() {
        return seriesname;
    }

    public void setSeriesname(String seriesname) {
        this.seriesname = seriesname;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
