/*
 * Base for the download tables: it holds the shared helper and one table name, and subclasses
 * choose the columns. The key value is bound as a ? argument through String.valueOf, but column
 * and key are concatenated into SQL, so they must be names fixed in code.
 */
package com.lorranix.ddlib.xiandianzi.db;

import android.content.ContentValues;
import android.content.Context;

/**
 * 下载表（libary_more、学位论文与期刊、视频）共用的改写
 */
public class DB_download {
	protected DataBaseHelper dbHelper;
	private String table;

	public DB_download(Context context, String table) {
		dbHelper = DataBaseHelper.getInstance(context);
		this.table = table;
	}

	/**
	 * 把 key 列等于 keyValue 的行的 column 改为 value
	 */
	protected void update(String column, long value, String key, Object keyValue) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		// The row count is ignored; if no row has that key, nothing changes and nothing is
		// reported.
		dbHelper.getWritableDatabase().update(table, values, key + "=?", new String[] { String.valueOf(keyValue) });
	}

	protected void delete(int id) {
		dbHelper.getWritableDatabase().delete(table, "id=?", new String[] { String.valueOf(id) });
	}
}
