/*
 * Holds a title and an int image id, both set once in the constructor and only read afterwards.
 */
package com.prilaria.eventdesire.model;

public class DrawerItems {
    private String title;
    private int imgId;

    public DrawerItems(String title, int imgId) {
        this.title = title;
        this.imgId = imgId;
    }

    public String getTitle() {
        return title;
    }

    public int getImgId() {
        return imgId;
    }
}
