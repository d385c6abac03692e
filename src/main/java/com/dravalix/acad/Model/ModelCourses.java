package com.dravalix.acad.Model;

/**
 * A course as the user side lists it: the admin fields plus its price.
 */
public class ModelCourses extends ModelAdminCourses {
    private int price;

    public ModelCourses() {
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
