/*
 * Holds one style option of a commodity: a name, a style name, and the product id that
 * QueRendingdan sends with an order when this style matches the chosen id.
 */
package com.hp.cmt7575521.koutu.been;

/**
 * 商品款式：名称、款式名和款式对应的商品id
 */
public class Colorsto {
    private String pname;
    private String pflname;
    private String pid;

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setPflname(String pflname) {
        this.pflname = pflname;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPname() {
        return pname;
    }

    public String getPflname() {
        return pflname;
    }

    public String getPid() {
        return pid;
    }
}
