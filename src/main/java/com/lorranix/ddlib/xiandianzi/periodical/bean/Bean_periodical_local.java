/*
 * Local periodical row that adds nothing to Bean_local; its only constructor passes all five
 * values through.
 */
package com.lorranix.ddlib.xiandianzi.periodical.bean;

import com.lorranix.ddlib.xiandianzi.beans.Bean_local;

/**
 * 本地期刊（periodical 表的一行）
 */
public class Bean_periodical_local extends Bean_local {
	public Bean_periodical_local(int id, String bookName, long downDate, String bookDir, String downUrl) {
		super(id, bookName, downDate, bookDir, downUrl);
	}
}
