/*
 * Measures how long the app is in the foreground and reports the time to YoungModeManager, by
 * counting started activities. startTimeStatistics records a start time and posts delayRunnable to
 * run five minutes later. Either that runnable, or the last activity stopping, adds the elapsed
 * time and clears the counting state. Created activities are also kept in a list so exitApp can
 * finish them all.
 */
package com.jz.bincar.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.jz.bincar.manager.YoungModeManager;

import java.util.ArrayList;
import java.util.List;

public class UseTimeManager implements Application.ActivityLifecycleCallbacks {

    /**
     * 5 * 60 * 1000 = 300000 ms, so a counting interval is flushed after five minutes in the
     * foreground.
     */
    private static final long autoTime = 5 * 60 * 1000L;

    private long lastTime;
    private int activityStartCount = 0;
    private boolean isStart = false;
    /**
     * Runs only if the app stayed in the foreground for the whole interval, adding about 300000
     * ms. It resets lastTime and isStart before calling start(false).
     */
    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            long ltime = lastTime;
            // elapsedRealtime is monotonic, so changes to the wall clock do not distort the
            // measured duration.
            lastTime = SystemClock.elapsedRealtime();
            YoungModeManager.getInstance().addUseTime(lastTime - ltime);
            lastTime = 0;
            isStart = false;
            YoungModeManager.getInstance().start(false);
        }
    };

    private List<Activity> activities = new ArrayList<>();

    private Handler mHandler = new Handler(Looper.getMainLooper());


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityStartCount++;
        // Going from 0 to 1 started activities means the app has come to the foreground; a
        // SplashActivity start does not begin statistics here.
        if (activityStartCount == 1) {
            if (!activity.getLocalClassName().contains("SplashActivity"))
                YoungModeManager.getInstance().startTimeStatistics();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityStartCount--;
        // At zero no activity is visible. Removing the pending runnable first stops the same
        // interval from also being added when it fires.
        if (activityStartCount == 0) {
            mHandler.removeCallbacks(delayRunnable);
            if (isStart) {
                long ltime = lastTime;
                lastTime = SystemClock.elapsedRealtime();
                YoungModeManager.getInstance().addUseTime(lastTime - ltime);
                lastTime = 0;
                isStart = false;
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activities.contains(activity))
            activities.remove(activity);
    }

    public void exitApp() {
        for (int i = 0; i < activities.size(); i++) {
            activities.get(i).finish();
        }
    }

    public void closeTimeStatistics() {
        lastTime = 0;
        isStart = false;
        mHandler.removeCallbacks(delayRunnable);
    }

    public void startTimeStatistics() {
        // The guard keeps a running interval from having its start time reset or getting a second
        // runnable posted.
        if (isStart)
            return;
        lastTime = SystemClock.elapsedRealtime();
        isStart = true;
        mHandler.postDelayed(delayRunnable, autoTime);
    }
}
