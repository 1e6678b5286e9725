/*
 * A lazily created singleton that owns one OkHttp client with a 10 MB disk cache, an extra POST
 * cache interceptor and 50-second timeouts. JSON posts are built with the shared headers from
 * ConditionsUtils and run asynchronously. The body string or the IOException is then posted to the
 * main looper before it reaches the StringCallback. Multipart uploads add the form fields first
 * and the file parts after, and run synchronously on the caller's thread, returning the raw
 * Response. The public static methods forward to the private instance methods through getInstance.
 */
package com.jz.bincar.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.jz.bincar.application.MyApplication;
import com.jz.bincar.utils.DiskLruCacheHelper;
import com.jz.bincar.utils.PostCacheInterceptor;

import java.io.File;
import java.io.IOException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * okhttp封装的帮助类
 */
public class OkHttpClientManager {

    private static final String TAG = "OkHttpClientManager";
    /**
     * 请求类型
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Built once in the constructor and shared by every call, so the cache, interceptors and
     * connection pool are shared as well.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper, so callbacks posted through it run on the UI thread and not on
     * OkHttp's worker threads.
     */
    private Handler mDelivery;
    /**
     * It is volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile OkHttpClientManager mInstance;

    private OkHttpClientManager() {
        //path 缓存的文件的地址
        File path = new File(MyApplication.getContext().getCacheDir(), "okhttpCache");
        //size 缓存文件的大小
        int size = 10 * 1024 * 1024;
        // 10 * 1024 * 1024 = 10,485,760 bytes of response cache, kept in the okhttpCache folder
        // under the app cache dir.
        Cache cache = new Cache(path, size);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cache(cache)
                .retryOnConnectionFailure(true)
                .connectTimeout(50000, TimeUnit.MILLISECONDS)
                .readTimeout(50000, TimeUnit.MILLISECONDS)
                .writeTimeout(50000, TimeUnit.MILLISECONDS);
        // If creating the disk helper throws IOException, the client is still built, just without
        // PostCacheInterceptor.
        try {
            builder.addInterceptor(new PostCacheInterceptor(new DiskLruCacheHelper(MyApplication
                    .getContext())));
        } catch (IOException e) {
            e.printStackTrace();
        }
        mOkHttpClient = builder.build();
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * The first call runs the constructor, which reads MyApplication.getContext() for both cache
     * directories.
     */
    public static OkHttpClientManager getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpClientManager.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpClientManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 异步的post请求
     *
     * @param url      请求的url
     * @param callback 回调函数
     * @param json     输入类型
     */
    private void _postJson(String url, Map<String, String> header, final StringCallback callback, JSONObject json) {
        Request request = buildPostRequest(url, header, json);
        deliveryResult(callback, request);
    }

    private void _postJson(String url, final StringCallback callback, JSONObject json) {
        Request request = buildPostRequest(url, json);
        deliveryResult(callback, request);
    }

    /**
     * 构造post请求
     *
     * @param url
     * @param header
     * @param json
     * @return
     */
    private Request buildPostRequest(String url, Map<String, String> header, JSONObject json) {
        // json must be non-null, because its toString() becomes the UTF-8 JSON body.
        RequestBody body = RequestBody.create(JSON, json.toString());
        Request.Builder builder = new Request.Builder();
        // Each entry of ConditionsUtils.getHeader() is added with addHeader, which appends a value
        // rather than replacing an existing one.
        Map<String, String> map = ConditionsUtils.getHeader();
        for (String key : map.keySet()) {
            builder.addHeader(key, map.get(key));
        }
        return builder.url(url).post(body).build();
    }

    /**
     * 构造post请求
     *
     * @param url
     * @param json
     * @return
     */
    private Request buildPostRequest(String url, JSONObject json) {
        // This builds the same request as the overload above: a JSON body plus the ConditionsUtils
        // headers.
        RequestBody body = RequestBody.create(JSON, json.toString());
        Request.Builder builder = new Request.Builder();
        Map<String, String> map = ConditionsUtils.getHeader();
        for (String key : map.keySet()) {
            builder.addHeader(key, map.get(key));
        }
        return builder.url(url).post(body).build();
    }

    /**
     * Blocking: execute() runs on the calling thread, so Android callers must stay off the main
     * thread, and the caller owns the returned Response and must close it.
     */
    private Response _post(String url, File[] files,
                           String[] fileKeys, Param... params) throws IOException {
        Request request = buildMultipartFormRequest(url, files, fileKeys, params);
        return mOkHttpClient.newCall(request).execute();
    }

