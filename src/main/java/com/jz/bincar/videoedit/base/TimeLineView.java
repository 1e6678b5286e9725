/*
 * initVideoProgressLayout builds three stacked layers: equal-width cover thumbnails from the
 * editer, an empty slider layer for the VideoProgressController, and a 2 dp white cursor on top.
 * The controller is made with the cut's length, and setCurrentTime asks it to turn a time into a
 * horizontal offset for the cursor. Preview progress from PlayerManagerKit moves the cursor, and
 * the view listens only while attached to a window. The stored type is kept for callers to read
 * back.
 */
package com.jz.bincar.videoedit.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jz.bincar.videoedit.timeline.VideoProgressController;
import com.jz.bincar.videoedit.util.PlayerManagerKit;
import com.jz.bincar.videoedit.util.VideoEditerSDK;

import java.util.Map;

/**
 * The clip's thumbnail strip with a play position mark; range sliders for subtitles and stickers
 * are laid on top of it by its VideoProgressController.
 */
public class TimeLineView extends FrameLayout implements PlayerManagerKit.OnPreviewListener {
    private LinearLayout mThumbStrip;
    private FrameLayout mSliderLayer;
    private View mCursor;
    private VideoProgressController mVideoProgressController;
    private int mType;

    public TimeLineView(Context context) {
        this(context, null);
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the strip from the cover thumbnails already read for the video. */
    public void initVideoProgressLayout() {
        // Every child is rebuilt, so calling this again drops earlier sliders and the cursor.
        removeAllViews();
        mThumbStrip = new LinearLayout(getContext());
        mThumbStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(mThumbStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Map<Integer, Bitmap> thumbs = VideoEditerSDK.getInstance().getCoverBitmapMap();
        // At least one cell; with no thumbs read, a single grey cell fills the strip.
        int count = Math.max(thumbs.size(), 1);
        for (int i = 0; i < count; i++) {
            ImageView thumb = new ImageView(getContext());
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumb.setBackgroundColor(Color.DKGRAY);
            // An index with no thumb keeps the dark grey background.
            Bitmap bitmap = thumbs.get(i);
            if (bitmap != null) {
                thumb.setImageBitmap(bitmap);
            }
            // Width 0 with weight 1 gives every cell the same share of the strip.
            mThumbStrip.addView(thumb, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        mSliderLayer = new FrameLayout(getContext());
        addView(mSliderLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added last, so the cursor draws over the thumbs and sliders.
        mCursor = new View(getContext());
        mCursor.setBackgroundColor(Color.WHITE);
        int cursorWidth = (int) (2 * getResources().getDisplayMetrics().density);
        addView(mCursor, new LayoutParams(cursorWidth, LayoutParams.MATCH_PARENT));
        long start = VideoEditerSDK.getInstance().getCutterStartTime();
        long end = VideoEditerSDK.getInstance().getCutterEndTime();
        // The cut's length, at least 1 ms so the controller never gets zero. Example: a 2000-12000
        // cut gives 10000.
        mVideoProgressController = new VideoProgressController(this, Math.max(end - start, 1));
    }

    public VideoProgressController getVideoProgressController() {
        return mVideoProgressController;
    }

    /** 5: sticker spans, 6: subtitle spans; the sliders take that type's colour. */
    public void updateUIByFragment(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public FrameLayout getSliderLayer() {
        return mSliderLayer;
    }

    /** Puts the position mark at timeMs from the clip's start. */
    public void setCurrentTime(long timeMs) {
        // Does nothing before initVideoProgressLayout has run.
        if (mCursor == null || mVideoProgressController == null) {
            return;
        }
        mCursor.setTranslationX(mVideoProgressController.duration2Distance(timeMs));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        PlayerManagerKit.getInstance().addOnPreviewLitener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PlayerManagerKit.getInstance().removeOnPreviewListener(this);
    }

    @Override
    public void onPreviewProgress(int time) {
        // Preview time counts from the whole video's start; subtracting the cut start gives the
        // place on this strip. Example: a cut from 3000 ms with preview at 5000 ms puts the cursor
        // at 2000.
        setCurrentTime(time - VideoEditerSDK.getInstance().getCutterStartTime());
    }

    @Override
    public void onPreviewFinish() {
        // When preview ends the cursor goes back to the strip's start.
        setCurrentTime(0);
    }
}
