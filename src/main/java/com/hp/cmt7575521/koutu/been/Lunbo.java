/*
 * Pairs two string fields, acty and images, with plain accessors; images is a single String, not a
 * list.
 */
package com.hp.cmt7575521.koutu.been;

public class Lunbo {
    private String acty;
    private String images;

    public void setActy(String acty) {
        this.acty = acty;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getActy() {
        return acty;
    }

    public String getImages() {
        return images;
    }
}
