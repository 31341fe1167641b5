package com.lorranix.ddlib.xiandianzi.periodical.db;

import android.content.Context;

import com.lorranix.ddlib.xiandianzi.db.DB_download;

/**
 * 本地期刊表 periodical（按 id）
 */
public class DB_periodical extends DB_download {

	public DB_periodical(Context context) {
		super(context, "periodical");
	}

	public void upDownStatus(int id, int status) {
		update("status", status, "id", id);
	}

	public void deleteById(int id) {
		delete(id);
	}

	public void upTotallength(int id, long length) {
		update("totlallength", length, "id", id);
	}

	public void upCurrentlength(int id, long length) {
		update("currentlength", length, "id", id);
	}
}
