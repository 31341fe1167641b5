/*
 * One video download, Serializable so instances can be stored in an Intent or Bundle. The
 * constructor sets identity and location. currentlenth, filelenth and status start at 0 and change
 * through setters as the download advances.
 */
package com.lorranix.ddlib.xiandianzi.video.bean;

import java.io.Serializable;

/**
 * 下载的视频（videodownload 表的一行），由 Thread_video_download 下载到 filedir
 */
public class Bean_video implements Serializable {
	private int id;
	private String videoname;
	private long downDate;
	/**
	 * Lengths are long, so sizes beyond the int range still fit.
	 */
	private long currentlenth;
	private long filelenth;
	private String downurl;
	private int status;
	private String filedir;

	public Bean_video(int id, String videoname, long downDate, String filedir, String downurl) {
		this.id = id;
		this.videoname = videoname;
		this.downDate = downDate;
		this.filedir = filedir;
		this.downurl = downurl;
	}

	public int getId() {
		return id;
	}

	public long getDownDate() {
		return downDate;
	}

	public String getVideoname() {
		return videoname;
	}

	public long getCurrentlenth() {
		return currentlenth;
	}

	public void setCurrentlenth(long currentlenth) {
		this.currentlenth = currentlenth;
	}

	public long getFilelenth() {
		return filelenth;
	}

	public void setFilelenth(long filelenth) {
		this.filelenth = filelenth;
	}

	public String getDownurl() {
		return downurl;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getFiledir() {
		return filedir;
	}
}
