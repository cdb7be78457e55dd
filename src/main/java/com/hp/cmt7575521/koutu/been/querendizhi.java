/*
 * Holds bjf and ajf as two independent strings; nothing in the class relates them or computes one
 * from the other.
 */
package com.hp.cmt7575521.koutu.been;

public class querendizhi {
    private String bjf;
    private String ajf;

    public void setBjf(String bjf) {
        this.bjf = bjf;
    }

    public void setAjf(String ajf) {
        this.ajf = ajf;
    }

    public String getAjf() {
        return ajf;
    }

    public String getBjf() {
        return bjf;
    }
}
