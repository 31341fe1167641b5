/*
 * Downloads one library book file over HTTP into a local file, resuming from the byte count stored
 * on the bean. Every state change is reported three ways: a status in the DB_libary_more table, a
 * Common_down notification, and a broadcast whose "data" extra carries the bean. The constructor
 * broadcasts the start action. run then reads the size, streams the remaining byte range into the
 * file, and ends in success, paused or failed. The status values written are 1 while downloading,
 * 2 paused, -1 failed and 0 done.
 */
package com.lorranix.ddlib.xiandianzi.thread;

import android.content.Context;
import android.content.Intent;

import com.lorranix.ddlib.xiandianzi.common.Common;
import com.lorranix.ddlib.xiandianzi.common.Common_down;
import com.lorranix.ddlib.xiandianzi.libary.Activity_libary;
import com.lorranix.ddlib.xiandianzi.libary.bean.Bean_libary;
import com.lorranix.ddlib.xiandianzi.libary.db.DB_libary_more;
import com.lorranix.ddlib.xiandianzi.service.Service_download;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class Thread_ocf_download implements Runnable {
	/**
	 * Minimum gap in milliseconds between two progress reports from the copy loop.
	 */
	private long cliptime = 500L;
	/**
	 * Set by requestPause. run returns at once if it is already set, and the copy loop breaks on
	 * it right after a read, before that chunk is written.
	 */
	private boolean isPause = false;
	/**
	 * Becomes true once run gets past the pause check and is never cleared, so getRunTag tells
	 * whether this task has begun running.
	 */
	private boolean runTag = false;
	/**
	 * 控制广播
	 */
	public static final String DOWNLOAD_CANCLE = "com.lorranix.ddlib.xiandianzi.thread.libary.cancle";
	public static final String DOWNLOAD_FAILE = "com.lorranix.ddlib.xiandianzi.thread.libary.faile";
	public static final String DOWNLOAD_PAUSE = "com.lorranix.ddlib.xiandianzi.thread.libary.pause";
	public static final String DOWNLOAD_SUCCESS = "com.lorranix.ddlib.xiandianzi.thread.libary.success";
	public static final String DOWNLOAD_UP = "com.lorranix.ddlib.xiandianzi.thread.libary.up";
	/**
	 * Sent from the constructor through preStart, so listeners learn of the task before run writes
	 * any status.
	 */
	public static final String DOWNLOAD_START = "com.lorranix.ddlib.xiandianzi.thread.libary.start";

	private DB_libary_more db_libary;
	private Bean_libary bean;
	private Context context;
	private Common_down commondown;

	public Thread_ocf_download(Context context, Bean_libary bean) {
		commondown = new Common_down(context, Activity_libary.class);
		this.context = context;
		this.bean = bean;
		db_libary = new DB_libary_more(context);
		// Only the broadcast below is sent at construction; nothing is downloaded until run
		// executes.
		db_libary.selectOneByCode(bean.getBookcode());
		preStart();
	}

	public boolean getRunTag() {
		return runTag;
	}

	public void requestPause() {
		isPause = true;
	}

	/**
	 * Writes status 2 and removes the notification and the task-list entry keyed by book code; the
	 * byte count saved during the copy loop stays in the table, so a later run resumes from it.
	 */
	public void paused() {
		// 修改数据库
		db_libary.upDownloadStatus(bean.getId(), 2);
		bean.setStatus(2);
		// 中断后消除通知
		commondown.cancleNotify((int) bean.getDownDate());
		// 中断后在任务列表移除
		Service_download.tastlist.remove(bean.getBookcode());
		Intent intent = new Intent(DOWNLOAD_PAUSE);
		intent.putExtra("data", bean);
		context.sendBroadcast(intent);
	}

	/**
	 * Same steps as paused, but with status -1 and the failure action; run calls it only when the
	 * size request does not return HTTP 200 with a positive length.
	 */
	public void failed() {
		db_libary.upDownloadStatus(bean.getId(), -1);
		bean.setStatus(-1);
		commondown.cancleNotify((int) bean.getDownDate());
		// 下载失败后移除任务列表
		Service_download.tastlist.remove(bean.getBookcode());
		Intent intent = new Intent(DOWNLOAD_FAILE);
		intent.putExtra("data", bean);
		context.sendBroadcast(intent);
	}

	private void preStart() {
		Intent intent = new Intent(DOWNLOAD_START);
		intent.putExtra("data", bean);
		context.sendBroadcast(intent);
	}

	public void startDown() {
		// 先修改数据
		db_libary.upDownloadStatus(bean.getBookcode(), 1);
		bean.setStatus(1);
		// A total of 0 (not yet known) is replaced by 10000 as the bar maximum; the cast download
		// date is the notification id that every notification call in this class shares.
		commondown.dispatchNotifitication((int) bean.getDownDate(), bean.getBookName(), bean.getTotalLength() == 0 ? 10000 : bean.getTotalLength(),
				bean.getCurrentlength());
	}

	/**
	 * Called from the copy loop at most once per cliptime; it pushes current and total to the
	 * notification and broadcasts the bean.
	 */
	public void upDownProgress() {
		// 更新进度条
		commondown.upProgress((int) bean.getDownDate(), bean.getCurrentlength(), bean.getTotalLength());
		// 广播更新
		Intent intent = new Intent(DOWNLOAD_UP);
		intent.putExtra("data", bean);
		context.sendBroadcast(intent);
	}

	public void success() {
		// 解压文件
		Common.decodeFile(bean.getFileDir());
		db_libary.upDownloadStatus(bean.getId(), 0);
		bean.setStatus(0);
		commondown.dispatchSuccessNotifitication((int) bean.getDownDate());
		Intent intent = new Intent(DOWNLOAD_SUCCESS);
		intent.putExtra("data", bean);
		context.sendBroadcast(intent);
	}

	@Override
	public void run() {
		// A pause requested before the task starts skips everything, including startDown, so no
		// status 1 is written.
		if (isPause)
			return;
		InputStream ins = null;
		RandomAccessFile raf = null;
		try {
			runTag = true;
			// 开始下载
			startDown();
			URL url = new URL(bean.getOcfDownUrl());
			// This first connection only reads the response code and Content-Length of the whole
			// resource and is then dropped; the body comes from a second connection.
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			int statu = http.getResponseCode();
			int totalLength = http.getContentLength();
			http.disconnect();
			if (statu == HttpURLConnection.HTTP_OK && totalLength > 0) {
				// 获取文件大小
				if (bean.getTotalLength() == 0) {
					// The total is stored only the first time; on a resume the saved total is
					// kept, and the fresh length is used only in the Range header.
					bean.setTotalLength(totalLength);
					db_libary.upTotalPage(bean.getBookcode(), totalLength);
				}
				// 设置IHttpURLConnection属性，指定RandomAccessFile开始写文件位置
				HttpURLConnection http_stream = (HttpURLConnection) url.openConnection();
				// With 4096 of 10000 bytes saved this sends bytes=4096-10000; under HTTP an end
				// past the last byte is read as the last byte.
				http_stream.setRequestProperty("Range", "bytes=" + bean.getCurrentlength() + "-" + totalLength);
				ins = http_stream.getInputStream();
				// 本地创建文件
				File file = new File(Common.getDownfilePath(context) + "/libary");
				File ocftemp = new File(bean.getFileDir());
				// The library folder is created when missing, and in both branches the target file
				// is created if absent, so the RandomAccessFile opens an existing file.
				if (!file.isDirectory()) {
					file.mkdirs();
					if (!ocftemp.isFile()) {
						ocftemp.createNewFile();
					}
				} else if (!ocftemp.isFile()) {
					ocftemp.createNewFile();
				}
				// "rwd" makes each write reach storage before returning, keeping the file in step
				// with the count saved after every chunk.
				raf = new RandomAccessFile(ocftemp, "rwd");
				// Seeking to the saved count continues where the last run stopped; on a first run
				// it is 0.
				raf.seek(bean.getCurrentlength());	
				byte[] buf = new byte[1024 * 10];
				int offset;
				long newTime;
				long oldTime = System.currentTimeMillis();
				while ((offset = ins.read(buf, 0, buf.length)) != -1) {
					// 更新数据库和更新进度条
					if (isPause)
						break;
					// Because a pause seen after a read drops that chunk unwritten, the saved
					// count matches the bytes in the file.
					raf.write(buf, 0, offset);
					bean.setCurrentlength(bean.getCurrentlength() + offset);
					// The count is stored per chunk, not per progress tick, so a later run resumes
					// from the last chunk written.
					db_libary.upCurrentPage(bean.getId(), bean.getCurrentlength());
					// 设定刷新间隔为半秒，否则进度条刷新太快
					newTime = System.currentTimeMillis();
					if (newTime - oldTime >= cliptime) {
						oldTime = newTime;
						upDownProgress();
					}
				}
				raf.close();
				ins.close();
				// A stream that ends before the total is paused like a requested pause, so it can
				// resume from the saved length.
				if (isPause || bean.getCurrentlength() < bean.getTotalLength()) {
					// A pause that lands exactly on the last byte still counts as success.
					if (bean.getCurrentlength() == bean.getTotalLength()) {
						success();
					} else {
						paused();
					}
				} else {
					// No pause and a count at or above the total means the download is complete.
					success();
				}
			} else {
				// A non-200 status or a zero or missing Content-Length fails the task instead of
				// pausing it.
				failed();
			}
		} catch (Exception e) {
			// 出错时视为下载中断
			e.printStackTrace();
			// Any exception, including a malformed URL, file errors or a failure inside success,
			// leaves status 2 with the saved count intact.
			paused();
		} finally {
			// Also runs after the explicit closes, so on an exception whatever was opened so far
			// is still passed here.
			Common.closeQuietly(raf, ins);
		}
	}
}
