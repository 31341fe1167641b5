package com.lorranix.ddlib.xiandianzi.thread;

import android.content.Context;
import android.content.Intent;

import com.lorranix.ddlib.xiandianzi.common.Common;
import com.lorranix.ddlib.xiandianzi.common.Common_down;
import com.lorranix.ddlib.xiandianzi.dissertation.bean.Bean_dissertation_local;
import com.lorranix.ddlib.xiandianzi.dissertation.db.DB_dissertation;
import com.lorranix.ddlib.xiandianzi.periodical.Activity_periodical;
import com.lorranix.ddlib.xiandianzi.service.Service_download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载线程
 *
 *
 */
public class Thread_dissertation_download extends Thread {


    // 线程处于开始时
    public final static String DOWNLOAD_START = "com.lorranix.ddlib.xiandianzi.thread.dissertation.start";
    // 线程下载中
    public final static String DOWNLOAD_UP = "com.lorranix.ddlib.xiandianzi.thread.dissertation.up";
    // 线程暂停中
    public final static String DOWNLOAD_PAUSE = "com.lorranix.ddlib.xiandianzi.thread.dissertation.pause";
    // 线程出错
    public final static String DOWNLOAD_FAILE = "com.lorranix.ddlib.xiandianzi.thread.dissertation.faile";
    // 线程取消
    public final static String DOWNLOAD_CANCLE = "com.lorranix.ddlib.xiandianzi.thread.dissertation.cancle";
    // 线程成功
    public final static String DOWNLOAD_SUCCESS = "com.lorranix.ddlib.xiandianzi.thread.dissertation.success";

    private Context context;
    private DB_dissertation db;
    private Bean_dissertation_local bean;
    private Common_down commondown;
    private long cliptime = 1000;// 刷新时间
    /**
     * volatile because pause is public and may run on another thread; the copy loop reads the flag
     * after each chunk and stops once it is false.
     */
    private volatile boolean toDown = true;


    public Thread_dissertation_download(Bean_dissertation_local bean,Context context) {
        this.context = context;
        this.bean = bean;
        db = new DB_dissertation(context);
        commondown = new Common_down(context, Activity_periodical.class);
        this.start();
    }

    /**
     * Overrides Thread.start without calling super.start, so this call only posts the first
     * notification and the DOWNLOAD_START broadcast; the transfer in run begins only where run
     * itself is invoked.
     */
    @Override
    public void start() {
        // The notification id is the download date cast to int; upData, pause, cancle, faile and
        // success use the same cast, so they all act on this one notification.
        commondown.dispatchNotifitication((int) bean.getDownDate(), bean.getBookName(), 1000, 0);
        Intent broadcast = new Intent(DOWNLOAD_START);
        broadcast.putExtra("data", bean);
        context.sendBroadcast(broadcast);

    }

    public void upData() {
        commondown.upProgress((int) bean.getDownDate(), (int) bean.getCurrentLength(), (int) bean.getTotlalLength());

        Intent broadcast = new Intent(DOWNLOAD_UP);
        broadcast.putExtra("data", bean);
        context.sendBroadcast(broadcast);
    }


    public void pause() {
        // Once paused, a second call (the copy loop seeing the flag) sends nothing again.
        if (!toDown)
            return;
        commondown.cancleNotify((int) bean.getDownDate());
        Service_download.tastlist.remove(bean.getDownUrl());
        // Status 2 in both the database and the bean marks the task as paused. The record keeps
        // its saved currentLength, which is where the Range header and the seek start from next
        // time.
        db.upDownStatus(bean.getId(), 2);
        bean.setStatus(2);
        toDown = false;
        Intent broadcast = new Intent(DOWNLOAD_PAUSE);
        broadcast.putExtra("data", bean);
        context.sendBroadcast(broadcast);

    }

    /**
     * Only hides the notification and broadcasts; unlike pause and faile, it leaves tastlist and
     * the database unchanged.
     */
    public void cancle() {

        commondown.cancleNotify((int) bean.getDownDate());
        Intent broadcast = new Intent(DOWNLOAD_CANCLE);
        broadcast.putExtra("data", bean);
        context.sendBroadcast(broadcast);

    }

    public void success() {

        commondown.dispatchSuccessNotifitication((int) bean.getDownDate());
        Intent broadcast = new Intent(DOWNLOAD_SUCCESS);
        broadcast.putExtra("data", bean);
        context.sendBroadcast(broadcast);
    }

    public void faile() {
        commondown.cancleNotify((int) bean.getDownDate());
        Service_download.tastlist.remove(bean.getDownUrl());
        // Deletes the whole database record, so no partial progress survives a failure.
        db.deleteById(bean.getId());
        Intent broadcast = new Intent(DOWNLOAD_FAILE);
        broadcast.putExtra("data", bean);
        context.sendBroadcast(broadcast);

    }

