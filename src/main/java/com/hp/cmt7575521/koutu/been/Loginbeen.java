/*
 * Plain holder for a user's name and phone number, set and read through accessor pairs with no
 * checks.
 */
package com.hp.cmt7575521.koutu.been;

/**
 * 登录返回的用户信息（json_login）
 */
public class Loginbeen {
    private String name;
    private String tel;

    public void setName(String name) {
        this.name = name;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }
}
