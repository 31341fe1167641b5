/*
 * Id-keyed updates of the dissertation and periodical tables; the lengths are long and go to the
 * totlallength and currentlength columns.
 */
package com.lorranix.ddlib.xiandianzi.db;

import android.content.Context;

/**
 * 按 id 的本地表（dissertation、periodical）
 */
public class DB_local extends DB_download {

	public DB_local(Context context, String table) {
		super(context, table);
	}

	public void upDownStatus(int id, int status) {
		update("status", status, "id", id);
	}

	/**
	 * Deletes only the table row; any downloaded file is left alone.
	 */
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
