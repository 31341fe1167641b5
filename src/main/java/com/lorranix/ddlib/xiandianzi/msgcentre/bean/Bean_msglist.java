/*
 * Holds a message-list response as a list of items plus a message-centre string, with plain
 * getters and setters that Gson fills by field name.
 */
package com.lorranix.ddlib.xiandianzi.msgcentre.bean;

import java.util.List;

public class Bean_msglist {
	private List<Bean_msglist_item> list;
	private String messageCenter;

	public List<Bean_msglist_item> getList() {
		return list;
	}

	public void setList(List<Bean_msglist_item> list) {
		this.list = list;
	}

	public String getMessageCenter() {
		return messageCenter;
	}

	public void setMessageCenter(String messageCenter) {
		this.messageCenter = messageCenter;
	}
	
}
