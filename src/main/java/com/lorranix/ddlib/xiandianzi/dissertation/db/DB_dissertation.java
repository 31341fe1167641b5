package com.lorranix.ddlib.xiandianzi.dissertation.db;

import android.content.Context;

import com.lorranix.ddlib.xiandianzi.db.DB_download;

/**
 * 本地学位论文表 dissertation（按 id）
 */
public class DB_dissertation extends DB_download {

	public DB_dissertation(Context context) {
		super(context, "dissertation");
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
