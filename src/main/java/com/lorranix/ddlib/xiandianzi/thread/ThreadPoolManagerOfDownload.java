/*
 * Runs download tasks on one shared pool of exactly five threads, reached through getInstance,
 * which builds it on the first call. The work deque has no bound, so tasks beyond five wait in it
 * in order. CallerRunsPolicy comes into play only once the pool is shut down, and then it drops
 * the task.
 */
package com.lorranix.ddlib.xiandianzi.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 
 * 线程池管理类
 * 
 * 
 */
public class ThreadPoolManagerOfDownload {
    
    private static ThreadPoolManagerOfDownload mDownThreadPool;
    private final int KEEP_LIVE_TIME = 30; //线程持续时间
    private LinkedBlockingDeque<Runnable> workQueue = new LinkedBlockingDeque<Runnable>(); 
    private ExecutorService mExecutorService;    //线程池管理对象 服务类对象

    public ThreadPoolManagerOfDownload() {
        mExecutorService = new ThreadPoolExecutor(5, 5, KEEP_LIVE_TIME,
                TimeUnit.SECONDS, workQueue,
                Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.CallerRunsPolicy()); 
    }

    public static ThreadPoolManagerOfDownload getInstance() {
        if (mDownThreadPool == null) {
        	mDownThreadPool = new ThreadPoolManagerOfDownload();
        }
        return mDownThreadPool;
    }
    
    public void execute(Runnable r){
    	
    	if(mExecutorService != null){
    		mExecutorService.execute(r);
    	}
    }
    public void shutdownNow(){
    	if(mExecutorService != null){
    		mExecutorService.shutdownNow();
    	}
    }
    /**
     * Counts waiting tasks only, not those already running.
     */
    public int getQueueTaskCount(){
    	
    	return workQueue.size();
    }
    /**
     * Removes nothing; it returns the same count as getQueueTaskCount.
     */
    public int removTask(){
    	return getQueueTaskCount();
    }

}
