package com.lorranix.ddlib.xiandianzi.thread;

import android.content.Context;
import android.content.Intent;

import com.lorranix.ddlib.xiandianzi.common.Common;
import com.lorranix.ddlib.xiandianzi.common.Common_down;
import com.lorranix.ddlib.xiandianzi.service.Service_download;
import com.lorranix.ddlib.xiandianzi.video.Activity_video;
import com.lorranix.ddlib.xiandianzi.video.bean.Bean_video;
import com.lorranix.ddlib.xiandianzi.video.db.VideoDownloadTable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class Thread_video_download extends Thread {
	/**
	 * Minimum milliseconds between two progress updates in the copy loop.
	 */
	private long cliptime = 1000L;
	/**
	 * Cleared only by pause; volatile so the copy loop sees a pause made from another thread.
	 */
	private volatile boolean toDown = true;
	/**
	 * 控制广播
	 */
	public static final String DOWNLOAD_CANCLE = "com.lorranix.ddlib.xiandianzi.thread.video.cancle";
	public static final String DOWNLOAD_FAILE = "com.lorranix.ddlib.xiandianzi.thread.video.faile";
	public static final String DOWNLOAD_PAUSE = "com.lorranix.ddlib.xiandianzi.thread.video.pause";
	public static final String DOWNLOAD_SUCCESS = "com.lorranix.ddlib.xiandianzi.thread.video.success";
	public static final String DOWNLOAD_UP = "com.lorranix.ddlib.xiandianzi.thread.video.up";
	public static final String DOWNLOAD_START = "com.lorranix.ddlib.xiandianzi.thread.video.start";

	private VideoDownloadTable db;
	private Bean_video bean;
	private Context context;
	private Common_down commondown;

	/**
	 * 第一个参数为上下文，第二个参数为要下载的视频
	 * 
	 * @param context
	 * @param bean
	 */
	public Thread_video_download(Context context, Bean_video bean) {
		this.bean = bean;
		this.context = context;
		db = new VideoDownloadTable(context);
		commondown = new Common_down(context, Activity_video.class);
		// start is the overridden method below, so constructing the task posts the notification
		// and broadcast.
		start();
	}

	/**
	 * Does not call super.start: it only shows the notification with a placeholder maximum of 1000
	 * at 0 and broadcasts DOWNLOAD_START; run executes on whichever thread calls it.
	 */
	@Override
	public void start() {
		commondown.dispatchNotifitication((int) bean.getDownDate(), bean.getVideoname(), 1000, 0);
		Intent intent = new Intent(DOWNLOAD_START);
		intent.putExtra("data", bean);
		context.sendBroadcast(intent);
	}

	/**
	 * Narrows both lengths to int for the notification; called at most once per cliptime from the
	 * copy loop.
	 */
	public void upData() {
		commondown.upProgress((int) bean.getDownDate(), (int) bean.getCurrentlenth(), (int) bean.getFilelenth());
		Intent intent = new Intent(DOWNLOAD_UP);
		intent.putExtra("data", bean);
		context.sendBroadcast(intent);
	}

	/**
	 * May be called from another thread, or by run on a short stream or a failed size request with
	 * bytes saved; the task-list key is the download URL and the saved length stays for resuming.
	 */
	public void pause() {
		// Once paused, a second call (the copy loop seeing the flag) sends nothing again.
		if (!toDown)
			return;
		commondown.cancleNotify((int) bean.getDownDate());
		Service_download.tastlist.remove(bean.getDownurl());
		db.upStatus(bean.getId(), 2);
		bean.setStatus(2);
		// From here the copy loop stops after its current chunk.
		toDown = false;
		Intent intent = new Intent(DOWNLOAD_PAUSE);
		intent.putExtra("data", bean);
		context.sendBroadcast(intent);
	}

	public void cancle() {
		commondown.cancleNotify((int) bean.getDownDate());
		Intent intent = new Intent(DOWNLOAD_CANCLE);
		intent.putExtra("data", bean);
		context.sendBroadcast(intent);
	}

	/**
	 * Status 0 is written by the caller before this runs.
	 */
	public void success() {
		commondown.dispatchSuccessNotifitication((int) bean.getDownDate());
		Intent intent = new Intent(DOWNLOAD_SUCCESS);
		intent.putExtra("data", bean);
		context.sendBroadcast(intent);
	}

	/**
	 * The row is deleted by id, so unlike a pause nothing remains to resume.
	 */
	public void faile() {
		commondown.cancleNotify((int) bean.getDownDate());
		// 删除任务列表中内容
		Service_download.tastlist.remove(bean.getDownurl());
		// 删除数据库中内容
		db.deleteVideo(bean.getId());
		Intent intent = new Intent(DOWNLOAD_FAILE);
		intent.putExtra("data", bean);
		context.sendBroadcast(intent);
	}

	@Override
	public void run() {
		String urlString = bean.getDownurl();
		// A URL that Common.isNull rejects fails the task before any connection.
		if (!Common.isNull(urlString)) {
			InputStream inStream = null;
			RandomAccessFile arfile = null;
			try {
				URL donwloadUrl = new URL(urlString);
				// Used only to read the status and Content-Length, then disconnected.
				HttpURLConnection shothttp = (HttpURLConnection) donwloadUrl.openConnection();
				int statu = shothttp.getResponseCode();
				int contentlength = shothttp.getContentLength();
				shothttp.disconnect();
				// Any other response or a non-positive length pauses the task when part of the file
				// is saved and fails it when none is.
				if (statu == HttpURLConnection.HTTP_OK && contentlength > 0) {
					// 赋值
					bean.setFilelenth(contentlength);
					// The total from each size request overwrites the stored one, even on a
					// resume.
					db.upFilelength(bean.getId(), bean.getFilelenth());
					HttpURLConnection http = (HttpURLConnection) donwloadUrl.openConnection();
					http.setRequestMethod("GET");
					// With 102400 of 409600 bytes saved this sends bytes=102400-409600; a first
					// run starts from 0.
					http.setRequestProperty("Range", "bytes=" + bean.getCurrentlenth() + "-" + bean.getFilelenth());
					inStream = http.getInputStream();
					// The directory is the path before the last slash, e.g. videos/v1.mp4 gives
					// videos.
					File dir = new File(bean.getFiledir().substring(0, bean.getFiledir().lastIndexOf("/")));
					File file = new File(bean.getFiledir());
					// If the directory is missing, the file is created right after it; otherwise
					// only a missing file is created.
					if (!dir.isDirectory()) {
						dir.mkdirs();
						file.createNewFile();
					} else if (!file.isFile()) {
						file.createNewFile();
					}
					// "rwd" syncs each write, keeping the file in step with the length stored
					// after each chunk.
					arfile = new RandomAccessFile(file, "rwd");
					arfile.seek(bean.getCurrentlenth());
					byte[] buffer = new byte[1024 * 100];
					int offset;
					long current;
					long oldtime = System.currentTimeMillis();
					boolean tag=true;
					// read runs before tag is checked, so one more chunk is read and discarded
					// after a pause.
					while ((offset = inStream.read(buffer, 0, buffer.length)) != -1&&tag) {
						arfile.write(buffer, 0, offset);
						bean.setCurrentlenth(bean.getCurrentlenth() + offset);
						db.upCurrentlength(bean.getId(), bean.getCurrentlenth());
						current = System.currentTimeMillis();
						if (current - oldtime >= cliptime) {
							oldtime = current;
							upData();
						}
						if (!toDown){
							tag=false;
							pause();
						}
					}
					arfile.close();
					inStream.close();
					// toDown为true表示未被暂停
					if (toDown) {
						// Reaching or passing the stored length counts as complete.
						if (bean.getCurrentlenth() >= bean.getFilelenth()) {
							db.upStatus(bean.getId(), 0);
							bean.setStatus(0);
							success();
						} else if (bean.getCurrentlenth() > 0) {
							// Ended short with bytes saved: pause so a later run resumes; with
							// none saved the task fails and its row is deleted.
							pause();
						} else if (bean.getCurrentlenth() == 0) {
							faile();
						}
					}
				} else if (bean.getCurrentlenth() > 0) {
					// A failed size request keeps a partial file as paused.
					pause();
				} else {
					faile();
				}
			} catch (IOException e) {
				// 认为文件中断
				// 判断文件大小；总长未知（0）时不算完成
				if (bean.getFilelenth() > 0 && bean.getCurrentlenth() >= bean.getFilelenth()) {
					// e.g. an error right after the final chunk of 409600/409600 still ends in
					// success.
					db.upStatus(bean.getId(), 0);
					bean.setStatus(0);
					success();
				} else if (bean.getCurrentlenth() > 0) {
					// Otherwise the short-stream rule decides between pause and failure.
					pause();
				} else if (bean.getCurrentlenth() == 0) {
					faile();
				}
				e.printStackTrace();
			} finally {
				// Runs after the explicit closes too, so after an error the streams opened so far
				// are handed here.
				Common.closeQuietly(arfile, inStream);
			}
		} else {
			// No usable URL, so the row is deleted and DOWNLOAD_FAILE sent.
			faile();
		}
	}
}
