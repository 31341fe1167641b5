/*
 * Download record for a periodical detail, with no fields of its own beyond Bean_download; the
 * full constructor passes every value straight through to it.
 */
package com.lorranix.ddlib.xiandianzi.periodical.bean;

import com.lorranix.ddlib.xiandianzi.beans.Bean_download;

/**
 * 期刊详情的下载（periodical_info 表的一行，按 bookcode）
 */
public class Bean_periodical_info extends Bean_download {
	public Bean_periodical_info() {
	}

	public Bean_periodical_info(String bookcode, String bookName, long downDate, String fileDir, String downUrl) {
		super(bookcode, bookName, downDate, fileDir, downUrl);
	}
}
