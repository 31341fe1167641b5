/*
 * Thread_download for a Bean_libary, with an empty suffix so its broadcasts use the plain
 * DOWNLOAD_* names. Status and current length are written to DB_libary_more by row id and the
 * total by bookcode. Notifications open Activity_libary.
 */
package com.lorranix.ddlib.xiandianzi.thread;

import android.content.Context;

import com.lorranix.ddlib.xiandianzi.libary.Activity_libary;
import com.lorranix.ddlib.xiandianzi.libary.bean.Bean_libary;
import com.lorranix.ddlib.xiandianzi.libary.db.DB_libary_more;

/**
 * 图书下载（typeid 46）：下载 downUrl 的原文件，广播与 Thread_ocf_download 相同
 */
public class Thread_libary_download extends Thread_download {
	private Bean_libary bean;
	private DB_libary_more db;

	public Thread_libary_download(Context context, Bean_libary bean) {
		super(context, Activity_libary.class, bean, "");
		this.bean = bean;
		db = new DB_libary_more(context);
	}

	@Override
	protected void upState(int status) {
		db.upDownloadStatus(bean.getId(), status);
	}

	@Override
	protected void upTotal(int length) {
		db.upTotalPage(bean.getBookcode(), length);
	}

	@Override
	protected void upCurrent(int length) {
		db.upCurrentPage(bean.getId(), length);
	}
}
