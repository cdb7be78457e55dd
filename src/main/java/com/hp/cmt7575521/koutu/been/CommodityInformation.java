/*
 * Holds six string values, set and read one at a time through plain accessors with no checks or
 * conversion; a field that was never set reads as null.
 */
package com.hp.cmt7575521.koutu.been;

public class CommodityInformation {
    private String name;
    private String id;
    /**
     * j_credit is kept as a String. A caller that needs a number must parse it, and
     * Integer.parseInt would throw on null or non-numeric text.
     */
    private String j_credit;
    private String imageurl;
    private String pfname;
    private String shopfl;

    public void setJ_credit(String j_credit) {
        this.j_credit = j_credit;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPfname(String pfname) {
        this.pfname = pfname;
    }

    public void setShopfl(String shopfl) {
        this.shopfl = shopfl;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getName() {
        return name;
    }

    public String getJ_credit() {
        return j_credit;
    }

    public String getId() {
        return id;
    }

    public String getPfname() {
        return pfname;
    }

    public String getShopfl() {
        return shopfl;
    }
}
