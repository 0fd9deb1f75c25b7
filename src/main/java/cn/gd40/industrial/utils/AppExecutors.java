/*
 * Hands out one shared Executor that posts each task to the main looper, so work from any thread
 * can be moved onto the UI thread.
 */
package cn.gd40.industrial.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Executor that runs tasks on the main thread.
 */
public class AppExecutors {
    private static AppExecutors instance;
    private final Executor mainThread = new MainThreadExecutor();

    /**
     * Created on first use; synchronized so concurrent first calls still get the same instance.
     */
    public static synchronized AppExecutors get() {
        if (instance == null) {
            instance = new AppExecutors();
        }
        return instance;
    }

    public Executor mainThread() {
        return mainThread;
    }

    private static class MainThreadExecutor implements Executor {
        private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Always queues the task, even when called on the main thread, so it never runs
            // inline.
            mainThreadHandler.post(command);
        }
    }
}
