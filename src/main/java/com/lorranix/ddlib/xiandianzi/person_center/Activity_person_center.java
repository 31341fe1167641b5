/*
 * Shows the personal centre page, with a checkbox bound to the 3G_IS_STOPLOAD flag in the default
 * SharedPreferences.
 */
package com.lorranix.ddlib.xiandianzi.person_center;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.lorranix.ddlib.xiandianzi.BaseActivity;
import com.lorranix.ddlib.xiandianzi.R;

/**
 * 个人中心：设置“非wifi环境下禁止下载”（3G_IS_STOPLOAD，默认开）
 */
public class Activity_person_center extends BaseActivity {
	private SharedPreferences shared;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_person_center);
		setBackground();
		iniTitleBar();
		shared = PreferenceManager.getDefaultSharedPreferences(this);
		CheckBox stopLoad = (CheckBox) findViewById(R.id.layout_person_center_3g_stopload);
		// A missing key reads as true, so on first run downloads off wifi stay blocked until the
		// user unticks the box.
		stopLoad.setChecked(shared.getBoolean("3G_IS_STOPLOAD", true));
		stopLoad.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Written on every toggle and committed synchronously, so any later read of the
				// preference sees the new value at once.
				shared.edit().putBoolean("3G_IS_STOPLOAD", isChecked).commit();
			}
		});
	}
}
