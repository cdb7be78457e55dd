/*
 * Carries the same seven string fields as Addaddressbeen plus an id string, each with a plain
 * setter and getter and no validation. Apart from id, the field set matches Addaddressbeen. Code
 * that copies values from one into the other must therefore call setId as well, or id stays null.
 */
package com.hp.cmt7575521.koutu.been;

public class BianJIaddress {
    private String addtel;
    private String addcity;
    private String addis;
    private String addyb;
    private String phone;
    private String addzarea;
    private String addname;
    /**
     * id is the only field not shared with Addaddressbeen. Like the others it defaults to null and
     * is never derived from the other fields.
     */
    private String id;
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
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
