/*
 * Converts between clip milliseconds and pixels with one linear scale, the TimeLineView's width at
 * the time of the call over the duration fixed at construction, and puts RangeSliderViewContainer
 * views on or off the view's slider layer. Because the width is read on every call, a conversion
 * made before layout differs from one made after.
 */
package com.jz.bincar.videoedit.timeline;

import com.jz.bincar.videoedit.base.TimeLineView;

import android.widget.FrameLayout;

/**
 * Maps clip time to positions on a TimeLineView and holds the range sliders laid on it.
 */
public class VideoProgressController {
    public static final int TYPE_PASTER = 5;
    public static final int TYPE_SUBTITLE = 6;

    private final TimeLineView mTimeLineView;
    private final long mDuration;

    public VideoProgressController(TimeLineView timeLineView, long duration) {
        mTimeLineView = timeLineView;
        mDuration = duration;
    }

    public long getDuration() {
        return mDuration;
    }

    public int getWidth() {
        return mTimeLineView.getWidth();
    }

    public float duration2Distance(long timeMs) {
        // Scales linearly: with a width of 1000 px and a duration of 20000 ms, 5000 ms gives 1000
        // * 5000 / 20000 = 250 px.
        return getWidth() * (float) timeMs / mDuration;
    }

    public long distance2Duration(float distance) {
        int width = getWidth();
        // Before layout the width is 0, so every distance maps to 0 ms; otherwise 250 px on a 1000
        // px strip of 20000 ms gives 250 * 20000 / 1000 = 5000 ms.
        return width <= 0 ? 0 : (long) (distance * mDuration / width);
    }

    /** Lays the slider over the whole strip; type is the TimeLineView type it belongs to. */
    public void addRangeSliderView(int type, RangeSliderViewContainer view) {
        FrameLayout layer = mTimeLineView.getSliderLayer();
        // Without a slider layer the view is not added and its type is not set.
        if (layer == null) {
            return;
        }
        // The TimeLineView's own type wins whenever it is non-zero; the argument is used only when
        // the view reports 0.
        view.setType(mTimeLineView.getType() != 0 ? mTimeLineView.getType() : type);
        layer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void removeRangeSliderView(RangeSliderViewContainer view) {
        FrameLayout layer = mTimeLineView.getSliderLayer();
        if (layer != null) {
            layer.removeView(view);
        }
    }
}
