/*
 * Holds three string fields, h, s and m, with plain setters and getters; none is parsed,
 * range-checked or tied to the others.
 */
package com.hp.cmt7575521.koutu.been;

public class Time {
    private String h;
    private String s;
    private String m;
    public void setH(String h) {
        this.h = h;
    }

    public void setS(String s) {
        this.s = s;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getH() {
        return h;
    }

    public String getS() {
        return s;
    }

    public String getM() {
        return m;
    }
}
