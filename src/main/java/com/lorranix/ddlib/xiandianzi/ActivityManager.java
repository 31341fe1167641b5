package com.lorranix.ddlib.xiandianzi;

import com.lorranix.ddlib.xiandianzi.beans.UnitInfo;
import com.lorranix.ddlib.xiandianzi.beans.User;

/**
 * 全局状态：当前单位和登录用户
 */
public class ActivityManager {
	// 应用启动时由 DdlibApplication 设置
	public static UnitInfo info;
	// 未登录时为 null
	public static User user;
}
