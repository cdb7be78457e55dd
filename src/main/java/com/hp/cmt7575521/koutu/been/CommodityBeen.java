/*
 * Groups six string fields with a list of Colorsto values and a string array, all exposed through
 * plain setters and getters. The setters keep the passed list and array references as they are,
 * and the getters return those same references. Changes a caller makes to the list or array after
 * setting it, or to what a getter returned, therefore show up in this object.
 */
package com.hp.cmt7575521.koutu.been;

import java.util.List;

public class CommodityBeen {
    private String pname;
    private String pfl;
    private String pjfj;
    private String pid;
    private String pxx;
    private String pshu;

    public String getPshu() {
        return pshu;
    }

    public void setPshu(String pshu) {
        this.pshu = pshu;
    }

    public void setPxx(String pxx) {
        this.pxx = pxx;
    }

    public void setPfl(String pfl) {
        this.pfl = pfl;
    }

    public List<Colorsto> getColos() {
        return colos;
    }

    public void setColos(List<Colorsto> colos) {
        this.colos = colos;
    }

    /**
     * Declared after its accessors, which has no effect on behaviour. It stays null until setColos
     * runs.
     */
    private List<Colorsto> colos;

    public String getPfl() {
        return pfl;
    }

    public String getPxx() {
        return pxx;
    }

    public String[] getId() {
        return id;
    }

    public void setId(String[] id) {
        this.id = id;
    }

    /**
     * Unlike the single-string ids in the other holders, this id is an array; it is null until
     * setId is called.
     */
    private String[] id;

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setPjfj(String pjfj) {
        this.pjfj = pjfj;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPname() {
        return pname;
    }

    public String getPjfj() {
        return pjfj;
    }

    public String getPid() {
        return pid;
    }


}
