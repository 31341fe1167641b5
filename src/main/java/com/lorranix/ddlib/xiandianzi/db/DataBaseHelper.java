/*
 * The single SQLiteOpenHelper behind every DB_* class, reached through getInstance. onCreate runs
 * once, on the first open of the database file, and creates every table. VERSION stays 1 and
 * onUpgrade is empty, so editing a CREATE statement affects only fresh installs unless VERSION is
 * raised and onUpgrade migrates existing tables.
 */
package com.lorranix.ddlib.xiandianzi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用唯一的数据库，建好各 DB_* 类用到的表
 */
public class DataBaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "ddlib.db";
	private static final int VERSION = 1;
	private static DataBaseHelper instance;

	private DataBaseHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	/**
	 * Synchronized so worker threads racing on the first call get one instance; the application
	 * context keeps no activity alive.
	 */
	public static synchronized DataBaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DataBaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// RSS 订阅
		db.execSQL("CREATE TABLE rsstable(name TEXT, urlstr TEXT)");
		// 图书（typeid 46 与 OCF 88）
		db.execSQL("CREATE TABLE libary_more(id INTEGER PRIMARY KEY AUTOINCREMENT, bookcode TEXT, bookname TEXT,"
				+ " status INTEGER DEFAULT 0, downdate INTEGER, totallength INTEGER DEFAULT 0,"
				+ " currentlength INTEGER DEFAULT 0, filedir TEXT, downurl TEXT, ocfdownurl TEXT)");
		// 学位论文、期刊的详情下载（typeid 2 与 24）
		for (String table : new String[] { "dissertation_info", "periodical_info" }) {
			// Both tables get the same columns, which is why one DB_info class serves either
			// table.
			db.execSQL("CREATE TABLE " + table + "(id INTEGER PRIMARY KEY AUTOINCREMENT, bookcode TEXT,"
					+ " bookname TEXT, status INTEGER DEFAULT 0, downdate INTEGER, totallength INTEGER DEFAULT 0,"
					+ " currentlength INTEGER DEFAULT 0, filedir TEXT, downurl TEXT)");
		}
		// 视频下载（typeid 87）
		db.execSQL("CREATE TABLE videodownload(id INTEGER PRIMARY KEY AUTOINCREMENT, videoname TEXT,"
				+ " downdate INTEGER, currentlenth INTEGER DEFAULT 0, filelenth INTEGER DEFAULT 0,"
				+ " downurl TEXT, status INTEGER DEFAULT 0, filedir TEXT)");
		// 本地学位论文、期刊
		for (String table : new String[] { "dissertation", "periodical" }) {
			// Same shape for dissertation and periodical; column totlallength is the name DB_local
			// writes.
			db.execSQL("CREATE TABLE " + table + "(id INTEGER PRIMARY KEY AUTOINCREMENT, bookname TEXT,"
					+ " downdate INTEGER, currentlength INTEGER DEFAULT 0, totlallength INTEGER DEFAULT 0,"
					+ " downurl TEXT, status INTEGER DEFAULT 0, bookdir TEXT)");
		}
		// 我的报纸
		db.execSQL("CREATE TABLE newspaper_my(id INTEGER PRIMARY KEY AUTOINCREMENT, newspaperid TEXT,"
				+ " newspapername TEXT, newspaperdate TEXT, downloadurl TEXT, currentlenth INTEGER DEFAULT 0,"
				+ " filelenth INTEGER DEFAULT 0, downstate INTEGER DEFAULT 0, xmldir TEXT, unzipname TEXT,"
				+ " unzipstate INTEGER DEFAULT 0, unzipprogress INTEGER DEFAULT 0, zipnntries INTEGER DEFAULT 0,"
				+ " coverdir TEXT)");
		// 最近播放的视频
		db.execSQL("CREATE TABLE video_recently(id TEXT PRIMARY KEY, lessonid TEXT, length INTEGER,"
				+ " showlength INTEGER, sort INTEGER, visitdate TEXT)");
	}

	/**
	 * Called only when VERSION rises above the stored version; with VERSION fixed at 1 it never
	 * runs.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
