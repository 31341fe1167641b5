package com.lorranix.ddlib.xiandianzi.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 
 * 线程池管理类
 * 
 * 
 */
public class ThreadPoolManager {
    
    // 核心线程池的数量，同时能够执行的线程数量 
    private static int DEFAULT_COREPOOLSIZE = 8;
    // 最大线程池数量，其实际上表示线程池中最多 容纳的线程个数。 
    private static int DEFAULT_MAXIMUM_POOLSIZE = 16;
    // 空闲线程存活时长
    private static long DEFAULT_KEEP_ALIVE_TIME = 30;
    // 线程池管理对象 服务类对象 
    private ExecutorService service;
    // 任务队列
    private BlockingQueue<Runnable> bq;
    private static ThreadPoolManager manager = new ThreadPoolManager();

    private ThreadPoolManager() {
        // The queue has no bound, so no task is turned away: the 8 core threads run them in
        // order, and threads beyond the core size are never needed.
        bq = new LinkedBlockingQueue<Runnable>();// 任务缓冲队列 
        service = new ThreadPoolExecutor(DEFAULT_COREPOOLSIZE,
                DEFAULT_MAXIMUM_POOLSIZE, DEFAULT_KEEP_ALIVE_TIME,
                TimeUnit.SECONDS, bq);
    }

    public static ThreadPoolManager getInstance() {
        if (manager == null){
        	manager = new ThreadPoolManager();
        }
        return manager;
    }

    public void addTask(Runnable runnable) {

        try {
            service.execute(runnable);
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        }

    }

    public void shutdown() {
        if (service != null) {
            service.shutdown();
            // Clearing manager makes the next getInstance build a new pool. An instance obtained
            // earlier can no longer accept tasks.
            service = null;
            manager = null;
        }
    }

}
