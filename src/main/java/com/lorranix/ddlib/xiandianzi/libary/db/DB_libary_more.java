/*
 * Reads and writes the libary_more table. Updates key on either the row id or bookcode, and
 * selectOneByCode turns one row back into a Bean_libary, including status and both lengths.
 */
package com.lorranix.ddlib.xiandianzi.libary.db;

import android.content.Context;
import android.database.Cursor;

import com.lorranix.ddlib.xiandianzi.db.DB_download;
import com.lorranix.ddlib.xiandianzi.libary.bean.Bean_libary;

/**
 * 图书下载表 libary_more
 */
public class DB_libary_more extends DB_download {

	public DB_libary_more(Context context) {
		super(context, "libary_more");
	}

	public void upDownloadStatus(int id, int status) {
		update("status", status, "id", id);
	}

	/**
	 * Changes every row with this bookcode, not just one.
	 */
	public void upDownloadStatus(String bookcode, int status) {
		update("status", status, "bookcode", bookcode);
	}

	public void upTotalPage(String bookcode, int length) {
		update("totallength", length, "bookcode", bookcode);
	}

	public void upCurrentPage(int id, int length) {
		update("currentlength", length, "id", id);
	}

	/**
	 * 该 bookcode 的一本书，没有时为 null
	 */
	public Bean_libary selectOneByCode(String bookcode) {
		// If several rows share the bookcode, only the first row the query returns is used.
		Cursor c = dbHelper.getReadableDatabase().query("libary_more", null, "bookcode=?", new String[] { bookcode },
				null, null, null);
		Bean_libary bean = null;
		if (c.moveToFirst()) {
			// getColumnIndex returns -1 for a missing column, so these names must match the CREATE
			// statement in DataBaseHelper.
			bean = new Bean_libary(c.getInt(c.getColumnIndex("id")), bookcode, c.getString(c.getColumnIndex("bookname")),
					c.getLong(c.getColumnIndex("downdate")), c.getString(c.getColumnIndex("filedir")),
					c.getString(c.getColumnIndex("downurl")), c.getString(c.getColumnIndex("ocfdownurl")));
			bean.setStatus(c.getInt(c.getColumnIndex("status")));
			bean.setTotalLength(c.getInt(c.getColumnIndex("totallength")));
			bean.setCurrentlength(c.getInt(c.getColumnIndex("currentlength")));
		}
		// Closed before returning; the bean holds copied values and no cursor.
		c.close();
		return bean;
	}
}
