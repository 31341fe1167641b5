package com.lorranix.ddlib.xiandianzi.dissertation.thread;

import android.content.Context;

import com.lorranix.ddlib.xiandianzi.dissertation.bean.Bean_dissertation_info;
import com.lorranix.ddlib.xiandianzi.dissertation.db.DB_dissertation_info;
import com.lorranix.ddlib.xiandianzi.periodical.Activity_periodical;
import com.lorranix.ddlib.xiandianzi.thread.Thread_download;

/**
 * 学位论文详情下载（typeid 2），广播名以 .Thread_dissertation_info_down 结尾
 */
public class Thread_dissertation_info_down extends Thread_download {
	private Bean_dissertation_info bean;
	private DB_dissertation_info db;

	public Thread_dissertation_info_down(Context context, Bean_dissertation_info bean) {
		super(context, Activity_periodical.class, bean, ".Thread_dissertation_info_down");
		this.bean = bean;
		db = new DB_dissertation_info(context);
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
