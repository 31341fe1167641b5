package com.lorranix.ddlib.xiandianzi.thread;

import android.content.Context;
import android.content.Intent;

import com.lorranix.ddlib.xiandianzi.common.Common;
import com.lorranix.ddlib.xiandianzi.common.Common_down;
import com.lorranix.ddlib.xiandianzi.periodical.Activity_periodical;
import com.lorranix.ddlib.xiandianzi.periodical.bean.Bean_periodical_local;
import com.lorranix.ddlib.xiandianzi.periodical.db.DB_periodical;
import com.lorranix.ddlib.xiandianzi.service.Service_download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class Thread_periodical_download extends Thread {
	/**
	 * Minimum gap in milliseconds between progress updates from the copy loop.
	 */
	private long cliptime = 1000L;
	/**
	 * True until pause clears it; volatile, so a pause called from another thread is seen by the
	 * copy loop.
	 */
	private volatile boolean toDown = true;
	/**
	 * 控制广播
	 */
	public static final String DOWNLOAD_CANCLE = "com.lorranix.ddlib.xiandianzi.thread.periodical.cancle";
	public static final String DOWNLOAD_FAILE = "com.lorranix.ddlib.xiandianzi.thread.periodical.faile";
	public static final String DOWNLOAD_PAUSE = "com.lorranix.ddlib.xiandianzi.thread.periodical.pause";
	public static final String DOWNLOAD_SUCCESS = "com.lorranix.ddlib.xiandianzi.thread.periodical.success";
	public static final String DOWNLOAD_UP = "com.lorranix.ddlib.xiandianzi.thread.periodical.up";
	public static final String DOWNLOAD_START = "com.lorranix.ddlib.xiandianzi.thread.periodical.start";

	private Bean_periodical_local bean;
	private Context context;
	private DB_periodical db;
	private Common_down commondown;

	public Thread_periodical_download(Bean_periodical_local bean, Context context) {
		this.context = context;
		this.bean = bean;
		db = new DB_periodical(context);
		commondown = new Common_down(context, Activity_periodical.class);
		// This calls the overridden start below, so construction posts the notification and
		// broadcast.
		start();
	}

	/**
	 * Replaces Thread.start without calling super.start: it only shows the notification with a
	 * placeholder maximum of 1000 at 0 and broadcasts DOWNLOAD_START, and run does its work on
	 * whichever thread executes it.
	 */
	@Override
	public void start() {
		commondown.dispatchNotifitication((int) bean.getDownDate(), bean.getBookName(), 1000, 0);
		Intent intent = new Intent(DOWNLOAD_START);
		intent.putExtra("data", bean);
		context.sendBroadcast(intent);
	}

	/**
	 * Lengths are narrowed to int for the notification; the copy loop calls this at most once per
	 * cliptime.
	 */
	public void upData() {
		commondown.upProgress((int) bean.getDownDate(), (int) bean.getCurrentLength(), (int) bean.getTotlalLength());
		Intent intent = new Intent(DOWNLOAD_UP);
		intent.putExtra("data", bean);
		context.sendBroadcast(intent);
	}

	/**
	 * Called from another thread to stop the task, or by run when a stream ends short or the size
	 * request fails with bytes saved; the task-list entry is keyed by download URL and the saved
	 * length is kept for resuming.
	 */
	public void pause() {
		// Once paused, a second call (the copy loop seeing the flag) sends nothing again.
		if (!toDown)
			return;
		commondown.cancleNotify((int) bean.getDownDate());
		Service_download.tastlist.remove(bean.getDownUrl());
		db.upDownStatus(bean.getId(), 2);
		bean.setStatus(2);
		// Clearing the flag makes the copy loop stop after its current chunk.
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
	 * Callers set status 5 first; this only shows the success notification and broadcasts.
	 */
	public void success() {
		commondown.dispatchSuccessNotifitication((int) bean.getDownDate());
		Intent intent = new Intent(DOWNLOAD_SUCCESS);
		intent.putExtra("data", bean);
		context.sendBroadcast(intent);
	}

	/**
	 * Unlike pause, failure deletes the row by id, so nothing is left to resume from.
	 */
	public void faile() {
		commondown.cancleNotify((int) bean.getDownDate());
		// 删除任务列表中内容
		Service_download.tastlist.remove(bean.getDownUrl());
		// 删除数据库中内容
		db.deleteById(bean.getId());
		Intent intent = new Intent(DOWNLOAD_FAILE);
		intent.putExtra("data", bean);
		context.sendBroadcast(intent);
	}

	@Override
	public void run() {
		String urlString = bean.getDownUrl();
		// If Common.isNull reports the URL missing, the task fails without opening any connection.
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
				// For any other status code or a non-positive length, the task pauses when part of
				// the file is saved and fails when none is.
				if (statu == HttpURLConnection.HTTP_OK && contentlength > 0) {
					// The length from every size request replaces the stored total, even on a
					// resume.
					bean.setTotlalLength(contentlength);
					db.upTotallength(bean.getId(), bean.getTotlalLength());
					HttpURLConnection http = (HttpURLConnection) donwloadUrl.openConnection();
					http.setRequestMethod("GET");
					// With 20480 of 51200 bytes saved the header is bytes=20480-51200; a first run
					// asks from byte 0.
					http.setRequestProperty("Range", "bytes=" + bean.getCurrentLength() + "-" + bean.getTotlalLength());
					inStream = http.getInputStream();
					// The parent directory is the path before the last slash, e.g. books/a/b.pdf
					// gives books/a.
					File dir = new File(bean.getBookDir().substring(0, bean.getBookDir().lastIndexOf("/")));
					File file = new File(bean.getBookDir());
					// A missing directory means the file cannot exist yet, so it is created right
					// after the directory; otherwise only a missing file is created.
					if (!dir.isDirectory()) {
						dir.mkdirs();
						file.createNewFile();
					} else if (!file.isFile()) {
						file.createNewFile();
					}
					// "rwd" syncs each write to storage, matching the length saved to the row
					// after every chunk.
					arfile = new RandomAccessFile(file, "rwd");
					arfile.seek(bean.getCurrentLength());
					byte[] buffer = new byte[1024 * 10];
					int offset;
					long current;
					long oldtime = System.currentTimeMillis();
					boolean tag=true;
					// The read happens before tag is tested, so after a pause one more chunk is
					// read and dropped; the chunk written in the pass that saw the pause is
					// already counted.
					while ((offset = inStream.read(buffer, 0, buffer.length)) != -1&&tag) {
						arfile.write(buffer, 0, offset);
						bean.setCurrentLength(bean.getCurrentLength() + offset);
						db.upCurrentlength(bean.getId(), bean.getCurrentLength());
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
						// A count at or past the stored total counts as complete.
						if (bean.getCurrentLength() >= bean.getTotlalLength()) {
							db.upDownStatus(bean.getId(), 5);
							bean.setStatus(5);
							success();
						} else if (bean.getCurrentLength() > 0) {
							// A short stream with bytes saved pauses for a later resume; with none
							// saved the task fails and its row is deleted.
							pause();
						} else if (bean.getCurrentLength() == 0) {
							faile();
						}
					}
				} else if (bean.getCurrentLength() > 0) {
					// A failed size request keeps a partly saved file as paused instead of
					// deleting it.
					pause();
				} else {
					faile();
				}
			} catch (IOException e) {
				// 认为文件中断
				// 判断文件大小；总长未知（0）时不算完成
				if (bean.getTotlalLength() > 0 && bean.getCurrentLength() >= bean.getTotlalLength()) {
					// e.g. an error after the last chunk of 51200/51200 still reports success.
					db.upDownStatus(bean.getId(), 5);
					bean.setStatus(5);
					success();
				} else if (bean.getCurrentLength() > 0) {
					// Otherwise the same rule as a short stream chooses pause or failure.
					pause();
				} else if (bean.getCurrentLength() == 0) {
					faile();
				}
				e.printStackTrace();
			} finally {
				// Also runs after the explicit closes, so on an error the streams opened so far
				// are passed here too.
				Common.closeQuietly(arfile, inStream);
			}
		} else {
			// The URL check failed, so the row is deleted and the failure broadcast sent.
			faile();
		}
	}
}
