/*
 * Adds nothing to Bean_local; it only names a row of the dissertation table.
 */
package com.lorranix.ddlib.xiandianzi.dissertation.bean;

import com.lorranix.ddlib.xiandianzi.beans.Bean_local;

/**
 * 本地学位论文（dissertation 表的一行）
 */
public class Bean_dissertation_local extends Bean_local {
	public Bean_dissertation_local(int id, String bookName, long downDate, String bookDir, String downUrl) {
		super(id, bookName, downDate, bookDir, downUrl);
	}
}
