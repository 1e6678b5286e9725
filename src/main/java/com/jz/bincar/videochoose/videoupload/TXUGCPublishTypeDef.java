package com.jz.bincar.videochoose.videoupload;

/**
 * Parameters, result and listener of a video upload made with TXUGCPublish.
 */
public class TXUGCPublishTypeDef {
    public static final int PUBLISH_RESULT_OK = 0;
    /** publishVideo was called while an upload was still running */
    public static final int PUBLISH_RESULT_BUSY = 1001;
    /** signature or video file missing */
    public static final int PUBLISH_RESULT_PARAM_ERROR = 1002;
    /** the upload itself failed (network or server reply) */
    public static final int PUBLISH_RESULT_UPLOAD_FAILED = 1003;

    public static class TXPublishParam {
        public String signature;
        public String videoPath;
        public String coverPath;
    }

    public static class TXPublishResult {
        public int retCode;
        public String descMsg = "";
        public String videoId;
        public String videoURL;
        public String coverURL;
    }

    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }
}
