/*
 * Fixes DB_info to the dissertation_info table; all updates key on bookcode.
 */
package com.lorranix.ddlib.xiandianzi.dissertation.db;

import android.content.Context;

import com.lorranix.ddlib.xiandianzi.db.DB_info;

/**
 * 学位论文详情下载表 dissertation_info（按 bookcode）
 */
public class DB_dissertation_info extends DB_info {

	public DB_dissertation_info(Context context) {
		super(context, "dissertation_info");
	}
}
