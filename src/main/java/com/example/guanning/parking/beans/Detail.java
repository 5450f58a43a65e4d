/*
 * One account transaction record, with every column held as a string.
 */
package com.example.guanning.parking.beans;

/*
 * 账户收支明细类
 */
public class Detail {
    public String userId;
    public String count;
    public String time;
    public String detail;
    public String type;
    public String id;
    public String date;

    @Override
    public String toString() {
        // Only userId, count, time and id get labels; detail, type and date are appended with no
        // label or separator, so their values run together.
        return "userId" + userId +
                "count" + count +
                "time" + time +
                detail +
                type +
                "id" + id +
                date;
    }
}
