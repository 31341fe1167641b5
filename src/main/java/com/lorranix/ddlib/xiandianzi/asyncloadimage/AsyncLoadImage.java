/*
 * loadDrawable first checks a URL-keyed cache of soft references. On a miss it queues a download
 * on ThreadPoolManager, decodes the image on the worker thread, then posts to the main looper,
 * where the cache is written and the callback runs with the caller's tag. The cache is a plain
 * HashMap touched only from the main thread, so loadDrawable must be called there too. Several
 * calls for the same URL before the first finishes each start their own download.
 */
package com.lorranix.ddlib.xiandianzi.asyncloadimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.lorranix.ddlib.xiandianzi.logutil.Log;
import com.lorranix.ddlib.xiandianzi.thread.ThreadPoolManager;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载图片：在线程池中下载，主线程回调；加载过的图片缓存在内存中
 */
public class AsyncLoadImage {
	private static final String TAG = "AsyncLoadImage";
	private Context context;
	// 只在主线程读写
	private Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	/**
	 * Bound to the main looper, so cache writes and callbacks run on the UI thread whichever
	 * thread the worker used.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public AsyncLoadImage(Context context) {
		this.context = context;
	}

	/**
	 * 已缓存则直接返回；否则返回 null，加载完成后在主线程调用 callback
	 */
	public Drawable loadDrawable(final String url, final Object tag, final ImageCallback callback) {
		SoftReference<Drawable> ref = imageCache.get(url);
		// The collector may clear a soft reference under memory pressure; a cleared entry is
		// treated as a miss and the image loads again.
		if (ref != null && ref.get() != null) {
			return ref.get();
		}
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				final Drawable drawable = loadFromUrl(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Failures are not cached, so the next call retries; the callback still
						// runs, with a null drawable.
						if (drawable != null) {
							imageCache.put(url, new SoftReference<Drawable>(drawable));
						}
						callback.imageLoad(drawable, tag, url);
					}
				});
			}
		});
		return null;
	}

	// 下载并解码，失败返回 null
	private Drawable loadFromUrl(String url) {
		HttpURLConnection http = null;
		try {
			http = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = http.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			// decodeStream returns null for data it cannot decode; that case yields null, the same
			// as an exception.
			return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
		} catch (Exception e) {
			Log.e(TAG, "load " + url + ": " + e);
			return null;
		} finally {
			if (http != null) {
				http.disconnect();
			}
		}
	}

	public interface ImageCallback {
		void imageLoad(Drawable imageDrawable, Object tag, String url);
	}
}
