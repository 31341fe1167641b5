/*
 * Downloads one Bean_download from its downUrl into fileDir, resuming from currentlength with an
 * HTTP Range request and a RandomAccessFile seek. Each step sets the bean's status and writes
 * lengths through upState, upTotal and upCurrent. It also keeps a progress notification keyed by
 * the bean's downDate and sends broadcasts. pause may be called from another thread at any time:
 * run checks the flag before starting and between chunks, and a short file afterwards is recorded
 * as paused.
 */
package com.lorranix.ddlib.xiandianzi.thread;

import android.content.Context;
import android.content.Intent;

import com.lorranix.ddlib.xiandianzi.beans.Bean_download;
import com.lorranix.ddlib.xiandianzi.common.Common;
import com.lorranix.ddlib.xiandianzi.common.Common_down;
import com.lorranix.ddlib.xiandianzi.service.Service_download;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 按 bookcode 的续传下载（图书 46、学位论文详情 2、期刊详情 24），与 Thread_ocf_download 同样的
 * 状态（1 下载中，2 暂停，-1 失败，0 完成）与广播，只是下载 downUrl 且不解压。
 * 广播名为 Thread_ocf_download 的 DOWNLOAD_* 加上子类给的后缀。子类把长度与状态写进自己的表。
 */
public abstract class Thread_download implements Runnable {
	/**
	 * Minimum milliseconds between notification and DOWNLOAD_UP updates, so a fast stream does not
	 * flood them.
	 */
	private long cliptime = 500L;
	/**
	 * Volatile, because pause and getRunTag are called from threads other than the one executing
	 * run.
	 */
	private volatile boolean isPause = false;
	private volatile boolean runTag = false;
	private Context context;
	private Bean_download bean;
	private Common_down commondown;
	private String suffix;

	protected Thread_download(Context context, Class<?> activity, Bean_download bean, String suffix) {
		commondown = new Common_down(context, activity);
		this.context = context;
		this.bean = bean;
		this.suffix = suffix;
		// 建好即发开始广播
		send(Thread_ocf_download.DOWNLOAD_START);
	}

	protected abstract void upState(int status);

	protected abstract void upTotal(int length);

	protected abstract void upCurrent(int length);

	/**
	 * run() 是否正在进行
	 */
	public boolean getRunTag() {
		return runTag;
	}

	/**
	 * 请求暂停：未开始的不再下载，下载中的在下一块停下
	 */
	public void pause() {
		isPause = true;
	}

	private void send(String action) {
		Intent intent = new Intent(action + suffix);
		intent.putExtra("data", bean);
		context.sendBroadcast(intent);
	}

	private void state(int status) {
		upState(status);
		bean.setStatus(status);
	}

	/**
	 * 暂停（2）或失败（-1）：消除通知，移出任务列表
	 */
	private void stop(int status, String action) {
		state(status);
		// The notification id is downDate cut to an int, the same id run uses, so this cancels
		// this download's own notification.
		commondown.cancleNotify((int) bean.getDownDate());
		Service_download.tastlist.remove(bean.getBookcode());
		send(action);
	}

	@Override
	public void run() {
		if (isPause)
			return;
		runTag = true;
		int id = (int) bean.getDownDate();
		InputStream ins = null;
		RandomAccessFile raf = null;
		try {
			state(1);
			// A total of 0, not yet known, shows as 10000, so the notification bar has a nonzero
			// maximum on the first run.
			commondown.dispatchNotifitication(id, bean.getBookName(), bean.getTotalLength() == 0 ? 10000 : bean.getTotalLength(),
					bean.getCurrentlength());
			URL url = new URL(bean.getDownUrl());
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			int statu = http.getResponseCode();
			int totalLength = http.getContentLength();
			http.disconnect();
			// A status other than 200, or an unknown length (getContentLength returns -1), ends as
			// failed before anything is written.
			if (statu != HttpURLConnection.HTTP_OK || totalLength <= 0) {
				stop(-1, Thread_ocf_download.DOWNLOAD_FAILE);
				return;
			}
			if (bean.getTotalLength() == 0) {
				bean.setTotalLength(totalLength);
				upTotal(totalLength);
			}
			// 从已存长度续传
			HttpURLConnection http_stream = (HttpURLConnection) url.openConnection();
			http_stream.setRequestProperty("Range", "bytes=" + bean.getCurrentlength() + "-" + totalLength);
			ins = http_stream.getInputStream();
			File file = new File(bean.getFileDir());
			file.getParentFile().mkdirs();
			raf = new RandomAccessFile(file, "rwd");
			// Seeks to the saved length, so new bytes follow those already on disk; for example,
			// after 30720 bytes the next chunk is written at offset 30720.
			raf.seek(bean.getCurrentlength());
			byte[] buf = new byte[1024 * 10];
			int offset;
			long oldTime = System.currentTimeMillis();
			while (!isPause && (offset = ins.read(buf, 0, buf.length)) != -1) {
				raf.write(buf, 0, offset);
				bean.setCurrentlength(bean.getCurrentlength() + offset);
				upCurrent(bean.getCurrentlength());
				// 半秒刷新一次进度
				if (System.currentTimeMillis() - oldTime >= cliptime) {
					oldTime = System.currentTimeMillis();
					commondown.upProgress(id, bean.getCurrentlength(), bean.getTotalLength());
					send(Thread_ocf_download.DOWNLOAD_UP);
				}
			}
			raf.close();
			ins.close();
			// Falling short means pause stopped the loop or the stream ended early; either way,
			// the saved length lets a later run resume.
			if (bean.getCurrentlength() < bean.getTotalLength()) {
				stop(2, Thread_ocf_download.DOWNLOAD_PAUSE);
			} else {
				state(0);
				commondown.dispatchSuccessNotifitication(id);
				send(Thread_ocf_download.DOWNLOAD_SUCCESS);
			}
		} catch (Exception e) {
			// 出错时视为下载中断，可从已存长度续传
			e.printStackTrace();
			stop(2, Thread_ocf_download.DOWNLOAD_PAUSE);
		} finally {
			Common.closeQuietly(raf, ins);
			runTag = false;
		}
	}
}
