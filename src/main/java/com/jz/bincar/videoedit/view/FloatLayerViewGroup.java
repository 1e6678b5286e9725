/*
 * Intercepts every touch, so children never get events, and handles each gesture in three steps.
 * onDown picks a handle of the selected view, or else the top-most child under the finger. onMove
 * turns and scales from the handle, or drags once past touch slop. onUp decides between a handle
 * click, an end-of-move report and a tap. Selection is a child index, kept in step by
 * addOperationView, removeOperationView and taps, and mirrored into each child's editable flag.
 * Only the first pointer's coordinates are read.
 */
package com.jz.bincar.videoedit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.jz.bincar.videoedit.interfaces.IFloatLayerView;

/**
 * Holds the FloatLayerViews laid over the video and moves, turns, scales and selects them by touch.
 * A tap selects a view and reports it to the OnItemClickListener; a second tap on the same view
 * soon after reports a double click when enabled. The handles of the selected view report delete,
 * edit and turn to that view's IOperationViewClickListener.
 */
public class FloatLayerViewGroup extends FrameLayout {
    /**
     * A second tap on the same view within this many milliseconds of the first counts as a double
     * click.
     */
    private static final int DOUBLE_TAP_MS = 300;

    public interface OnItemClickListener {
        void onLayerOperationViewItemClick(FloatLayerView view, int lastSelectedIndex, int currentSelectedIndex);

        void onLayerOperationViewItemDoubleClick(FloatLayerView view, int lastSelectedIndex, int currentSelectedIndex);
    }

    private OnItemClickListener mOnItemClickListener;
    private boolean mEnableDoubleChildClick;
    /**
     * -1 means nothing is selected; otherwise a child index, which removeOperationView shifts when
     * an earlier child is removed.
     */
    private int mSelectedIndex = -1;
    private final int mTouchSlop;

    private FloatLayerView mTouchView;
    /**
     * One of FloatLayerView's HANDLE_ codes, fixed at finger-down for the whole gesture.
     */
    private int mTouchHandle;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;
    /**
     * Set once the finger leaves the touch-slop circle around the down point, and kept for the
     * rest of the gesture; a moved gesture never counts as a tap.
     */
    private boolean mMoved;
    private float mStartAngle;
    /**
     * The down point's angle and distance from the view's center, with the view's rotate and scale
     * at that moment; onMove applies changes relative to these.
     */
    private float mStartDistance;
    private float mStartRotate;
    private float mStartScale;
    /**
     * Reset to null after a double click, so a third quick tap starts a new pair.
     */
    private FloatLayerView mLastTapView;
    private long mLastTapTime;

    public FloatLayerViewGroup(Context context) {
        this(context, null);
    }

    public FloatLayerViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void enableDoubleChildClick(boolean enable) {
        mEnableDoubleChildClick = enable;
    }

    /** Adds the view on top and selects it. */
    public void addOperationView(FloatLayerView view) {
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The new view is the last child, so it is drawn on top and wins hit tests.
        select(getChildCount() - 1);
    }

    public void removeOperationView(FloatLayerView view) {
        int index = indexOfChild(view);
        if (index < 0) {
            return;
        }
        removeView(view);
        // Removing the selected view clears the selection; removing an earlier one shifts the
        // index down so it still names the same view (selected 2, remove 0, gives 1).
        if (index == mSelectedIndex) {
            mSelectedIndex = -1;
        } else if (index < mSelectedIndex) {
            mSelectedIndex--;
        }
    }

    public FloatLayerView getOperationView(int index) {
        return (FloatLayerView) getChildAt(index);
    }

    public int getSelectedViewIndex() {
        return mSelectedIndex;
    }

    public FloatLayerView getSelectedLayerOperationView() {
        if (mSelectedIndex < 0 || mSelectedIndex >= getChildCount()) {
            return null;
        }
        return getOperationView(mSelectedIndex);
    }

    /** Hides the frame and handles; the selection itself is kept. */
    public void hideOperationView() {
        for (int i = 0; i < getChildCount(); i++) {
            // Only the flags change and mSelectedIndex stays; handleAt on that view then returns
            // HANDLE_NONE because it is no longer editable.
            getOperationView(i).setEditable(false);
        }
    }

