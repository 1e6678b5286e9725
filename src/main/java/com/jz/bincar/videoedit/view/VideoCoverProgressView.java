/*
 * A horizontal scrubber that maps the horizontal position of a draggable thumb (fl_progress, which
 * holds a cover image) onto the video duration. Touch moves past the system touch slop shift the
 * thumb by raw-X deltas and clamp it to the track. The position is then converted to a time,
 * rounded to whole seconds, and the cover for that second is shown from VideoEditerSDK. That
 * second is reported to the listener in milliseconds. moveProgress and forceFresh run the same
 * path from code, and setAllWidth and setDuration must be called first for the mapping to mean
 * anything.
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

public class VideoCoverProgressView extends FrameLayout {

    /**
     * Raw screen X of the previous touch event, used to compute each move's delta.
     */
    private int mLastX;

    /**
     * Raw X at touch down, compared with mTouchSlop to decide when a drag begins.
     */
    private int mOriginalX;

    private int mTouchSlop;

    private boolean mIsDragging;

    private View mRootView;

    private ImageView iv_cover;

    private FrameLayout fl_progress;

    private Context mContext;

    /**
     * Track width in pixels; the thumb's left edge is kept within 0 to mAllWidth - mWidthIv.
     */
    private int mAllWidth;

    /**
     * Thumb width in pixels, subtracted from the track width so the thumb never overhangs the
     * right end.
     */
    private int mWidthIv;

    /**
     * Divided by 1000 and rounded to get seconds, so the code treats it as milliseconds.
     */
    private long duration;

    public VideoCoverProgressView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public VideoCoverProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public VideoCoverProgressView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context context) {
        this.mContext = context;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Inflating with this as root attaches the layout and returns this view, so mRootView is
        // this view itself.
        mRootView = LayoutInflater.from(context).inflate(R.layout.layout_video_cover_progress, this);
        iv_cover = mRootView.findViewById(R.id.iv_cover);
        fl_progress = mRootView.findViewById(R.id.fl_progress);
        VideoCutManager.setClipViewCornerRadius(iv_cover, UIUtil.dip2px(mContext, 4));
        // Shows the second-0 frame at once and leaves curentTime at 0.
        setBitmap(0);
        mWidthIv = getResources().getDimensionPixelOffset(R.dimen.dp_40);
        fl_progress.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw coordinates are used because fl_progress moves under the finger,
                        // which would shift view-relative X.
                        int x = (int) event.getRawX();
                        mLastX = mOriginalX = x;
                        mIsDragging = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int moveX = (int) event.getRawX();
                        // Moves within the slop still update mLastX, so a drag counts only motion
                        // after the slop is crossed: with slop 8, down at 100, then moves to 105
                        // and 110, the first delta applied is 5.
                        if (!mIsDragging && Math.abs(moveX - mOriginalX) > mTouchSlop) {
                            mIsDragging = true;
                        }

                        if (mIsDragging) {
                            int moveDX = moveX - mLastX;
                            // Keeps a scrolling parent from stealing the gesture while the thumb
                            // is dragged.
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
                // Consuming every event, ACTION_DOWN included, is what keeps the MOVE and UP
                // events arriving here.
                return true;
            }
        });
    }

    /**
     * Last second whose cover was requested; it starts at -1 so the first setBitmap(0) is not
     * skipped.
     */
    private int curentTime = -1;

    private void setBitmap(int time) {
        if (time == curentTime) {
            return;
        }
        curentTime = time;

        Bitmap bitmap = VideoEditerSDK.getInstance().getBitmap(time);
        if (bitmap == null) {
            // Falls back to the previous second; if neither exists the old image stays, but
            // curentTime has already changed.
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
        // With no listener, neither the callback nor the cover update happens.
        if (progressLisener != null) {
            float pos = fl_progress.getX();
            float all = mAllWidth - mWidthIv;
            // With duration 10000, all 200 and pos 50, curTime is 2500; rint rounds 2.5
            // half-to-even to 2, so 2000 is reported, while pos 70 gives 3.5, then 4, then 4000.
            long curTime = (long) (duration * pos / all);

            int curTimeSecond = (int) Math.rint(curTime * 1.0f / 1000);

            // Thumb positions that land on the second already shown are not reported. After init
            // this includes second 0.
            if (curTimeSecond == curentTime) {
                return;
            }
            setBitmap(curTimeSecond);
            progressLisener.progress(1000 * curTimeSecond);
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
        void progress(long time);

    }

    /**
     * The argument is a pixel X for the thumb, clamped the same way as drags.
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

    //重绘操作
    public void forceFresh() {
        // Reports nothing when the thumb's second equals curentTime.
        notifyRangeProgress();
    }


    public void setTempBitMap(Bitmap bitmap) {
        // curentTime is left as it is, so later moves within the same second keep this image.
        iv_cover.setImageBitmap(bitmap);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
