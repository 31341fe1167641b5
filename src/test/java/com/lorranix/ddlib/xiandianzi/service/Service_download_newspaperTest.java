/*
 * Drives one Service_download_newspaper instance by calling onStartCommand directly with start,
 * pause, stop and unzip-interrupt actions, each keyed by downLoadUrl. Tests write zip archives
 * under tmp/Papers and insert a newspaper_my row. They then poll while idling the main looper, so
 * that broadcasts posted there reach the receiver registered in setUp. Each received action is
 * stored joined with its bean id, and the assertions combine these strings with columns read
 * through q.
 */
package com.lorranix.ddlib.xiandianzi.service;

import static com.lorranix.ddlib.xiandianzi.service.Service_download_newspaper.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;

import com.lorranix.ddlib.xiandianzi.common.Common;
import com.lorranix.ddlib.xiandianzi.db.DataBaseHelper;
import com.lorranix.ddlib.xiandianzi.newspapater.bean.Bean_newspaper_my;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;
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
import org.robolectric.shadows.ShadowLooper;

import stubs.PortalStub;

@RunWith(RobolectricTestRunner.class)
public class Service_download_newspaperTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<String> got = new ArrayList<>();
	private Service_download_newspaper service;
	private File papers, news;

	@Before
	public void setUp() throws Exception {
		PortalStub.start(tmp.getRoot());
		// zip() writes archives here, at the same relative path as the download URL, for example
		// Papers/rmrb/2024/01/05.zip.
		papers = new File(tmp.getRoot(), "Papers");
		// Root into which downloaded issues are unpacked.
		news = new File(Common.getDownfilePath(app), "newspaper");
		IntentFilter filter = new IntentFilter();
		for (String a : new String[] { NEWSPAER_DOWNLOAD_FILTER_START, NEWSPAER_DOWNLOAD_FILTER_PAUSE,
				NEWSPAER_DOWNLOAD_FILTER_FAILED, NEWSPAER_DOWNLOAD_FILTER_SUCCESS, NEWSPAER_DOWNLOAD_FILTER_STOP,
				NEWSPAPER_DOWNLOADED_UNZIP_START, NEWSPAPER_DOWNLOADED_UNZIP_FINISH, NEWSPAPER_DOWNLOADED_UNZIP_INTERRUPT,
				NEWSPAPER_DOWNLOADED_UNZIP_FAILED })
			filter.addAction(a);
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				// Every listened broadcast is expected to carry a Bean_newspaper_my under "bean".
				// The entry is action plus id, for example START followed by 7.
				got.add(i.getAction() + ((Bean_newspaper_my) i.getSerializableExtra("bean")).getId());
			}
		}, filter, Context.RECEIVER_NOT_EXPORTED);
		service = Robolectric.buildService(Service_download_newspaper.class).create().get();
	}

	@Test
	public void startDownloadsUnzipsAndStoresFirstCover() throws Exception {
		// Declared GBK, with two editions; the first briefpic is what ends up in coverdir.
		String xml = "<?xml version=\"1.0\" encoding=\"GBK\"?><papers><paper><title>第一版</title>"
				+ "<paperedtion><briefpic>Papers/rmrb/2024/01/05/p1.jpg</briefpic></paperedtion>"
				+ "<paperedtion><briefpic>Papers/rmrb/2024/01/05/p2.jpg</briefpic></paperedtion></paper></papers>";
		// Three entries, counting the directory entry "05/", hence zipnntries and unzipprogress 3.
		File zip = zip("rmrb/2024/01/05.zip", "05/", new byte[0], "05/index.xml", xml.getBytes("GBK"),
				"05/p1.jpg", new byte[3000]);
		int id = start("rmrb/2024/01/05.zip");
		await(() -> got.contains(NEWSPAPER_DOWNLOADED_UNZIP_FINISH + id));
		assertTrue(got.contains(NEWSPAER_DOWNLOAD_FILTER_START + id) && got.contains(NEWSPAER_DOWNLOAD_FILTER_SUCCESS + id)
				&& got.contains(NEWSPAPER_DOWNLOADED_UNZIP_START + id));
		// Entry 05/p1.jpg lands under news/rmrb/2024/01/, the URL's parent directory.
		assertEquals(3000, new File(news, "rmrb/2024/01/05/p1.jpg").length());
		long n = zip.length();
		// Expected values are downstate 0, currentlenth and filelenth both the archive size,
		// unzipstate 1, progress 3 of 3 entries, and the first cover path.
		assertEquals("0," + n + "," + n + ",1,3,3,rmrb/2024/01/05/p1.jpg", q(id, "downstate||','||currentlenth||','||"
				+ "filelenth||','||unzipstate||','||unzipprogress||','||zipnntries||','||coverdir"));
	}

	@Test
	public void pauseRunningAndIdleDownloads() throws Exception {
		// Random bytes barely compress, so the archive stays near 200000 bytes and downloads over
		// many slowed chunks.
		byte[] page = new byte[200000];
		new Random().nextBytes(page);
		zip("rmrb/2024/02/06.zip", "06/p1.jpg", page);
		PortalStub.slowMillis = 200;
		int id = start("rmrb/2024/02/06.zip");
		await(() -> !"0".equals(q(id, "currentlenth")));
		pause("rmrb/2024/02/06.zip", id);
		await(() -> got.contains(NEWSPAER_DOWNLOAD_FILTER_PAUSE + id));
		// "2,1" means paused, with currentlenth still below filelenth.
		assertEquals("2,1", q(id, "downstate||','||(currentlenth<filelenth)"));
		// No thread exists for this row, yet the pause still posts its broadcast to the main
		// looper and sets downstate 2.
		int idle = row("rmrb/2024/02/07.zip");
		pause("rmrb/2024/02/07.zip", idle);
		ShadowLooper.idleMainLooper();
		assertTrue(got.contains(NEWSPAER_DOWNLOAD_FILTER_PAUSE + idle));
		assertEquals("2", q(idle, "downstate"));
	}

	@Test
	public void failedDownloadsAndEscapingEntryAreMarked() throws Exception {
		// "../evil.txt" would resolve to news/rmrb/2024/evil.txt, outside the unpack directory;
		// the issue must be marked unzipstate -1 instead.
		zip("rmrb/2024/03/03.zip", "../evil.txt", new byte[10]);
		new File(papers, "rmrb/2024/03/02.zip").createNewFile();
		// 01.zip was never written and 02.zip is empty; both must end with downstate -1.
		int missing = start("rmrb/2024/03/01.zip"), empty = start("rmrb/2024/03/02.zip"),
				escaping = start("rmrb/2024/03/03.zip");
		await(() -> got.contains(NEWSPAER_DOWNLOAD_FILTER_FAILED + missing)
				&& got.contains(NEWSPAER_DOWNLOAD_FILTER_FAILED + empty) && "-1".equals(q(escaping, "unzipstate")));
		assertEquals("-1,-1", q(missing, "downstate") + "," + q(empty, "downstate"));
		assertFalse(new File(news, "rmrb/2024/evil.txt").exists());
		await(() -> got.contains(NEWSPAPER_DOWNLOADED_UNZIP_FAILED + escaping));
		// 连不上服务器
		PortalStub.stop();
		int refused = start("rmrb/2024/03/04.zip");
		await(() -> got.contains(NEWSPAER_DOWNLOAD_FILTER_FAILED + refused));
		assertEquals("-1", q(refused, "downstate"));
	}

	@Test
	public void stopAndUnzipInterrupt() throws Exception {
		byte[] page = new byte[100000];
		new Random().nextBytes(page);
		zip("rmrb/2024/04/04.zip", "04/p1.jpg", page);
		PortalStub.slowMillis = 20;
		int id = start("rmrb/2024/04/04.zip");
		// Sent right after start, before the download finishes; the download still succeeds, but
		// unpacking is cut off and p1.jpg never appears.
		command(NEWSPAPER_DOWNLOADED_UNZIP_INTERRUPT, "rmrb/2024/04/04.zip", null);
		await(() -> got.contains(NEWSPAPER_DOWNLOADED_UNZIP_INTERRUPT + id));
		assertTrue(got.contains(NEWSPAER_DOWNLOAD_FILTER_SUCCESS + id));
		assertFalse(new File(news, "rmrb/2024/04/04/p1.jpg").exists());
		// 没有线程时只发中断广播
		Bean_newspaper_my idle = new Bean_newspaper_my();
		idle.setId(row("rmrb/2024/04/05.zip"));
		command(NEWSPAPER_DOWNLOADED_UNZIP_INTERRUPT, "rmrb/2024/04/05.zip", idle);
		ShadowLooper.idleMainLooper();
		assertTrue(got.contains(NEWSPAPER_DOWNLOADED_UNZIP_INTERRUPT + idle.getId()));
		// 停止：线程移出列表，同一期可以再下载
		zip("rmrb/2024/04/06.zip", "06/p1.jpg", page);
		int stopped = start("rmrb/2024/04/06.zip");
		// start registers the thread in threadList synchronously under its URL, and stop removes
		// it before returning.
		assertTrue(threadList.containsKey("rmrb/2024/04/06.zip"));
		command(NEWSPAER_DOWNLOAD_FILTER_STOP, "rmrb/2024/04/06.zip", null);
		assertFalse(threadList.containsKey("rmrb/2024/04/06.zip"));
		await(() -> got.contains(NEWSPAER_DOWNLOAD_FILTER_STOP + stopped));
		assertFalse(got.contains(NEWSPAER_DOWNLOAD_FILTER_SUCCESS + stopped));
	}

	private void command(String action, String url, Bean_newspaper_my data) {
		service.onStartCommand(new Intent().putExtra("action", action).putExtra("downLoadUrl", url)
				.putExtra("data", data), 0, 3);
	}

	private File zip(String url, Object... entries) throws Exception {
		File f = new File(papers, url);
		f.getParentFile().mkdirs();
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
			for (int i = 0; i < entries.length; i += 2) {
				z.putNextEntry(new ZipEntry((String) entries[i]));
				z.write((byte[]) entries[i + 1]);
			}
		}
		return f;
	}

	/**
	 * For example, "rmrb/2024/01/05.zip" gives newspaperid "rmrb", newspaperdate "20240105" and
	 * xmldir "rmrb/2024/01/05/index.xml".
	 */
	private int row(String url) {
		ContentValues v = new ContentValues();
		v.put("newspaperid", url.split("/")[0]);
		v.put("newspapername", "日报");
		v.put("newspaperdate", url.replaceAll("^[^/]+/|/|\\.zip", ""));
		v.put("downloadurl", url);
		v.put("xmldir", url.replace(".zip", "/index.xml"));
		return (int) DataBaseHelper.getInstance(app).getWritableDatabase().insert("newspaper_my", null, v);
	}

	private int start(String url) {
		Bean_newspaper_my bean = new Bean_newspaper_my();
		bean.setId(row(url));
		service.onStartCommand(new Intent().putExtra("action", NEWSPAER_DOWNLOAD_FILTER_START)
				.putExtra("downLoadUrl", url).putExtra("bean", bean), 0, 1);
		return bean.getId();
	}

	private void pause(String url, int id) {
		service.onStartCommand(new Intent().putExtra("action", NEWSPAER_DOWNLOAD_FILTER_PAUSE)
				.putExtra("downLoadUrl", url).putExtra("id", id), 0, 2);
	}

	/**
	 * expr may join several columns with ||','|| so that one string compares a whole row state.
	 */
	private String q(int id, String expr) {
		return DatabaseUtils.stringForQuery(DataBaseHelper.getInstance(app).getReadableDatabase(),
				"select " + expr + " from newspaper_my where id=?", new String[] { String.valueOf(id) });
	}

	/**
	 * Waits up to 200 × 50 ms, about 10 s, idling the main looper each round so posted broadcasts
	 * reach got; the final assert reports a timeout.
	 */
	private void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}
}
