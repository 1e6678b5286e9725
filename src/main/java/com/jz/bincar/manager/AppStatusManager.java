package com.jz.bincar.manager;

/**
 * Whether the app went through SplashActivity in this process (the splash sets 1). After the
 * system kills the process and restores a screen, the status is back to STATUS_FORCE_KILLED and
 * BaseActivity restarts from the splash.
 */
public class AppStatusManager {
    public static final int STATUS_FORCE_KILLED = -1;

    private static final AppStatusManager mInstance = new AppStatusManager();
    private int appStatus = STATUS_FORCE_KILLED;

    private AppStatusManager() {
    }

    public static AppStatusManager getInstance() {
        return mInstance;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
