// Stand-in for the Tencent LiteAV UGC SDK (the served LiteAVSDK_Professional needs ARM-only native code):
// the editor's constants and the plain value classes its calls take and return.
package com.tencent.ugc;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

public class TXVideoEditConstants {
    public static final int PREVIEW_RENDER_MODE_FILL_EDGE = 2;

    public static final int GENERATE_RESULT_OK = 0;
    public static final int GENERATE_RESULT_FAILED = -1;
    public static final int JOIN_RESULT_OK = 0;
    public static final int JOIN_RESULT_FAILED = -1;

    /** setVideoPath / setVideoPathList: a file that cannot be read as a video. */
    public static final int ERR_UNSUPPORT_VIDEO_FORMAT = -1001;

    public static class TXPreviewParam {
        public int renderMode;
        public FrameLayout videoView;
    }

    public static class TXVideoInfo {
        /** Milliseconds. */
        public long duration;
        public int width;
        public int height;
    }

    public static class TXGenerateResult {
        public int retCode;
        public String descMsg;
    }

    public static class TXJoinerResult {
        public int retCode;
        public String descMsg;
    }

    /** Position and width relative to the preview (0..1). */
    public static class TXRect {
        public float x;
        public float y;
        public float width;
    }

    public static class TXSubtitle {
        public Bitmap titleImage;
        public TXRect frame;
        /** Milliseconds. */
        public long startTime;
        public long endTime;
    }

    public static class TXPaster {
        public Bitmap pasterImage;
        public TXRect frame;
        public long startTime;
        public long endTime;
    }

    public static class TXAnimatedPaster {
        public String animatedPasterPathFolder;
        public TXRect frame;
        public float rotation;
        public long startTime;
        public long endTime;
    }
}
