/*
 * Computes great-circle distances in metres with the haversine formula on a sphere of radius
 * EARTH_RADIUS, and formats them for display. measureDistanceStr calls measureDistance, which
 * reads the coordinates from two LatLng objects. Distance is a separate version that takes raw
 * degrees.
 */
package com.work.light.sale.utils;

import com.amap.api.maps2d.model.LatLng;

/**
 *           经纬度 间距计算
 */
public class CountDistanceUtil {


    private static final double EARTH_RADIUS = 6378137.0;

    /** 计算两坐标点之间的距离 */
    public static double Distance(double longt1, double lat1, double longt2,
                                  double lat2) {
        double radLat1 = lat1 * Math.PI / 180.0;
        double radLat2 = lat2 * Math.PI / 180.0;
        double a = radLat1 - radLat2;
        double b = (longt1 - longt2) * Math.PI / 180.0;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        return s;
    }



    public static String measureDistanceStr(LatLng customerLatLng, LatLng userLatlng) {
        String result = "";
        // If either point is null the result is the empty string.
        if (customerLatLng != null && userLatlng != null) {
            long measureDistance = measureDistance(customerLatLng, userLatlng);
            if(measureDistance >= 1000){
                // temp is the metre remainder; fewer than three digits yields .0, otherwise its
                // hundreds digit becomes the one decimal, e.g. 2050 gives 2.0km, 2345 gives 2.3km,
                // 3000 gives 3km and 999 gives 999m.
                long temp = measureDistance % 1000;
                if(temp == 0){
                    result = (measureDistance/1000)+"km";
                }else{
                    if((""+temp).length()<3){
                        result = measureDistance / 1000 + ".0km";
                    }else{
                        temp = temp / 100;
                        result = (measureDistance / 1000)+"."+temp+"km";
                    }
                }
            }else{
                result = measureDistance + "m";
            }
        }
        return result;
    }

    public static long measureDistance(LatLng customerLatLng,LatLng userLatlng){
        double longitude = customerLatLng.longitude;
        double latitude = customerLatLng.latitude;
        double longitude2 = userLatlng.longitude;
        double latitude2 = userLatlng.latitude;

        double radLat1 = (latitude * Math.PI / 180.0);
        double radLat2 = (latitude2 * Math.PI / 180.0);

        double a = Math.abs(radLat1 - radLat2);
        double b = Math.abs((longitude * Math.PI / 180.0) - (longitude2 * Math.PI / 180.0));
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Math.round returns a long, so dividing by 10000 is integer division and the result is
        // whole metres, e.g. 1234.56 m becomes 1234.
        return Math.round(s * 10000) / 10000;
    }



}
