/*
 * Holds one current-affairs entry as nine text properties, from title and desc through three links
 * to time. The no-argument constructor and get/set pairs give it the bean form that reflective
 * mappers fill by property name. Every field, time included, is a String, so any numeric use of
 * time needs parsing first.
 */
package com.dravalix.acad.Model;

public class ModelCurrentAffair {
    private String title;
    private String desc;
    private String keywords;
    private String learningobjective;
    private String lessonoverview;
    /**
     * Also returned by getDesclink, which has no setter, so setPdflink is the only way to set
     * either value, and the two always match.
     */
    private String pdflink;
    private String imglink;
    private String filelink;
    private String time;

    public ModelCurrentAffair() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getLearningobjective() {
        return learningobjective;
    }

    public void setLearningobjective(String learningobjective) {
        this.learningobjective = learningobjective;
    }

    public String getLessonoverview() {
        return lessonoverview;
    }

    public void setLessonoverview(String lessonoverview) {
        this.lessonoverview = lessonoverview;
    }

    public String getPdflink() {
        return pdflink;
    }

    public void setPdflink(String pdflink) {
        this.pdflink = pdflink;
    }

    // CurrentAffair stores its "desclink" field under pdflink.
    public String getDesclink() {
        return pdflink;
    }

    public String getImglink() {
        return imglink;
    }

    public void setImglink(String imglink) {
        this.imglink = imglink;
    }

    public String getFilelink() {
        return filelink;
    }

    public void setFilelink(String filelink) {
        this.filelink = filelink;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
