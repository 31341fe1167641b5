/*
 * Shows the episodes of a subject item in a grid and reports the chosen episode to the hosting
 * Activity_video_detail. onCreate builds the list from the fragment arguments. onCreateView
 * attaches an Adapter_sort over that same list. onActivityCreated selects the first entry, so the
 * host's playback setup runs as soon as the page is shown. The host must be an
 * Activity_video_detail, because select casts to it.
 */
package com.lorranix.ddlib.xiandianzi.subject;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.lorranix.ddlib.xiandianzi.R;
import com.lorranix.ddlib.xiandianzi.common.Common;
import com.lorranix.ddlib.xiandianzi.video.adapter.Adapter_sort;
import com.lorranix.ddlib.xiandianzi.video.bean.Bean_hot_video_detail;

import java.util.ArrayList;
import java.util.List;

/**
 * 选集页：专题条目只有一个可播的附件，就是唯一的一集；页面显示后选中第一集
 */
public class Fragment_sortselect extends Fragment {
	public Adapter_sort adapter;
	private GridView gridView;
	/**
	 * Shared with the adapter by reference; it holds at most one entry, added in onCreate.
	 */
	private List<Bean_hot_video_detail> sorts = new ArrayList<Bean_hot_video_detail>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String detailURL = getArguments().getString("detailURL");
		String videocode = getArguments().getString("videocode");
		// 没有附件地址时没有可选的集
		if (!Common.isNull(detailURL)) {
			// videocode fills both the episode id and its lesson id.
			sorts.add(new Bean_hot_video_detail(videocode, videocode));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_subject_sortselect,
				container, false);
		gridView = (GridView) view.findViewById(R.id.layout_sortselect_grid);
		adapter = new Adapter_sort(getActivity(), sorts);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				select(position);
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With an empty list nothing is selected, and the host's initSort is never called.
		if (sorts.size() > 0) {
			select(0);
		}
	}

	/**
	 * 让选集列表滚到这一集
	 */
	public void setSelect(int position) {
		// Only valid after onCreateView, since gridView is null before then.
		gridView.setSelection(position);
	}

	// 选中一集：高亮并交给播放页播放
	private void select(int position) {
		adapter.setCurrentSort(position);
		((Activity_video_detail) getActivity()).initSort(sorts.get(position),
				sorts, position);
	}
}
