/*
 * Shows a page with only a title bar, which BaseActivity sets up after the layout is inflated;
 * video download notifications open this page.
 */
package com.lorranix.ddlib.xiandianzi.video;

import android.os.Bundle;

import com.lorranix.ddlib.xiandianzi.BaseActivity;
import com.lorranix.ddlib.xiandianzi.R;

/**
 * 视频：下载通知点击后打开的页面
 */
public class Activity_video extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_titleonly);
		setBackground();
		iniTitleBar();
	}
}
