/*
 * Mutable record of one download row. The constructor sets identity, name, time, path and URL;
 * status and both lengths start at 0 and are set later, either from the table row or as progress
 * arrives. Lengths are int here, unlike Bean_local.
 */
package com.lorranix.ddlib.xiandianzi.beans;

import java.io.Serializable;

/**
 * 按 bookcode 记录的下载条目（图书、学位论文详情、期刊详情），由 Thread_download 下载。
 * fileDir 是下载文件的完整路径，downDate 兼作通知号。
 */
public class Bean_download implements Serializable {
	private String bookcode;
	private String bookName;
	private int status;
	private long downDate;
	/**
	 * Total and current length are reported separately, so progress is currentlength against
	 * totalLength, e.g. 300 of 1200 is a quarter.
	 */
	private int totalLength;
	private int currentlength;
	private String fileDir;
	private String downUrl;

	/**
	 * Leaves every field null or 0; the subclasses' no-argument constructors call it.
	 */
	public Bean_download() {
	}

	public Bean_download(String bookcode, String bookName, long downDate, String fileDir, String downUrl) {
		this.bookcode = bookcode;
		this.bookName = bookName;
		this.downDate = downDate;
		this.fileDir = fileDir;
		this.downUrl = downUrl;
	}

	public String getBookcode() {
		return bookcode;
	}

	public void setBookcode(String bookcode) {
		this.bookcode = bookcode;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getDownDate() {
		return downDate;
	}

	public String getBookName() {
		return bookName;
	}

	public int getTotalLength() {
		return totalLength;
	}

	public void setTotalLength(int totalLength) {
		this.totalLength = totalLength;
	}

	public int getCurrentlength() {
		return currentlength;
	}

	public void setCurrentlength(int currentlength) {
		this.currentlength = currentlength;
	}

	public String getFileDir() {
		return fileDir;
	}

	public String getDownUrl() {
		return downUrl;
	}
}
