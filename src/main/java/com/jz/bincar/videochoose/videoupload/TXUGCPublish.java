/*
 * Builds a multipart form holding the signature, the video file and an optional cover image, and
 * posts it through a shared OkHttp client. It then turns the reply into a TXPublishResult. The
 * body is wrapped so that the bytes written are reported as progress. Both progress and the final
 * result are posted to the main thread. The running call is kept in mCall, which blocks a second
 * publish until complete clears it.
 */
package com.jz.bincar.videochoose.videoupload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jz.bincar.net.MyUrl;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import org.json.JSONObject;

/**
 * Uploads a video (and its cover) as one multipart POST to the app backend, with the signature the
 * caller obtained from the sign request. Progress and the result (videoId, videoURL, coverURL) are
 * delivered on the main thread to the ITXVideoPublishListener.
 */
public class TXUGCPublish {
    /** Upload address, relative to the car API like every other endpoint. */
    public static final String UPLOAD_URL = MyUrl.BASE_URL + "videoupload.php";

    /**
     * One client shared by all instances, made on first use in client().
     */
    private static OkHttpClient sClient;
    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private TXUGCPublishTypeDef.ITXVideoPublishListener mListener;
    /**
     * Non-null from enqueue until the completion posted to the main thread runs.
     */
    private Call mCall;

    public TXUGCPublish(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        mListener = listener;
    }

    /**
     * Starts the upload and returns at once: 0 when it started, otherwise one of the
     * TXUGCPublishTypeDef error codes and no callback follows.
     */
    public int publishVideo(TXUGCPublishTypeDef.TXPublishParam param) {
        // Only one upload per instance can run at a time.
        if (mCall != null) {
            return TXUGCPublishTypeDef.PUBLISH_RESULT_BUSY;
        }
        if (param == null || TextUtils.isEmpty(param.signature) || TextUtils.isEmpty(param.videoPath)
                || !new File(param.videoPath).isFile()) {
            return TXUGCPublishTypeDef.PUBLISH_RESULT_PARAM_ERROR;
        }
        File video = new File(param.videoPath);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("signature", param.signature)
                .addFormDataPart("video", video.getName(),
                        RequestBody.create(MediaType.parse("video/mp4"), video));
        // A missing or non-file cover path is skipped silently, and the upload goes on without a
        // cover.
        if (!TextUtils.isEmpty(param.coverPath) && new File(param.coverPath).isFile()) {
            File cover = new File(param.coverPath);
            builder.addFormDataPart("cover", cover.getName(),
                    RequestBody.create(MediaType.parse("image/jpeg"), cover));
        }
        Request request = new Request.Builder()
                .url(UPLOAD_URL)
                .post(new ProgressBody(builder.build()))
                .build();
        mCall = client().newCall(request);
        // Both callbacks arrive on an OkHttp worker thread, and complete moves the result to the
        // main thread.
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Reached for network errors and for a cancelled call.
                TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
                result.retCode = TXUGCPublishTypeDef.PUBLISH_RESULT_UPLOAD_FAILED;
                result.descMsg = e.toString();
                complete(result);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                complete(parse(response));
            }
        });
        return TXUGCPublishTypeDef.PUBLISH_RESULT_OK;
    }

    /** Cancels a running upload; the listener then gets a failed result. */
    public void canclePublish() {
        if (mCall != null) {
            mCall.cancel();
        }
    }

    private TXUGCPublishTypeDef.TXPublishResult parse(Response response) {
        TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
        result.retCode = TXUGCPublishTypeDef.PUBLISH_RESULT_UPLOAD_FAILED;
        try {
            // The body is read before the status check; close in the finally releases the response
            // in every case.
            String body = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                result.descMsg = "HTTP " + response.code();
                return result;
            }
            JSONObject json = new JSONObject(body);
            // optString turns a numeric 200 into "200" as well, so either form counts as success.
            if (!"200".equals(json.optString("code"))) {
                result.descMsg = json.optString("message");
                return result;
            }
            // A missing data object throws here, before retCode is set, so the result stays failed
            // and carries the exception text.
            JSONObject data = json.getJSONObject("data");
            result.retCode = TXUGCPublishTypeDef.PUBLISH_RESULT_OK;
            result.videoId = data.optString("videoId");
            result.videoURL = data.optString("videoURL");
            result.coverURL = data.optString("coverURL");
        } catch (Exception e) {
            result.descMsg = e.toString();
        } finally {
            response.close();
        }
        return result;
    }

    private void complete(final TXUGCPublishTypeDef.TXPublishResult result) {
        mMainHandler.post(() -> {
            // Cleared before the listener runs, so the listener may start another publish at once.
            mCall = null;
            if (mListener != null) {
                mListener.onPublishComplete(result);
            }
        });
    }

    private void progress(final long uploaded, final long total) {
        mMainHandler.post(() -> {
            if (mListener != null) {
                mListener.onPublishProgress(uploaded, total);
            }
        });
    }

    /**
     * Synchronized so concurrent first uploads share one client.
     */
    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    /** Wraps the multipart body and reports the bytes written, at most once per percent. */
    private class ProgressBody extends RequestBody {
        private final RequestBody mDelegate;

        ProgressBody(RequestBody delegate) {
            mDelegate = delegate;
        }

        @Override
        public MediaType contentType() {
            return mDelegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mDelegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Taken once per writeTo call, and the counting sink is made inside, so a second write
            // of the body counts from zero.
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                long written;
                long lastPercent = -1;

                @Override
                public void write(okio.Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // Example: with a total of 2,000,000 bytes, the first 8192-byte write gives
                    // percent 0 and is reported because lastPercent starts at -1. The next report
                    // comes once written reaches 20,000 bytes, which is 1 percent. With a total of
                    // 0 or less nothing is reported.
                    long percent = total > 0 ? written * 100 / total : 0;
                    if (total > 0 && percent != lastPercent) {
                        lastPercent = percent;
                        progress(written, total);
                    }
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            mDelegate.writeTo(buffered);
            // Flushing pushes the last buffered bytes through the counting sink, so they are
            // counted and reach the real sink.
            buffered.flush();
        }
    }
}
