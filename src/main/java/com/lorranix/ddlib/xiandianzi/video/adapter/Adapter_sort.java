/*
 * Grid adapter over a list it shares with its caller, with one numbered cell per episode.
 * setCurrentSort records the highlighted position and redraws, and getView colours each cell by
 * comparing its position with that value.
 */
package com.lorranix.ddlib.xiandianzi.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorranix.ddlib.xiandianzi.R;
import com.lorranix.ddlib.xiandianzi.video.bean.Bean_hot_video_detail;

import java.util.List;

/**
 * 选集：每一集一格，正在播放的一集高亮
 */
public class Adapter_sort extends BaseAdapter {
	private Context context;
	private List<Bean_hot_video_detail> sorts;
	private int currentSort = -1;// 正在播放的一集，-1 为没有

	public Adapter_sort(Context context, List<Bean_hot_video_detail> sorts) {
		this.context = context;
		this.sorts = sorts;
	}

	/**
	 * 设置高亮的一集
	 */
	public void setCurrentSort(int position) {
		// Any position is accepted; one outside the list simply leaves no cell highlighted.
		currentSort = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return sorts.size();
	}

	@Override
	public Object getItem(int position) {
		return sorts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text;
		// Cells are recycled, so both colour branches below set the background and the text
		// colour; otherwise a reused highlighted cell would stay blue.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_sort_item, parent, false);
		}
		text = (TextView) convertView.findViewById(R.id.layout_sort_item_text);
		// 第几集从 1 开始
		text.setText(context.getString(R.string.sort_item, position + 1));
		if (position == currentSort) {
			convertView.setBackgroundResource(R.color.blue);
			text.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			convertView.setBackgroundResource(R.color.white);
			text.setTextColor(context.getResources().getColor(R.color.text));
		}
		return convertView;
	}
}
