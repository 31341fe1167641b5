/*
 * Gives online reading its own pool, separate from the download pool but built the same way: one
 * lazily created shared instance, five fixed threads and an unbounded deque where extra tasks
 * wait.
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
public class ThreadPoolManagerOfOnlineRead {
	
	private static ThreadPoolManagerOfOnlineRead mOnlineReadThreadPool;
	private final int KEEP_LIVE_TIME = 30; // 线程持续时间
	private LinkedBlockingDeque<Runnable> workQueue = new LinkedBlockingDeque<Runnable>();
	private ExecutorService mExecutorService; // 线程池管理对象 服务类对象

	public ThreadPoolManagerOfOnlineRead() {
		mExecutorService = new ThreadPoolExecutor(5, 5, KEEP_LIVE_TIME,
				TimeUnit.SECONDS, workQueue, Executors.defaultThreadFactory(),
				new ThreadPoolExecutor.CallerRunsPolicy());
	}

	public static ThreadPoolManagerOfOnlineRead getInstance() {
		if (mOnlineReadThreadPool == null) {
			mOnlineReadThreadPool = new ThreadPoolManagerOfOnlineRead();
		}
		return mOnlineReadThreadPool;
	}

	public void execute(Runnable r) {
		if (mExecutorService != null) {
			mExecutorService.execute(r);
		}
	}

	/**
	 * Interrupts running tasks and drops queued ones. The field stays non-null, so later execute
	 * calls reach the stopped pool and CallerRunsPolicy discards them.
	 */
	public void shutdownNow() {
		if (mExecutorService != null) {
			mExecutorService.shutdownNow();
		}
	}

	public int getQueueTaskCount() {

		return workQueue.size();
	}

	public int removTask() {
		return getQueueTaskCount();
	}

}
