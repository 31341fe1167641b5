/*
 * Adds the libary_more row id, separate from bookcode, and the OCF package URL; selectOneByCode
 * fills both from one row.
 */
package com.lorranix.ddlib.xiandianzi.libary.bean;

import com.lorranix.ddlib.xiandianzi.beans.Bean_download;

/**
 * 图书（libary_more 表的一行）：downUrl 为原文件（typeid 46），ocfDownUrl 为 OCF 包（typeid 88）
 */
public class Bean_libary extends Bean_download {
	private int id;
	private String ocfDownUrl;

	public Bean_libary() {
	}

	public Bean_libary(int id, String bookcode, String bookName, long downDate, String fileDir, String downUrl,
			String ocfDownUrl) {
		super(bookcode, bookName, downDate, fileDir, downUrl);
		this.id = id;
		this.ocfDownUrl = ocfDownUrl;
	}

	public int getId() {
		return id;
	}

	public String getOcfDownUrl() {
		return ocfDownUrl;
	}
}
