/*
 * An immutable e-book row: the title, page and PDF link are set once in the constructor, along
 * with a cover Drawable. EbookFragment fills the text fields from database children, which may
 * read "null".
 */
package com.dravalix.acad.Model;

import android.graphics.drawable.Drawable;

public class ModelEbook {
    private String title;
    private String page;
    private String pdf;
    private Drawable drawable;

    public ModelEbook(String title, String page, String pdf, Drawable drawable) {
        this.title = title;
        this.page = page;
        this.pdf = pdf;
        this.drawable = drawable;
    }

    public String getTitle() {
        return title;
    }

    public String getPage() {
        return page;
    }

    public String getPdf() {
        return pdf;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
