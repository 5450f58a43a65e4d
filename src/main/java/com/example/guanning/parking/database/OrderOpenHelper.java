/*
 * Creates the order SQLite database, whose history_order table has the same columns as the string
 * fields of HistoryDeal.
 */
package com.example.guanning.parking.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OrderOpenHelper extends SQLiteOpenHelper {
    // 数据库名字
    private static String DATABASENAME = "order";
    // 数据库版本
    private static int DATABASEVERSION = 1;

    public OrderOpenHelper(Context context) {
        super(context, DATABASENAME, null, DATABASEVERSION);
    }

    /**
     * The table is history_order rather than order, a reserved SQL word that would need quoting as
     * a table name.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建表
        db.execSQL("create table history_order(id integer primary key,carId varchar(20)" +
                ",userId varchar(20),lotId varchar(20),beginTime varchar(50)," +
                "time time,endTime varchar(50),price varchar(10),repayment varchar(10),repaymentmoney varchar(50))");
    }

    /**
     * Empty with version 1, so schema edits never reach databases already created.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
