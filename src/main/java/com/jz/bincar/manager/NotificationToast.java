package com.jz.bincar.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.aitangba.swipeback.ActivityLifecycleHelper;

/**
 * In-app message banner: shows a view at the top of the current screen for a few seconds. A tap
 * runs the click listener and closes the banner. Only one banner shows at a time: a new one
 * replaces it.
 */
public class NotificationToast {
    private static final long DURATION = 3000;

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static View sShowing;
    private static final Runnable sDismiss = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    /**
     * @param id the caller's banner id (MessageHandleManager uses 123 for chat messages)
     */
    public static void show(int id, View view, final View.OnClickListener listener) {
        Activity activity = ActivityLifecycleHelper.getLatestActivity();
        if (activity == null || activity.isFinishing() || view == null) {
            return;
        }
        dismiss();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        decor.addView(view, lp);
        sShowing = view;
        sHandler.removeCallbacks(sDismiss);
        sHandler.postDelayed(sDismiss, DURATION);
    }

    private static void dismiss() {
        sHandler.removeCallbacks(sDismiss);
        if (sShowing != null && sShowing.getParent() instanceof ViewGroup) {
            ((ViewGroup) sShowing.getParent()).removeView(sShowing);
        }
        sShowing = null;
    }
}