    @Override
    public void run() {

        String urlString = bean.getDownUrl();
        if (!Common.isNull(urlString)) {
            InputStream inStream = null;
            RandomAccessFile arfile = null;
            try {
                URL donwloadUrl = new URL(urlString);
                HttpURLConnection shothttp = (HttpURLConnection) donwloadUrl
                        .openConnection();
                // The first connection only probes for the status and the full length; it is
                // closed before the ranged request opens a second one.
                int statu = shothttp.getResponseCode();
                int contentlength = shothttp.getContentLength();
                shothttp.disconnect();
                // Needs both status 200 and a positive length. Otherwise the task pauses when
                // part of the file is saved and fails when none is. getContentLength returns an
                // int, so totals stay within int range, and the int casts in upData rely on that.
                if (statu == HttpURLConnection.HTTP_OK && contentlength > 0) {
                    bean.setTotlalLength(contentlength);
                    db.upTotallength(bean.getId(), bean.getTotlalLength());
                    HttpURLConnection http = (HttpURLConnection) donwloadUrl
                            .openConnection();
                    http.setRequestMethod("GET");
                    // Requests data from the saved offset onward; with 3000 bytes saved and a
                    // total of 5000, the header reads bytes=3000-5000.
                    http.setRequestProperty("Range", "bytes="
                            + bean.getCurrentLength() + "-"
                            + bean.getTotlalLength());
                    inStream = http.getInputStream();
                    // bookDir must contain a '/', because the parent folder is cut off at its last
                    // slash.
                    File dir = new File(bean.getBookDir().substring(0, bean.getBookDir().lastIndexOf("/")));
                    File file = new File(bean.getBookDir());
                    if (!dir.isDirectory()) {
                        dir.mkdirs();
                        file.createNewFile();
                    } else {
                        if (!file.isFile()) {
                            file.createNewFile();
                        }
                    }

                    // Mode rwd writes each chunk's content through to storage, and the seek puts
                    // resumed bytes right after the saved part.
                    arfile = new RandomAccessFile(file, "rwd");
                    arfile.seek(bean.getCurrentLength());
                    byte[] buffer = new byte[1024 * 10];
                    int offset = 0;
                    long oldtime = System.currentTimeMillis();
                    boolean tag = true;
                    while ((offset = inStream.read(buffer, 0, buffer.length)) != -1
                            && tag) {
                        arfile.write(buffer, 0, offset);
                        bean.setCurrentLength(bean.getCurrentLength() + offset);
                        db.upCurrentlength(bean.getId(),
                                bean.getCurrentLength());
                        long current = System.currentTimeMillis();
                        // Throttles upData to once per cliptime: with reads ending at 400, 900 and
                        // 1100 ms, only the one at 1100 sends an update and resets the clock.
                        if (current - oldtime >= cliptime) {
                            oldtime = current;
                            upData();
                        }
                        // If pause already ran on another thread, this call returns at once and
                        // the loop ends after the current chunk.
                        if (!toDown) {
                            tag = false;
                            pause();
                        }
                    }
                    arfile.close();
                    inStream.close();

                    if (toDown) {
                        // With a total of 5000, a current length of 5000 counts as success with
                        // status 5, 3000 pauses the task, and 0 fails it and deletes the record.
                        if (bean.getCurrentLength() >= bean.getTotlalLength()) {
                            db.upDownStatus(bean.getId(), 5);
                            bean.setStatus(5);
                            success();
                        } else if (bean.getCurrentLength() > 0) {
                            pause();
                        } else if (bean.getCurrentLength() == 0) {
                            faile();
                        }
                    }
                } else if (bean.getCurrentLength() > 0) {
                    pause();
                } else {
                    faile();
                }
            } catch (IOException e) {
                // Same classification as the normal end, so whatever was written before the error
                // is kept for resuming. An unknown total (0) is never complete.
                if (bean.getTotlalLength() > 0 && bean.getCurrentLength() >= bean.getTotlalLength()) {
                    db.upDownStatus(bean.getId(), 5);
                    bean.setStatus(5);
                    success();

                } else if (bean.getCurrentLength() > 0) {

                    pause();
                } else if (bean.getCurrentLength() == 0) {

                    faile();
                }
                e.printStackTrace();
            } finally {
                // Passes both to Common.closeQuietly on every path, including when an exception
                // skipped the closes above.
                Common.closeQuietly(arfile, inStream);
            }
        } else {
            // An empty download URL fails at once, which deletes the record.
            faile();
        }

    }


}
