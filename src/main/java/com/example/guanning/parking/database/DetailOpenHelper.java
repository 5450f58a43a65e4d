/*
 * Creates the detail SQLite database of account transactions, with an autoincrement id that never
 * reuses a deleted row's number.
 */
package com.example.guanning.parking.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DetailOpenHelper extends SQLiteOpenHelper {
    // 数据库名字
    private static String DATABASENAME = "detail";
    // 数据库版本
    private static int DATABASEVERSION = 1;

    public DetailOpenHelper(Context context) {
        super(context, DATABASENAME, null, DATABASEVERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建表
        db.execSQL("create table detail(id integer primary key autoincrement,userId varchar(20), count varchar(10), type int, date date,detail varchar(50), time time)");
    }

    /**
     * Empty, and the version stays 1, so an edited CREATE statement never reaches databases
     * already installed.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
