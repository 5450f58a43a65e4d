/*
 * Builds each server endpoint URL once, when the class loads, by appending a fixed path to a base
 * address read from the parking.server system property.
 */
package com.example.guanning.parking.Util;

/**
 * 服务器接口地址
 * The server address comes from the system property "parking.server"; by default it is the
 * parking server stand-in on this machine.
 */
public class Constant {
    /**
     * Read only when the class is first loaded, so the property must be set before any code
     * touches Constant. The base must end with a slash, because the paths below are appended
     * without one.
     */
    public static final String SERVER = System.getProperty("parking.server", "http://localhost:8080/");

    public static final String user_send = SERVER + "user/send";
    public static final String user_register = SERVER + "user/register";
    public static final String user_returncar = SERVER + "user/returncar";
    public static final String user_info = SERVER + "user/info";
    public static final String user_recharge = SERVER + "user/recharge";
    public static final String user_repayment = SERVER + "user/repayment";
    public static final String car_addcar = SERVER + "car/addcar";
    public static final String car_deletecar = SERVER + "car/deletecar";
    public static final String parking_or_not = SERVER + "parking/ornot";
    public static final String parkingHistory_history = SERVER + "parkingHistory/history";
    public static final String parkingLot_all = SERVER + "parkingLot/all";
    public static final String bill_show = SERVER + "bill/show";
}
