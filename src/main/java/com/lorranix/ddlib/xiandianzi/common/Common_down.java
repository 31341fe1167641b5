/*
 * Wraps NotificationManager for download progress. Each notification id maps to a Builder, so
 * later updates reuse its title and tap intent. The expected order is dispatchNotifitication, then
 * upProgress calls, then dispatchSuccessNotifitication or cancleNotify; the last two drop the
 * builder. The map belongs to one instance, so updates must go through the same Common_down that
 * posted the notification. Each update method builds a fallback builder when none exists for the
 * id.
 */
package com.lorranix.ddlib.xiandianzi.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lorranix.ddlib.xiandianzi.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载进度通知：点击打开构造时给出的界面
 */
public class Common_down {
	public static final String CHANNEL_ID = "download";
	private Context context;
	private Class<?> activity;
	private NotificationManager manager;
	private Map<Integer, Notification.Builder> builders = new HashMap<Integer, Notification.Builder>();

	public Common_down(Context context, Class<?> activity) {
		this.context = context;
		this.activity = activity;
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// From API 26 notifications need a channel; creating one that already exists with the same
		// id is allowed, so doing it on every construction is harmless.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.download_channel), NotificationManager.IMPORTANCE_LOW));
		}
	}

	private Notification.Builder newBuilder(int id, String title) {
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26
				? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
		Intent intent = new Intent(context, activity);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		builder.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(title)
				.setContentIntent(PendingIntent.getActivity(context, id, intent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		// Replaces any earlier builder for the same id.
		builders.put(id, builder);
		return builder;
	}

	/**
	 * 发出下载进度通知
	 */
	public void dispatchNotifitication(int id, String title, int max, int progress) {
		// Always starts from a fresh builder, so state left from an earlier notification with this
		// id is discarded.
		Notification.Builder builder = newBuilder(id, title);
		// Ongoing, so the user cannot swipe it away while the download runs; the bar is
		// determinate.
		builder.setOngoing(true).setProgress(max, progress, false);
		manager.notify(id, builder.build());
	}

	/**
	 * Argument order is progress then max, the reverse of dispatchNotifitication.
	 */
	public void upProgress(int id, int progress, int max) {
		Notification.Builder builder = builders.get(id);
		if (builder == null) {
			// Fallback when no builder exists for the id, because it was never dispatched or was
			// removed on success or cancel; it has no title.
			builder = newBuilder(id, null).setOngoing(true);
		}
		builder.setProgress(max, progress, false);
		manager.notify(id, builder.build());
	}

	public void upProgress(int id, int progress, int max, String title) {
		Notification.Builder builder = builders.get(id);
		if (builder == null) {
			builder = newBuilder(id, title).setOngoing(true);
		}
		builder.setContentTitle(title).setProgress(max, progress, false);
		manager.notify(id, builder.build());
	}

	public void cancleNotify(int id) {
		builders.remove(id);
		manager.cancel(id);
	}

	/**
	 * 下载完成：进度条换成完成提示，可点击清除
	 */
	public void dispatchSuccessNotifitication(int id) {
		Notification.Builder builder = builders.get(id);
		if (builder == null) {
			builder = newBuilder(id, null);
		}
		// setProgress(0, 0, false) removes the bar, and auto-cancel clears the notification when
		// it is tapped.
		builder.setSmallIcon(android.R.drawable.stat_sys_download_done).setOngoing(false)
				.setAutoCancel(true).setProgress(0, 0, false)
				.setContentText(context.getString(R.string.download_success));
		manager.notify(id, builder.build());
		// With the builder gone, a later upProgress for this id builds a new, untitled
		// notification.
		builders.remove(id);
	}
}
