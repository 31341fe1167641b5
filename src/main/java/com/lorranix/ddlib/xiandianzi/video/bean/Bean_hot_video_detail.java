/*
 * Pair of ids for one episode, set only through the constructor and never changed afterwards.
 */
package com.lorranix.ddlib.xiandianzi.video.bean;

/**
 * 视频的一集：id 为这一集，lessonID 为所属的课程
 */
public class Bean_hot_video_detail {
	private String id;
	private String lessonID;

	public Bean_hot_video_detail(String id, String lessonID) {
		this.id = id;
		this.lessonID = lessonID;
	}

	public String getId() {
		return id;
	}

	public String getLessonID() {
		return lessonID;
	}
}
