package com.jz.bincar.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One shared pool for background work (share settings parsing, video cover files).
 */
public class ThreadPoolManager {
    private static final ThreadPoolManager mInstance = new ThreadPoolManager();
    private final ExecutorService mExecutor;

    private ThreadPoolManager() {
        int cores = Runtime.getRuntime().availableProcessors();
        ThreadPoolExecutor executor = new ThreadPoolExecutor(cores + 1, cores * 2 + 1, 60L,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // Idle core threads end too, so the pool does not keep the process busy.
        executor.allowCoreThreadTimeOut(true);
        mExecutor = executor;
    }

    public static ThreadPoolManager getInstance() {
        return mInstance;
    }

    public void executeRun(Runnable runnable) {
        if (runnable != null) {
            mExecutor.execute(runnable);
        }
    }
}
