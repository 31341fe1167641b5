/*
 * Binds DB_info to the periodical_info table, which Thread_periodical_info_down writes its
 * download state into.
 */
package com.lorranix.ddlib.xiandianzi.periodical.db;

import android.content.Context;

import com.lorranix.ddlib.xiandianzi.db.DB_info;

/**
 * 期刊详情下载表 periodical_info（按 bookcode）
 */
public class DB_periodical_info extends DB_info {

	public DB_periodical_info(Context context) {
		super(context, "periodical_info");
	}
}
