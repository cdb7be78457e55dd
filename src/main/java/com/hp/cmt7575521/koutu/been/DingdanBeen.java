/*
 * Carries six string values, with the getters grouped before the setters. None of the accessors
 * checks, trims or converts anything, and each field reads as null until it is set.
 */
package com.hp.cmt7575521.koutu.been;

public class DingdanBeen {
    private String ydtel;
    private String ydshdz;
    private String ydshr;
    /**
     * ydjf is a String like the rest. A caller doing arithmetic with it must parse it and handle
     * null or non-numeric text.
     */
    private String ydjf;
    private String hyphone;
    private String ydprid;

    public String getYdshr() {
        return ydshr;
    }

    public String getYdtel() {
        return ydtel;
    }

    public String getYdshdz() {
        return ydshdz;
    }

    public String getYdprid() {
        return ydprid;
    }

    public String getYdjf() {
        return ydjf;
    }

    public String getHyphone() {
        return hyphone;
    }

    public void setYdshr(String ydshr) {
        this.ydshr = ydshr;
    }

    public void setYdtel(String ydtel) {
        this.ydtel = ydtel;
    }

    public void setYdshdz(String ydshdz) {
        this.ydshdz = ydshdz;
    }

    public void setYdprid(String ydprid) {
        this.ydprid = ydprid;
    }

    public void setHyphone(String hyphone) {
        this.hyphone = hyphone;
    }

    public void setYdjf(String ydjf) {
        this.ydjf = ydjf;
    }
}
