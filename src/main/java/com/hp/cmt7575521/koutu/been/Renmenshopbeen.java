/*
 * Plain holder for a popular shop entry with an id, a display name and an image address, all kept
 * as strings and reached only through setters and getters.
 */
package com.hp.cmt7575521.koutu.been;

/**
 * 热门店铺
 */
public class Renmenshopbeen {
    private String id;
    private String name;
    private String imageurl;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageurl() {
        return imageurl;
    }
}
