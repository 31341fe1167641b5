/*
 * Base class for the app's pages: it wires the shared title bar, toasts, one progress dialog at a
 * time, a custom one-button alert, and the slide animations for opening and closing pages.
 * iniTitleBar looks views up by id, so each subclass must call setContentView with a layout
 * holding the layout_title_* views first. The title bar reads ActivityManager.user once, at that
 * call. gologin starts the login page for a result under REQUEST_LOGIN, and finishActivity pairs
 * finish() with the reverse slide.
 */
package com.lorranix.ddlib.xiandianzi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorranix.ddlib.xiandianzi.login.Activity_login;
import com.lorranix.ddlib.xiandianzi.person_center.Activity_person_center;

/**
 * 各页面的基类：标题栏、提示、进度框、对话框和登录入口
 */
public class BaseActivity extends Activity {
	/**
	 * Request code 100 passed to startActivityForResult in gologin; subclasses compare requestCode
	 * against it in onActivityResult.
	 */
	public static final int REQUEST_LOGIN = 100;
	/**
	 * Holds the alert from the latest showAlertDialog call and is replaced on each call; button
	 * listeners close it through this field, since the dialog itself cannot be cancelled.
	 */
	protected AlertDialog dialog;
	/**
	 * Only one progress dialog is tracked; showProgressDialog dismisses the current one before
	 * creating the next.
	 */
	private ProgressDialog progressDialog;
	public TextView title;
	public LinearLayout userLay;

	public void setBackground() {
		getWindow().setBackgroundDrawableResource(R.color.background);
	}

	/**
	 * 标题栏：标题为页面名称，左键返回，登录后显示用户名，点击进入个人中心
	 */
	public void iniTitleBar() {
		title = (TextView) findViewById(R.id.layout_title_title);
		title.setText(getTitle());
		Button left = (Button) findViewById(R.id.layout_title_leftbtn);
		left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		userLay = (LinearLayout) findViewById(R.id.layout_title_lay_user);
		userLay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BaseActivity.this, Activity_person_center.class));
				overridePendingTransition(R.anim.left2center_translate, R.anim.center2right_translate);
			}
		});
		TextView userName = (TextView) findViewById(R.id.layout_title_user);
		// The user is checked only here, so after a login or logout the title bar keeps its old
		// state until iniTitleBar runs again.
		if (ActivityManager.user != null) {
			userLay.setVisibility(View.VISIBLE);
			userName.setText(ActivityManager.user.getDdlibUser().getUserName());
		} else {
			userLay.setVisibility(View.GONE);
			userName.setText("");
		}
	}

	public void showToast(int resId, int duration) {
		Toast.makeText(this, resId, duration).show();
	}

	public void showToast(String msg, int duration) {
		Toast.makeText(this, msg, duration).show();
	}

	/**
	 * 打开登录页，结果回到 onActivityResult 的 100
	 */
	public void gologin() {
		startActivityForResult(new Intent(this, Activity_login.class), REQUEST_LOGIN);
		overridePendingTransition(R.anim.left2center_translate, R.anim.center2right_translate);
	}

	public void showProgressDialog(int msgId, DialogInterface.OnCancelListener cancelListener,
			DialogInterface.OnDismissListener dismissListener) {
		// Dismissing first keeps an older dialog from staying on screen once its reference is
		// overwritten.
		dismissProgressDialog();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(msgId));
		progressDialog.setOnCancelListener(cancelListener);
		progressDialog.setOnDismissListener(dismissListener);
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		// The null and isShowing checks make this a no-op when nothing is shown or the dialog is
		// already gone.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * layout_dialog 上的提示框，只有确定键；键的监听负责关闭 dialog
	 */
	public void showAlertDialog(String msg, OnClickListener listener, String buttonText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Back key and outside taps do not close it; only the submit listener can.
		builder.setCancelable(false);
		dialog = builder.create();
		// The custom layout is put on the window after show(), because showing installs the
		// builder's default content, which would replace anything set earlier.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.layout_dialog);
		((TextView) window.findViewById(R.id.layout_dialog_title)).setText(getTitle());
		((TextView) window.findViewById(R.id.layout_dialog_content)).setText(msg);
		Button submit = (Button) window.findViewById(R.id.layout_dialog_btn_submit);
		submit.setText(buttonText);
		submit.setOnClickListener(listener);
		// The cancel button is hidden, so submit is the only way to leave the dialog.
		window.findViewById(R.id.layout_dialog_cancle).setVisibility(View.GONE);
	}

	public void finishActivity() {
		finish();
		// These animations run opposite to the ones used when pages open.
		overridePendingTransition(R.anim.right2center_translate, R.anim.center2left_translate);
	}
}
