/*
 * Holds four string values, jifen, time, pimg and name, through plain setters and getters. jifen
 * and time are stored as text, so callers must parse them if they need a number or a date.
 */
package com.hp.cmt7575521.koutu.been;

public class chaxundingdanbeen {
    private String jifen;
    private String time;
    private String pimg;
    private String name;

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPimg(String pimg) {
        this.pimg = pimg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJifen() {
        return jifen;
    }

    public String getTime() {
        return time;
    }

    public String getPimg() {
        return pimg;
    }

    public String getName() {
        return name;
    }
}
