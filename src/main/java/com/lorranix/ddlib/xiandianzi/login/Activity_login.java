/*
 * Login page. A click checks that both fields are filled, then posts unitID, account and password
 * to the login URL through Request_noparse; the listener shows progress and parses the reply. On
 * success the reply becomes ActivityManager.user and the page finishes with RESULT_OK, which
 * reaches the page that called gologin. ActivityManager.info must already be set by
 * DdlibApplication before the click.
 */
package com.lorranix.ddlib.xiandianzi.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorranix.ddlib.xiandianzi.ActivityManager;
import com.lorranix.ddlib.xiandianzi.BaseActivity;
import com.lorranix.ddlib.xiandianzi.R;
import com.lorranix.ddlib.xiandianzi.beans.User;
import com.lorranix.ddlib.xiandianzi.common.Common;
import com.lorranix.ddlib.xiandianzi.net.APIUrlList;
import com.lorranix.ddlib.xiandianzi.parserdata.RequestListener;
import com.lorranix.ddlib.xiandianzi.person_center.request.Request_noparse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页：成功后设置 ActivityManager.user，以 RESULT_OK 返回
 */
public class Activity_login extends BaseActivity implements OnClickListener {
	private EditText account;
	private EditText password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login);
		setBackground();
		iniTitleBar();
		account = (EditText) findViewById(R.id.layout_login_account);
		password = (EditText) findViewById(R.id.layout_login_password);
		Button submit = (Button) findViewById(R.id.layout_login_btn_submit);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String accountStr = account.getText().toString();
		String passwordStr = password.getText().toString();
		// Only null or empty input is rejected; whitespace-only input is sent.
		if (Common.isNull(accountStr) || Common.isNull(passwordStr)) {
			showToast(R.string.login_empty_hint, Toast.LENGTH_SHORT);
			return;
		}
		Request_noparse request = new Request_noparse(this);
		request.setRequestUrl(new APIUrlList().getLOGIN());
		request.setRequestListener(listener);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Dereferences ActivityManager.info, so it fails if the application has not set it.
		params.add(new BasicNameValuePair("unitID", ActivityManager.info.getUnitID()));
		params.add(new BasicNameValuePair("account", accountStr));
		params.add(new BasicNameValuePair("password", passwordStr));
		request.postRequest(params);
	}

	/**
	 * Created with the activity; onClick and the cancel listener in start both refer to this same
	 * field.
	 */
	RequestListener<String> listener = new RequestListener<String>() {

		@Override
		public void start() {
			showProgressDialog(R.string.isloading_data, new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling the progress dialog calls this listener's own cancel(), which
					// dismisses the dialog.
					listener.cancel();
				}
			}, null);
		}

		@Override
		public void error(String errmsg) {
			dismissProgressDialog();
			// An empty server message falls back to the generic load-failure text.
			if (Common.isNull(errmsg)) {
				showToast(R.string.loaded_data_fail, Toast.LENGTH_LONG);
			} else {
				showToast(errmsg, Toast.LENGTH_LONG);
			}
		}

		@Override
		public void end(String body) {
			dismissProgressDialog();
			try {
				JSONObject json = new JSONObject(body);
				// result 为 "1" 时登录成功，其余显示服务器的提示并留在本页
				if ("1".equals(json.optString("result"))) {
					// The whole body is parsed into User, so accountId and ddlibUser must sit at
					// the top level of the login reply.
					ActivityManager.user = new Gson().fromJson(body, User.class);
					setResult(RESULT_OK);
					finishActivity();
				} else {
					// optString returns "" when message is missing, so the toast can be blank.
					showToast(json.optString("message"), Toast.LENGTH_LONG);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A body that is not JSON is reported like a failed load.
				showToast(R.string.loaded_data_fail, Toast.LENGTH_LONG);
			}
		}

		@Override
		public void cancel() {
			dismissProgressDialog();
		}
	};
}
