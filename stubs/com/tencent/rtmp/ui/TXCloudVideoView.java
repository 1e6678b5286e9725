// Stand-in for the Tencent LiteAV SDK (its served build needs ARM-only native code): the video surface.
// A plain FrameLayout; nothing is decoded here, so it shows its background. Players write their
// events into the debug log that showLog(true) makes visible.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TXCloudVideoView extends FrameLayout {
    private static final int MAX_LOG_LINES = 20;

    private final StringBuilder mLog = new StringBuilder();
    private TextView mLogView;
    private boolean mShowLog;
    private float mLogLeft, mLogRight, mLogTop, mLogBottom;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Margins of the debug log, in dp. */
    public void setLogMargin(float left, float right, float top, float bottom) {
        mLogLeft = left;
        mLogRight = right;
        mLogTop = top;
        mLogBottom = bottom;
        if (mLogView != null) {
            applyLogMargin();
        }
    }

    public void showLog(boolean show) {
        mShowLog = show;
        if (show && mLogView == null) {
            mLogView = new TextView(getContext());
            mLogView.setTextColor(Color.WHITE);
            mLogView.setTextSize(10);
            addView(mLogView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            applyLogMargin();
        }
        if (mLogView != null) {
            mLogView.setText(mLog);
            mLogView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Called by the players of this stand-in with each event they report. */
    public void appendEventLog(String line) {
        mLog.append(line).append('\n');
        int lines = 0;
        for (int i = mLog.length() - 1; i >= 0; i--) {
            if (mLog.charAt(i) == '\n' && ++lines > MAX_LOG_LINES) {
                mLog.delete(0, i + 1);
                break;
            }
        }
        if (mLogView != null && mShowLog) {
            mLogView.setText(mLog);
        }
    }

    /** Clears the picture; here, the event log. */
    public void clearLastFrame(boolean clear) {
        if (clear) {
            mLog.setLength(0);
            if (mLogView != null) {
                mLogView.setText("");
            }
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        clearLastFrame(true);
    }

    private void applyLogMargin() {
        float density = getResources().getDisplayMetrics().density;
        LayoutParams lp = (LayoutParams) mLogView.getLayoutParams();
        lp.setMargins((int) (mLogLeft * density), (int) (mLogTop * density),
                (int) (mLogRight * density), (int) (mLogBottom * density));
        mLogView.setLayoutParams(lp);
    }
}
