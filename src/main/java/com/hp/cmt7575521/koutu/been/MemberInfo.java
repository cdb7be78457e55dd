/*
 * Maps one row of the xUtils table member, with ipone stored in column IPONE and password in
 * column PASSWORD.
 */
package com.hp.cmt7575521.koutu.been;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "member")
public class MemberInfo {
    @Column(name = "IPONE")
    private String ipone;
    @Column(name = "PASSWORD")
    private String password;

    /**
     * xUtils uses this no-argument constructor to build instances when it reads rows.
     */
    public MemberInfo(){

    }

    public String getIpone() {
        return ipone;
    }

    public String getPassword() {
        return password;
    }

    public void setIpone(String ipone) {
        this.ipone = ipone;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
