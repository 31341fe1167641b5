/*
 * Thread_download for items keyed by bookcode. Each progress callback writes to the DB_info table
 * passed in, and notifications open Activity_periodical. Subclasses only choose the table and the
 * broadcast suffix.
 */
package com.lorranix.ddlib.xiandianzi.thread;

import android.content.Context;

import com.lorranix.ddlib.xiandianzi.beans.Bean_download;
import com.lorranix.ddlib.xiandianzi.db.DB_info;
import com.lorranix.ddlib.xiandianzi.periodical.Activity_periodical;

/**
 * 学位论文、期刊详情的下载：长度与状态按 bookcode 写进详情表，通知点开期刊页
 */
public class Thread_info_down extends Thread_download {
	/**
	 * Kept here because the superclass field is private; it supplies the bookcode for every
	 * update.
	 */
	private Bean_download bean;
	private DB_info db;

	protected Thread_info_down(Context context, Bean_download bean, String suffix, DB_info db) {
		super(context, Activity_periodical.class, bean, suffix);
		this.bean = bean;
		this.db = db;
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
