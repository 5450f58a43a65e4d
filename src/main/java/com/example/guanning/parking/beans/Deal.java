/*
 * Display record for one parking deal; every field, fee and times included, is kept as
 * preformatted text.
 */
package com.example.guanning.parking.beans;

public class Deal {
    public String parkinglot_name;
    public String parking_time;  // 停车具体时间（时分）
    public String parking_long;  // 停车总时间
    public String carnum;
    public String parking_fee;
    public String parking_when; // 停车日期（月日）
    public String parking_endtime; // 显示停车的结束时间
}
