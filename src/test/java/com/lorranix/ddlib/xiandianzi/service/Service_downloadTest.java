/*
 * Drives Service_download through start and pause intents for five download kinds (typeids 46 and
 * 88 for libary_more, 2 and 24 for the info tables, 87 for video), fetching from PortalStub. It
 * then checks broadcasts, file contents, status and length columns, and notifications. setUp
 * restarts the stub, discards the download thread pool singleton by reflection and empties the
 * static Service_download.tastlist, so no worker or task key survives between tests. serve, row
 * and col prepare and read fixtures; start builds a service per intent; await and finish poll the
 * recorded broadcasts. occupy holds the pool busy so that started tasks stay queued and can be
 * paused before they fetch anything.
 */
package com.lorranix.ddlib.xiandianzi.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;

import com.lorranix.ddlib.xiandianzi.beans.Bean_download;
import com.lorranix.ddlib.xiandianzi.common.Common;
import com.lorranix.ddlib.xiandianzi.db.DataBaseHelper;
import com.lorranix.ddlib.xiandianzi.dissertation.bean.Bean_dissertation_info;
import com.lorranix.ddlib.xiandianzi.dissertation.bean.Bean_dissertation_local;
import com.lorranix.ddlib.xiandianzi.libary.Activity_libary;
import com.lorranix.ddlib.xiandianzi.libary.db.DB_libary_more;
import com.lorranix.ddlib.xiandianzi.periodical.Activity_periodical;
import com.lorranix.ddlib.xiandianzi.periodical.bean.Bean_periodical_info;
import com.lorranix.ddlib.xiandianzi.periodical.bean.Bean_periodical_local;
import com.lorranix.ddlib.xiandianzi.thread.ThreadPoolManagerOfDownload;
import com.lorranix.ddlib.xiandianzi.thread.Thread_dissertation_download;
import com.lorranix.ddlib.xiandianzi.thread.Thread_periodical_download;
import com.lorranix.ddlib.xiandianzi.video.Activity_video;
import com.lorranix.ddlib.xiandianzi.video.bean.Bean_video;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.PortalStub;

@RunWith(RobolectricTestRunner.class)
public class Service_downloadTest {
	/**
	 * Prefix shared by libary, dissertation and periodical actions. An action is this prefix plus
	 * "start", "pause", "success" or "faile", optionally followed by a thread class suffix such as
	 * ".Thread_periodical_info_down".
	 */
	private static final String LIB = "com.lorranix.ddlib.xiandianzi.thread.libary.";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Notifications are looked up by the row's downdate, which the tests also use as the
	 * notification id.
	 */
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	/**
	 * Used to read a row back as a bean through selectOneByCode, so the service receives exactly
	 * what the table holds, including currentlength.
	 */
	private final DB_libary_more libary = new DB_libary_more(app);
	/**
	 * Payload filled in setUp from seed 5, so the same bytes are served and compared on every run.
	 */
	private final byte[] bytes = new byte[60000];
	private String dir;

	@Before
	public void setUp() throws Exception {
		PortalStub.start(tmp.getRoot());
		// Root under which every filedir and file path in these tests is built.
		dir = Common.getDownfilePath(app);
		new Random(5).nextBytes(bytes);
		// 每个测试用新的下载线程池和空的任务列表
		ThreadPoolManagerOfDownload.getInstance().shutdownNow();
		// After shutdownNow the old executor accepts no work, so the static field is nulled and
		// the tests rely on the next getInstance creating a fresh pool.
		Field pool = ThreadPoolManagerOfDownload.class.getDeclaredField("mDownThreadPool");
		pool.setAccessible(true);
		pool.set(null, null);
		// tastlist is static and outlives each service instance, so a key left from another test
		// would change how a start or pause behaves.
		Service_download.tastlist.clear();
	}

	/**
	 * Writes the payload into the folder handed to PortalStub and returns a library.example URL
	 * that the tests expect the stub to answer from that folder.
	 */
	private String serve(String name, byte[] data) throws Exception {
		Files.write(new File(tmp.getRoot(), name).toPath(), data);
		return "http://library.example/" + name;
	}

	/**
	 * Takes alternating column/value pairs and stores every value through String.valueOf. For
	 * example, row("t", "downdate", 46) puts downdate="46". It returns the rowid from insert,
	 * which tests reuse as bean ids.
	 */
	private long row(String table, Object... kv) {
		ContentValues v = new ContentValues();
		// An odd number of arguments leaves the last column without a value and throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < kv.length; i += 2)
			v.put((String) kv[i], String.valueOf(kv[i + 1]));
		return DataBaseHelper.getInstance(app).getWritableDatabase().insert(table, null, v);
	}

