/*
 * Gson fills the fields by name; with no setters or constructor, missing fields stay null.
 */
package com.lorranix.ddlib.xiandianzi.msgcentre.bean;

/**
 * 消息中心的一条消息，由 Gson 填充
 */
public class Bean_msglist_item {
	private String id;
	private String title;
	private String content;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
