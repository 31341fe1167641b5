/*
 * Stateless static helpers: an emptiness test, today's date, screen size, the download root, quiet
 * closing, and unpacking downloaded zip packages.
 */
package com.lorranix.ddlib.xiandianzi.common;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 公共工具方法
 */
public class Common {

	/**
	 * null 或空串
	 */
	public static boolean isNull(String str) {
		// Only null and length 0 count as empty; a string of spaces does not.
		return str == null || str.length() == 0;
	}

	/**
	 * 今天的日期，yyyy-MM-dd
	 */
	public static String getTodayDate() {
		// A new formatter is built on each call, using the default locale and time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * 屏幕像素，{宽, 高}
	 */
	public static int[] getDevicePix(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * 下载文件的根目录
	 */
	public static String getDownfilePath(Context context) {
		// Lives under the app-private files directory; the mkdirs result is ignored, so the path
		// is returned even if the directory already exists or could not be made.
		File dir = new File(context.getFilesDir(), "download");
		dir.mkdirs();
		return dir.getPath();
	}

	/**
	 * 关闭流与文件，跳过 null，忽略关闭时的异常（出错的下载路径上用）
	 */
	public static void closeQuietly(Closeable... closeables) {
		for (Closeable closeable : closeables) {
			try {
				if (closeable != null)
					closeable.close();
			} catch (IOException e) {
				// Only IOException is swallowed; other exceptions from close still propagate.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 把下载完的 OCF 包（zip）解到文件旁边、去掉扩展名的同名目录中。出错时抛出异常。
	 */
	public static void decodeFile(String path) {
		File file = new File(path);
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// Example: /x/book.zip unpacks into /x/book; ".hidden" has its dot at 0 and goes to
		// /x/.hidden_files; "book" with no dot goes to /x/book_files.
		File folder = new File(file.getParentFile(), dot > 0 ? name.substring(0, dot) : name + "_files");
		try {
			// The trailing separator keeps a sibling such as /x/bookX from passing the prefix test
			// meant for /x/book.
			String base = folder.getCanonicalPath() + File.separator;
			ZipFile zip = new ZipFile(file);
			try {
				Enumeration<? extends ZipEntry> entries = zip.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = entries.nextElement();
					File target = new File(folder, entry.getName());
					// An entry that resolves outside the folder, through ".." or an absolute path,
					// stops the whole unpack; files written before it stay on disk.
					if (!target.getCanonicalPath().startsWith(base)) {
						throw new IOException("Zip entry outside target folder: " + entry.getName());
					}
					if (entry.isDirectory()) {
						target.mkdirs();
						continue;
					}
					// Parents are created here because a zip may list a file before its directory
					// entry, or without one.
					target.getParentFile().mkdirs();
					try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
						byte[] buf = new byte[8192];
						int len;
						while ((len = in.read(buf)) != -1) {
							out.write(buf, 0, len);
						}
					}
				}
			} finally {
				zip.close();
			}
		} catch (IOException e) {
			// ZipException is an IOException too, so every read or format error surfaces as this
			// unchecked exception.
			throw new IllegalStateException("decode " + path, e);
		}
	}
}
