/*
 * Creates the wallet SQLite database with a userInfo table holding each user's pocket and recipt
 * values as text.
 */
package com.example.guanning.parking.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WalletOpenHelper extends SQLiteOpenHelper {
    // 数据库名字
    private static String DATABASENAME = "wallet";
    // 数据库版本
    private static int DATABASEVERSION = 1;

    public WalletOpenHelper(Context context) {
        super(context, DATABASENAME, null, DATABASEVERSION);
    }

    /**
     * userId is the primary key, so a plain insert for a user who already has a row fails.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建表
        db.execSQL("create table userInfo(userId varchar(10) primary key,pocket varchar(10), recipt varchar(10))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
