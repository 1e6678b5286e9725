/*
 * Turns touch events, fed in by the caller through processEvent, into either a horizontal drag of
 * one view's translationX or a click. Until setAnimationView is called, every event is ignored. A
 * drag starts only after the finger passes the system touch slop mostly sideways. On release the
 * view animates to fully shown (0) or fully hidden (its width).
 */
package com.jz.bincar.live.common.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Swiping right slides the room's control layer off the screen (a clear view of the stream); swiping
 * left brings it back. A touch that does not move is a tap and goes to the click listener.
 */
public class TCSwipeAnimationController {
    private static final long DURATION = 200;
    private final int mTouchSlop;
    private View mAnimationView;
    private View.OnClickListener mClickListener;
    private float mDownX;
    private float mDownY;
    private float mStartTranslation;
    private boolean mDragging;

    public TCSwipeAnimationController(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAnimationView(View view) {
        mAnimationView = view;
    }

    public void setClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

    public boolean processEvent(MotionEvent event) {
        if (mAnimationView == null) {
            return false;
        }
        // Width is read on each event, so the hidden position follows layout changes. Before
        // layout it is 0, and the clamp then pins the view at 0.
        int width = mAnimationView.getWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                // Remembering where the view stood lets one gesture logic both hide (starting at
                // 0) and show (starting at the width).
                mStartTranslation = mAnimationView.getTranslationX();
                mDragging = false;
                // Cancelling a running settle animation lets the finger catch the view mid-slide.
                mAnimationView.animate().cancel();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mDragging = true;
                }
                if (mDragging) {
                    // The translation is clamped to 0..width, so the view only moves right of its
                    // shown position. For example, width 1000, start 0 and dx -50 give 0.
                    mAnimationView.setTranslationX(Math.max(0, Math.min(width, mStartTranslation + dx)));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    if (mClickListener != null) {
                        mClickListener.onClick(mAnimationView);
                    }
                    return true;
                }
                // Settle on the nearer side: hidden past a third of the width from where it started.
                float moved = mAnimationView.getTranslationX() - mStartTranslation;
                float target;
                // Hiding needs a right drag of more than a third of the width; with width 900 that
                // is more than 300. Starting hidden, a left drag of more than 300 shows the view,
                // and anything less springs back.
                if (mStartTranslation == 0) {
                    target = moved > width / 3f ? width : 0;
                } else {
                    target = -moved > width / 3f ? 0 : width;
                }
                mAnimationView.animate().translationX(target).setDuration(DURATION).start();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture returns the view to where it stood at touch down.
                mAnimationView.animate().translationX(mStartTranslation).setDuration(DURATION).start();
                mDragging = false;
                return true;
            default:
                return false;
        }
    }
}
