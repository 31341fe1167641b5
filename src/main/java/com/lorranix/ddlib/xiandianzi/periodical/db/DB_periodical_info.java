package com.lorranix.ddlib.xiandianzi.periodical.db;

import android.content.Context;

import com.lorranix.ddlib.xiandianzi.db.DB_download;

/**
 * 期刊详情下载表 periodical_info（按 bookcode）
 */
public class DB_periodical_info extends DB_download {

	public DB_periodical_info(Context context) {
		super(context, "periodical_info");
	}

	public void upDonwState(int state, String bookcode) {
		update("status", state, "bookcode", bookcode);
	}

	public void upTotalLength(String bookcode, int length) {
		update("totallength", length, "bookcode", bookcode);
	}

	public void upCurrentLength(String bookcode, int length) {
		update("currentlength", length, "bookcode", bookcode);
	}
}
