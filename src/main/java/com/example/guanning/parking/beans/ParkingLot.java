/*
 * Typed parking lot record with the same fields as the lotname table, which stores prices and
 * coordinates as text instead.
 */
package com.example.guanning.parking.beans;

//服务器返回停车场的类
public class ParkingLot {
    public int lotId;
    public int totalNum;
    public int freeNum;
    public double priceNight;
    public double priceDay;
    public double longitude;
    public double latitude;
    public String location;
    public String name;
    public String district;

}