    private void select(int index) {
        mSelectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            // Only the child at index becomes editable; -1 or an out-of-range index leaves none
            // editable.
            getOperationView(i).setEditable(i == index);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always true, so every event comes to onTouchEvent here and no child handles any itself.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down that hits nothing returns false, so the rest of that gesture is not
                // delivered here.
                return onDown(x, y);
            case MotionEvent.ACTION_MOVE:
                onMove(x, y);
                return true;
            case MotionEvent.ACTION_UP:
                onUp();
                // Cleared after onUp, so moves in a later gesture that hit nothing do nothing.
                mTouchView = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mTouchView = null;
                return true;
            default:
                return true;
        }
    }

    private boolean onDown(float x, float y) {
        mDownX = mLastX = x;
        mDownY = mLastY = y;
        mMoved = false;
        mTouchView = null;
        mTouchHandle = FloatLayerView.HANDLE_NONE;
        // The selected view's handles are tested first, because they stick out past its image and
        // may overlap other views.
        FloatLayerView selected = getSelectedLayerOperationView();
        if (selected != null) {
            mTouchHandle = selected.handleAt(x, y);
            if (mTouchHandle != FloatLayerView.HANDLE_NONE) {
                mTouchView = selected;
            }
        }
        if (mTouchView == null) {
            // The top-most view under the finger.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                if (getOperationView(i).containsPoint(x, y)) {
                    mTouchView = getOperationView(i);
                    break;
                }
            }
        }
        if (mTouchView == null) {
            return false;
        }
        // Start values are stored only for the turn handle; other gestures move step by step from
        // the last point.
        if (mTouchHandle == FloatLayerView.HANDLE_ROTATE) {
            mStartAngle = angle(x, y);
            mStartDistance = distance(x, y);
            mStartRotate = mTouchView.getImageRotate();
            mStartScale = mTouchView.getImageScale();
        }
        // The touched view's listener hears every accepted down, before it is known whether this
        // is a tap or a drag.
        if (mTouchView.getIOperationViewClickListener() != null) {
            mTouchView.getIOperationViewClickListener().onTouchEvent();
        }
        return true;
    }

    private void onMove(float x, float y) {
        if (mTouchView == null) {
            return;
        }
        if (!mMoved && Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
            mMoved = true;
        }
        if (mTouchHandle == FloatLayerView.HANDLE_ROTATE) {
            // For example, down at 0 degrees from the center with rotate 10, finger now at 90
            // degrees, gives 100; scale 1 with distance going from 100 to 50 gives 0.5, and scale
            // never drops below 0.2.
            mTouchView.setImageRotate(mStartRotate + angle(x, y) - mStartAngle);
            // A down exactly on the center gives distance 0, so scaling is skipped rather than
            // dividing by zero.
            if (mStartDistance > 0) {
                mTouchView.setImageScale(Math.max(0.2f, mStartScale * distance(x, y) / mStartDistance));
            }
        } else if (mTouchHandle == FloatLayerView.HANDLE_NONE && mMoved) {
            mTouchView.setCenterX(mTouchView.getCenterX() + x - mLastX);
            mTouchView.setCenterY(mTouchView.getCenterY() + y - mLastY);
        }
        mLastX = x;
        mLastY = y;
    }

    private void onUp() {
        FloatLayerView view = mTouchView;
        if (view == null) {
            return;
        }
        IFloatLayerView.IOperationViewClickListener listener = view.getIOperationViewClickListener();
        // Delete and edit count as clicks only when the finger stayed within slop; a moved gesture
        // on them falls to the mMoved branch.
        if (mTouchHandle == FloatLayerView.HANDLE_DELETE && !mMoved) {
            if (listener != null) {
                listener.onDeleteClick();
            }
            return;
        }
        if (mTouchHandle == FloatLayerView.HANDLE_EDIT && !mMoved) {
            if (listener != null) {
                listener.onEditClick();
            }
            return;
        }
        // Any moved gesture, whether a body drag or a turn, reports onRotateClick and leaves the
        // selection unchanged.
        if (mMoved) {
            if (listener != null) {
                listener.onRotateClick();
            }
            return;
        }
        // On a tap, the touched view becomes selected, and the old and new indices go to the
        // listener.
        int last = mSelectedIndex;
        int current = indexOfChild(view);
        select(current);
        long now = System.currentTimeMillis();
        // For example, taps on the same view at 0 and 250 ms make the second a double click; a
        // third at 400 ms is single, because the view was cleared.
        boolean doubleTap = mEnableDoubleChildClick && view == mLastTapView && now - mLastTapTime < DOUBLE_TAP_MS;
        mLastTapView = doubleTap ? null : view;
        mLastTapTime = now;
        if (mOnItemClickListener != null) {
            if (doubleTap) {
                mOnItemClickListener.onLayerOperationViewItemDoubleClick(view, last, current);
            } else {
                mOnItemClickListener.onLayerOperationViewItemClick(view, last, current);
            }
        }
    }

    /**
     * Degrees from the touched view's center in screen coordinates, where y grows downward, so it
     * matches the view's clockwise rotation.
     */
    private float angle(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - mTouchView.getCenterY(), x - mTouchView.getCenterX()));
    }

    private float distance(float x, float y) {
        return (float) Math.hypot(x - mTouchView.getCenterX(), y - mTouchView.getCenterY());
    }
}
