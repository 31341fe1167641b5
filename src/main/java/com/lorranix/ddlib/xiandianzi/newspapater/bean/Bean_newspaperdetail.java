/*
 * Names the XML elements read for one newspaper issue, from the outer papers element down to each
 * page's briefpic.
 */
package com.lorranix.ddlib.xiandianzi.newspapater.bean;

/**
 * 一期报纸的 XML 中的元素名：papers > paper > paperedtion > briefpic（版面缩略图路径）
 */
public class Bean_newspaperdetail {
	public static final String papersE = "papers";
	public static final String paperE = "paper";
	public static final String paperedtionE = "paperedtion";
	public static final String briefpicE = "briefpic";
}
