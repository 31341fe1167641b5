/*
 * Starts and pauses download tasks according to the "typeid" and "action" extras of each start
 * intent. Start actions build the matching task from the serialized "data" extra, record it in the
 * shared tastlist and hand it to the download thread pool. Pause actions look the task up in the
 * same map and ask it to pause. For every type except video, once the task reports it is no longer
 * running, or when no task is recorded, the service writes status 2 to that type's table and
 * broadcasts a bean with the book code and that status.
 */
package com.lorranix.ddlib.xiandianzi.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lorranix.ddlib.xiandianzi.dissertation.bean.Bean_dissertation_info;
import com.lorranix.ddlib.xiandianzi.dissertation.db.DB_dissertation_info;
import com.lorranix.ddlib.xiandianzi.dissertation.thread.Thread_dissertation_info_down;
import com.lorranix.ddlib.xiandianzi.libary.bean.Bean_libary;
import com.lorranix.ddlib.xiandianzi.libary.db.DB_libary_more;
import com.lorranix.ddlib.xiandianzi.net.APIUrlList;
import com.lorranix.ddlib.xiandianzi.periodical.bean.Bean_periodical_info;
import com.lorranix.ddlib.xiandianzi.periodical.db.DB_periodical_info;
import com.lorranix.ddlib.xiandianzi.periodical.thread.Thread_periodical_info_down;
import com.lorranix.ddlib.xiandianzi.thread.ThreadPoolManagerOfDownload;
import com.lorranix.ddlib.xiandianzi.thread.Thread_libary_download;
import com.lorranix.ddlib.xiandianzi.thread.Thread_ocf_download;
import com.lorranix.ddlib.xiandianzi.thread.Thread_video_download;
import com.lorranix.ddlib.xiandianzi.video.bean.Bean_video;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Service_download extends Service{
    //task
    public static Map<String,Runnable> tastlist = Collections.synchronizedMap(new HashMap<String,Runnable>());
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can pass a null intent when it restarts the service after its process was
        // killed; with nothing to act on, the service asks not to be restarted for it.
        if(intent==null){
            return Service.START_NOT_STICKY;
        }
        // Each case handles one task class: 2 dissertations, 24 periodicals, 46 library books, 87
        // videos, plus the OCF constant. An unknown or missing id (default -1) matches no case and
        // goes straight to the return.
        switch (intent.getIntExtra("typeid",-1)) {
            case 2:
                if(intent.getStringExtra("action").equals("com.lorranix.ddlib.xiandianzi.thread.libary.start.Thread_dissertation_info_down")){
                    // The "data" extra is cast to this type's bean class, so the sender must put
                    // exactly that class there.
                    Bean_dissertation_info bean_dissertation_info = (Bean_dissertation_info) intent.getSerializableExtra("data");
                    Thread_dissertation_info_down dissertationThread = new Thread_dissertation_info_down(Service_download.this,bean_dissertation_info);
                    Service_download.tastlist.put(bean_dissertation_info.getBookcode(),dissertationThread);
                    // The entry is put in the map before execute, so a pause that arrives right
                    // after the start can already find the task; a second start for the same book
                    // code overwrites the entry that pause looks up.
                    ThreadPoolManagerOfDownload.getInstance().execute(dissertationThread);
                }
                else if(intent.getStringExtra("action").equals("com.lorranix.ddlib.xiandianzi.thread.libary.cancle.Thread_dissertation_info_down")){
                    // 取消操作不做处理
                }
                else if(intent.getStringExtra("action").equals("com.lorranix.ddlib.xiandianzi.thread.libary.pause.Thread_dissertation_info_down")){
                    if(Service_download.tastlist.containsKey(intent.getStringExtra("bookcode"))){
                        Thread_dissertation_info_down t =(Thread_dissertation_info_down) Service_download.tastlist.get(intent.getStringExtra("bookcode"));
                        // pause() runs before getRunTag(), so the check sees the task's state
                        // right after the request; the cleanup below happens here only if the task
                        // already reports it has stopped.
                        t.pause();
                        if(!t.getRunTag()){
                            // Removing the entry, writing status 2 and broadcasting happen
                            // together, so the map, the database and any listeners agree on this
                            // book's state.
                            Service_download.tastlist.remove(intent.getStringExtra("bookcode"));
                            DB_dissertation_info db_dissertation_info = new DB_dissertation_info(Service_download.this);
                            db_dissertation_info.upDonwState(2, intent.getStringExtra("bookcode"));
                            Bean_dissertation_info info = new Bean_dissertation_info();
                            info.setBookcode(intent.getStringExtra("bookcode"));
                            info.setStatus(2);
                            Intent broadcast = new Intent("com.lorranix.ddlib.xiandianzi.thread.libary.pause.Thread_dissertation_info_down");
                            broadcast.putExtra("data", info);
                            sendBroadcast(broadcast);
                        }
                    }
                    else{
                        // No task is recorded for this book code, yet the status is still written
                        // and broadcast, so pausing a book with no live task still updates its
                        // record and notifies listeners.
                        DB_dissertation_info db_dissertation_info = new DB_dissertation_info(Service_download.this);
                        db_dissertation_info.upDonwState(2, intent.getStringExtra("bookcode"));
                        Bean_dissertation_info info = new Bean_dissertation_info();
                        info.setBookcode(intent.getStringExtra("bookcode"));
                        info.setStatus(2);
                        Intent broadcast = new Intent("com.lorranix.ddlib.xiandianzi.thread.libary.pause.Thread_dissertation_info_down");
                        broadcast.putExtra("data", info);
                        sendBroadcast(broadcast);
                    }
                }
                break;
            case 24:
                // Same flow as the dissertation case, with the periodical task, table and
                // broadcast action.
                if(intent.getStringExtra("action").equals("com.lorranix.ddlib.xiandianzi.thread.libary.start.Thread_periodical_info_down")){
                    Bean_periodical_info bean_periodical_info = (Bean_periodical_info) intent.getSerializableExtra("data");
                    Thread_periodical_info_down periodicalThread = new Thread_periodical_info_down(Service_download.this,bean_periodical_info);
                    Service_download.tastlist.put(bean_periodical_info.getBookcode(),periodicalThread);
                    ThreadPoolManagerOfDownload.getInstance().execute(periodicalThread);
                }
                else if(intent.getStringExtra("action").equals("com.lorranix.ddlib.xiandianzi.thread.libary.pause.Thread_periodical_info_down")){
                    if(Service_download.tastlist.containsKey(intent.getStringExtra("bookcode"))){
                        Thread_periodical_info_down t =(Thread_periodical_info_down) Service_download.tastlist.get(intent.getStringExtra("bookcode"));
                        t.pause();
                        if(!t.getRunTag()){
                            Service_download.tastlist.remove(intent.getStringExtra("bookcode"));
                            DB_periodical_info db_periodical_info = new DB_periodical_info(Service_download.this);
                            db_periodical_info.upDonwState(2,intent.getStringExtra("bookcode"));
                            Bean_periodical_info info = new Bean_periodical_info();
                            info.setBookcode(intent.getStringExtra("bookcode"));
                            info.setStatus(2);
                            Intent broadcast = new Intent("com.lorranix.ddlib.xiandianzi.thread.libary.pause.Thread_periodical_info_down");
                            broadcast.putExtra("data", info);
                            sendBroadcast(broadcast);
                        }
                    }
                    else{
                        DB_periodical_info db_periodical_info = new DB_periodical_info(Service_download.this);
                        db_periodical_info.upDonwState(2,intent.getStringExtra("bookcode"));
                        Bean_periodical_info info = new Bean_periodical_info();
                        info.setBookcode(intent.getStringExtra("bookcode"));
                        info.setStatus(2);
                        Intent broadcast = new Intent("com.lorranix.ddlib.xiandianzi.thread.libary.pause.Thread_periodical_info_down");
                        broadcast.putExtra("data", info);
                        sendBroadcast(broadcast);
                    }
                }
                break;
            case 46:
                // Library books use the generic start and pause actions, which the OCF case below
                // also uses; only the typeid tells the two apart.
                if(intent.getStringExtra("action").equals("com.lorranix.ddlib.xiandianzi.thread.libary.start")){
                    Bean_libary bean_libary = (Bean_libary) intent.getSerializableExtra("data");
                    Thread_libary_download libaryThread = new Thread_libary_download(Service_download.this,bean_libary);
                    Service_download.tastlist.put(bean_libary.getBookcode(),libaryThread);
                    ThreadPoolManagerOfDownload.getInstance().execute(libaryThread);
                }
                else if(intent.getStringExtra("action").equals("com.lorranix.ddlib.xiandianzi.thread.libary.pause")){
                    if(Service_download.tastlist.containsKey(intent.getStringExtra("bookcode"))){
                        Thread_libary_download t =(Thread_libary_download) Service_download.tastlist.get(intent.getStringExtra("bookcode"));
                        t.pause();
                        if(!t.getRunTag()){
                            Service_download.tastlist.remove(intent.getStringExtra("bookcode"));
                            DB_libary_more db_libary_more = new DB_libary_more(Service_download.this);
                            // Here the book code comes before the status, the reverse of the
                            // argument order of upDonwState in the other cases.
                            db_libary_more.upDownloadStatus(intent.getStringExtra("bookcode"), 2);
                            Bean_libary libary = new Bean_libary();
                            libary.setBookcode(intent.getStringExtra("bookcode"));
                            libary.setStatus(2);
                            Intent broadcast = new Intent("com.lorranix.ddlib.xiandianzi.thread.libary.pause");
                            broadcast.putExtra("data", libary);
                            sendBroadcast(broadcast);
                        }
                    }
                    else{
                        DB_libary_more db_libary_more = new DB_libary_more(Service_download.this);
                        db_libary_more.upDownloadStatus(intent.getStringExtra("bookcode"), 2);
                        Bean_libary libary = new Bean_libary();
                        libary.setBookcode(intent.getStringExtra("bookcode"));
                        libary.setStatus(2);
                        Intent broadcast = new Intent("com.lorranix.ddlib.xiandianzi.thread.libary.pause");
                        broadcast.putExtra("data", libary);
                        sendBroadcast(broadcast);
                    }
                }
                break;
            case 87:
                if(intent.getStringExtra("action").equals("com.lorranix.ddlib.xiandianzi.thread.video.start")){
                    Bean_video bean_video = (Bean_video) intent.getSerializableExtra("data");
                    Thread_video_download t = new Thread_video_download(Service_download.this,bean_video);
                    // Video tasks are keyed by download URL, so the pause intent carries "downurl"
                    // rather than "bookcode".
                    tastlist.put(bean_video.getDownurl(),t);
                    ThreadPoolManagerOfDownload.getInstance().execute(t);
                }
                else if(intent.getStringExtra("action").equals("com.lorranix.ddlib.xiandianzi.thread.video.pause")){
                    if(Service_download.tastlist.containsKey(intent.getStringExtra("downurl"))) {
                        Thread_video_download t = (Thread_video_download) Service_download.tastlist.get(intent.getStringExtra("downurl"));
                        // Video pause only signals the task: the entry stays in the map, and no
                        // status is written or broadcast here.
                        t.pause();
                    }
                }
                break;
            // The OCF case (88) has no break; as the last case it simply reaches the return.
            case APIUrlList.OCF_TYPE_ID:
                if(intent.getStringExtra("action").equals("com.lorranix.ddlib.xiandianzi.thread.libary.start")){
                    Bean_libary libary = (Bean_libary) intent.getSerializableExtra("data");
                    Thread_ocf_download t = new Thread_ocf_download(Service_download.this,libary);
                    tastlist.put(libary.getBookcode(),t);
                    ThreadPoolManagerOfDownload.getInstance().execute(t);
                }
                else if(intent.getStringExtra("action").equals("com.lorranix.ddlib.xiandianzi.thread.libary.pause")){
                    if(Service_download.tastlist.containsKey(intent.getStringExtra("bookcode"))) {
                        Thread_ocf_download t = (Thread_ocf_download) Service_download.tastlist.get(intent.getStringExtra("bookcode"));
                        // OCF tasks use requestPause() instead of pause(); the rest mirrors the
                        // library case, including the same table and broadcast action.
                        t.requestPause();
                        if(!t.getRunTag()){
                            Service_download.tastlist.remove(intent.getStringExtra("bookcode"));
                            DB_libary_more db_libary_more = new DB_libary_more(Service_download.this);
                            db_libary_more.upDownloadStatus(intent.getStringExtra("bookcode"), 2);
                            Bean_libary libary = new Bean_libary();
                            libary.setBookcode(intent.getStringExtra("bookcode"));
                            libary.setStatus(2);
                            Intent broadcast = new Intent("com.lorranix.ddlib.xiandianzi.thread.libary.pause");
                            broadcast.putExtra("data", libary);
                            sendBroadcast(broadcast);
                        }
                    }
                    else{
                        DB_libary_more db_libary_more = new DB_libary_more(Service_download.this);
                        db_libary_more.upDownloadStatus(intent.getStringExtra("bookcode"), 2);
                        Bean_libary libary = new Bean_libary();
                        libary.setBookcode(intent.getStringExtra("bookcode"));
                        libary.setStatus(2);
                        Intent broadcast = new Intent("com.lorranix.ddlib.xiandianzi.thread.libary.pause");
                        broadcast.putExtra("data", libary);
                        sendBroadcast(broadcast);
                    }
                }
        }
        // Every non-null intent ends here and returns Service's default start mode, unlike the
        // START_NOT_STICKY used for a null intent.
        return super.onStartCommand(intent, flags, startId);
    }
}
