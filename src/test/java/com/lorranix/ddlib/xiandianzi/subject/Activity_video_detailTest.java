/*
 * Opens Activity_video_detail with a SpecialDetailInfo parsed from the first specialDetailList
 * entry, under a faked WIFI or mobile connection. Tests then drive the shadowed VideoView, the
 * fullscreen controller and volume popups, the mobile-network dialog and its result, and the
 * lifecycle. They check play paths, time labels, the video_recently row, requested orientation,
 * stream volume and sensor listeners. ActivityManager.user is static, so tearDown clears it for
 * the next test.
 */
package com.lorranix.ddlib.xiandianzi.subject;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.DatabaseUtils;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorranix.ddlib.xiandianzi.ActivityManager;
import com.lorranix.ddlib.xiandianzi.R;
import com.lorranix.ddlib.xiandianzi.beans.User;
import com.lorranix.ddlib.xiandianzi.db.DataBaseHelper;
import com.lorranix.ddlib.xiandianzi.person_center.Activity_person_center;
import com.lorranix.ddlib.xiandianzi.subject.bean.SpecialDetailInfo;
import com.lorranix.ddlib.xiandianzi.subject.bean.asd;
import com.lorranix.ddlib.xiandianzi.video.bean.Bean_hot_video_detail;
import com.lorranix.ddlib.xiandianzi.video.view.VideoView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class Activity_video_detailTest {
	// asd.b 的第一项；"img\3.jpg" 里的 \3 Gson 不收，先经 org.json 转成合法 JSON
	private JSONObject entry;
	/**
	 * First accessoryUrlList entry, the path the activity is expected to play.
	 */
	private String url;
	/**
	 * Kept so a test can drive pause, stop and destroy on the same activity.
	 */
	private ActivityController<Activity_video_detail> screen;

	@After
	public void tearDown() {
		ActivityManager.user = null;
	}

	private Activity_video_detail open(String type, int netType) throws Exception {
		entry = new JSONObject(asd.b).getJSONArray("specialDetailList").getJSONObject(0);
		url = entry.getJSONArray("accessoryUrlList").getString(0);
		Context app = RuntimeEnvironment.getApplication();
		// The network type decides the flow: TYPE_WIFI plays at once, while TYPE_MOBILE first
		// shows a confirmation dialog.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						netType, 0, true, NetworkInfo.State.CONNECTED));
		Intent intent = new Intent(app, Activity_video_detail.class).putExtra("type", type)
				.putExtra("asd", new Gson().fromJson(entry.toString(), SpecialDetailInfo.class));
		// setup() runs create, start, resume and visible; idling afterwards runs anything those
		// steps posted.
		screen = Robolectric.buildActivity(Activity_video_detail.class, intent).setup();
		Activity_video_detail a = screen.get();
		ShadowLooper.idleMainLooper();
		return a;
	}

	private VideoView video(Activity a) {
		return (VideoView) a.findViewById(R.id.layout_videoview);
	}

	/**
	 * Sets the shadow's duration, then calls the registered OnPreparedListener with a null
	 * MediaPlayer.
	 */
	private void prepare(Activity a, int duration) {
		shadowOf(video(a)).setDuration(duration);
		shadowOf(video(a)).getOnPreparedListener().onPrepared(null);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void playsFirstAccessoryAndKeepsHistoryOnBack() throws Exception {
		// The userName inside ddlibUser is what the title bar shows.
		ActivityManager.user = new Gson().fromJson("{\"ddlibUser\":{\"userName\":\"reader\"}}", User.class);
		Activity_video_detail a = open("视频摘要", ConnectivityManager.TYPE_WIFI);
		View root = a.getWindow().getDecorView();
		assertEquals("视频摘要", text(root, R.id.layout_title_title));
		assertEquals("reader", text(root, R.id.layout_title_user));
		a.findViewById(R.id.layout_title_lay_user).performClick();
		assertEquals(Activity_person_center.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(entry.getString("title"), text(root, R.id.layout_summary_title));
		a.findViewById(R.id.layout_video_detail_raidogroup_sort).performClick();
		// Clicking the sort radio group switches the pager to page 1.
		assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.layout_video_detail_mViewPager)).getCurrentItem());
		assertEquals(url, shadowOf(video(a)).getVideoPath());
		// 3725000 ms is 3725 s, which is 1 h 2 min 5 s, shown as "01:02:05".
		prepare(a, 3725000);
		assertEquals("01:02:05", text(root, R.id.layout_videoview_menu_totalTime));
		assertEquals(ShadowVideoView.START, shadowOf(video(a)).getCurrentVideoState());
		video(a).seekTo(5000);
		a.onBackPressed();
		assertTrue(a.isFinishing());
		// Expected "1,1,5000,3725000": one row, sort 1, the 5000 ms position at back press, and
		// the prepared duration.
		String row = "SELECT count(*)||','||sort||','||showlength||','||length FROM video_recently WHERE id=?";
		String[] id = { entry.getString("id") };
		assertEquals("1,1,5000,3725000", DatabaseUtils.stringForQuery(DataBaseHelper.getInstance(a).getReadableDatabase(), row, id));
		// 再看一次：更新同一条记录
		a = open("视频摘要", ConnectivityManager.TYPE_WIFI);
		video(a).seekTo(9000);
		a.onBackPressed();
		assertEquals("1,1,9000,3725000", DatabaseUtils.stringForQuery(DataBaseHelper.getInstance(a).getReadableDatabase(), row, id));
	}

	@Test
	public void mobileNetworkAsksAndFollowsPersonCenterSetting() throws Exception {
		for (boolean change : new boolean[] { false, true }) {
			// A null type makes the title fall back to subject_title, and nothing is played until
			// the dialog is answered.
			Activity_video_detail a = open(null, ConnectivityManager.TYPE_MOBILE);
			assertEquals(a.getString(R.string.subject_title), text(a.getWindow().getDecorView(), R.id.layout_title_title));
			assertNull(shadowOf(video(a)).getVideoPath());
			Dialog d = ShadowDialog.getLatestDialog();
			assertTrue(d.isShowing());
			View submit = d.findViewById(R.id.layout_dialog_btn_submit);
			assertEquals("更改", ((TextView) submit).getText().toString());
			submit.performClick();
			assertFalse(d.isShowing());
			Intent next = shadowOf(a).getNextStartedActivityForResult().intent;
			assertEquals(Activity_person_center.class.getName(), next.getComponent().getClassName());
			// The person center opened from the dialog shows the 3G stop-load box checked; in the
			// change round clicking it unchecks the setting.
			CheckBox box = Robolectric.buildActivity(Activity_person_center.class, next).setup().get()
					.findViewById(R.id.layout_person_center_3g_stopload);
			assertTrue(box.isChecked());
			if (change) {
				box.performClick();
			}
			// RESULT_CANCELED is sent in both rounds, so the activity decides from the setting
			// alone: unchecked plays url, still checked finishes.
			shadowOf(a).receiveResult(next, Activity.RESULT_CANCELED, null);
			assertEquals(change ? url : null, shadowOf(video(a)).getVideoPath());
			assertEquals(!change, a.isFinishing());
		}
	}

	@Test
	public void audioShowsAnimationWhenPrepared() throws Exception {
		Activity_video_detail a = open("音频摘要", ConnectivityManager.TYPE_WIFI);
		prepare(a, 60000);
		// In the audio type the video view's background becomes an animation once prepared.
		assertTrue(video(a).getBackground() instanceof AnimationDrawable);
	}

	@Test
	public void controlsPlaySeekAndVolume() throws Exception {
		Activity_video_detail a = open("视频摘要", ConnectivityManager.TYPE_WIFI);
		prepare(a, 60000);
		// Switching to landscape shows the fullscreen controller as the latest popup window.
		Configuration land = new Configuration(a.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		a.onConfigurationChanged(land);
		ShadowLooper.idleMainLooper();
		View c = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		SeekBar bar = c.findViewById(R.id.seekbar);
		// The seek bar's max and the duration label follow the prepared 60000 ms.
		assertEquals(60000, bar.getMax());
		assertEquals("00:01:00", text(c, R.id.duration));
		assertEquals(1, ((GridView) c.findViewById(R.id.layout_controler_sorts)).getAdapter().getCount());

		// The play button in the activity layout pauses, and the popup's button resumes.
		a.findViewById(R.id.pauseOrPlay).performClick();
		assertEquals(ShadowVideoView.PAUSE, shadowOf(video(a)).getCurrentVideoState());
		c.findViewById(R.id.layout_controler_startofpause).performClick();
		assertEquals(ShadowVideoView.START, shadowOf(video(a)).getCurrentVideoState());

		// Each entry holds start progress, button and expected position. 55000 forward stops at
		// the 60000 max, 60000 back gives 50000, a 10000 ms step, and 7000 back stops at 0.
		int[][] seeks = { { 55000, R.id.layout_controler_queckForward, 60000 },
				{ 60000, R.id.layout_controler_queckBack, 50000 }, { 7000, R.id.layout_controler_queckBack, 0 } };
		for (int[] s : seeks) {
			bar.setProgress(s[0]);
			c.findViewById(s[1]).performClick();
			assertEquals(s[2], bar.getProgress());
			assertEquals(s[2], video(a).getCurrentPosition());
		}

		c.findViewById(R.id.layout_controler_voice).performClick();
		ShadowLooper.idleMainLooper();
		PopupWindow sound = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View s = sound.getContentView();
		AudioManager am = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
		// Touching the top of the volume popup (y 0) gives the maximum volume; moving to its
		// bottom (y = height) gives 0.
		s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), am.getStreamVolume(AudioManager.STREAM_MUSIC));
		s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, s.getHeight(), 0));
		assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC));

		// 横屏时切换键转竖屏，再转回横屏；锁定自动旋转；选集表格开合
		a.findViewById(R.id.switchScreen).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
		c.findViewById(R.id.layout_controler_switchScreen).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
		c.findViewById(R.id.layout_controler_lockScreen).performClick();
		// After locking, the lock button shows the video_lock drawable.
		assertEquals(R.drawable.video_lock, shadowOf(c.findViewById(R.id.layout_controler_lockScreen).getBackground())
				.getCreatedFromResId());
		View grid = c.findViewById(R.id.layout_controler_sorts);
		c.findViewById(R.id.layout_controler_selectSort).performClick();
		assertEquals(View.VISIBLE, grid.getVisibility());
		c.findViewById(R.id.layout_controler_selectSort).performClick();
		assertEquals(View.GONE, grid.getVisibility());
		// 在全屏选集里点另一集
		Bean_hot_video_detail one = new Bean_hot_video_detail("1", "1"), two = new Bean_hot_video_detail("2", "2");
		// Two episodes, with the first current; clicking item 1 in the grid makes position 1
		// current and closes the grid.
		a.initSort(one, List.of(one, two), 0);
		GridView sorts = (GridView) grid;
		sorts.performItemClick(sorts.getAdapter().getView(1, null, sorts), 1, 1);
		assertEquals(1, a.currentSortPosition);
		assertEquals(View.GONE, grid.getVisibility());
	}

	@Test
	public void leavingStopsProgressLoopAndOrientationSensor() throws Exception {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// With an accelerometer present the activity registers exactly one listener, which destroy
		// must remove.
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		Activity_video_detail a = open("视频摘要", ConnectivityManager.TYPE_WIFI);
		assertEquals(1, shadowOf(sm).getListeners().size());
		prepare(a, 60000);
		ShadowLooper.idleMainLooper();
		screen.pause().stop().destroy();
		assertTrue(shadowOf(sm).getListeners().isEmpty());
		// After destroy, a seek and a further second of looper time leave the current-time label
		// at "00:00:00", so the progress loop is no longer updating it.
		video(a).seekTo(7000);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("00:00:00", text(a.getWindow().getDecorView(), R.id.layout_videoview_menu_currentTime));
	}
}
