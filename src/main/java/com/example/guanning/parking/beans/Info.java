/*
 * Pairs a display name with a Baidu map coordinate.
 */
package com.example.guanning.parking.beans;

import com.baidu.mapapi.model.LatLng;

//封装有用的信息:经纬度和名称
public class Info {
    public String name;
    public LatLng location;
}
