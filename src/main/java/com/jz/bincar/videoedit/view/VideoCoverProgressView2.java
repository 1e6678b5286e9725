/*
 * A horizontal scrubber that maps the position of a draggable thumb (fl_progress, which holds a
 * cover image) along a track to the video. A drag that passes the touch slop moves the thumb by
 * raw-X deltas, clamped to the track. The position then drives two outputs: the cover image for
 * the matching whole second, fetched from VideoEditerSDK, and an integer percentage from 0 to 100
 * sent to the listener. moveProgress runs the same path from code, and setAllWidth and setDuration
 * must be set beforehand.
 */
package com.jz.bincar.videoedit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jz.bincar.R;
import com.jz.bincar.utils.UIUtil;
import com.jz.bincar.videoedit.util.VideoCutManager;
import com.jz.bincar.videoedit.util.VideoEditerSDK;

public class VideoCoverProgressView2 extends FrameLayout {

    /**
     * Raw screen X of the previous touch event, used for per-move deltas.
     */
    private int mLastX;

    /**
     * Raw X at touch down, measured against mTouchSlop to start a drag.
     */
    private int mOriginalX;

    private int mTouchSlop;

    private boolean mIsDragging;

    private View mRootView;

    private ImageView iv_cover;

    private FrameLayout fl_progress;

    private Context mContext;

    /**
     * Track width in pixels; the thumb's left edge stays within 0 to mAllWidth - mWidthIv.
     */
    private int mAllWidth;

    private int mWidthIv;

    /**
     * The code divides by 1000 to get seconds, so it treats this value as milliseconds.
     */
    private long duration;

    public VideoCoverProgressView2(@NonNull Context context) {
        super(context);
        init(context);
    }

    public VideoCoverProgressView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public VideoCoverProgressView2(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context context) {
        this.mContext = context;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // With this as root, the layout is attached and this view is returned, so mRootView refers
        // to this view.
        mRootView = LayoutInflater.from(context).inflate(R.layout.layout_video_cover_progress, this);
        iv_cover = mRootView.findViewById(R.id.iv_cover);
        fl_progress = mRootView.findViewById(R.id.fl_progress);
        VideoCutManager.setClipViewCornerRadius(iv_cover, UIUtil.dip2px(mContext, 4));
        setBitmap(0);
        mWidthIv = getResources().getDimensionPixelOffset(R.dimen.dp_40);
        fl_progress.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw X is needed because fl_progress itself moves, which would distort
                        // view-relative coordinates.
                        int x = (int) event.getRawX();
                        mLastX = mOriginalX = x;
                        mIsDragging = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int moveX = (int) event.getRawX();
                        // mLastX updates even before dragging, so motion inside the slop is never
                        // applied to the thumb.
                        if (!mIsDragging && Math.abs(moveX - mOriginalX) > mTouchSlop) {
                            mIsDragging = true;
                        }

                        if (mIsDragging) {
                            int moveDX = moveX - mLastX;
                            // Stops a parent container from intercepting the moves mid-drag; it is
                            // released again on UP or CANCEL.
                            getParent().requestDisallowInterceptTouchEvent(true);
                            moveProgressThumbByPixel(moveDX);
                        }
                        mLastX = moveX;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mIsDragging = false;
                        mOriginalX = mLastX = 0;
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Consuming ACTION_DOWN is what makes the following MOVE events reach this
                // listener.
                return true;
            }
        });
    }

    /**
     * Second whose cover was last requested; -1 lets init's setBitmap(0) load.
     */
    private int curentTime = -1;
    /**
     * Last percentage sent; -1 ensures the first value, even 0, is delivered.
     */
    private int curProgrsss = -1;

    private void setBitmap(int time) {
        if (time == curentTime) {
            return;
        }
        curentTime = time;

        Bitmap bitmap = VideoEditerSDK.getInstance().getBitmap(time);
        if (bitmap == null) {
            // Tries the previous second if this one has no bitmap; if both fail, the old image
            // remains.
            bitmap = VideoEditerSDK.getInstance().getBitmap(time - 1);
        }
        if (bitmap != null) {
            iv_cover.setImageBitmap(bitmap);
        }
    }

    private void moveProgressThumbByPixel(int dx) {
        float translationX = fl_progress.getX() + dx;
        if (translationX < 0) {
            translationX = 0;
        }
        if (translationX > (mAllWidth - mWidthIv)) {
            translationX = mAllWidth - mWidthIv;
        }
        fl_progress.setX(translationX);
        notifyRangeProgress();
    }


    private void notifyRangeProgress() {
        if (progressLisener != null) {
            float pos = fl_progress.getX();
            float all = mAllWidth - mWidthIv;
            // Seconds are rounded half-to-even: duration 10000 with pos 70 of 200 gives 3500 ms,
            // which becomes 4 s.
            long curTime = (long) (duration * pos / all);

            int curTimeSecond = (int) Math.rint(curTime * 1.0f / 1000);

            // The cover is updated before the percentage check, so it follows seconds even when
            // the percent is unchanged.
            setBitmap(curTimeSecond);
            // Truncates: with all 200, pos 50 gives 25, pos 199 gives 99, and only pos 200 gives
            // 100.
            int progress = (int) (100f * pos / all);
            if (curProgrsss == progress) {
                return;
            }
            curProgrsss = progress;
            progressLisener.progress(progress);
        }

    }

    @NonNull
    public ViewGroup getParentView() {
        return (ViewGroup) mRootView;
    }

    public void setAllWidth(int allWidth) {
        mAllWidth = allWidth;
    }

    private IVideoCoverProgress progressLisener;

    public void setProgressLisener(IVideoCoverProgress progressLisener) {
        this.progressLisener = progressLisener;

    }

    public interface IVideoCoverProgress {
        /**
         * Receives the 0 to 100 percentage, not a time.
         */
        void progress(float time);

    }

    /**
     * The argument is the thumb's pixel X, clamped like a drag.
     */
    public void moveProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > (mAllWidth - mWidthIv)) {
            progress = mAllWidth - mWidthIv;
        }
        fl_progress.setX(progress);
        notifyRangeProgress();
    }


    public void setTempBitMap(Bitmap bitmap) {
        // curentTime is untouched, so moves within the same second do not replace this image.
        iv_cover.setImageBitmap(bitmap);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
