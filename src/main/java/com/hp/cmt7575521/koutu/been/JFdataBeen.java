/*
 * Holds dpjf as a String and dpjfs as a separate int, and neither setter updates the other. dpjfs
 * starts at 0 while dpimg and dpjf start as null.
 */
package com.hp.cmt7575521.koutu.been;

public class JFdataBeen {
    private String dpimg;
    private int dpjfs;

    public void setDpjf(String dpjf) {
        this.dpjf = dpjf;
    }

    private String dpjf;

    public void setDpimg(String dpimg) {
        this.dpimg = dpimg;

    }

    public int getDpjfs() {
        return dpjfs;
    }

    public void setDpjfs(int dpjfs) {
        this.dpjfs = dpjfs;
    }

    public String getDpimg() {
        return dpimg;
    }

    public String getDpjf() {
        return dpjf;
    }
}
