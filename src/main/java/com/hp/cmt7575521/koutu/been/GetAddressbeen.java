/*
 * Holds the same address fields as Addaddressbeen, without phone and with an extra addid, all as
 * strings behind plain setters and getters. Nothing is validated or derived, so each getter
 * returns exactly what its setter last received, or null before that.
 */
package com.hp.cmt7575521.koutu.been;

public class GetAddressbeen {
    private String addtel;
    private String addcity;
    private String addis;
    private String addyb;
    private String addzarea;
    private String addname;
    /**
     * addid is the only field here that Addaddressbeen lacks. Its counterpart in BianJIaddress is
     * named id, so moving values across means calling setId with getAddid by hand.
     */
    private String addid;
    public void setAddtel(String addtel) {
        this.addtel = addtel;
    }

    public void setAddzarea(String addzarea) {
        this.addzarea = addzarea;
    }

    public void setAddyb(String addyb) {
        this.addyb = addyb;
    }

    public void setAddname(String addname) {
        this.addname = addname;
    }

    public void setAddid(String addid) {
        this.addid = addid;
    }

    public void setAddis(String addis) {
        this.addis = addis;
    }

    public void setAddcity(String addcity) {
        this.addcity = addcity;
    }

    public String getAddzarea() {
        return addzarea;
    }

    public String getAddyb() {
        return addyb;
    }

    public String getAddname() {
        return addname;
    }

    public String getAddtel() {
        return addtel;
    }

    public String getAddcity() {
        return addcity;
    }

    public String getAddid() {
        return addid;
    }

    public String getAddis() {
        return addis;
    }
}