	/**
	 * Table, column and key are spliced into the SQL, so column may be an expression such as
	 * count(*); only value is bound. longForQuery returns the first column of the first row.
	 */
	private long col(String table, String column, String key, Object value) {
		return DatabaseUtils.longForQuery(DataBaseHelper.getInstance(app).getReadableDatabase(),
				"SELECT " + column + " FROM " + table + " WHERE " + key + "=?", new String[] { String.valueOf(value) });
	}

	/**
	 * A new service instance is created for each call, so anything a later call depends on must
	 * live in the database or in static state such as tastlist.
	 */
	private void start(int typeid, String action, String name, Serializable value) {
		Intent intent = new Intent(app, Service_download.class).putExtra("typeid", typeid).putExtra("action", action)
				.putExtra(name, value);
		Robolectric.buildService(Service_download.class, intent).create().startCommand(0, 1);
	}

	/**
	 * Copies the list so that iterating it is not disturbed by broadcasts that worker threads add
	 * meanwhile.
	 */
	private List<Intent> sent() {
		return new ArrayList<>(shadowOf(app).getBroadcastIntents());
	}

	/**
	 * Polls for up to 500 × 20 ms, about 10 s, and returns the first recorded broadcast with that
	 * action. Broadcasts from earlier steps still match, which is why tests clear the list between
	 * steps.
	 */
	private Intent await(String action) throws Exception {
		for (int i = 0; i < 500; i++, Thread.sleep(20))
			for (Intent intent : sent())
				if (intent.getAction().equals(action))
					return intent;
		throw new AssertionError("no broadcast " + action);
	}

	/** 等到成功广播，文件完整，通知点开 activity */
	private void finish(String success, String file, byte[] data, int notify, Class<?> activity) throws Exception {
		// notify is the downdate used as the notification id. The content intent's saved component
		// shows which activity tapping the notification opens.
		await(success);
		assertArrayEquals(data, Files.readAllBytes(Paths.get(file)));
		Notification n = shadowOf(nm).getNotification(notify);
		assertEquals(activity.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/** 占满下载池的 5 个线程，直到 gate 打开；返回时 5 个都已占上，此前排队的任务都已跑完 */
	private void occupy(CountDownLatch gate) throws Exception {
		// Each task counts down and then waits until all five have started, so none finishes
		// early. The gate then keeps the five threads taken until the caller opens it.
		CountDownLatch all = new CountDownLatch(5);
		for (int i = 0; i < 5; i++)
			ThreadPoolManagerOfDownload.getInstance().execute(() -> {
				all.countDown();
				// An interrupt, for example from shutdownNow in the next setUp, ends the wait and
				// the task simply returns.
				try {
					all.await();
					gate.await();
				} catch (InterruptedException e) {
				}
			});
		// The 10 s limit fails the test, instead of hanging it, if five tasks cannot run at the
		// same time.
		assertTrue(all.await(10, TimeUnit.SECONDS));
	}

	@Test
	public void bookTypeidPicksPlainFileOrUnpackedOcf() throws Exception {
		// OCF archive with one entry, OPS/a.txt containing "ocf". Both rows point at the same pdf
		// and ocf URLs, so only the typeid decides which one is fetched.
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry("OPS/a.txt"));
			out.write("ocf".getBytes());
		}
		String ocf = serve("b.ocf", zip.toByteArray()), pdf = serve("b.pdf", bytes);
		row("libary_more", "bookcode", "b46", "downdate", 46, "filedir", dir + "/libary/b46.pdf", "downurl", pdf,
				"ocfdownurl", ocf);
		row("libary_more", "bookcode", "b88", "downdate", 88, "filedir", dir + "/libary/b88.ocf", "downurl", pdf,
				"ocfdownurl", ocf);
		start(46, LIB + "start", "data", libary.selectOneByCode("b46"));
		finish(LIB + "success", dir + "/libary/b46.pdf", bytes, 46, Activity_libary.class);
		// Status 0 marks a finished libary download; currentlength ends at the full 60000 bytes.
		assertEquals(0, col("libary_more", "status", "bookcode", "b46"));
		assertEquals(bytes.length, col("libary_more", "currentlength", "bookcode", "b46"));
		// Without clearing, await would immediately match b46's success broadcast.
		shadowOf(app).clearBroadcastIntents();
		start(88, LIB + "start", "data", libary.selectOneByCode("b88"));
		finish(LIB + "success", dir + "/libary/b88.ocf", zip.toByteArray(), 88, Activity_libary.class);
		// The archive is unpacked into a directory named after the file without ".ocf", next to
		// the downloaded file.
		assertEquals("ocf", new String(Files.readAllBytes(Paths.get(dir, "libary", "b88", "OPS", "a.txt"))));
		assertEquals(0, col("libary_more", "status", "bookcode", "b88"));
		// 库里的总长比服务器给的多：流提前结束，暂停待续传，不解包
		shadowOf(app).clearBroadcastIntents();
		row("libary_more", "bookcode", "s88", "downdate", 89, "filedir", dir + "/libary/s88.ocf", "ocfdownurl", ocf,
				"totallength", zip.size() + 1000);
		start(88, LIB + "start", "data", libary.selectOneByCode("s88"));
		await(LIB + "pause");
		// A short stream with stored totallength zip.size()+1000 ends in status 2, the value the
		// pause tests also expect.
		assertEquals(2, col("libary_more", "status", "bookcode", "s88"));
		assertFalse(new File(dir, "libary/s88").exists());
	}

