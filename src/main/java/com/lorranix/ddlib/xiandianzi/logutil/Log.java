/*
 * Passes tag and message straight to android.util.Log.e.
 */
package com.lorranix.ddlib.xiandianzi.logutil;

/**
 * 日志工具
 */
public class Log {
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
