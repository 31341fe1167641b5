/*
 * Downloads one periodical detail by reusing Thread_info_down with the periodical_info table and
 * the .Thread_periodical_info_down suffix, so its broadcasts carry that suffix and stay apart from
 * other kinds of download.
 */
package com.lorranix.ddlib.xiandianzi.periodical.thread;

import android.content.Context;

import com.lorranix.ddlib.xiandianzi.periodical.bean.Bean_periodical_info;
import com.lorranix.ddlib.xiandianzi.periodical.db.DB_periodical_info;
import com.lorranix.ddlib.xiandianzi.thread.Thread_info_down;

/**
 * 期刊详情下载（typeid 24），广播名以 .Thread_periodical_info_down 结尾
 */
public class Thread_periodical_info_down extends Thread_info_down {

	public Thread_periodical_info_down(Context context, Bean_periodical_info bean) {
		super(context, bean, ".Thread_periodical_info_down", new DB_periodical_info(context));
	}
}
