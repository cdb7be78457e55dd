/*
 * Computes the great-circle distance in metres between two points with the spherical law of
 * cosines, on a sphere of radius DEF_R.
 */
package com.hp.cmt7575521.koutu.tools;

/**
 * 两个经纬度之间的距离（米）
 */
public class BaiDuMap {
    private static final double DEF_R = 6370693.5; // 地球半径

    /**
     * 大圆距离。参数为经度、纬度（度），返回米。
     */
    public static double GetShortDistance(double lon1, double lat1, double lon2, double lat2) {
        double ew1 = Math.toRadians(lon1);
        double ns1 = Math.toRadians(lat1);
        double ew2 = Math.toRadians(lon2);
        double ns2 = Math.toRadians(lat2);
        // This is the cosine of the central angle. Two equal points give 1, acos(1) = 0, and so 0
        // metres.
        double cos = Math.sin(ns1) * Math.sin(ns2) + Math.cos(ns1) * Math.cos(ns2) * Math.cos(ew1 - ew2);
        // 浮点误差可能使 cos 略超出 [-1, 1]
        if (cos > 1.0) {
            cos = 1.0;
        } else if (cos < -1.0) {
            cos = -1.0;
        }
        return DEF_R * Math.acos(cos);
    }
}
