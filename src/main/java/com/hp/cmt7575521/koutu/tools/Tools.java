/*
 * Holds static boolean flags shared across screens. Because they are static, each value lasts as
 * long as the app process.
 */
package com.hp.cmt7575521.koutu.tools;

/**
 * 一些共用的参数
 */
public class Tools {
    public static boolean flag_home = true;//用来判断 当前页面从首页跳来还是从后退跳转来
    public static boolean flag_commodity = true;//用来判断 当前页面从首页跳来还是从后退跳转来
    public static boolean flag_loadmore = true;
    public static boolean flag_zhuanti = false;
    public static boolean flag_shuangshiyi = false;
}
