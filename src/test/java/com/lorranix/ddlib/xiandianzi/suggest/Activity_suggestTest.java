/*
 * Drives the suggestion and login screens under Robolectric against the local HTTP server that
 * PortalStub runs, covering login, a sent suggestion, refusals, a cancelled login and failed or
 * unreadable replies. The static ActivityManager.user is cleared around every test, so each test
 * decides whether the screen opens already logged in. Replies arrive on server and client threads,
 * so tests wait with await, which keeps running the main looper while it polls. Dialog and toast
 * checks read whichever dialog or toast Robolectric recorded last.
 */
package com.lorranix.ddlib.xiandianzi.suggest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorranix.ddlib.xiandianzi.ActivityManager;
import com.lorranix.ddlib.xiandianzi.R;
import com.lorranix.ddlib.xiandianzi.beans.UnitInfo;
import com.lorranix.ddlib.xiandianzi.beans.User;
import com.lorranix.ddlib.xiandianzi.login.Activity_login;
import com.lorranix.ddlib.xiandianzi.net.APIUrlList;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.PortalStub;

@RunWith(RobolectricTestRunner.class)
public class Activity_suggestTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		ActivityManager.user = null;
		// start clears ADVICES and the delay, but it only binds a new server when none is running,
		// so a test that called PortalStub.stop gets a fresh server in the next setUp.
		PortalStub.start(tmp.getRoot());
	}

	@After
	public void tearDown() {
		ActivityManager.user = null;
	}

	/**
	 * Polls up to 500 times with a 20 ms sleep each, about 10 seconds. It idles the main looper
	 * after every sleep so results posted there get handled, and it fails the test if the
	 * condition is still false at the end.
	 */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	// layout_dialog 上的提示框（进度框没有这些 id）
	static View inDialog(int id) {
		// Only the latest dialog is searched, so this gives null until a dialog that has the id is
		// the newest one; await relies on that null as its not-yet signal.
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null ? null : d.findViewById(id);
	}

	static String message() {
		// Throws NullPointerException when the latest dialog has no content view, so callers await
		// it first.
		return ((TextView) inDialog(R.id.layout_dialog_content)).getText().toString();
	}

	@Test
	public void loginThenSuggestionIsSentAndScreenCloses() throws Exception {
		Activity_suggest s = Robolectric.buildActivity(Activity_suggest.class).setup().get();
		// With no user set, setup() makes the screen ask for login with request code 100;
		// Robolectric only records that intent, so the login activity is built from it by hand.
		IntentForResult r = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(100, r.requestCode);
		Activity_login login = Robolectric.buildActivity(Activity_login.class, r.intent).setup().get();
		type(login, R.id.layout_login_account, "reader");
		type(login, R.id.layout_login_password, "pw");
		login.findViewById(R.id.layout_login_btn_submit).performClick();
		// Read right after the click: the progress dialog must already be showing while the login
		// request is still running.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		await(login::isFinishing);
		assertFalse(progress.isShowing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// The stub accepts any non-empty account with a non-empty password and returns the account
		// as userName and accountId.
		assertEquals("reader", ActivityManager.user.getDdlibUser().getUserName());

		// The result is handed back by hand; with RESULT_OK the suggestion screen stays open.
		shadowOf(s).receiveResult(r.intent, Activity.RESULT_OK, null);
		assertFalse(s.isFinishing());
		type(s, R.id.layout_suggest_text, "多买些书");
		s.findViewById(R.id.layout_suggest_btn_submit).performClick();
		await(() -> inDialog(R.id.layout_dialog_content) != null);
		// The stub stores {unitID, uid, advice}, so this checks the unit id, the accountId from
		// login and the typed text that were sent.
		assertArrayEquals(new String[] { "43", "reader", "多买些书" }, PortalStub.ADVICES.get(0));
		assertTrue(message().contains("成功"));
		inDialog(R.id.layout_dialog_btn_submit).performClick();
		assertTrue(s.isFinishing());
	}

	@Test
	public void loginWithEmptyFieldOrRefusedStays() throws Exception {
		Activity_login login = Robolectric.buildActivity(Activity_login.class).setup().get();
		type(login, R.id.layout_login_account, "reader");
		View btn = login.findViewById(R.id.layout_login_btn_submit);
		btn.performClick();
		assertEquals(login.getString(R.string.login_empty_hint), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		// 该单位的门户拒绝登录
		File answer = new File(tmp.getRoot(), "refuse/ddlib/login.json");
		// The stub serves files for any path other than its two JSON endpoints, so this file
		// becomes the login reply once the unit's base URL points at /refuse.
		answer.getParentFile().mkdirs();
		Files.writeString(answer.toPath(), "{\"result\":\"0\",\"message\":\"密码错误\"}");
		ActivityManager.info = new UnitInfo("43", "http://library.example/refuse");
		type(login, R.id.layout_login_password, "bad");
		btn.performClick();
		await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertNull(ActivityManager.user);
	}

	@Test
	public void emptyOrRefusedSuggestionKeepsScreen() throws Exception {
		// 已登录但没有账号 id：门户不收这条建议
		ActivityManager.user = new Gson().fromJson("{\"accountId\":\"\",\"ddlibUser\":{\"userName\":\"u\"}}",
				User.class);
		// A user is already set, so no login screen is started.
		Activity_suggest s = Robolectric.buildActivity(Activity_suggest.class).setup().get();
		assertNull(shadowOf(s).getNextStartedActivityForResult());
		View btn = s.findViewById(R.id.layout_suggest_btn_submit);
		btn.performClick();
		assertEquals(s.getString(R.string.suggest_empty_hint), ShadowToast.getTextOfLatestToast());
		assertTrue(btn.isClickable());
		assertNull(ShadowDialog.getLatestDialog());

		type(s, R.id.layout_suggest_text, "多买些书");
		btn.performClick();
		// The button stays unclickable while the request runs and becomes clickable again once the
		// reply is handled.
		assertFalse(btn.isClickable());
		await(() -> inDialog(R.id.layout_dialog_content) != null);
		// The stub answers an empty uid with a failure message and records nothing.
		assertFalse(message().contains("成功"));
		assertTrue(PortalStub.ADVICES.isEmpty());
		inDialog(R.id.layout_dialog_btn_submit).performClick();
		assertFalse(s.isFinishing());
		// After a refusal the screen stays, the button is freed and the typed text is kept for
		// another try.
		assertTrue(btn.isClickable());
		assertEquals("多买些书", ((EditText) s.findViewById(R.id.layout_suggest_text)).getText().toString());
	}

	@Test
	public void cancelledLoginClosesScreen() {
		Activity_suggest s = Robolectric.buildActivity(Activity_suggest.class).setup().get();
		IntentForResult r = shadowOf(s).getNextStartedActivityForResult();
		Activity_login login = Robolectric.buildActivity(Activity_login.class, r.intent).setup().get();
		login.findViewById(R.id.layout_title_leftbtn).performClick();
		// Whatever result code the title's left button leaves is passed back, and that makes the
		// suggestion screen finish.
		shadowOf(s).receiveResult(r.intent, shadowOf(login).getResultCode(), null);
		assertTrue(s.isFinishing());
	}

	@Test
	public void requestErrorShowsToastAndClosesScreen() throws Exception {
		ActivityManager.user = new Gson().fromJson("{\"accountId\":\"7\",\"ddlibUser\":{\"userName\":\"u\"}}",
				User.class);
		Activity_suggest s = Robolectric.buildActivity(Activity_suggest.class).setup().get();
		// The server stops after setup, so the submit request cannot connect; the screen then
		// shows loaded_data_fail and finishes.
		PortalStub.stop();
		type(s, R.id.layout_suggest_text, "多买些书");
		s.findViewById(R.id.layout_suggest_btn_submit).performClick();
		await(s::isFinishing);
		assertEquals(s.getString(R.string.loaded_data_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unreadableReplyShowsToastAndFreesButton() throws Exception {
		ActivityManager.user = new Gson().fromJson("{\"accountId\":\"7\",\"ddlibUser\":{\"userName\":\"u\"}}",
				User.class);
		Files.writeString(new File(tmp.getRoot(), "busy.html").toPath(), "<html>维护中</html>");
		// SUGGEST is a static field, so it is saved here and restored in finally; otherwise later
		// tests would post to the HTML file.
		String suggest = APIUrlList.SUGGEST;
		APIUrlList.SUGGEST = "http://library.example/busy.html";
		try {
			Activity_suggest s = Robolectric.buildActivity(Activity_suggest.class).setup().get();
			type(s, R.id.layout_suggest_text, "多买些书");
			View btn = s.findViewById(R.id.layout_suggest_btn_submit);
			btn.performClick();
			await(() -> s.getString(R.string.loaded_data_fail).equals(ShadowToast.getTextOfLatestToast()));
			// A reply that is not JSON only shows the toast: unlike a failed connection, the
			// screen stays and the button is freed.
			assertTrue(btn.isClickable());
			assertFalse(s.isFinishing());
		} finally {
			APIUrlList.SUGGEST = suggest;
		}
	}
}
