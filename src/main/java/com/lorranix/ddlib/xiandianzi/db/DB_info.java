/*
 * Bookcode-keyed updates of status and int lengths, using the column names shared by
 * dissertation_info and periodical_info.
 */
package com.lorranix.ddlib.xiandianzi.db;

import android.content.Context;

/**
 * 按 bookcode 的详情下载表（dissertation_info、periodical_info）
 */
public class DB_info extends DB_download {

	public DB_info(Context context, String table) {
		super(context, table);
	}

	public void upDonwState(int state, String bookcode) {
		update("status", state, "bookcode", bookcode);
	}

	/**
	 * Every row with this bookcode is updated, since bookcode is not unique in the schema.
	 */
	public void upTotalLength(String bookcode, int length) {
		update("totallength", length, "bookcode", bookcode);
	}

	public void upCurrentLength(String bookcode, int length) {
		update("currentlength", length, "bookcode", bookcode);
	}
}
