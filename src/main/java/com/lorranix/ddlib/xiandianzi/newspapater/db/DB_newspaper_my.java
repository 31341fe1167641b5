/*
 * Reads and updates rows of the newspaper_my table, keyed by the integer id column, through the
 * shared DataBaseHelper instance. selectOneDataById maps a whole row onto a Bean_newspaper_my.
 * Each up* method fills a ContentValues with only the columns it changes and hands it to the
 * private update, so all other columns keep their stored values. Download progress (downstate,
 * currentlenth, filelenth) and unzip progress (unzipstate, unzipprogress, zipnntries, coverdir)
 * are written separately, so each can be reported as it advances.
 */
package com.lorranix.ddlib.xiandianzi.newspapater.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorranix.ddlib.xiandianzi.db.DataBaseHelper;
import com.lorranix.ddlib.xiandianzi.newspapater.bean.Bean_newspaper_my;

/**
 * 我的报纸：表 newspaper_my 的读写
 */
public class DB_newspaper_my {
	private static final String TABLE = "newspaper_my";
	private DataBaseHelper dbHelper;

	public DB_newspaper_my(Context context) {
		dbHelper = DataBaseHelper.getInstance(context);
	}

	/**
	 * 按 id 取一行，没有时为 null
	 */
	public Bean_newspaper_my selectOneDataById(int id) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Passing null for the columns returns every column, which the getColumnIndex lookups
		// below rely on.
		Cursor cursor = db.query(TABLE, null, "id=?", new String[] { String.valueOf(id) }, null, null, null);
		Bean_newspaper_my bean = null;
		// Only the first matching row is read; an unknown id leaves bean null and the method
		// returns null.
		if (cursor.moveToFirst()) {
			bean = new Bean_newspaper_my();
			bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
			bean.setNewspaperid(cursor.getString(cursor.getColumnIndex("newspaperid")));
			bean.setNewspapername(cursor.getString(cursor.getColumnIndex("newspapername")));
			bean.setNewspaperdate(cursor.getString(cursor.getColumnIndex("newspaperdate")));
			bean.setDownloadurl(cursor.getString(cursor.getColumnIndex("downloadurl")));
			bean.setCurrentlenth(cursor.getInt(cursor.getColumnIndex("currentlenth")));
			bean.setFilelenth(cursor.getInt(cursor.getColumnIndex("filelenth")));
			bean.setDownstate(cursor.getInt(cursor.getColumnIndex("downstate")));
			bean.setXmldir(cursor.getString(cursor.getColumnIndex("xmldir")));
			bean.setUnzipName(cursor.getString(cursor.getColumnIndex("unzipname")));
			bean.setUnzipstate(cursor.getInt(cursor.getColumnIndex("unzipstate")));
			bean.setUnzipprogress(cursor.getInt(cursor.getColumnIndex("unzipprogress")));
			bean.setZipnntries(cursor.getInt(cursor.getColumnIndex("zipnntries")));
		}
		// The cursor is closed whether or not a row was found.
		cursor.close();
		return bean;
	}

	/**
	 * 下载状态，返回改动的行数
	 */
	public int upDonwloadSatate(int state, int id) {
		ContentValues values = new ContentValues();
		values.put("downstate", state);
		return update(values, id);
	}

	// 已下载的长度
	public void upDownLoad(int currentlenth, int id) {
		ContentValues values = new ContentValues();
		values.put("currentlenth", currentlenth);
		update(values, id);
	}

	// 文件总长度
	public void upFilelength(int id, int filelenth) {
		ContentValues values = new ContentValues();
		values.put("filelenth", filelenth);
		update(values, id);
	}

	// 解压状态
	public void upUnzipstate(int state, int id) {
		ContentValues values = new ContentValues();
		values.put("unzipstate", state);
		update(values, id);
	}

	// 解压进度：条目总数与已解出的数目
	public void upZipProgress(int max, int progress, int id) {
		ContentValues values = new ContentValues();
		// Both counts go into one update, so the stored progress and total always come from the
		// same call; for example, max 40 and progress 10 reads back as a quarter done.
		values.put("zipnntries", max);
		values.put("unzipprogress", progress);
		update(values, id);
	}

	/**
	 * 解压状态与封面路径，一并写入（coverdir 为 null 时清空封面）
	 */
	public void upZipstateAndCoverdir(int state, String coverdir, int id) {
		ContentValues values = new ContentValues();
		values.put("unzipstate", state);
		values.put("coverdir", coverdir);
		update(values, id);
	}

	private int update(ContentValues values, int id) {
		// Returns the number of rows changed, which is 0 when no row has this id; only
		// upDonwloadSatate passes that count on to its caller.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		return db.update(TABLE, values, "id=?", new String[] { String.valueOf(id) });
	}
}
