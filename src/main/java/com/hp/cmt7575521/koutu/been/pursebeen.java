/*
 * Holds jifen and time as strings behind plain accessors; time is declared last and starts as
 * null.
 */
package com.hp.cmt7575521.koutu.been;

public class pursebeen {
    private String jifen;

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getJifen() {
        return jifen;
    }

    public String getTime() {
        return time;
    }

    private String time;
}
