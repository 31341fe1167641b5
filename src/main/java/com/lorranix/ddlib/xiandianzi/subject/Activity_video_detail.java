/*
 * Plays one video or audio entry handed over in the launching Intent. Portrait shows a small
 * player above a two-page pager (summary and episode selection); landscape hides the title bar and
 * lays a popup control bar over the full-screen video. onCreate reads the extras, then builds the
 * title bar, the pager fragments and the player, in that order. initSort picks an episode, checks
 * the network rule and sets the video path; onPrepared starts playback and a Handler loop that
 * refreshes the seek bar and time labels. The switch button and a sensor listener both drive
 * orientation through the shared mIsLand/mClick flags, and back-navigation saves the playback
 * position to the recent-video database.
 */
package com.lorranix.ddlib.xiandianzi.subject;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.lorranix.ddlib.xiandianzi.ActivityManager;
import com.lorranix.ddlib.xiandianzi.R;
import com.lorranix.ddlib.xiandianzi.beans.DdlibUser;
import com.lorranix.ddlib.xiandianzi.beans.User;
import com.lorranix.ddlib.xiandianzi.common.Common;
import com.lorranix.ddlib.xiandianzi.net.NetWorkUtil;
import com.lorranix.ddlib.xiandianzi.person_center.Activity_person_center;
import com.lorranix.ddlib.xiandianzi.subject.bean.SpecialDetailInfo;
import com.lorranix.ddlib.xiandianzi.video.adapter.Adapter_sort;
import com.lorranix.ddlib.xiandianzi.video.bean.Bean_hot_video_detail;
import com.lorranix.ddlib.xiandianzi.video.bean.Bean_video_recently_item;
import com.lorranix.ddlib.xiandianzi.video.db.DB_videorecently_item;
import com.lorranix.ddlib.xiandianzi.video.view.SoundView;
import com.lorranix.ddlib.xiandianzi.video.view.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题里的视频和音频播放
 */

