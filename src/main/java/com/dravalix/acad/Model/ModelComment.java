package com.dravalix.acad.Model;

/**
 * A forum comment joined with its author's name and picture from users/<user_id>.
 */
public class ModelComment {
    private String image;
    private String name;
    private String time;
    private String text;
    private String img;
    private String id;
    private String comment_id;
    private String forum_id;

    /**
     * image = author's picture link, name = author's name, time = epoch ms as text, text = the
     * comment, img = attachment link, id = author's user id, comment_id and forum_id = the keys of
     * forum/<forum_id>/comments/<comment_id>.
     */
    public ModelComment(String image, String name, String time, String text, String img, String id, String comment_id, String forum_id) {
        this.image = image;
        this.name = name;
        this.time = time;
        this.text = text;
        this.img = img;
        this.id = id;
        this.comment_id = comment_id;
        this.forum_id = forum_id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getText() {
        return text;
    }

    public String getImg() {
        return img;
    }

    public String getId() {
        return id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getForum_id() {
        return forum_id;
    }
}
