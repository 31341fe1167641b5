/*
 * Names the videodownload table for DB_download and wraps its generic update and delete in
 * per-column calls keyed by id; lengths are passed as long.
 */
package com.lorranix.ddlib.xiandianzi.video.db;

import android.content.Context;

import com.lorranix.ddlib.xiandianzi.db.DB_download;

/**
 * 视频下载表 videodownload（按 id）
 */
public class VideoDownloadTable extends DB_download {

	public VideoDownloadTable(Context context) {
		super(context, "videodownload");
	}

	public void upStatus(int id, int status) {
		update("status", status, "id", id);
	}

	public void deleteVideo(int id) {
		delete(id);
	}

	public void upFilelength(int id, long length) {
		update("filelenth", length, "id", id);
	}

	public void upCurrentlength(int id, long length) {
		update("currentlenth", length, "id", id);
	}
}
