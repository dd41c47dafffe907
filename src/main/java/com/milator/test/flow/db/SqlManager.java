/*
 * Keeps one writable SQLite database behind an eagerly created singleton and offers insert,
 * delete, update and raw query helpers on it. init(context) must run first to create the helper.
 * Each helper method then calls initDb, which opens the database only when it is not already open,
 * so operations work again after destroy(). Errors are logged and come back as false or an empty
 * list; they are not thrown.
 */
package com.milator.test.flow.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.milator.test.flow.util.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 增删改查
 */
public class SqlManager {

    public static final String ORDER_DESC_NAME = "order_desc";
    public static final String ORDER_ASC_NAME = "order_asc";
    private static SqlManager instance = new SqlManager();

    public static SqlManager get() {
        return instance;
    }

    private SqlManager() {

    }

    /**
     * Null until the database is first opened, and null again after destroy().
     */
    private SQLiteDatabase db;
    private SQLiteOpenHelper dbHelper;


    /**
     * 创建数据库帮助类并打开数据库
     */
    public void init(Context context) {
        dbHelper = new MySqliteHelper(context);
        initDb();
    }


    /**
     * 初始化
     */
    private void initDb() {
        if (db == null) {
            MyLog.d("数据库初始化");
            // The first getWritableDatabase call runs MySqliteHelper.onCreate, or onUpgrade when
            // the stored version is older.
            db = dbHelper.getWritableDatabase();
        }
    }


    /**
     * 插入数据
     */
    public boolean insertData(String tableName, ContentValues cv) {
        try {
            initDb();
            //返回 新增记录的id
            long insertSize = db.insert(tableName, null, cv);
            MyLog.d(">>>Insert :" + insertSize);
            // insert returns -1 on failure and auto-increment ids start at 1, so any id of 1 or
            // more means a row was added.
            if (insertSize >= 1) {
                return true;
            }
        } catch (Exception e) {
            MyLog.d(">>>Insert Err:" + e.getMessage());
        }
        return false;
    }


    /**
     * 删除
     */
    public boolean deleteData(String table, String columName, String value) {
        try {
            initDb();
            // deleteData(TABLE_NAME, "id", "5") builds the clause id = ? and binds 5 to it.
            String whereStr = columName + " = ?";
            String[] whereValue = {String.valueOf(value)};
            int deleteIndex = db.delete(table, whereStr, whereValue);
            // delete returns the number of rows removed, so a value that matches no row gives
            // false.
            if (deleteIndex > 0) {
                return true;
            }
        } catch (Exception e) {
            MyLog.d(">>>Del Err:" + e.getMessage());
        }
        return false;
    }


    /**
     * 修改 数据
     */
    public boolean updateData(String table, ContentValues cv, String tableNameStr, String columNameValue) {
        try {
            initDb();
            String whereStr = tableNameStr + " = ?";
            String[] whereValue = {columNameValue};
            // The affected row count is not checked, so true means only that no exception was
            // thrown.
            db.update(table, cv, whereStr, whereValue);
            return true;
        } catch (Exception e) {
            MyLog.d(">>>Update Err:" + e.getMessage());
        }
        return false;
    }


    /**
     * 查询数据
     *
     * @param selection 例如 select * from user where name = ? and age = ?;
     * @param strs      例如 new String[]{"tom","20"};
     * @return :
     */
    public List<JSONObject> query(String selection, String... strs) {
        List<JSONObject> list = new ArrayList<>();
        JSONObject item = null;
        Cursor mCur = null;
        try {
            initDb();
            // Each string in strs fills the next ? in selection, in order.
            mCur = db.rawQuery(selection, strs);
            if (mCur != null) {

                while (mCur.moveToNext()) {
                    // Every column is read as a string, so numbers come back as text. A NULL
                    // column gives null, and putting null removes the key, so that column is
                    // missing from the row's object. A row that fails to convert is skipped.
                    try {
                        item = new JSONObject();
                        String tempStr = "";
                        for (String name : mCur.getColumnNames()) {
                            int index = mCur.getColumnIndex(name);
                            tempStr = mCur.getString(index);
                            item.put(name, tempStr);
                        }
                        list.add(item);
                    } catch (Exception e) {

                    }
                }
            } else {
                MyLog.d("未查询到数据:" + selection);
            }
        } catch (Exception e) {
            MyLog.d("查询错误:" + e.getMessage());
        }

        // Sits outside the try, so the cursor is closed on both the success and the error path.
        if (mCur != null) {
            try {
                mCur.close();
            } catch (Exception e) {
            }
        }

        return list;
    }


    /**
     * 关闭数据库
     */
    public void destroy() {
        try {
            MyLog.d("数据库关闭");
            if (db != null) {
                db.close();
            }
            // The helper is kept, so the next operation reopens the database through initDb.
            db = null;
        } catch (Exception e) {
        }
    }


}