	@Test
	public void infoDownloadsOfBothKinds() throws Exception {
		// Downdates 2 and 24 double as notification ids; the beans carry their own file paths and
		// URLs.
		Bean_download[] beans = { new Bean_dissertation_info("d2", "论文", 2, dir + "/d2.pdf", serve("d2", bytes)),
				new Bean_periodical_info("p24", "期刊", 24, dir + "/p/p24.pdf", serve("p24", bytes)) };
		String[] kinds = { "dissertation", "periodical" };
		int[] typeids = { 2, 24 };
		for (int i = 0; i < 2; i++) {
			String suffix = ".Thread_" + kinds[i] + "_info_down", code = beans[i].getBookcode();
			row(kinds[i] + "_info", "bookcode", code);
			start(typeids[i], LIB + "start" + suffix, "data", beans[i]);
			// Both dissertation and periodical notifications are expected to open
			// Activity_periodical.
			finish(LIB + "success" + suffix, beans[i].getFileDir(), bytes, (int) beans[i].getDownDate(),
					Activity_periodical.class);
			assertEquals(0, col(kinds[i] + "_info", "status", "bookcode", code));
			// For info rows the service writes the downloaded size into totallength.
			assertEquals(bytes.length, col(kinds[i] + "_info", "totallength", "bookcode", code));
		}
	}

	@Test
	public void videoDownloads() throws Exception {
		// The row id becomes the Bean_video id, which the service uses to update this row. The
		// columns are spelled filelenth and currentlenth here.
		long id = row("videodownload", "videoname", "v", "downdate", 87);
		String file = dir + "/video/v.mp4";
		start(87, "com.lorranix.ddlib.xiandianzi.thread.video.start", "data",
				new Bean_video((int) id, "v", 87, file, serve("v.mp4", bytes)));
		finish("com.lorranix.ddlib.xiandianzi.thread.video.success", file, bytes, 87, Activity_video.class);
		assertEquals(0, col("videodownload", "status", "id", id));
		assertEquals(bytes.length, col("videodownload", "filelenth", "id", id));
	}

