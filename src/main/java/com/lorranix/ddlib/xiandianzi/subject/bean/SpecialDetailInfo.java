/*
 * One subject detail entry. Its fields have no setters, so they are set only when the object is
 * built from the reply. It is Serializable, so whole entries can be put into a Bundle or Intent as
 * they are.
 */
package com.lorranix.ddlib.xiandianzi.subject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 专题详情的一个条目（specialDetailList 的一项），由 Gson 填充
 */
public class SpecialDetailInfo implements Serializable {
	private String id;
	private String title;
	private String content;
	private String remark;
	// 附件地址，播放页只播第一个
	private List<String> accessoryUrlList;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getRemark() {
		return remark;
	}

	public List<String> getAccessoryUrlList() {
		return accessoryUrlList;
	}
}
