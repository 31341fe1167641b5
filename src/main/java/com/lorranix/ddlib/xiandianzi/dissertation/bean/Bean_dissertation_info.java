/*
 * Adds nothing to Bean_download; the separate type lets Thread_dissertation_info_down accept only
 * dissertation detail downloads.
 */
package com.lorranix.ddlib.xiandianzi.dissertation.bean;

import com.lorranix.ddlib.xiandianzi.beans.Bean_download;

/**
 * 学位论文详情的下载（dissertation_info 表的一行，按 bookcode）
 */
public class Bean_dissertation_info extends Bean_download {
	public Bean_dissertation_info() {
	}

	public Bean_dissertation_info(String bookcode, String bookName, long downDate, String fileDir, String downUrl) {
		super(bookcode, bookName, downDate, fileDir, downUrl);
	}
}
