/*
 * Plain holder for one jackpot prize: id, name, a second name field pfname and an image address.
 * All are strings with unchecked setters and getters, so any field stays null until it is set.
 */
package com.hp.cmt7575521.koutu.been;

/**
 * 超级大奖的奖品
 */
public class Superjackpotbeen {
    private String id;
    private String name;
    private String pfname;
    private String imageurl;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPfname(String pfname) {
        this.pfname = pfname;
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

    public String getPfname() {
        return pfname;
    }

    public String getImageurl() {
        return imageurl;
    }
}
