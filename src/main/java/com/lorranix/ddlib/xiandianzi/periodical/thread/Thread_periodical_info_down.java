package com.lorranix.ddlib.xiandianzi.periodical.thread;

import android.content.Context;

import com.lorranix.ddlib.xiandianzi.periodical.bean.Bean_periodical_info;
import com.lorranix.ddlib.xiandianzi.periodical.db.DB_periodical_info;
import com.lorranix.ddlib.xiandianzi.periodical.Activity_periodical;
import com.lorranix.ddlib.xiandianzi.thread.Thread_download;

/**
 * 期刊详情下载（typeid 24），广播名以 .Thread_periodical_info_down 结尾
 */
public class Thread_periodical_info_down extends Thread_download {
	private Bean_periodical_info bean;
	private DB_periodical_info db;

	public Thread_periodical_info_down(Context context, Bean_periodical_info bean) {
		super(context, Activity_periodical.class, bean, ".Thread_periodical_info_down");
		this.bean = bean;
		db = new DB_periodical_info(context);
	}

	@Override
	protected void upState(int status) {
		db.upDonwState(status, bean.getBookcode());
	}

	@Override
	protected void upTotal(int length) {
		db.upTotalLength(bean.getBookcode(), length);
	}

	@Override
	protected void upCurrent(int length) {
		db.upCurrentLength(bean.getBookcode(), length);
	}
}
