/*
 * Plain holder for one video_recently row, filled column by column by DB_videorecently_item and
 * written back by it. Every field stays null or 0 until it is set.
 */
package com.lorranix.ddlib.xiandianzi.video.bean;

/**
 * 最近播放的视频（表 video_recently 的一行）
 */
public class Bean_video_recently_item {
	private String id;// 集的 id
	private String lessonID;
	private int length;// 总时长，毫秒
	private int showLength;// 已播到的位置，毫秒
	private int sort;// 第几集，从 1 开始
	/**
	 * Stored as text exactly as given; nothing here parses it.
	 */
	private String visitDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLessonID() {
		return lessonID;
	}

	public void setLessonID(String lessonID) {
		this.lessonID = lessonID;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getShowLength() {
		return showLength;
	}

	public void setShowLength(int showLength) {
		this.showLength = showLength;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getVisitDate() {
		return visitDate;
	}

	public void setVisitDate(String visitDate) {
		this.visitDate = visitDate;
	}
}
