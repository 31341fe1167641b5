/*
 * Mutable record of one issue in newspaper_my. Its field names follow the table columns, spelling
 * included. It tracks the download as currentlenth against filelenth with downstate, and then the
 * unpack through unzipName, unzipstate and unzipprogress. Several of these have setters but no
 * getters.
 */
package com.lorranix.ddlib.xiandianzi.newspapater.bean;

import java.io.Serializable;

/**
 * 我的报纸：一期报纸的下载记录（表 newspaper_my 的一行）
 */
public class Bean_newspaper_my implements Serializable {
	/**
	 * A fixed serialVersionUID keeps earlier serialized copies readable after compatible changes
	 * to the class.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String newspaperid;
	private String newspapername;
	private String newspaperdate;// yyyymmdd
	private String downloadurl;// <newspaperid>/<yyyy>/<mm>/<dd>.zip
	/**
	 * Paired with filelenth as progress and total; e.g. 512 of 2048 is a quarter done.
	 */
	private int currentlenth;
	private int filelenth;
	private int downstate;// 0 完成，1 下载中，2 暂停，-1 失败
	private String xmldir;// 本期 XML，相对 <下载目录>/newspaper/
	private String unzipName;
	private int unzipstate;// 1 完成，2 解压中，-1 失败
	private int unzipprogress;
	private int zipnntries;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNewspaperid() {
		return newspaperid;
	}

	public void setNewspaperid(String newspaperid) {
		this.newspaperid = newspaperid;
	}

	public String getNewspapername() {
		return newspapername;
	}

	public void setNewspapername(String newspapername) {
		this.newspapername = newspapername;
	}

	public String getNewspaperdate() {
		return newspaperdate;
	}

	public void setNewspaperdate(String newspaperdate) {
		this.newspaperdate = newspaperdate;
	}

	public String getDownloadurl() {
		return downloadurl;
	}

	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}

	public int getCurrentlenth() {
		return currentlenth;
	}

	public void setCurrentlenth(int currentlenth) {
		this.currentlenth = currentlenth;
	}

	public int getFilelenth() {
		return filelenth;
	}

	public void setFilelenth(int filelenth) {
		this.filelenth = filelenth;
	}

	public void setDownstate(int downstate) {
		this.downstate = downstate;
	}

	public String getXmldir() {
		return xmldir;
	}

	public void setXmldir(String xmldir) {
		this.xmldir = xmldir;
	}

	public void setUnzipName(String unzipName) {
		this.unzipName = unzipName;
	}

	public void setUnzipstate(int unzipstate) {
		this.unzipstate = unzipstate;
	}

	public void setUnzipprogress(int unzipprogress) {
		this.unzipprogress = unzipprogress;
	}

	public void setZipnntries(int zipnntries) {
		this.zipnntries = zipnntries;
	}
}
