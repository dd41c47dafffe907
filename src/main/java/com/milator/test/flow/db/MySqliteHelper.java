/*
 * Opens testflow.db at schema version 1 and creates the flow table when the file is first made. An
 * upgrade reruns the same create statement instead of altering the table.
 */
package com.milator.test.flow.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.milator.test.flow.util.MyLog;

public class MySqliteHelper extends SQLiteOpenHelper {

    /***
     * 数据库
     */
    public MySqliteHelper(Context context) {
        // Raising this version number makes onUpgrade run on existing databases.
        super(context, DbConst.DB_NAME, null, 1);
    }


    /***
     * 首次创建
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createRj(db);
    }

    /**
     * 创建流量表
     */
    private void createRj(SQLiteDatabase db) {
        try {
            // IF NOT EXISTS makes a rerun do nothing when the table is already there, which lets
            // onUpgrade reuse this method; id values auto-increment from 1.
            String createTableSql = new StringBuffer("CREATE TABLE IF NOT EXISTS ").append(DbConst.TABLE_NAME).append("(")
                    .append(DbConst.PRIMARY_KEY).append(" INTEGER PRIMARY KEY AUTOINCREMENT").append(",")
                    .append("entime timestamp").append(",")
                    .append("net_name varchar(150)").append(",")
                    .append("type varchar(20)").append(",")
                    .append("dnsyc varchar(10)").append(",")
                    .append("netyc varchar(10)").append(",")
                    .append("ws varchar(20)").append(")")
                    .toString();
            db.execSQL(createTableSql);
        } catch (Exception e) {
            // A failure is only logged, and the table is then absent.
            MyLog.d("错误:" + e.getMessage());
        }

    }


    /**
     * 更新数据库
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        MyLog.d("更新数据库");
        createRj(db);

    }


}
