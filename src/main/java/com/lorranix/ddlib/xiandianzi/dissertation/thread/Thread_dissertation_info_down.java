/*
 * Adds no behaviour: it hands Thread_info_down the bean, an action suffix and a
 * DB_dissertation_info, so writes go to the dissertation_info table.
 */
package com.lorranix.ddlib.xiandianzi.dissertation.thread;

import android.content.Context;

import com.lorranix.ddlib.xiandianzi.dissertation.bean.Bean_dissertation_info;
import com.lorranix.ddlib.xiandianzi.dissertation.db.DB_dissertation_info;
import com.lorranix.ddlib.xiandianzi.thread.Thread_info_down;

/**
 * 学位论文详情下载（typeid 2），广播名以 .Thread_dissertation_info_down 结尾
 */
public class Thread_dissertation_info_down extends Thread_info_down {

	public Thread_dissertation_info_down(Context context, Bean_dissertation_info bean) {
		// A new DB_dissertation_info is built per thread; it shares the single DataBaseHelper.
		super(context, bean, ".Thread_dissertation_info_down", new DB_dissertation_info(context));
	}
}
