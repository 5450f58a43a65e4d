/*
 * Mirrors one history_order row with every column as a string, plus a nested LotName whose fields
 * match the columns of the lotname table.
 */
package com.example.guanning.parking.beans;

public class HistoryDeal {

    public HistoryDeal(){}
    public String id;
    public String userId;
    public String carId;
    public String lotId;
    public String beginTime;
    public String time;
    public String endTime;
    public String price;
    public String repayment;
    public String repaymentmoney;
    public LotName lotName;

    /**
     * Inner (non-static) class, so creating a LotName needs an enclosing HistoryDeal instance.
     */
    public class LotName{
        public String lotId;
        public String totalNum;
        public String freeNum;
        public String priceNight;
        public String priceDay;
        public String longitude;
        public String latitude;
        public String location;
        public String name;
        public String district;
    }
}