public class Activity_video_detail extends FragmentActivity implements
		OnClickListener {
	private ViewPager pager;
	private GestureDetector mGesture;
	private SpecialDetailInfo info;
	/**
	 * detailURL holds the first accessory URL of the entry, or an empty string when the entry has
	 * none; it is the only path ever passed to the player.
	 */
	private String detailURL, videocode, titleStr, authorStr, summaryStr;
	/**
	 * Index 0 is the summary fragment and index 1 the selection fragment; the grid click handler
	 * casts flist.get(1) to Fragment_sortselect, so this order must be kept.
	 */
	private List<Fragment> flist = new ArrayList<Fragment>();

	private RadioButton rb_sort, rb_summary;

	/**
	 * True only when the "type" extra equals the audio-summary label; onPrepared then shows an
	 * animated background, and the switch button leaves the play/pause icons alone.
	 */
	private boolean isYinPin = false;

	private static final String Tag = "Activity_video_detail";
	// 自定义监听器接口
	interface OnClickOrientationListener {
		void landscape();

		void portrait();
	}

	/**
	 * Called before every button-driven orientation change; the instance set in initScreenAction
	 * only logs.
	 */
	private OnClickOrientationListener onClickOrientationListener;
	// 屏幕方向监听
	private OrientationEventListener mOrientationListener;
	private boolean mIsLand = false;// 记录是否横竖屏的标志位true为横屏，false为竖屏
	private boolean mClick = false;// 记录是否是点击事件的标志位true:点击了，false:没点击。
	private boolean mClickLand = true;// 记录上一次点击的是横屏还是竖屏的标志位true:是横屏，false：是竖屏
	private boolean mClickPort = true;// 记录上一次点击的是否是竖屏或横屏的标志位，true:是点击事件，false：否
	private boolean isLocked = false;// 记录自动旋转是否锁住true:锁住，false:没锁

	/**
	 * Request code for the person-center round trip started from the network dialog;
	 * onActivityResult re-checks the network when it comes back.
	 */
	private static final int SET_3G_ = 1001;
	private AlertDialog dialog;
	private View dialogView;
	private TextView dialogTitle, dialogMsg;
	private Button dialogPriv, dialogNev;
	public SharedPreferences shared;

	public static final int REQUESTCODE_FULLSCREEN = 0x2;
	private Button switchScreen;
	private Button loackScreen;

	private LinearLayout llay_father;// 当前界面所有内容所在的父容器

	private VideoView mVideoView;// 播放器的核心组件，所有视频相关的操作都在这里
	private SeekBar mSeekbar;// 进度条组件
	private boolean isPaused = false;// 记录当前视频是否暂停
	private TextView tv_full_currentTime, tv_full_totalTime;
	private View controlerView;
	private PopupWindow controlerPw;
	private ImageButton iBtn_voice;
	private GridView sortsGridview;
	private TextView tv_currentTime, tv_totalTime, tv_title;
	private Button left, btn_switchScreen, btn_lockScreen,
			btn_selectSort, btn_pauseOrPlay;
	private ImageButton iBtn_pauseOrStart, iBtn_quickBack, iBtn_quickForward;
	private static final int PROGRESS_CHANGED = 0;// 进度条
	private static final int HIDE_CONTROLER = 1;// 隐藏控制器
	/**
	 * Static, so the last measured size is shared by every instance; getScreenSize fills it before
	 * the player and setVideoScale use it.
	 */
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	/**
	 * Size given to the landscape control popup, computed once in oncreateVideo: index 1 of
	 * Common.getDevicePix, and index 0 minus the status bar height.
	 */
	private int landWidth;
	private int landHeight;
	private final static int SCREEN_FULL = 0;
	private final static int SCREEN_DEFAULT = 1;

	private SoundView mSoundView = null;
	private PopupWindow mSoundWindow = null;
	private AudioManager mAudioManager = null;
	/**
	 * maxVolume is the divisor in findAlphaFromSound; currentVolume is read once here and then
	 * follows updateVolume.
	 */
	private int maxVolume = 0, currentVolume = 0;// 最大音量以及当前音量
	private LinearLayout layout_titlebar_lay;// 标题栏
	public LinearLayout userLay;
	public LinearLayout llay_isloadingNotify;
	private TextView userName;
	public TextView title;
	private DB_videorecently_item db_item;// 历史视频操作的

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_subject_video_detail);
		Log.v(Tag, "来了");
		db_item = new DB_videorecently_item(this);
		shared = PreferenceManager.getDefaultSharedPreferences(this);
		// Runs first, so the sensor listener is already enabled and the lock/switch buttons are
		// bound before any other view is set up.
		initScreenAction();
		// 获取传过来的专题条目
		if (getIntent().getExtras().containsKey("asd")) {
			info = (SpecialDetailInfo) getIntent().getExtras().getSerializable(
					"asd");
		}
		// Without an entry every string stays null, and both fragments receive those nulls in
		// their arguments.
		if (info != null) {
			videocode = info.getId();
			titleStr = info.getTitle();
			authorStr = info.getContent();
			summaryStr = info.getRemark();
			if (info.getAccessoryUrlList() == null
					|| info.getAccessoryUrlList().size() == 0) {
				detailURL = "";
			} else {
				detailURL = info.getAccessoryUrlList().get(0);
			}
		}
		// iniTitleBar must run before oncreateVideo because it sets isYinPin, which the prepared
		// listener reads.
		iniTitleBar();
		initWidget();
		oncreateVideo();
	}

	/**
	 * 初始化简介和选集页面
	 */
	private void initWidget() {
		rb_sort = (RadioButton) findViewById(R.id.layout_video_detail_raidogroup_sort);
		rb_sort.setOnClickListener(this);
		rb_summary = (RadioButton) findViewById(R.id.layout_video_detail_raidogroup_summary);
		rb_summary.setOnClickListener(this);

		llay_father = (LinearLayout) findViewById(R.id.layout_video_detail_llay);
		llay_isloadingNotify = (LinearLayout) findViewById(R.id.layout_isloading_notify);

		// The summary page gets title, summary and content; the selection page gets the media URL
		// and the entry id.
		Fragment_summary summaryF = new Fragment_summary();
		Bundle bundle = new Bundle();
		bundle.putString("title", titleStr);
		bundle.putString("summary", summaryStr);
		bundle.putString("content", authorStr);
		summaryF.setArguments(bundle);
		flist.add(summaryF);
		Fragment_sortselect selectF = new Fragment_sortselect();
		Bundle bundles = new Bundle();
		bundles.putString("detailURL", detailURL);
		bundles.putString("videocode", videocode);
		selectF.setArguments(bundles);
		flist.add(selectF);
		pager = (ViewPager) findViewById(R.id.layout_video_detail_mViewPager);
		// Keeps both pages alive, so the selection fragment and its adapter exist while the other
		// tab is shown.
		pager.setOffscreenPageLimit(2);
		TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(
				getSupportFragmentManager());
		pager.setAdapter(adapter);
		// 禁止滑动翻页
		pager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// Keeps the radio buttons in step with the page, including changes made through
		// setCurrentItem.
		pager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					rb_summary.setChecked(true);
				} else if (position == 1) {
					rb_sort.setChecked(true);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		llay_isloadingNotify.setVisibility(View.GONE);
		llay_father.setVisibility(View.VISIBLE);
	}

	public void iniTitleBar() {
		layout_titlebar_lay = (LinearLayout) findViewById(R.id.layout_titlebar_lay);
		title = (TextView) findViewById(R.id.layout_title_title);
		// 没有传类型时使用当前Activity的标题
		String type = getIntent().getExtras().getString("type");
		// This local shadows the field of the same name, so the entry title stored in onCreate is
		// not overwritten.
		String titleStr;
		if (type == null || type.equals("")) {
			titleStr = getTitle().toString();
			isYinPin = false;
		} else {
			titleStr = type;
			if (type.equals("音频摘要")) {
				isYinPin = true;
			} else {
				isYinPin = false;
			}
		}
		if (!Common.isNull(titleStr)) {
			if (title != null) {
				title.setText(titleStr);
			}
		}
		// Closes the screen without the history write that onBackPressed performs.
		left = (Button) findViewById(R.id.layout_title_leftbtn);
		left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.right2center_translate,
						R.anim.center2left_translate);
			}
		});

		userLay = (LinearLayout) findViewById(R.id.layout_title_lay_user);
		userLay.setVisibility(View.VISIBLE);
		userLay.setClickable(true);
		userLay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Activity_video_detail.this,
						Activity_person_center.class);
				startActivity(intent);
				overridePendingTransition(R.anim.left2center_translate,
						R.anim.center2right_translate);
			}
		});

		userName = (TextView) findViewById(R.id.layout_title_user);
		// ActivityManager.user is a static login holder: a logged-in user shows the name area,
		// otherwise the area is hidden and the name cleared.
		if (ActivityManager.user != null) {
			userLay.setVisibility(View.VISIBLE);
			User user = ActivityManager.user;
			DdlibUser duser = user.getDdlibUser();
			userName.setText(duser.getUserName());
		} else {
			userLay.setVisibility(View.GONE);
			userName.setText("");
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_controler_switchScreen:// 切换横竖屏
		case R.id.switchScreen:
			// mClick tells the sensor listener that this change came from a button. Example: in
			// portrait a tap sets mIsLand true and mClickLand false, so a later portrait reading
			// matches neither branch condition and does not rotate back; only a real landscape
			// reading clears mClick again.
			mClick = true;
			if (!mIsLand) {// 点是横屏
				if (onClickOrientationListener != null)
					onClickOrientationListener.landscape();
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				mIsLand = true;
				mClickLand = false;
			} else {// 点是竖屏
				if (onClickOrientationListener != null)
					onClickOrientationListener.portrait();
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				mIsLand = false;
				mClickPort = false;
			}
			// In video mode the pause flag and both pause/play icons are reset to the playing
			// state after each switch.
			if (!isYinPin) {
				isPaused = false;
				iBtn_pauseOrStart.setImageResource(R.drawable.pause);
				btn_pauseOrPlay.setBackgroundResource(R.drawable.pause);
			}
			break;
		case R.id.layout_controler_lockScreen:// 锁住/解锁自动旋转
		case R.id.lockScreen:
			// Disabling the sensor listener stops automatic rotation; both lock buttons, in the
			// portrait layout and in the popup, get the same icon.
			if (isLocked) {
				mOrientationListener.enable();
				isLocked = false;
				loackScreen.setBackgroundResource(R.drawable.video_open);
				btn_lockScreen.setBackgroundResource(R.drawable.video_open);
			} else {
				mOrientationListener.disable();
				isLocked = true;
				loackScreen.setBackgroundResource(R.drawable.video_lock);
				btn_lockScreen.setBackgroundResource(R.drawable.video_lock);
			}
			break;
		case R.id.layout_controler_selectSort:// 选集
			if (sortsGridview.getVisibility() == View.VISIBLE)
				sortsGridview.setVisibility(View.GONE);
			else
				sortsGridview.setVisibility(View.VISIBLE);
			break;
		case R.id.layout_controler_queckBack:// 退
			// Progress is in milliseconds because onPrepared sets the bar maximum from
			// getDuration. It steps back 10 s and clamps at zero: 25000 becomes 15000, and 8000
			// becomes 0.
			int currentProgress1 = mSeekbar.getProgress();
			if (currentProgress1 > 10000) {
				mVideoView.seekTo(currentProgress1 - 10000);
				mSeekbar.setProgress(currentProgress1 - 10000);
			} else {
				mVideoView.seekTo(0);
				mSeekbar.setProgress(0);
			}
			break;
		case R.id.layout_controler_startofpause:// 播放/暂停
		case R.id.pauseOrPlay:
			if (isPaused) {// 不是播放状态
				isPaused = false;
				mVideoView.start();
				iBtn_pauseOrStart.setImageResource(R.drawable.pause);
				btn_pauseOrPlay.setBackgroundResource(R.drawable.pause);
			} else {// 点了是暂停
				isPaused = true;
				mVideoView.pause();
				iBtn_pauseOrStart.setImageResource(R.drawable.play);
				btn_pauseOrPlay.setBackgroundResource(R.drawable.play);
			}
			break;
		case R.id.layout_controler_queckForward:// 进
			// Steps forward 10 s and clamps at the maximum: with a 60000 ms maximum, 55000 goes to
			// 60000 instead of 65000.
			int currentProgress = mSeekbar.getProgress();
			if (currentProgress + 10000 > mSeekbar.getMax()) {
				mVideoView.seekTo(mSeekbar.getMax());
				mSeekbar.setProgress(mSeekbar.getMax());
			} else {
				mVideoView.seekTo(currentProgress + 10000);
				mSeekbar.setProgress(currentProgress + 10000);
			}
			break;
		case R.id.layout_controler_voice:
			// Shows the volume popup at the right edge of the player, 15 px in, resized to 44 by
			// 163.
			if (!mSoundWindow.isShowing()) {
				mSoundWindow.showAtLocation(mVideoView,
						Gravity.RIGHT | Gravity.CENTER_VERTICAL, 15, 0);
				mSoundWindow.update(15, 0, 44, 163);
			} else
				mSoundWindow.dismiss();
			break;
		case R.id.layout_video_detail_raidogroup_summary:
			pager.setCurrentItem(0);
			break;
		case R.id.layout_video_detail_raidogroup_sort:
			pager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	/**
	 * -1 means no episode has been chosen; initSort sets it, and onBackPressed and the grid click
	 * both read it.
	 */
	public int currentSortPosition = -1;

	@Override
	public void onBackPressed() {
		// A record is looked up by the chosen episode's id. A new record stores duration, current
		// position, the 1-based episode number (position 0 is stored as 1) and today's date; an
		// existing record only gets the new position and date.
		if (currentSortPosition != -1) {// 记录播放记录
			Bean_video_recently_item temp = db_item
					.selsectById(sorts.get(currentSortPosition).getId());
			if (temp == null) {
				Bean_video_recently_item newt = new Bean_video_recently_item();
				newt.setId(sorts.get(currentSortPosition).getId());
				newt.setLength(mVideoView.getDuration());
				newt.setLessonID(sorts.get(currentSortPosition).getLessonID());
				newt.setShowLength(mVideoView.getCurrentPosition());
				newt.setSort(currentSortPosition + 1);
				newt.setVisitDate(Common.getTodayDate());
				db_item.insertOne(newt);
			} else {
				db_item.upDataById(temp.getId(), mVideoView.getCurrentPosition(),
						Common.getTodayDate());
			}
		}
		// Playback is stopped before the Activity finishes.
		if (mVideoView.isPlaying()) {
			mVideoView.stopPlayback();
		}
		super.onBackPressed();
		overridePendingTransition(R.anim.right2center_translate,
				R.anim.center2left_translate);
	}

	@Override
	protected void onDestroy() {
		// The progress loop and the orientation listener would otherwise outlive the screen.
		myHandler.removeMessages(PROGRESS_CHANGED);
		mOrientationListener.disable();
		super.onDestroy();
	}

	/**
	 * 设置屏幕的变幻监听
	 */
	private void initScreenAction() {// 初始化监听
		startListener();// 开启监听
		onClickOrientationListener = new OnClickOrientationListener() {

			@Override
			public void portrait() {
				Log.e("TAG", "竖屏了");
			}

			@Override
			public void landscape() {
				Log.e("TAG", "横屏了");
			}
		};
		loackScreen = (Button) findViewById(R.id.lockScreen);
		loackScreen.setOnClickListener(this);
		switchScreen = (Button) findViewById(R.id.switchScreen);
		switchScreen.setOnClickListener(this);
	}

	private void startListener() {
		mOrientationListener = new OrientationEventListener(this) {
			@Override
			public void onOrientationChanged(int rotation) {

				// Angles 0–30 and 330 and up count as portrait, 230–310 as landscape; every other
				// reading, such as 90, 180 or the -1 reported for an unknown orientation, changes
				// nothing.
				if (((rotation >= 0) && (rotation <= 30)) || (rotation >= 330)) {// 竖屏
					// After a button change, a portrait reading only clears the click state when
					// the button chose portrait or the last landscape click is already settled.
					if (mClick) {
						if (!mIsLand || mClickLand) {
							mClickPort = true;
							mClick = false;
							mIsLand = false;
						}
					} else {
						// Without a pending click, the sensor rotates the screen itself, but only
						// when the current mode differs.
						if (mIsLand) {// 之前是横屏
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							mIsLand = false;
							mClick = false;
						}

					}
				} else if (((rotation >= 230) && (rotation <= 310))) {// 横屏
					// Mirror of the portrait case: a landscape reading settles a pending click
					// that chose landscape, and otherwise forces landscape when the screen is
					// still portrait.
					if (mClick) {
						if (mIsLand || mClickPort) {
							mClickLand = true;
							mClick = false;
							mIsLand = true;
						}
					} else {
						if (!mIsLand) {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							mIsLand = true;
							mClick = false;
						}
					}
				}
			}
		};
		mOrientationListener.enable();
	}

	/**
	 * 触摸事件交给手势识别处理
	 */

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// mGesture is created in oncreateVideo at the end of onCreate, so touches reach it only
		// after setup.
		return mGesture.onTouchEvent(event);
	}

	/**
	 * 实现开启手势监听
	 * 
	 */
	class GestureListener extends SimpleOnGestureListener {

		// 横屏时单击切换控制栏的显示与隐藏
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Portrait taps are ignored. In landscape a tap shows the control bar at the stored
			// landscape size, or hides it together with any open volume popup.
			if (mIsLand) {
				if (controlerPw != null && !controlerPw.isShowing()) {
					controlerPw.showAtLocation(mVideoView,
							Gravity.BOTTOM, 0, 0);
					controlerPw.update(0, 0, landWidth, landHeight);
				} else {
					controlerPw.dismiss();
					if (mSoundWindow != null && mSoundWindow.isShowing()) {
						mSoundWindow.dismiss();
					}
				}
			}
			return super.onSingleTapUp(e);
		}

	}

	private void oncreateVideo() {
		mGesture = new GestureDetector(new GestureListener());// 初始化手势
		// Computed once here, so the landscape popup keeps this size after later configuration
		// changes.
		int[] wh = Common.getDevicePix(Activity_video_detail.this);
		landWidth = wh[1];
		landHeight = wh[0] - getStateBarHeight();
		initControler();
		tv_totalTime = (TextView) findViewById(R.id.layout_videoview_menu_totalTime);
		tv_currentTime = (TextView) findViewById(R.id.layout_videoview_menu_currentTime);
		pb_loading = (ProgressBar) findViewById(R.id.layout_videoview_isloading);

		mVideoView = (VideoView) findViewById(R.id.layout_videoview);// 获取播放器控件
		// 监听当前视频如果出现异常播放，停止播放，弹出窗口告诉用户
		mVideoView
				.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
						mVideoView.stopPlayback();
						new AlertDialog.Builder(Activity_video_detail.this)
								.setTitle("对不起")
								.setMessage("您所播的视频格式不正确，播放已停止。")
								.setPositiveButton(
										"知道了",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												mVideoView.stopPlayback();
												pb_loading
														.setVisibility(View.GONE);
												finish();
												overridePendingTransition(R.anim.right2center_translate,
														R.anim.center2left_translate);
											}
										}).setCancelable(false).show();
						return false;
					}
				});
		getScreenSize();
		// Portrait player: full screen width and a third of the height, so a 1280 px tall screen
		// gives a 426 px player.
		mVideoView.getLayoutParams().height = screenHeight / 3;// 高是屏幕高度的三分之一
		mVideoView.getLayoutParams().width = screenWidth;// 宽是屏幕宽度
		mVideoView
				.setMySizeChangeLinstener(new VideoView.MySizeChangeLinstener() {
					@Override
					public void doMyThings() {
					}
				});
		mVideoView
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						// 这个方法是监听到视频播放器准备完成
						int i = mVideoView.getDuration();
						System.out.println(i);
						mSeekbar.setMax(i);// 获取播放器内视频的总时长并设置给进度条最大值
						i /= 1000;// 转换单位
						int minute = i / 60;
						int hour = minute / 60;
						int second = i % 60;
						minute %= 60;
						mVideoView.start();// 开始播放视频
						// In audio mode the view background is an animation list, started here so
						// there is something to see while the audio plays.
						if (isYinPin) {
							mVideoView.setBackgroundResource(R.anim.gif_yinpin);
							animationDrawable = (AnimationDrawable) mVideoView
									.getBackground();
							animationDrawable.start();
						}
						tv_totalTime.setText(String.format("%02d:%02d:%02d",
								hour, minute, second));
						tv_full_totalTime.setText(String.format(
								"%02d:%02d:%02d", hour, minute, second));
						pb_loading.setVisibility(View.GONE);
						// Starts the 100 ms refresh loop in the Handler; it begins only once the
						// media is ready.
						myHandler.sendEmptyMessage(PROGRESS_CHANGED);// 开始定时更新进度
					}
				});
	}

	private AnimationDrawable animationDrawable;

	/** 进度条内的控件 */
	private void initControler() {
		// The control bar lives in a popup rather than the layout, so it can cover the landscape
		// video; it is only shown in landscape.
		controlerView = LayoutInflater.from(this).inflate(
				R.layout.controler,
				null);
		controlerPw = new PopupWindow(controlerView);
		controlerPw.setFocusable(true);
		// Touches on the popup go to the same gesture detector, so a tap on the bar can hide it
		// again.
		controlerView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGesture.onTouchEvent(event);
			}
		});
		tv_title = (TextView) controlerView.findViewById(R.id.controler_title);
		// This button comes from the Activity layout, not the popup; onClick keeps it in step with
		// the popup's play/pause button.
		btn_pauseOrPlay = (Button) findViewById(R.id.pauseOrPlay);
		btn_pauseOrPlay.setOnClickListener(this);
		btn_switchScreen = (Button) controlerView
				.findViewById(R.id.layout_controler_switchScreen);
		btn_switchScreen.setOnClickListener(this);
		btn_lockScreen = (Button) controlerView
				.findViewById(R.id.layout_controler_lockScreen);
		btn_lockScreen.setOnClickListener(this);
		btn_selectSort = (Button) controlerView
				.findViewById(R.id.layout_controler_selectSort);
		btn_selectSort.setOnClickListener(this);
		sortsGridview = (GridView) controlerView
				.findViewById(R.id.layout_controler_sorts);
		sortsGridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("TAG", "--position---" + position);
				// Tapping the playing episode does nothing. Otherwise the episode is loaded, and
				// both the selection fragment's adapter and this grid's adapter mark the new
				// position before the grid is hidden.
				if (currentSortPosition != position) {
					initSort(sorts.get(position), sorts, position);
					((Fragment_sortselect) flist.get(1)).adapter.setCurrentSort(position);
					adapter.setCurrentSort(position);
					((Fragment_sortselect) flist.get(1)).setSelect(position);
					sortsGridview.setVisibility(View.GONE);
					view.setBackgroundColor(getResources()
							.getColor(R.color.blue));
				}
			}
		});
		tv_full_totalTime = (TextView) controlerView.findViewById(R.id.duration);
		tv_full_currentTime = (TextView) controlerView
				.findViewById(R.id.has_played);
		mSeekbar = (SeekBar) controlerView.findViewById(R.id.seekbar);
		mSeekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {// 进度条监听
					public void onStopTrackingTouch(SeekBar arg0) {
					}

					public void onStartTrackingTouch(SeekBar arg0) {
					}

					public void onProgressChanged(SeekBar arg0, int progress,
							boolean fromUser) {
						// Only user drags seek; setProgress calls from the Handler loop and the
						// skip buttons report fromUser false, so they do not seek a second time.
						if (fromUser) {
							mVideoView.seekTo(progress);
						}
					}
				});
		iBtn_quickBack = (ImageButton) controlerView
				.findViewById(R.id.layout_controler_queckBack);
		iBtn_quickBack.setOnClickListener(this);
		iBtn_pauseOrStart = (ImageButton) controlerView
				.findViewById(R.id.layout_controler_startofpause);
		iBtn_pauseOrStart.setImageResource(R.drawable.pause);
		iBtn_pauseOrStart.setOnClickListener(this);
		iBtn_quickForward = (ImageButton) controlerView
				.findViewById(R.id.layout_controler_queckForward);
		iBtn_quickForward.setOnClickListener(this);
		iBtn_voice = (ImageButton) controlerView
				.findViewById(R.id.layout_controler_voice);
		iBtn_voice.setOnClickListener(this);

		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		mSoundView = new SoundView(this);
		mSoundView
				.setOnVolumeChangeListener(new SoundView.OnVolumeChangedListener() {
					@Override
					public void setYourVolume(int index) {
						updateVolume(index);
					}
				});
		// The volume popup is built once here and only shown or dismissed later by the voice
		// button.
		mSoundWindow = new PopupWindow(mSoundView);
	}

	private void getScreenSize() {// 获取当前屏幕的大小
		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
	}

	private int findAlphaFromSound() {
		// Maps volume to an icon alpha from 85 to 204. Example: volume 5 of 15 gives 85 + 595 / 15
		// = 85 + 39 = 124 with integer division; without an AudioManager it returns 204.
		return mAudioManager != null ? 85 + 119 * currentVolume / maxVolume
				: 204;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Landscape hides the title bar, fills the screen with the video and opens the control
		// bar; portrait restores the title bar and small player and closes both popups. mIsLand is
		// set to match in each case.
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:// 切屏到横屏状态
			layout_titlebar_lay.setVisibility(View.GONE);
			setVideoScale(SCREEN_FULL);// 全屏显示视频
			if (controlerPw != null && !controlerPw.isShowing()) {
				controlerPw.showAtLocation(mVideoView,
						Gravity.BOTTOM, 0, 0);
				controlerPw.update(0, 0, landWidth, landHeight);
			}
			mIsLand = true;
			break;
		case Configuration.ORIENTATION_PORTRAIT:// 切屏到竖屏状态
			layout_titlebar_lay.setVisibility(View.VISIBLE);
			setVideoScale(SCREEN_DEFAULT);// 设置默认大小
			if (controlerPw != null && controlerPw.isShowing()) {// 如果水平菜单在那没消失就让它消失
				controlerPw.dismiss();
			}
			if (mSoundWindow != null && mSoundWindow.isShowing()) {
				mSoundWindow.dismiss();
			}
			mIsLand = false;
			break;
		default:
			break;
		}
		super.onConfigurationChanged(newConfig);
	}

	private void setVideoScale(int defult) {
		switch (defult) {
		case SCREEN_FULL:// 全屏模式
			// Max and min make the result independent of the orientation in which the screen size
			// was measured: on a 720×1280 screen full mode is 1280×720 and default mode is
			// 720×426.
			mVideoView.setVideoScale(Math.max(screenWidth, screenHeight),
					Math.min(screenWidth, screenHeight));
			break;
		case SCREEN_DEFAULT:// 默认竖屏模式
			mVideoView.setVideoScale(Math.min(screenWidth, screenHeight),
					Math.max(screenWidth, screenHeight) / 3);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			break;
		default:
			break;
		}
	}

	private Handler myHandler = new Handler() {// 用消息机制去检测并更新数据
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED:// 进度条
				// Progress and buffer share the millisecond scale: with a 60000 ms maximum and 40%
				// buffered, the secondary progress is 60000 * 40 / 100 = 24000.
				int i = mVideoView.getCurrentPosition();// 获取当前视频完成度
				mSeekbar.setProgress(i);
				int j = mVideoView.getBufferPercentage();// 获取当前缓存进度
				mSeekbar.setSecondaryProgress(mSeekbar.getMax() * j / 100);
				i /= 1000;// 转换单位
				int minute = i / 60;
				int hour = minute / 60;
				int second = i % 60;
				minute %= 60;
				tv_currentTime.setText(String.format("%02d:%02d:%02d", hour,
						minute, second));
				tv_full_currentTime.setText(String.format("%02d:%02d:%02d",
						hour, minute, second));
				// This loop starts in onPrepared and re-posts itself every 100 ms to keep the bar
				// and both time labels current, until onDestroy removes it.
				sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);// 开始定时检查视频进度
				break;
			default:
				break;
			}
			// The message falls through to the base Handler after being handled.
			super.handleMessage(msg);
		}
	};

	/**
	 * 调节音量
	 * 
	 * @param index
	 */

	private void updateVolume(int index) {
		// The new level is written to the music stream without system UI flags, stored, and
		// reflected in the voice icon's alpha.
		if (mAudioManager != null) {
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
			currentVolume = index;
			iBtn_voice.setAlpha(findAlphaFromSound());
		}
	}

	/**
	 * 切视频
	 * 
	 * @param sort
	 */
	public void initSort(Bean_hot_video_detail sort,
			List<Bean_hot_video_detail> sorts, int position) {
		// Replaces the episode list and the grid adapter on each call, so sorts is null until the
		// first call.
		this.sorts = sorts;
		currentSortPosition = position;
		adapter = new Adapter_sort(this, sorts);
		adapter.setCurrentSort(position);
		sortsGridview.setAdapter(adapter);
		if (mVideoView != null) {
			// The popup title comes from the entry, not the episode, so info must have been passed
			// in the Intent.
			tv_title.setText(info.getTitle());
			// The spinner stays visible until onPrepared or the error dialog hides it.
			pb_loading.setVisibility(View.VISIBLE);
			// NET_WORK_3G is treated as non-wifi. "3G_IS_STOPLOAD" defaults to true, so
			// playback on a mobile network is blocked unless the user turned that setting off. Any
			// other status plays.
			if (NetWorkUtil.getNetWorkStatus(this) != NetWorkUtil.NET_WORK_3G
					|| !shared.getBoolean("3G_IS_STOPLOAD", true)) {// 可播
				Log.e("url", detailURL);
				setVideoPath(detailURL);
			} else {// 不可播
				// The "change" button opens the person center for result under SET_3G_; the other
				// button, with the default cancel text, closes the screen.
				showAlertDialog("下载提示！",
						"已禁止“非wifi环境下载”！是否到“个人中心”更改设置？",
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										Activity_video_detail.this,
										Activity_person_center.class);
								startActivityForResult(intent, SET_3G_);
								dismissProgressDialog();
							}
						}, "更改", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dismissProgressDialog();
								finish();
								overridePendingTransition(
										R.anim.right2center_translate,
										R.anim.center2left_translate);
							}
						}, null);
			}
		}
	}

	private void setVideoPath(String Url) {
		mVideoView.setVideoPath(Url);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only SET_3G_ is handled; any other request code is ignored.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SET_3G_:
			// After returning from the person center, the rule is stricter than in initSort.
			// Playback continues only on wifi, or on a mobile network with the stop setting off.
			// Any other case closes the screen.
			if (NetWorkUtil.getNetWorkStatus(this) == NetWorkUtil.NET_WORK_WIFI
					|| (NetWorkUtil.getNetWorkStatus(this) == NetWorkUtil.NET_WORK_3G && shared
							.getBoolean("3G_IS_STOPLOAD", true) == false)) {// 可播
				setVideoPath(detailURL);
			} else {
				finish();
				overridePendingTransition(R.anim.right2center_translate,
						R.anim.center2left_translate);
			}
			break;
		}
	}

	private void showAlertDialog(String title, String msg,
			OnClickListener positiveListener, String positiove,
			OnClickListener negativeListener, String negative) {

		// The dialog is stored in a field so dismissProgressDialog can close it from the button
		// handlers.
		dialogView = LayoutInflater.from(this).inflate(R.layout.layout_dialog,
				null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setView(dialogView);
		dialog = builder.create();
		// show() runs first, and the content is then replaced on the dialog's window, so the views
		// are looked up through the window rather than in dialogView.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.layout_dialog);
		dialogTitle = (TextView) window.findViewById(R.id.layout_dialog_title);
		dialogMsg = (TextView) window.findViewById(R.id.layout_dialog_content);
		dialogPriv = (Button) window.findViewById(R.id.layout_dialog_btn_submit);
		dialogNev = (Button) window.findViewById(R.id.layout_dialog_cancle);
		dialogTitle.setText(title);
		dialogMsg.setText(msg);
		// A null label falls back to the string resources; a null listener leaves that button
		// without a handler, and since the dialog cannot be cancelled, only the buttons can close
		// it.
		if (positiove != null) {
			dialogPriv.setText(positiove);
		} else {
			dialogPriv.setText(R.string.ok);
		}
		if (positiveListener != null) {
			dialogPriv.setOnClickListener(positiveListener);
		}
		if (negative != null) {
			dialogNev.setText(negative);
		} else {
			dialogNev.setText(R.string.cancle);
		}
		if (negativeListener != null) {
			dialogNev.setOnClickListener(negativeListener);
		}
	}

	/**
	 * dismiss dialog
	 */
	public void dismissProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private int getStateBarHeight() {
		Rect rect = new Rect();
		// The visible frame's top is the status bar height once laid out; before layout, as when
		// called from onCreate, it can be 0.
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int top = rect.top;
		// 取不到时通过反射读取系统的状态栏高度
		if (top == 0) {
			Class<?> c;
			try {
				c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				java.lang.reflect.Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(obj).toString());
				top = getResources().getDimensionPixelSize(x);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
		if (top == 0) {
			top = 40;
		}
		return top;
	}

	private ProgressBar pb_loading;// 视频加载圆形进度条

	/**
	 * Serves the fragments from flist in list order: summary at 0, selection at 1.
	 */
	class TabFragmentPagerAdapter extends FragmentPagerAdapter {

		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return flist.get(position);
		}

		@Override
		public int getCount() {
			return flist.size();
		}

	}

	/**
	 * Filled by initSort; onBackPressed and the grid click index into it with currentSortPosition.
	 */
	private List<Bean_hot_video_detail> sorts;
	/**
	 * Grid adapter for the landscape episode list, recreated on each initSort call.
	 */
	private Adapter_sort adapter;
}
