/*
 * Keeps video_recently rows keyed by episode id through the shared DataBaseHelper. selsectById
 * returns a row or null, and insertOne adds a row. upDataById changes only showlength and
 * visitdate, so lessonid, length and sort keep the values first inserted.
 */
package com.lorranix.ddlib.xiandianzi.video.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorranix.ddlib.xiandianzi.db.DataBaseHelper;
import com.lorranix.ddlib.xiandianzi.video.bean.Bean_video_recently_item;

/**
 * 最近播放的视频，表 video_recently
 */
public class DB_videorecently_item {
	private static final String TABLE = "video_recently";
	private DataBaseHelper dbHelper;

	public DB_videorecently_item(Context context) {
		dbHelper = DataBaseHelper.getInstance(context);
	}

	/**
	 * 按集的 id 查记录，没有时返回 null
	 */
	public Bean_video_recently_item selsectById(String id) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The id is passed as a bound argument rather than being spliced into the SQL text.
		Cursor cursor = db.query(TABLE, null, "id=?", new String[] { id },
				null, null, null);
		Bean_video_recently_item item = null;
		// Only the first matching row is read.
		if (cursor.moveToFirst()) {
			item = new Bean_video_recently_item();
			item.setId(cursor.getString(cursor.getColumnIndex("id")));
			item.setLessonID(cursor.getString(cursor.getColumnIndex("lessonid")));
			item.setLength(cursor.getInt(cursor.getColumnIndex("length")));
			item.setShowLength(cursor.getInt(cursor.getColumnIndex("showlength")));
			item.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
			item.setVisitDate(cursor.getString(cursor.getColumnIndex("visitdate")));
		}
		cursor.close();
		return item;
	}

	public void insertOne(Bean_video_recently_item item) {
		ContentValues values = new ContentValues();
		values.put("id", item.getId());
		values.put("lessonid", item.getLessonID());
		values.put("length", item.getLength());
		values.put("showlength", item.getShowLength());
		values.put("sort", item.getSort());
		values.put("visitdate", item.getVisitDate());
		// A plain insert, not a replace; if the table rejects the row, SQLiteDatabase.insert
		// returns -1, and that value is dropped here.
		dbHelper.getWritableDatabase().insert(TABLE, null, values);
	}

	/**
	 * 更新播放到的位置和访问日期
	 */
	public void upDataById(String id, int showLength, String visitDate) {
		ContentValues values = new ContentValues();
		values.put("showlength", showLength);
		values.put("visitdate", visitDate);
		// When no row has that id, zero rows change and nothing is reported.
		dbHelper.getWritableDatabase().update(TABLE, values, "id=?",
				new String[] { id });
	}
}
