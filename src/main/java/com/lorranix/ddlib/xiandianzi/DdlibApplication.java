/*
 * Runs once when the process starts, before any activity, so ActivityManager.info exists by the
 * time login reads the unit id.
 */
package com.lorranix.ddlib.xiandianzi;

import android.app.Application;

import com.lorranix.ddlib.xiandianzi.beans.UnitInfo;

/**
 * 启动时从 res/values 的单位设置中设置 ActivityManager.info
 */
public class DdlibApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		ActivityManager.info = new UnitInfo(getString(R.string.unit_id),
				getString(R.string.unit_domain));
	}
}
