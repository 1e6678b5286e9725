package com.jz.bincar.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.jz.bincar.activity.SplashActivity;
import com.jz.bincar.manager.AppStatusManager;
import com.jz.bincar.view.LoadingDialog;

/**
 * Base of the app's screens: a shared loading dialog, a restart through SplashActivity when the
 * process was killed and a screen restored on its own, and closing by a swipe from the left edge
 * (screens turn it off with supportSlideBack()).
 */
public class BaseActivity extends AppCompatActivity {
    /** Edge width (dp) where a swipe-back may start. */
    private static final int EDGE_DP = 24;

    public LoadingDialog loadingDialog;

    private boolean mSwipeTracking;
    private float mDownX;
    private float mDownY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(this);
        if (AppStatusManager.getInstance().getAppStatus() == AppStatusManager.STATUS_FORCE_KILLED) {
            // Process state (login, singletons) is gone: start again from the splash.
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    /** Whether a swipe from the left edge closes this screen. */
    public boolean supportSlideBack() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (supportSlideBack()) {
            trackSwipeBack(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /** A rightward swipe that starts at the left edge and covers a third of the width closes the screen. */
    private void trackSwipeBack(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float edge = EDGE_DP * getResources().getDisplayMetrics().density;
                mSwipeTracking = ev.getX() <= edge;
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (mSwipeTracking) {
                    float dx = ev.getX() - mDownX;
                    float dy = Math.abs(ev.getY() - mDownY);
                    int width = getWindow().getDecorView().getWidth();
                    if (dx > width / 3f && dy < dx) {
                        onBackPressed();
                    }
                }
                mSwipeTracking = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mSwipeTracking = false;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
