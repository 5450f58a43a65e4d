/*
 * Plain holder linking a user id to a car id, all as strings.
 */
package com.example.guanning.parking.beans;

public class Car {
    public String id;
    public String userId;
    public String carId;
}
