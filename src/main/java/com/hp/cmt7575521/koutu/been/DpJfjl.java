/*
 * Pairs two string values, oldjf and date, with plain accessors; date is kept as text, not as a
 * parsed date.
 */
package com.hp.cmt7575521.koutu.been;

public class DpJfjl {
    private String oldjf;
    private String date;
    public void setDate(String date) {
        this.date = date;
    }

    public void setOldjf(String oldjf) {
        this.oldjf = oldjf;
    }

    public String getDate() {
        return date;
    }

    public String getOldjf() {
        return oldjf;
    }
}