	@Test
	public void pauseOfQueuedTasksMarksThemPausedAndNothingIsFetched() throws Exception {
		CountDownLatch gate = new CountDownLatch(1);
		// With every pool thread held, the four starts below can only queue.
		occupy(gate);
		String url = serve("q", bytes);
		// Each entry holds typeid, action suffix and table. libary_more rows get both URLs so that
		// typeid 46 and typeid 88 each have something to fetch.
		Object[][] kinds = { { 46, "", "libary_more" }, { 88, "", "libary_more" },
				{ 2, ".Thread_dissertation_info_down", "dissertation_info" },
				{ 24, ".Thread_periodical_info_down", "periodical_info" } };
		for (Object[] k : kinds) {
			String code = "q" + k[0], table = (String) k[2];
			if (table.equals("libary_more"))
				row(table, "bookcode", code, "filedir", dir + "/" + code, "downurl", url, "ocfdownurl", url);
			else
				row(table, "bookcode", code);
			Bean_download bean = table.equals("libary_more") ? libary.selectOneByCode(code)
					: k[0].equals(2) ? new Bean_dissertation_info(code, "", 1, dir + "/" + code, url)
							: new Bean_periodical_info(code, "", 1, dir + "/" + code, url);
			start((int) k[0], LIB + "start" + k[1], "data", bean);
			// The pause arrives while the task is still queued behind occupy.
			start((int) k[0], LIB + "pause" + k[1], "bookcode", code);
			// The pause broadcast carries the task's bean under "data", identified by bookcode.
			Intent last = sent().get(sent().size() - 1);
			assertEquals(LIB + "pause" + k[1], last.getAction());
			assertEquals(code, ((Bean_download) last.getSerializableExtra("data")).getBookcode());
			assertEquals(2, col(table, "status", "bookcode", code));
			assertFalse(Service_download.tastlist.containsKey(code));
		}
		// Opening the gate lets the queued tasks run. occupy with an open latch then acts as a
		// barrier, so the checks below see those tasks after they had their chance to run.
		gate.countDown();
		occupy(new CountDownLatch(0));
		for (Object[] k : kinds) {
			// No file exists, which shows that a task paused in the queue never fetched.
			assertFalse(new File(dir + "/q" + k[0]).exists());
			assertEquals(2, col((String) k[2], "status", "bookcode", "q" + k[0]));
		}
	}

	@Test
	public void runningTaskPausesAtNextChunkAndResumesFromStoredLength() throws Exception {
		byte[] big = new byte[300000];
		new Random(7).nextBytes(big);
		String file = dir + "/libary/r.pdf";
		row("libary_more", "bookcode", "r", "downdate", 460, "filedir", file, "downurl", serve("r.pdf", big));
		// Slows the stub's responses so the pause lands mid-transfer; the 300000-byte file spans
		// many chunks.
		PortalStub.slowMillis = 40;
		start(46, LIB + "start", "data", libary.selectOneByCode("r"));
		// Waits up to about 10 s for the first chunk to be recorded, so the pause hits a running
		// download.
		for (int i = 0; i < 500 && libary.selectOneByCode("r").getCurrentlength() == 0; i++)
			Thread.sleep(20);
		start(46, LIB + "pause", "bookcode", "r");
		await(LIB + "pause");
		int stored = libary.selectOneByCode("r").getCurrentlength();
		assertTrue(stored > 0 && stored < big.length);
		// The stored currentlength equals the bytes on disk, so a resume starting from it
		// continues exactly where the file ends.
		assertEquals(stored, new File(file).length());
		assertEquals(2, col("libary_more", "status", "bookcode", "r"));
		assertNull(shadowOf(nm).getNotification(460));
		assertFalse(Service_download.tastlist.containsKey("r"));
		PortalStub.slowMillis = 0;
		// The bean is reread, so it carries the stored currentlength. finish then compares the
		// whole file with big, which shows the rest was appended and not rewritten.
		start(46, LIB + "start", "data", libary.selectOneByCode("r"));
		finish(LIB + "success", file, big, 460, Activity_libary.class);
	}

	@Test
	public void runningOcfAndVideoStopAtPause() throws Exception {
		byte[] big = new byte[300000];
		new Random(9).nextBytes(big);
		// The OCF download and the video share one slow 300000-byte URL.
		String url = serve("big", big), video = "com.lorranix.ddlib.xiandianzi.thread.video.";
		PortalStub.slowMillis = 40;
		row("libary_more", "bookcode", "o", "downdate", 880, "filedir", dir + "/libary/o.ocf", "ocfdownurl", url);
		start(88, LIB + "start", "data", libary.selectOneByCode("o"));
		for (int i = 0; i < 500 && libary.selectOneByCode("o").getCurrentlength() == 0; i++)
			Thread.sleep(20);
		start(88, LIB + "pause", "bookcode", "o");
		await(LIB + "pause");
		assertEquals(2, col("libary_more", "status", "bookcode", "o"));
		assertTrue(libary.selectOneByCode("o").getCurrentlength() < big.length);
		assertFalse(Service_download.tastlist.containsKey("o"));
		long id = row("videodownload", "videoname", "p", "downdate", 870);
		start(87, video + "start", "data", new Bean_video((int) id, "p", 870, dir + "/video/p.mp4", url));
		for (int i = 0; i < 500 && col("videodownload", "currentlenth", "id", id) == 0; i++)
			Thread.sleep(20);
		// Video tasks are paused by downurl and keyed by URL in tastlist, not by bookcode.
		start(87, video + "pause", "downurl", url);
		await(video + "pause");
		assertEquals(2, col("videodownload", "status", "id", id));
		assertNull(shadowOf(nm).getNotification(870));
		assertFalse(Service_download.tastlist.containsKey(url));
		// The first sleep lets an in-flight chunk settle. An unchanged currentlenth over the next
		// 500 ms shows the worker has stopped.
		Thread.sleep(300);
		long done = col("videodownload", "currentlenth", "id", id);
		Thread.sleep(500);
		assertEquals(done, col("videodownload", "currentlenth", "id", id));
	}

