/*
 * Extends the platform VideoView so its size can be set directly in pixels and a listener runs
 * after each size change. setVideoScale rewrites the current layout params. That triggers a new
 * layout, and when the size differs, onSizeChanged calls the listener.
 */
package com.lorranix.ddlib.xiandianzi.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 可以设定显示大小的播放器，大小变化时通知监听器
 */
public class VideoView extends android.widget.VideoView {
	private MySizeChangeLinstener mMyChangeLinstener;

	public interface MySizeChangeLinstener {
		void doMyThings();
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMySizeChangeLinstener(MySizeChangeLinstener l) {
		mMyChangeLinstener = l;
	}

	/**
	 * 按给定的宽高（像素）显示
	 */
	public void setVideoScale(int width, int height) {
		// Needs existing layout params, so the view must already be inside a parent.
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = width;
		lp.height = height;
		setLayoutParams(lp);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mMyChangeLinstener != null) {
			mMyChangeLinstener.doMyThings();
		}
	}
}
