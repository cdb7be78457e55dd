/*
 * Holds seven string values behind a plain setter and getter each, with no checking, trimming or
 * conversion, so a getter returns exactly what its setter last received, or null before that.
 * GetAddressbeen has the same fields without phone and with addid, and BianJIaddress adds an id.
 */
package com.hp.cmt7575521.koutu.been;

public class Addaddressbeen {
    private String addtel;
    private String addcity;
    private String addis;
    private String addyb;
    /**
     * addtel and phone are separate fields, and setting one never fills in the other.
     */
    private String phone;
    private String addzarea;
    private String addname;

    public void setAddtel(String addtel) {
        this.addtel = addtel;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddzarea(String addzarea) {
        this.addzarea = addzarea;
    }

    public void setAddyb(String addyb) {
        this.addyb = addyb;
    }

    public void setAddis(String addis) {
        this.addis = addis;
    }

    public void setAddcity(String addcity) {
        this.addcity = addcity;
    }

    public void setAddname(String addname) {
        this.addname = addname;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddyb() {
        return addyb;
    }

    public String getAddcity() {
        return addcity;
    }

    public String getAddis() {
        return addis;
    }

    public String getAddtel() {
        return addtel;
    }

    public String getAddname() {
        return addname;
    }

    public String getAddzarea() {
        return addzarea;
    }
}
