/*
 * Robolectric tests for the message-centre request, the RSS table and list adapter, the thread
 * pool and the network status check. Tests that fetch over the network start PortalStub on a
 * temporary folder and write the files it is expected to serve. They wait for asynchronous results
 * with the shared await helper.
 */
package com.lorranix.ddlib.xiandianzi;

import static com.lorranix.ddlib.xiandianzi.net.NetWorkUtil.*;
import static com.lorranix.ddlib.xiandianzi.suggest.Activity_suggestTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorranix.ddlib.xiandianzi.msgcentre.bean.Bean_msglist;
import com.lorranix.ddlib.xiandianzi.msgcentre.bean.Bean_msglist_item;
import com.lorranix.ddlib.xiandianzi.msgcentre.request.Request_msgcentre;
import com.lorranix.ddlib.xiandianzi.parserdata.RequestListener;
import com.lorranix.ddlib.xiandianzi.rss.adapter.Adapter_rss_detaillist;
import com.lorranix.ddlib.xiandianzi.rss.db.DB_rss;
import com.lorranix.ddlib.xiandianzi.thread.ThreadPoolManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.PortalStub;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void msgcentreAnswerOrError() throws Exception {
		PortalStub.start(tmp.getRoot());
		Files.writeString(new File(tmp.getRoot(), "msg.json").toPath(),
				"{\"messageCenter\":\"馆内通知\",\"list\":[{\"id\":7,\"title\":\"闭馆\",\"content\":\"周一闭馆\"}]}");
		// Slot 0 takes the parsed result from end and slot 1 the message from error; the same
		// listener serves both requests.
		Object[] got = new Object[2];
		Request_msgcentre req = new Request_msgcentre(app);
		req.setRequestListener(new RequestListener<Bean_msglist>() {
			public void start() {
			}

			public void error(String errmsg) {
				got[1] = errmsg;
			}

			public void end(Bean_msglist result) {
				got[0] = result;
			}

			public void cancel() {
			}
		});
		req.setRequestUrl("http://library.example/msg.json");
		req.postRequest(new ArrayList<NameValuePair>());
		// end runs later on the main looper, so the test waits for the slot instead of reading it
		// right after postRequest.
		await(() -> got[0] != null);
		assertEquals("馆内通知", ((Bean_msglist) got[0]).getMessageCenter());
		Bean_msglist_item item = ((Bean_msglist) got[0]).getList().get(0);
		assertEquals("7 闭馆 周一闭馆", item.getId() + " " + item.getTitle() + " " + item.getContent());

		// This file was never written to the folder, so a 404 is expected, which BaseRequest turns
		// into an error message that starts with the status.
		req.setRequestUrl("http://library.example/none.json");
		req.postRequest(new ArrayList<NameValuePair>());
		// Slot 0 is still set from the first call, so this waits on slot 1 instead.
		await(() -> got[1] != null);
		assertTrue(got[1].toString().startsWith("404"));
	}

	@Test
	public void rssListIsReplacedAndReadBackAndItsCursorClosed() {
		// 没关的游标在回收时由 StrictMode 报出
		List<String> leaks = new CopyOnWriteArrayList<>();
		StrictMode.VmPolicy policy = StrictMode.getVmPolicy();
		// Leaked SQLite objects are reported synchronously to the listener instead of the log, so
		// their messages can be collected.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
				.penaltyListener(Runnable::run, v -> leaks.add(v.getMessage())).build());
		try {
			DB_rss db = new DB_rss(app);
			db.insertData(List.of(Map.of("title", "a", "url", "u1"), Map.of("title", "b", "url", "u2")));
			// A second insert replaces the whole list rather than appending to it, as the next
			// assertion checks.
			db.insertData(List.of(Map.of("title", "c", "url", "u3")));
			assertEquals(List.of(Map.of("title", "c", "url", "u3")), db.selectAll());
			// An empty insert clears the table, and selectAll then returns null rather than an
			// empty list.
			db.insertData(List.of());
			assertNull(db.selectAll());
			// Repeated collection gives finalizers of unclosed cursors a chance to run and report.
			for (int i = 0; i < 20; i++) {
				System.gc();
				System.runFinalization();
			}
		} finally {
			// Restores the previous policy even when an assertion fails, so other tests keep it.
			StrictMode.setVmPolicy(policy);
		}
		assertFalse(leaks.toString().contains("rsstable"));
	}

	@Test
	public void rssRowsShowTheirPartsAndCachedCover() throws Exception {
		PortalStub.start(tmp.getRoot());
		try (FileOutputStream out = new FileOutputStream(new File(tmp.getRoot(), "c.png"))) {
			// A small real PNG, served as the cover image.
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ListView list = new ListView(app);
		Adapter_rss_detaillist adapter = new Adapter_rss_detaillist(app, List.of(
				Map.of("title", "标题", "content", "内容", "cover", "http://library.example/c.png"),
				Map.of("title", "只有标题")));
		list.setAdapter(adapter);
		View row = adapter.getView(0, null, list);
		ImageView cover = row.findViewById(R.id.layout_newsitem_cover);
		// The cover is empty right after getView and filled later, so the image loads
		// asynchronously.
		assertNull(cover.getDrawable());
		await(() -> cover.getDrawable() != null);
		assertEquals("标题内容", ((TextView) row.findViewById(R.id.layout_textview_1)).getText().toString()
				+ ((TextView) row.findViewById(R.id.layout_textview_2)).getText());
		ImageView again = adapter.getView(0, null, list).findViewById(R.id.layout_newsitem_cover);
		// A second row for the same address must get the identical drawable, showing the image is
		// cached rather than fetched again.
		assertSame(cover.getDrawable(), again.getDrawable());

		View bare = adapter.getView(1, null, list);
		assertEquals("只有标题", ((TextView) bare.findViewById(R.id.layout_textview_1)).getText().toString());
		assertEquals(View.VISIBLE, bare.findViewById(R.id.layout_textview_1).getVisibility());
		assertEquals(View.GONE, bare.findViewById(R.id.layout_textview_2).getVisibility());
		assertEquals(View.GONE, bare.findViewById(R.id.layout_newsitem_cover).getVisibility());
		// 复用隐藏过部分的行：各部分重新显示
		View reused = adapter.getView(0, bare, list);
		for (int id : new int[] { R.id.layout_newsitem_cover, R.id.layout_textview_1, R.id.layout_textview_2 })
			assertEquals(View.VISIBLE, reused.findViewById(id).getVisibility());
	}

	@Test
	public void poolRunsEveryTaskBeyondItsThreads() throws Exception {
		// gate holds every task until all 30 are queued; ran counts the tasks that finish.
		CountDownLatch gate = new CountDownLatch(1), ran = new CountDownLatch(30);
		for (int i = 0; i < 30; i++)
			ThreadPoolManager.getInstance().addTask(() -> {
				try {
					gate.await();
				} catch (InterruptedException e) {
				}
				ran.countDown();
			});
		gate.countDown();
		// Fails if any task is dropped or never scheduled while all the pool's threads are busy.
		assertTrue(ran.await(10, TimeUnit.SECONDS));
	}

	@Test
	public void networkStatusFollowsActiveNetwork() {
		ShadowConnectivityManager cm = shadowOf(app.getSystemService(ConnectivityManager.class));
		// Each pair maps an active connection type to the status getNetWorkStatus should return.
		int[][] cases = { { ConnectivityManager.TYPE_WIFI, NET_WORK_WIFI }, { ConnectivityManager.TYPE_MOBILE, NET_WORK_3G } };
		for (int[] c : cases) {
			cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, c[0], 0, true, State.CONNECTED));
			assertEquals(c[1], getNetWorkStatus(app));
		}
		// A network that is still connecting counts as unavailable, the same as having no network
		// at all.
		cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI, 0,
				true, State.CONNECTING));
		assertEquals(NET_WORK_INVAILABLE, getNetWorkStatus(app));
		cm.setActiveNetworkInfo(null);
		assertEquals(NET_WORK_INVAILABLE, getNetWorkStatus(app));
	}
}
