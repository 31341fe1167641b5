/*
 * Runs newspaper archive downloads as an Android service. Start, pause, stop and unzip-interrupt
 * commands arrive as intent extras in onStartCommand. It keeps one downloadThread per download URL
 * in the shared threadList and hands each new one to the download thread pool. Each thread fetches
 * the file over HTTP, resuming from the byte count stored in DB_newspaper_my, writes it with a
 * RandomAccessFile, then extracts the zip beside it and records progress in the database. Every
 * state change is sent both as a broadcast carrying the bean and through the Common_down
 * notification helper, which initCommon must create before any start or progress notice is sent.
 */
package com.lorranix.ddlib.xiandianzi.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import com.lorranix.ddlib.xiandianzi.common.Common;
import com.lorranix.ddlib.xiandianzi.common.Common_down;
import com.lorranix.ddlib.xiandianzi.logutil.Log;
import com.lorranix.ddlib.xiandianzi.newspapater.Activity_newspaper_my;
import com.lorranix.ddlib.xiandianzi.newspapater.bean.Bean_newspaper_my;
import com.lorranix.ddlib.xiandianzi.newspapater.bean.Bean_newspaperdetail;
import com.lorranix.ddlib.xiandianzi.newspapater.db.DB_newspaper_my;
import com.lorranix.ddlib.xiandianzi.thread.ThreadPoolManagerOfDownload;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.SAXException;