	@Test
	public void missingEmptyOrUnreachableFileFails() throws Exception {
		// The path "no" is not served, so an existing libary row goes to status -1 without a
		// notification.
		row("libary_more", "bookcode", "e", "downdate", 461, "filedir", dir + "/e", "downurl", "http://library.example/no");
		start(46, LIB + "start", "data", libary.selectOneByCode("e"));
		await(LIB + "faile");
		assertEquals(-1, col("libary_more", "status", "bookcode", "e"));
		assertNull(shadowOf(nm).getNotification(461));
		assertFalse(Service_download.tastlist.containsKey("e"));
		// 新下载：空文件、404、服务器不在，都不算完成，删掉记录并发失败广播
		String video = "com.lorranix.ddlib.xiandianzi.thread.video.";
		// Three failing sources: an empty file, an unserved path, and (null) a served path after
		// the stub is stopped.
		for (String url : new String[] { serve("e.pdf", new byte[0]), "http://library.example/no", null }) {
			if (url == null) {
				PortalStub.stop();
				url = "http://library.example/e.pdf";
			}
			shadowOf(app).clearBroadcastIntents();
			for (String k : new String[] { "dissertation", "periodical" }) {
				int id = (int) row(k, "downdate", 462);
				// run() executes the thread on the test thread, so its row change and broadcast
				// are complete before the asserts.
				String file = dir + "/" + k + ".pdf";
				(k.equals("dissertation") ? new Thread_dissertation_download(new Bean_dissertation_local(id, k, 462, file, url), app)
						: new Thread_periodical_download(new Bean_periodical_local(id, k, 462, file, url), app)).run();
				// On failure of a new download the row is deleted, not marked -1.
				assertEquals(0, col(k, "count(*)", "id", id));
				assertEquals("com.lorranix.ddlib.xiandianzi.thread." + k + ".faile", sent().get(sent().size() - 1).getAction());
			}
			long id = row("videodownload", "videoname", "e", "downdate", 463);
			start(87, video + "start", "data", new Bean_video((int) id, "e", 463, dir + "/video/e.mp4", url));
			await(video + "faile");
			assertEquals(0, col("videodownload", "count(*)", "id", id));
			assertFalse(Service_download.tastlist.containsKey(url));
		}
	}

	@Test
	public void publicThreadsResumePartialFileAndReport() throws Exception {
		for (String k : new String[] { "dissertation", "periodical" }) {
			int id = (int) row(k, "downdate", 5);
			String file = dir + "/" + k + ".pdf", url = serve(k, bytes);
			// Writes the first 20000 bytes and sets currentLength to match, so the thread must
			// fetch only the remaining 40000 and append them.
			Files.write(Paths.get(file), Arrays.copyOf(bytes, 20000));
			Thread thread;
			if (k.equals("dissertation")) {
				Bean_dissertation_local bean = new Bean_dissertation_local(id, k, 5, file, url);
				bean.setCurrentLength(20000);
				thread = new Thread_dissertation_download(bean, app);
			} else {
				Bean_periodical_local bean = new Bean_periodical_local(id, k, 5, file, url);
				bean.setCurrentLength(20000);
				thread = new Thread_periodical_download(bean, app);
			}
			thread.run();
			assertArrayEquals(bytes, Files.readAllBytes(Paths.get(file)));
			// These tables end at status 5 after success, not the 0 used by libary_more, info and
			// video rows.
			assertEquals(5, col(k, "status", "id", id));
			assertEquals(bytes.length, col(k, "currentlength", "id", id));
			assertEquals("com.lorranix.ddlib.xiandianzi.thread." + k + ".success", sent().get(sent().size() - 1).getAction());
		}
	}
}
