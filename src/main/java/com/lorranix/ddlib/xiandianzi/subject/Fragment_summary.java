/*
 * Inflates the summary page and fills its three text views from the title, summary and content
 * arguments. getArguments is used directly, so the fragment must be created with an arguments
 * Bundle before its view is built.
 */
package com.lorranix.ddlib.xiandianzi.subject;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorranix.ddlib.xiandianzi.R;

/**
 * 简介页：标题、摘要和内容
 */
public class Fragment_summary extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_subject_summary,
				container, false);
		Bundle args = getArguments();
		((TextView) view.findViewById(R.id.layout_summary_title)).setText(args
				.getString("title"));
		((TextView) view.findViewById(R.id.layout_summary_summary))
				.setText(args.getString("summary"));
		((TextView) view.findViewById(R.id.layout_summary_content))
				.setText(args.getString("content"));
		return view;
	}
}