    /**
     * 同步的上传文件，上传一个 MultipartBody
     *
     * @param url     上传的服务器url
     * @param file    上传的文件
     * @param fileKey 上传的文件的key
     * @return
     * @throws IOException
     */
    private Response _post(String url, File file, String fileKey) throws IOException {
        // A null params argument is allowed here because validateParam turns it into an empty
        // array.
        Request request = buildMultipartFormRequest(url, new File[]{file}, new String[]{fileKey}, null);
        return mOkHttpClient.newCall(request).execute();
    }

    private Response _post(String url, File file, String fileKey, Param... params) throws IOException {
        Request request = buildMultipartFormRequest(url, new File[]{file}, new String[]{fileKey}, params);
        return mOkHttpClient.newCall(request).execute();
    }

    public static void postJson(String url, Map<String, String> header, final StringCallback callback,
                                JSONObject json) {
        getInstance()._postJson(url, header, callback, json);
    }

    public static void postJson(String url, final StringCallback callback, JSONObject json) {
        getInstance()._postJson(url, callback, json);
    }

    public static Response post(String url,
                                File[] files, String[] fileKeys,
                                Param... params) throws IOException {
        return getInstance()._post(url, files, fileKeys, params);
    }

    public static Response post(String url, File file, String fileKey) throws IOException {
        return getInstance()._post(url, file, fileKey);
    }

    public static Response post(String url, File file, String fileKey, Param... params) throws IOException {
        return getInstance()._post(url, file, fileKey, params);
    }

    private Request buildMultipartFormRequest(String url, File[] files,
                                              String[] fileKeys, Param[] params) {
        // Null params become an empty array, so the field loop below simply runs zero times.
        params = validateParam(params);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        // Text fields are written first, each as a part with no media type and the param value as
        // its body.
        for (Param param : params) {
            builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + param.key + "\""),
                    RequestBody.create(null, param.value));
        }
        // fileKeys is indexed in step with files, so it needs at least files.length entries. For
        // example, files {a.jpg, b.png} with keys {img1, img2} gives parts named img1 and img2,
        // with filenames a.jpg and b.png.
        if (files != null) {
            RequestBody fileBody = null;
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                String fileName = file.getName();
                // The part's media type is guessed from the file name alone; the file's content is
                // not inspected.
                fileBody = RequestBody.create(MediaType.parse(guessMimeType(fileName)), file);
                builder.addPart(Headers.of("Content-Disposition",
                        "form-data; name=\"" + fileKeys[i] + "\"; filename=\"" + fileName + "\""),
                        fileBody);
            }
        }

        RequestBody requestBody = builder.build();
        return new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
    }

    /**
     * Uses the platform file name map: for example, photo.jpg maps to image/jpeg, while an unknown
     * extension returns null and falls back to application/octet-stream.
     */
    private String guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    private Param[] validateParam(Param[] params) {
        if (params == null)
            return new Param[0];
        else return params;
    }

    /**
     * Enqueues the call on OkHttp's dispatcher; both outcomes are re-posted through mDelivery, so
     * StringCallback methods run on the UI thread.
     */
    private void deliveryResult(final StringCallback callback, Request request) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Connection, timeout and cancellation failures arrive here together with the
                // original request.
                sendFailedStringCallback(call.request(), e, callback);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    // string() reads the whole body on the OkHttp thread and closes it; the body
                    // is passed on whatever the HTTP status is, so a 4xx or 5xx response still
                    // reaches onResponse.
                    String string = response.body().string();
                    sendSuccessStringCallback(string, callback);
                } catch (IOException e) {
                    // A failure while reading the body is reported the same way as a network
                    // failure.
                    sendFailedStringCallback(response.request(), e, callback);
                }
            }
        });
    }

    private void sendFailedStringCallback(final Request request, final IOException e, final StringCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                // A null callback is accepted, and the result is then dropped.
                if (callback != null) {
                    callback.onFailure(request, e);
                }

            }
        });
    }

    private void sendSuccessStringCallback(final String string, final StringCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResponse(string);
                }
            }
        });
    }

    /**
     * Both methods are invoked on the main thread by deliveryResult.
     */
    public interface StringCallback {
        void onFailure(Request request, IOException e);

        void onResponse(String response);
    }

    /**
     * One multipart text field: key becomes the form field name and value becomes the part body.
     */
    public static class Param {
        String key;
        String value;

        public Param() {
        }

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

}
