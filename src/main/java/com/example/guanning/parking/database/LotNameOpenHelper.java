/*
 * Creates the lotname SQLite database, caching parking lots keyed by the integer lotId.
 */
package com.example.guanning.parking.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LotNameOpenHelper extends SQLiteOpenHelper{
    // 数据库名字
    private static String DATABASENAME = "lotname";
    // 数据库版本
    private static int DATABASEVERSION = 1;
    public LotNameOpenHelper(Context context) {
        super(context, DATABASENAME, null, DATABASEVERSION);
    }

    /**
     * Prices and coordinates are text columns, unlike the doubles in ParkingLot, so reads return
     * strings as in HistoryDeal.LotName.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建表
        db.execSQL("create table lotname(lotId integer primary key,totalNum integer,freeNum integer,priceNight varchar(10),priceDay varchar(10),longitude varchar(20)," +
                "latitude varchar(20),location varchar(50),name varchar(50),district varchar(50))");
    }

    /**
     * Empty with version 1, so schema edits never reach databases already created.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
