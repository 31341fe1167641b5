/*
 * Stores and reads the RSS source list in the "rsstable" table, through the shared DataBaseHelper
 * instance. insertData replaces the whole table with the given list, writing each map's "title"
 * and "url" to the name and urlstr columns. selectAll maps those columns back to the same keys, so
 * its output can be passed straight back into insertData.
 */
package com.lorranix.ddlib.xiandianzi.rss.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorranix.ddlib.xiandianzi.db.DataBaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DB_rss {
    private SQLiteDatabase db;
    private DataBaseHelper dbHelper;

    public DB_rss(Context context) {
        dbHelper = DataBaseHelper.getInstance(context);
    }

    public void insertData(List<Map<String, String>> data) {
        db = dbHelper.getWritableDatabase();
        // 先将数据库中数据全部删除
        db.delete("rsstable", null, null);
        // 数据库中插入数据
        for (int i = 0; i < data.size(); i++) {
            Map<String, String> temp = data.get(i);
            ContentValues values = new ContentValues();
            values.put("name", temp.get("title"));
            values.put("urlstr", temp.get("url"));
            db.insert("rsstable", null, values);
        }
    }

    // 将对应查询出的数据进行拼装
    public List<Map<String, String>> selectAll() {
        // Stays null when the table has no rows, so callers get null rather than an empty list.
        List<Map<String, String>> list = null;

        db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("rsstable", null, null, null, null, null,
                null);
        if (cursor.moveToFirst()) {
            list = new ArrayList<Map<String, String>>();
            do {
                Map<String, String> map = new HashMap<String, String>();
                // 获取对应的name和urlstr数据
                // 再讲数据封装进map
                map.put("title",
                        cursor.getString(cursor.getColumnIndex("name")));
                map.put("url",
                        cursor.getString(cursor.getColumnIndex("urlstr")));
                list.add(map);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }
}
