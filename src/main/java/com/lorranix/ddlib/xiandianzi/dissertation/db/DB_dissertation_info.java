package com.lorranix.ddlib.xiandianzi.dissertation.db;

import android.content.Context;

import com.lorranix.ddlib.xiandianzi.db.DB_download;

/**
 * 学位论文详情下载表 dissertation_info（按 bookcode）
 */
public class DB_dissertation_info extends DB_download {

	public DB_dissertation_info(Context context) {
		super(context, "dissertation_info");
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
