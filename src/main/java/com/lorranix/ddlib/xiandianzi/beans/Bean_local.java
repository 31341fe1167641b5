/*
 * Mutable record of one id-keyed local row. The constructor sets id, name, time, directory and
 * URL; status and the two long lengths start at 0 and are set as the download reports them. The
 * lengths are long to match the long values DB_local writes.
 */
package com.lorranix.ddlib.xiandianzi.beans;

import java.io.Serializable;

/**
 * 本地学位论文、期刊（dissertation、periodical 表的一行，按 id），由 Thread_dissertation_download、
 * Thread_periodical_download 下载到 bookDir。
 */
public class Bean_local implements Serializable {
	private int id;
	private String bookName;
	private long downDate;
	private long currentLength;
	/**
	 * Spelled as the table column totlallength, which DB_local updates.
	 */
	private long totlalLength;
	private String downUrl;
	private int status;
	private String bookDir;

	public Bean_local(int id, String bookName, long downDate, String bookDir, String downUrl) {
		this.id = id;
		this.bookName = bookName;
		this.downDate = downDate;
		this.bookDir = bookDir;
		this.downUrl = downUrl;
	}

	public int getId() {
		return id;
	}

	public long getDownDate() {
		return downDate;
	}

	public String getBookName() {
		return bookName;
	}

	public long getCurrentLength() {
		return currentLength;
	}

	public void setCurrentLength(long currentLength) {
		this.currentLength = currentLength;
	}

	public long getTotlalLength() {
		return totlalLength;
	}

	public void setTotlalLength(long totlalLength) {
		this.totlalLength = totlalLength;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getBookDir() {
		return bookDir;
	}
}
