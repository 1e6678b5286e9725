// Stand-in for the aitangba SwipeBack library's ActivityLifecycleHelper (not served here): registered
// with registerActivityLifecycleCallbacks(ActivityLifecycleHelper.build()), it keeps the stack of live
// activities so the app can reach the top one and the one below it.
package com.aitangba.swipeback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ActivityLifecycleHelper implements Application.ActivityLifecycleCallbacks {

    private static ActivityLifecycleHelper sInstance;
    private static final List<Activity> sActivities = new ArrayList<>();

    private ActivityLifecycleHelper() {
    }

    /** The single helper to register with the Application. */
    public static synchronized ActivityLifecycleHelper build() {
        if (sInstance == null) {
            sInstance = new ActivityLifecycleHelper();
        }
        return sInstance;
    }

    /** The top activity that is not finishing, or null. */
    public static Activity getLatestActivity() {
        List<Activity> live = liveActivities();
        return live.isEmpty() ? null : live.get(live.size() - 1);
    }

    /** The activity below the top one (finishing ones skipped), or null when there is none. */
    public static Activity getPreviousActivity() {
        List<Activity> live = liveActivities();
        return live.size() < 2 ? null : live.get(live.size() - 2);
    }

    private static synchronized List<Activity> liveActivities() {
        List<Activity> live = new ArrayList<>();
        for (Activity activity : sActivities) {
            if (!activity.isFinishing()) {
                live.add(activity);
            }
        }
        return live;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (ActivityLifecycleHelper.class) {
            sActivities.remove(activity);
            sActivities.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (ActivityLifecycleHelper.class) {
            sActivities.remove(activity);
        }
    }
}