public class Service_download_newspaper extends BaseService {
	/**
	 * Minimum milliseconds between progress broadcasts in both the download loop and the unzip
	 * loop. At 500, a connection that delivers many 10240-byte chunks a second still sends about
	 * two updates a second, although every chunk is written to the database.
	 */
	private long cliptime=500;
	public static final String NEWSPAER_DOWNLOAD_FILTER_START = "com.sursrn.ddlib.service.downloadnewspaper.start";// 下载开始广播
	public static final String NEWSPAER_DOWNLOAD_FILTER_UPSTATE = "com.sursrn.ddlib.service.downloadnewspaper.upstate";// 下载状态更新广播
	public static final String NEWSPAER_DOWNLOAD_FILTER_PAUSE = "com.sursrn.ddlib.service.downloadnewspaper.pause";// 下载暂停广播
	public static final String NEWSPAER_DOWNLOAD_FILTER_FAILED = "com.sursrn.ddlib.service.downloadnewspaper.failed";// 下载失败广播
	public static final String NEWSPAER_DOWNLOAD_FILTER_SUCCESS = "com.sursrn.ddlib.service.downloadnewspaper.success";// 下载成功
	public static final String NEWSPAER_DOWNLOAD_FILTER_STOP = "com.sursrn.ddlib.service.downloadnewspaper.stop";//下载停止
	public static final String NEWSPAPER_DOWNLOADED_UNZIP_START= "com.sursrn.ddlib.service.downloadnewspaper.unzip.start";
	public static final String NEWSPAPER_DOWNLOADED_UNZIP_UPPROGRESS= "com.sursrn.ddlib.service.downloadnewspaper.unzip.upprogress";
	public static final String NEWSPAPER_DOWNLOADED_UNZIP_FINISH= "com.sursrn.ddlib.service.downloadnewspaper.unzip.finish";
	public static final String NEWSPAPER_DOWNLOADED_UNZIP_FAILED= "com.sursrn.ddlib.service.downloadnewspaper.unzip.failed";
	public static final String NEWSPAPER_DOWNLOADED_UNZIP_INTERRUPT= "com.sursrn.ddlib.service.downloadnewspaper.unzip.interrupt";
	/**
	 * Maps each download URL to its running thread, so a repeated start for the same URL is
	 * ignored and pause, stop or interrupt commands can find it. It is synchronized because pool
	 * threads remove entries while onStartCommand reads and adds entries on the main thread.
	 */
	public static Map<String, downloadThread> threadList = Collections.synchronizedMap(new HashMap<String, downloadThread>());
	/**
	 * Filled by the SAX listener during loadData, then read and cleared in
	 * sendBroadcast_unzip_finish. It is shared by the whole service.
	 */
	private List<String>coverdirlist=new ArrayList<String>();
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	/**
	 * Created by initCommon in the downloadThread constructor, so it is null until the first start
	 * command. Some senders check for null, but the start, progress and unzip senders assume a
	 * thread has already been created.
	 */
	private Common_down common;
	private DB_newspaper_my db;
	@Override
	public void onCreate() {
		db=new DB_newspaper_my(this);
		super.onCreate();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent can be null when the system restarts the service, and only intents with
		// extras are handled. The "action" extra must be present, because it is dereferenced
		// without a check.
		Bundle bundle = null;
		if (intent != null)
			bundle = intent.getExtras();
		if (bundle != null) {
			String action = bundle.getString("action");
			String downLoadUrl = bundle.getString("downLoadUrl");
			if (action.equals(NEWSPAER_DOWNLOAD_FILTER_START)) {
				// A new thread starts only when none is registered under the URL, so repeated
				// start commands never run two writers on the same file.
				if (!threadList.containsKey(downLoadUrl)) {
					Bean_newspaper_my bean = (Bean_newspaper_my) bundle
							.getSerializable("bean");
					downloadThread thread = new downloadThread(this, bean);
					threadList.put(downLoadUrl, thread);
					ThreadPoolManagerOfDownload.getInstance().execute(thread);// 启动线程完成下载
				}
			} else if (action.equals(NEWSPAER_DOWNLOAD_FILTER_PAUSE)) {
				downloadThread thread = threadList.get(downLoadUrl);
				if (thread != null) {
					thread.pauseDownload();
				} else {

					// With no running thread, a pause must still mark the record paused and notify
					// listeners. A minimal bean is therefore built from the id and URL extras for
					// sendBroadcast_paused.
					Bean_newspaper_my bean = new Bean_newspaper_my();
					int id = bundle.getInt("id");
					bean.setId(id);
					bean.setDownloadurl(downLoadUrl);
					sendBroadcast_paused(bean);
				}
			} else if (action.equals(NEWSPAER_DOWNLOAD_FILTER_STOP)) {
				downloadThread thread = threadList.get(downLoadUrl);
				if (thread != null) {
					thread.stopDownload();
				}
			}else if(action.equals(NEWSPAPER_DOWNLOADED_UNZIP_INTERRUPT)){
				downloadThread thread = threadList.get(downLoadUrl);
				if(thread!=null){
					thread.interruptUnzip();
				}else{
					// With no live thread there is nothing to interrupt, so only the interrupt
					// broadcast is sent, using the bean from the "data" extra.
					sendBroadcast_unzip_interrupt((Bean_newspaper_my) bundle
							.getSerializable("data"));
				}
			}
			
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		Log.e("TAG", "service  onDestroy");
		super.onDestroy();
	}

	// ========================================
	// 广播函数
	// ========================================

	/**
	 * 下载开始通知
	 */
	private void sendBroadcast_start(Bean_newspaper_my bean) {
		// A file length of 0 is replaced by 1000 as the notification maximum, so the progress bar
		// always has a non-zero range.
		common.dispatchNotifitication(bean.getId(), bean.getNewspapername()+"  "+bean.getNewspaperdate()+"  下载", bean.getFilelenth()==0 ? 1000 :bean.getFilelenth(), bean.getCurrentlenth());

	}

	/**
	 * 下载状态更新广播
	 */
	private void sendBroadcast_upstate(Bean_newspaper_my bean) {
		Intent upstateInent = new Intent(NEWSPAER_DOWNLOAD_FILTER_UPSTATE);
		upstateInent.putExtra("bean", bean);
		sendBroadcast(upstateInent);
		common.upProgress(bean.getId(), bean.getCurrentlenth(), bean.getFilelenth());
	}

	/**
	 * 下载成功广播
	 */
	private void sendBroadcast_successed(Bean_newspaper_my bean) {
		Intent successedInent = new Intent(NEWSPAER_DOWNLOAD_FILTER_SUCCESS);
		successedInent.putExtra("bean", bean);
		sendBroadcast(successedInent);
	}

	/**
	 * 下载失败广播
	 */
	private void sendBroadcast_failed(Bean_newspaper_my bean) {
		// Failure is stored as state -1 both in the database and on the bean before broadcasting,
		// so receivers that read either one see the same state.
		db.upDonwloadSatate(-1,bean.getId());
		bean.setDownstate(-1);
		Intent failedInent = new Intent(NEWSPAER_DOWNLOAD_FILTER_FAILED);
		failedInent.putExtra("bean", bean);
		sendBroadcast(failedInent);
		if(common!=null)
		common.cancleNotify(bean.getId());
	}

	/**
	 * 下载暂停广播
	 */
	private void sendBroadcast_paused(Bean_newspaper_my bean) {
		// Paused is state 2, while doDownload uses 1 for downloading and 0 for finished.
		db.upDonwloadSatate(2,bean.getId());
		if(common!=null)
		common.cancleNotify(bean.getId());
		Intent pausedInent = new Intent(NEWSPAER_DOWNLOAD_FILTER_PAUSE);
		pausedInent.putExtra("bean", bean);
		sendBroadcast(pausedInent);

	}

	
	/**
	 * 下载停止
	 */
	private void sendBroadcast_stoped(Bean_newspaper_my bean) {
		Intent stopedInent = new Intent(NEWSPAER_DOWNLOAD_FILTER_STOP);
		stopedInent.putExtra("bean", bean);
		sendBroadcast(stopedInent);
		if(common!=null)
		common.cancleNotify(bean.getId());

	}

public void sendBroadcast_unzip_start(Bean_newspaper_my bean,Bundle bunlde){
	Intent unzip_startInent = new Intent(NEWSPAPER_DOWNLOADED_UNZIP_START);
	unzip_startInent.putExtra("bean", bean);
	unzip_startInent.putExtras(bunlde);
	sendBroadcast(unzip_startInent);
	common.upProgress(bean.getId(), 0, bunlde.getInt("max"),bean.getNewspapername() + "  "
			+ bean.getNewspaperdate()+"  解压");
}
public void sendBroadcast_unzip_upProgress(Bean_newspaper_my bean,Bundle bunlde){
	Intent unzip_upProgressInent = new Intent(NEWSPAPER_DOWNLOADED_UNZIP_UPPROGRESS);
	unzip_upProgressInent.putExtra("bean", bean);
	unzip_upProgressInent.putExtras(bunlde);
	sendBroadcast(unzip_upProgressInent);
	common.upProgress(bean.getId(), bunlde.getInt("progress"), bunlde.getInt("max"),bean.getNewspapername() + "  "
			+ bean.getNewspaperdate()+"  解压");

}
public void sendBroadcast_unzip_finish(Bean_newspaper_my bean){
	// Marks unzip as done, then parses the XML index to collect cover directories. It stores the
	// first directory with "Papers/" removed, so "Papers/a/b.jpg" becomes "a/b.jpg". If the parse
	// found nothing, the cover update is skipped.
	db.upUnzipstate(1, bean.getId());
	loadData(bean);
	if(coverdirlist.size()>0){
		String dir=coverdirlist.get(0);
		android.util.Log.e("解压","dir:"+ dir);
		db.upZipstateAndCoverdir(1,dir.replace("Papers/", ""), bean.getId());
		coverdirlist.clear();
	}
	// Reloads the bean from the database, so the finish broadcast carries the stored cover
	// directory and states rather than the in-memory copy.
	bean=db.selectOneDataById(bean.getId());
	Intent unzip_finishInent = new Intent(NEWSPAPER_DOWNLOADED_UNZIP_FINISH);
	unzip_finishInent.putExtra("bean", bean);
	common.dispatchSuccessNotifitication(bean.getId());
	sendBroadcast(unzip_finishInent);
	
	
}
private void loadData(Bean_newspaper_my bean) {
	
	

		FileInputStream ins;
		// The index path comes from the bean's xmldir under the newspaper download folder. The
		// file is read in a single read sized by available() and decoded as GBK text. Missing
		// files and parse errors are only printed, which leaves coverdirlist empty.
		String xmldir=Common.getDownfilePath(this)+"/newspaper/"+bean.getXmldir();
		try {
			ins = new FileInputStream(xmldir);
			int length = ins.available();
			byte[] buffer = new byte[length];
			ins.read(buffer);
			String code = new String(buffer, "GBK");
			ins.close();
			// getBytes() uses the platform default charset, which on Android is UTF-8, so the
			// bytes match the encoding given to the parser.
			InputStream in = new ByteArrayInputStream(code.getBytes());
			Xml.parse(in, Xml.Encoding.UTF_8, getRootElement(bean.getId()).getContentHandler());

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

		}
	/**
	 * Builds the SAX element tree papers > paper > paper edition > brief picture, using element
	 * names from Bean_newspaperdetail. The text of each brief picture is appended to coverdirlist
	 * in document order, so the first edition's picture is the one stored.
	 */
	private RootElement getRootElement(int id) {
		RootElement root = new RootElement(Bean_newspaperdetail.papersE);
		Element paperElement = root.getChild(Bean_newspaperdetail.paperE);
		Element paperedtionElement = paperElement
				.getChild(Bean_newspaperdetail.paperedtionE);
		paperedtionElement.getChild(Bean_newspaperdetail.briefpicE)
				.setEndTextElementListener(new EndTextElementListener() {

					@Override
					public void end(String body) {
						coverdirlist.add(body);
						android.util.Log.e("body",body);
					}
				});
		return root;
	}

public void sendBroadcast_unzip_failed(Bean_newspaper_my bean){
	Intent unzip_failedInent = new Intent(NEWSPAPER_DOWNLOADED_UNZIP_FAILED);
	// Sets the unzip state to -1 only on the bean. The caller in doDownload writes -1 to the
	// database before calling this.
	bean.setUnzipstate(-1);
	unzip_failedInent.putExtra("bean", bean);
	sendBroadcast(unzip_failedInent);
	common.cancleNotify(bean.getId());
}

private void sendBroadcast_unzip_interrupt(Bean_newspaper_my bean) {
	Intent unzip_interruptInent = new Intent(NEWSPAPER_DOWNLOADED_UNZIP_INTERRUPT);
	unzip_interruptInent.putExtra("bean", bean);
	sendBroadcast(unzip_interruptInent);	
	if(common!=null)
		common.cancleNotify(bean.getId());
}
private void initCommon(Context context){
	// Each new downloadThread replaces this helper with a new one that targets the same activity
	// class.
	common=new Common_down(context, Activity_newspaper_my.class);
}

	/**
	 * 下载线程
	 */
	class downloadThread implements Runnable {
		/**
		 * These flags are set from the main thread through onStartCommand and polled by the pool
		 * thread. pause and stop are checked after each downloaded chunk, and unzip is checked
		 * before each zip entry.
		 */
		private boolean pause = false;
		private boolean stop = false;
		private boolean unzip = true;
		private Bean_newspaper_my bean;
		private Context context;
		private DB_newspaper_my mydb;

		public downloadThread(Context context, Bean_newspaper_my bean) {
			mydb=new DB_newspaper_my(context);
			this.context = context;
			// The thread works on a copy loaded from the database by id, so the resume offset is
			// the last persisted length rather than the value in the caller's bean.
			this.bean=mydb.selectOneDataById(bean.getId());
			initCommon(context);
			// The default length for an unknown size and the start broadcast both use the bean
			// passed in, not the reloaded copy.
			if (bean.getFilelenth() == 0) {
				bean.setCurrentlenth(0);
				bean.setFilelenth(10000);
			}
			Intent startInent = new Intent(NEWSPAER_DOWNLOAD_FILTER_START);
			startInent.putExtra("bean", bean);
			sendBroadcast(startInent);
		}

		@Override
		public void run() {
			doDownload();
			// The thread deregisters after doDownload whatever the outcome. The finally block in
			// doDownload also deregisters it.
			removeFromThreadList(bean.getDownloadurl());
		}

		private void doDownload() {
			sendBroadcast_start(bean);
			bean.setDownstate(1);
			db.upDonwloadSatate(1,bean.getId());
			// Sets state 1, then sends a plain GET only to learn the content length. A second
			// connection then streams the rest of the file from the saved byte count.
			HttpGet get = new HttpGet("http://library.example/Papers/"+bean.getDownloadurl());

			DefaultHttpClient client = new DefaultHttpClient();
			InputStream inStream = null;
			RandomAccessFile arfile = null;
			try {
				HttpResponse response = client.execute(get);
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {
					long contentLongth = response.getEntity()
							.getContentLength();
						
					// An empty body counts as a failure before any file is created.
					if (contentLongth == 0) {
						removeFromThreadList(bean.getDownloadurl());
						Log.e("sendBroadcast_failed", "a1");
						sendBroadcast_failed(bean);
						return;
					}
					bean.setFilelenth(Integer.valueOf(contentLongth+""));
					db.upFilelength(bean.getId(),(int)contentLongth);
					try {
						URL url = new URL("http://library.example/Papers/"+bean.getDownloadurl());
						HttpURLConnection http = (HttpURLConnection) url
								.openConnection();
						http.setRequestMethod("GET");
						// For example, with 20480 of 100000 bytes saved, the header is
						// "bytes=20480-100000", and the file is written from offset 20480 through
						// the seek below.
						http.setRequestProperty("Range", "bytes="
								+ bean.getCurrentlenth()
								
								+ "-" + contentLongth);
						inStream = http.getInputStream();
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						// These exceptions are only printed and inStream stays null. The read
						// below then throws, and the outer catch turns that into a failure
						// broadcast.
						e.printStackTrace();
					}

					String downfilePath = Common.getDownfilePath(context);
					// The download URL needs at least four "/"-separated parts. The first three
					// form the folder under newspaper/ and the fourth is the zip name, so
					// "p/a/b/c.zip" gives folder p/a/b and file c.zip. With fewer parts the split
					// throws an exception, which is reported as a failure.
					String []urlParts=bean.getDownloadurl().split("/");
					String fileName=urlParts[0]+File.separator+urlParts[1]+File.separator+urlParts[2];
					bean.setUnzipName(urlParts[2]);
					String wholePath=downfilePath+"/newspaper/"+fileName;
					File file = new File(wholePath);// 文件夹
					File zipfile = new File(file, urlParts[3]);// 目标文件
					if (!file.isDirectory()) {
						file.mkdirs();
						zipfile.createNewFile();
					} else {
						if (!zipfile.isFile()) {
							zipfile.createNewFile();
						}
					}

					// Mode "rwd" writes file content to storage on every write, before the byte
					// count for that chunk is saved to the database.
					arfile = new RandomAccessFile(zipfile,
							"rwd");
					arfile.seek(bean.getCurrentlenth());

					byte[] bytes = new byte[10240];
					int len = 0;
					long oldtime = System.currentTimeMillis();
					boolean tag = true;
					// Each chunk is written, added to the count and saved before the flags are
					// checked. A pause therefore keeps every byte received, and the loop breaks on
					// the next read.
					while ((len = inStream.read(bytes, 0, bytes.length)) != -1) {
						if (!tag) {
							break;
						}
						arfile.write(bytes, 0, len);
						bean.setCurrentlenth(bean.getCurrentlenth() + len);
						db.upDownLoad(bean.getCurrentlenth(), bean.getId());
						long current = System.currentTimeMillis();
						if ((current - oldtime) >= cliptime) {
							sendBroadcast_upstate(bean);
							oldtime = current;
						}
						if (pause) {
							tag = false;
							sendBroadcast_paused(bean);
						} else if (stop) {
							tag = false;
							sendBroadcast_stoped(bean);
						}
					}
					arfile.close();
					inStream.close();
					// tag stays true only when the stream ended without a pause or stop.
					// Completion is then judged from the database copy, which was updated after
					// every chunk.
					if (tag) {
						Bean_newspaper_my newbean=db.selectOneDataById(bean.getId());
						if((newbean.getCurrentlenth()>=newbean.getFilelenth()) ){
							// Success requires the state update to change at least one row. The
							// zip path is then rebuilt from the newspaper id and the date, split
							// into its first four characters, the next two and the rest, and the
							// zip is extracted into the folder named by the first two date parts.
							if(db.upDonwloadSatate(0,bean.getId())>0){
								sendBroadcast_successed(bean);
								File zipFile=new File(Common.getDownfilePath(context)+"/newspaper/"+bean.getNewspaperid()+"/"+bean.getNewspaperdate().substring(0,4)+"/"+bean.getNewspaperdate().substring(4,6)+"/"+bean.getNewspaperdate().substring(6)+".zip");
								try {
									upZipFile(zipFile, Common.getDownfilePath(context)+"/newspaper/"+bean.getNewspaperid()+"/"+bean.getNewspaperdate().substring(0,4)+"/"+bean.getNewspaperdate().substring(4,6), bean);
								} catch (Exception e) {
									db.upZipstateAndCoverdir(-1,null,bean.getId());
									sendBroadcast_unzip_failed(bean);
								}
							}else{
								sendBroadcast_failed(bean);
							}
						}else{
							sendBroadcast_failed(bean);
						}
					}
					return;
				} else {
					sendBroadcast_failed(bean);
					return;
				}
			} catch (SocketException e) {
				sendBroadcast_failed(bean);
				e.printStackTrace();
			} catch (Exception e) {
				sendBroadcast_failed(bean);
				removeFromThreadList(bean.getDownloadurl());
				e.printStackTrace();
			} finally {
				// This runs on every path, including the early returns: it closes the streams,
				// shuts down the HTTP client and deregisters the URL.
				Common.closeQuietly(arfile, inStream);
				client.getConnectionManager().shutdown();
				removeFromThreadList(bean.getDownloadurl());
			}
		}

		/**
		 * Deregistering at once lets a new start for the same URL begin while this thread finishes
		 * its current chunk.
		 */
		public void stopDownload() {
			stop = true;
			removeFromThreadList(bean.getDownloadurl());
		}

		public void pauseDownload() {
			pause = true;
			removeFromThreadList(bean.getDownloadurl());
		}
		
		
		/**
		 * Has an effect only while extraction runs, because the flag is checked before each entry.
		 */
		public void interruptUnzip(){
			unzip=false;
		}

		private void removeFromThreadList(String url) {
			threadList.remove(url);

		}

	

		/**
		 * Sets unzip state 2, records the entry count as the maximum, and extracts every entry
		 * under folderPath. Only directory entries advance the progress count, and its broadcasts
		 * are throttled by cliptime. The method ends with progress max of max and a finish
		 * broadcast, or with an interrupt broadcast if unzip was cleared.
		 */
		public void upZipFile(File zipFile, String folderPath,Bean_newspaper_my bean) throws ZipException, IOException
		{  
			
			bean.setUnzipstate(2);
			db.upZipstateAndCoverdir(2,null,bean.getId());
			ZipFile zfile=new ZipFile(zipFile);  
			int  max=zfile.size();
			db.upZipProgress(max, 0, bean.getId());
			
			Bundle startBundle=new Bundle();
			
			startBundle.putInt("max", max);
			bean.setZipnntries(max);
			bean.setUnzipprogress(0);
			sendBroadcast_unzip_start(bean, startBundle);
			
			Enumeration<? extends ZipEntry> zList=zfile.entries();  
			int i=0;
			ZipEntry ze=null;  
			byte[] buf=new byte[1024];  
			OutputStream os=null;  
			InputStream is=null;  
			long oldtime=System.currentTimeMillis();
			db.upUnzipstate(2, bean.getId());
			boolean tag=true;
			try {
				// Once unzip is cleared, the next pass sets tag to false, and continue ends the
				// loop without reading more entries.
				while(zList.hasMoreElements() && tag)  
				{  
					if(!unzip){
						tag=false;
						continue;
					}
					ze=zList.nextElement();         
					if(ze.isDirectory()) 
					{  
						String dirstr=folderPath + "/" + ze.getName();  
						// The name's ISO-8859-1 bytes are decoded as GB2312, so names stored in
						// that encoding keep their Chinese characters.
						dirstr=new String(dirstr.getBytes("8859_1"), "GB2312");  
						File f=new File(dirstr);  
						if(!isInsideFolder(folderPath, f)){
							throw new IOException("Zip entry outside target folder: "+ze.getName());
						}
						f.mkdir();  
						i++;
						Bundle upBundle=new Bundle();
						upBundle.putInt("max", max);
						upBundle.putInt("progress", i);
						bean.setZipnntries(max);
						bean.setUnzipprogress(i);
						db.upZipProgress(max, i, bean.getId());
						long current = System.currentTimeMillis();
						if ((current - oldtime) >= cliptime) {
							sendBroadcast_unzip_upProgress(bean,upBundle);
							oldtime = current;
						}
						continue;  
					}   
					// File entries are checked twice: first on the raw name, then on the decoded
					// target from getRealFileName. The second check matters because decoding can
					// change the path.
					if(!isInsideFolder(folderPath, new File(folderPath, ze.getName()))){
						throw new IOException("Zip entry outside target folder: "+ze.getName());
					}
					File target=getRealFileName(folderPath, ze.getName());
					if(!isInsideFolder(folderPath, target)){
						throw new IOException("Zip entry outside target folder: "+ze.getName());
					}
					os = new BufferedOutputStream(new FileOutputStream(target));  
					is = new BufferedInputStream(zfile.getInputStream(ze));    
					int readLen=0;     
					while ((readLen=is.read(buf, 0, 1024))!=-1)   
					{  
						os.write(buf, 0, readLen);  
					}  
					is.close(); 
					os.close();
				}  
			} finally {
				// 中断或出错时也关闭：zfile.close() 同时关闭条目的输入流
				zfile.close();
				if(os!=null)
					os.close();
			}
			// The unzip flag decides whether the run ends with a full progress write and the
			// finish broadcast, or with the interrupt broadcast.
			if(unzip){
			zfile.close();
			db.upZipProgress(max,max, bean.getId());
			sendBroadcast_unzip_finish(bean);
			}else{
				sendBroadcast_unzip_interrupt(bean);
			}
		}    

		/**
		 * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
		 * target must equal the base or lie under the base followed by a separator, so a sibling
		 * such as "/x/news2" does not pass for base "/x/news".
		 */
		private boolean isInsideFolder(String folderPath, File target) throws IOException {
			String basePath = new File(folderPath).getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
		}
		   /**
		    * Splits the entry name on "/" and decodes each part from ISO-8859-1 bytes as GB2312,
		    * keeping a part unchanged if decoding fails. It creates any missing parent folders and
		    * returns the file under baseDir, so "a/b/c.jpg" creates baseDir/a/b and returns
		    * baseDir/a/b/c.jpg.
		    */
		   public File getRealFileName(String baseDir,String absFileName)  
			{  
				String []dirs=absFileName.split("/");//获取路径中的目录  
				File ret=new File(baseDir);//创建一个文件对象（路径）  
				String substr=null;  
				if(dirs.length > 1)//判断是否为多层目录  
				{  
					for (int i = 0; i < dirs.length-1; i++) {//生成父目录文件对象  
						substr=dirs[i];  
						try  
						{  
							//防止中文目录，乱码  
							substr=new String(substr.getBytes("8859_1"), "GB2312");  
						}  
						catch(UnsupportedEncodingException e){e.printStackTrace();}
						ret=new File(ret,substr);  
					}  
					if(!ret.exists())//如果文件对象（路径）不存在则创建此路径  
					{  
						ret.mkdirs();  
					}  
					 substr=dirs[dirs.length-1];  
					try  
				          {  
				           //防止中文目录，乱码  
				           substr=new String(substr.getBytes("8859_1"), "GB2312");  
				          }  
				          catch(UnsupportedEncodingException e){e.printStackTrace();}
						  ret=new File(ret,substr);  
						  return ret;//返回文件对象，路径+文件名  
					
				}  
			     else//如果不是多层则生成文件对象，路径+文件名  
			     {  
			    	  // A name without "/" becomes a file directly in baseDir, and no folders are
			    	  // created.
			    	  substr=absFileName;
			    	  //防止中文目录，乱码  
					try {
						substr = new String(substr.getBytes("8859_1"), "GB2312");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}  
			      ret=new File(ret,substr);  
				  return ret;  
			     }  
			}    
	}
}
