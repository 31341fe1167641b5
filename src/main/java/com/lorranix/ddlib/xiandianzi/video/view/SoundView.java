/*
 * Draws a vertical volume bar for STREAM_MUSIC and turns touches on it into a new level. The level
 * is read from AudioManager at construction and on each attach, and onDraw fills the bar from the
 * bottom. On touch, the level is recomputed from the finger height. The view only redraws and
 * calls the listener; changing the actual volume is left to the listener.
 */
package com.lorranix.ddlib.xiandianzi.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;

import com.lorranix.ddlib.xiandianzi.R;

/**
 * 竖直的音量条：上满下空，拖动时把新音量交给监听器
 */
public class SoundView extends View {
	private OnVolumeChangedListener mOnVolumeChangedListener;
	private AudioManager mAudioManager;
	private int maxVolume;
	private int index;// 当前音量
	private Paint paint = new Paint();

	public interface OnVolumeChangedListener {
		void setYourVolume(int index);
	}

	public SoundView(Context context) {
		super(context);
		mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		index = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public void setOnVolumeChangeListener(OnVolumeChangedListener l) {
		mOnVolumeChangedListener = l;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// 每次弹出时读一次，音量可能已被音量键改过
		index = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		paint.setColor(getResources().getColor(R.color.sound_empty));
		canvas.drawRect(0, 0, w, h, paint);
		if (maxVolume > 0) {
			paint.setColor(getResources().getColor(R.color.blue));
			// The filled part grows from the bottom in proportion to the level; with height 150,
			// maximum 15 and index 5, its top is at 150 - 50 = 100.
			canvas.drawRect(0, h - h * index / maxVolume, w, h, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			int h = getHeight();
			// 按手指的高度换算音量，超出上下边时取最大、最小
			int i = Math.round(maxVolume * (h - event.getY()) / h);
			i = Math.max(0, Math.min(maxVolume, i));
			// Moves that stay within one level do nothing, so the listener hears each change once.
			if (i != index) {
				index = i;
				invalidate();
				if (mOnVolumeChangedListener != null) {
					mOnVolumeChangedListener.setYourVolume(i);
				}
			}
			break;
		default:
			break;
		}
		// Consumes every event, so MOVE events keep arriving after DOWN.
		return true;
	}
}
