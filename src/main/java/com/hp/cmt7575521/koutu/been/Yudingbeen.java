/*
 * Holds four string values with plain accessors. phone and phones are separate fields, so setting
 * one leaves the other unchanged, and num is kept as text rather than as a number.
 */
package com.hp.cmt7575521.koutu.been;

public class Yudingbeen {
    private String time;
    private String phone;
    private String num;
    private String phones;

    public void setNum(String num) {
        this.num = num;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhones(String phones) {
        this.phones = phones;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNum() {
        return num;
    }

    public String getTime() {
        return time;
    }

    public String getPhones() {
        return phones;
    }

    public String getPhone() {
        return phone;
    }
}
