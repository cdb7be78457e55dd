/*
 * Holds nine string values for one record, each with a plain setter and getter and no validation,
 * so every getter returns the last value set, or null before that. The state field is declared at
 * the end of the class after its accessors, which changes nothing at run time. No setter has side
 * effects and no value is derived from another.
 */
package com.hp.cmt7575521.koutu.been;

public class ShopInformation {
    private String name;
    private String address;
    private String xyaddress;
    private String dpimage;
    private String dpms;
    private String dphone;
    private String dpflname;
    private String dpxx;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setXyaddress(String xyaddress) {
        this.xyaddress = xyaddress;
    }

    public void setDphone(String dphone) {
        this.dphone = dphone;
    }

    public void setDpflname(String dpflname) {
        this.dpflname = dpflname;
    }

    public void setDpimage(String dpimage) {
        this.dpimage = dpimage;
    }

    /**
     * setState writes the field declared at the bottom of the class; like the other setters it
     * accepts null and any text.
     */
    public void setState(String state) {
        this.state = state;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDpms(String dpms) {
        this.dpms = dpms;
    }

    public String getDpxx() {
        return dpxx;
    }

    public void setDpxx(String dpxx) {
        this.dpxx = dpxx;
    }

    public String getDpflname() {
        return dpflname;
    }

    public String getAddress() {
        return address;
    }

    public String getDphone() {
        return dphone;
    }

    public String getDpimage() {
        return dpimage;
    }

    public String getName() {
        return name;
    }

    public String getDpms() {
        return dpms;
    }

    public String getState() {
        return state;
    }

    public String getXyaddress() {
        return xyaddress;
    }

    private String state;
    }
