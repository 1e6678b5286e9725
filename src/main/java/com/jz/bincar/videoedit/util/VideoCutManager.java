/*
 * Sizes the thumbnail strip for the video trimming view and rounds view corners. getThumbWidth
 * divides the latest activity's screen width into ten slots after removing two side margins.
 * getThumbCount picks how many seconds each thumbnail spans, so that a clip up to the maximum
 * length needs at most ten thumbnails. It returns that span and the thumbnail count in a
 * VideoCutBean.
 */
package com.jz.bincar.videoedit.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.aitangba.swipeback.ActivityLifecycleHelper;
import com.jz.bincar.R;
import com.jz.bincar.utils.UIUtil;

public class VideoCutManager {

    public static int Video_Full_Count = 10;
    /**
     * Ten minutes in milliseconds (600000); getThumbCount reads both statics on every call.
     */
    public static long Video_Max_Time = 10 * 60 * 1000;

    public static int getThumbWidth() {
        int thumb_width;
        Activity latestActivity = ActivityLifecycleHelper.getLatestActivity();
        int screenWidth = UIUtil.getScreenWidth(latestActivity);
        Resources resources = latestActivity.getResources();
        // getDimension returns pixels, so with a 1080 px screen and 150 px margins each thumbnail
        // is (1080 - 300) / 10 = 78 px.
        thumb_width = (int) ((screenWidth - resources.getDimension(R.dimen.dp_50) * 2) / 10.0F);

        return thumb_width;
    }

    public static VideoCutBean getThumbCount(long duration) {
        VideoCutBean cutBean = new VideoCutBean();
        int thumbTiume_emun = (int) (Video_Max_Time / 1000 / Video_Full_Count);
        int thumbTime_index = thumbTiume_emun - 1;
        int video_thumb_count = 1;

        // The loop shrinks the span from 59 s while the rounded-up count stays at or below ten,
        // then steps back one. For 25000 ms, 2 s gives 13 thumbnails, so the span becomes 3 s with
        // 9 thumbnails. For 5000 ms the loop runs out and yields 1 s with 5 thumbnails; 0 ms gives
        // 0.
        if (duration <= Video_Max_Time) {//小于最大值，两种情况，1:各种不规则。2:时间最小的为1
            while (thumbTime_index >= 1) {

                if (duration % (thumbTime_index * 1000) != 0)
                    video_thumb_count = (int) (duration / (thumbTime_index * 1000)) + 1;
                else
                    video_thumb_count = (int) (duration / (thumbTime_index * 1000));

                if (video_thumb_count <= Video_Full_Count) thumbTime_index--;
                else break;
            }
            thumbTime_index += 1;

            if (duration % (thumbTime_index * 1000) != 0)
                video_thumb_count = (int) (duration / (thumbTime_index * 1000)) + 1;
            else
                video_thumb_count = (int) (duration / (thumbTime_index * 1000));
            cutBean.time_per_thumb = thumbTime_index;

        } else {//大于最大值，只需计算出每个的时间跨度。
            int thumbTime_emum = (int) (Video_Max_Time / 1000 / Video_Full_Count);
            // Longer clips keep 60 s per thumbnail, so 900000 ms gives 900000 / 60000 + 1 = 16
            // thumbnails.
            video_thumb_count = (int) (duration / (Video_Max_Time / Video_Full_Count) + 1);
            cutBean.time_per_thumb = thumbTime_emum;
        }
        cutBean.count = video_thumb_count; //要生成的缩略图的数量

        return cutBean;
    }

    public static class VideoCutBean {
        public int time_per_thumb;//每一个缩略图 是代表多少间隔的时间， 以秒为单位
        public int count;
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setClipViewCornerRadius(View view, final int radius) {
        // The annotation only affects lint; this runtime check is what skips older devices.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        if (view == null) {
            return;
        }
        if (radius <= 0) {
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The rectangle uses the view's size at the time the outline is queried.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }


}
