/*
 * Serves cached copies of responses from a few listed endpoints when the device is offline or the
 * network call throws, and refreshes the disk copy after each successful network response.
 * intercept builds a key from the URL and request body with createKey, reads any stored string
 * from the DiskLruCacheHelper, and rebuilds a Response from it with combineCacheToResponse before
 * trying the network. A network response that has a body is flattened by createCache and written
 * back under the same key. The stored string is the CACHE_LENGTH field array joined with "&#&#",
 * and the index constants are shared by createCache and combineCacheToResponse, so both must
 * change together.
 */
package com.jz.bincar.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;

public class PostCacheInterceptor implements Interceptor {
    String TAG = "PostCacheInterceptor";
    /**
     * Each constant is the position of one field in the serialized cache array. CACHE_LENGTH is
     * that array's size, so a new field needs an index below it and a larger CACHE_LENGTH.
     */
    private final int REQUEST_URL = 0;
    private final int REQUEST_METHOD = 1;
    private final int REQUESTCONTENTTYPE = 2;
    private final int PROTOCAL = 3;
    private final int CODE = 4;
    private final int MESSAGE = 5;
    private final int REPONSE_BODY = 6;
    private final int MEDIA_TYPE = 7;
    private final int SETN_REQUEST_AT_MILLIS = 8;
    private final int RECEIVE_REPONSE_AT_MILLIS = 9;
    private final int CACHE_LENGTH = 10;


    /**
     * May be null; intercept then neither reads nor, on the first-store path, writes.
     */
    final DiskLruCacheHelper cache;

    public PostCacheInterceptor(DiskLruCacheHelper cache) {
        this.cache=cache;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String request = chain.request().toString();
        Log.e(TAG, "Chain: "+request );
        //判断URL是否需要缓存
        if(!isNeedCache(chain.request().url().toString())) return chain.proceed(chain.request());
        // For a request to .../articlelist.php with the form body "page=1", the key is
        // ".../articlelist.php&page=1", so different pages are stored separately.
        String key =  createKey(chain.request());
        //从缓存中读取
        String cacheStr = (cache != null&&key!=null) ? cache.getAsString(key):null;
        Response cacheResponse = null;
        if(!TextUtils.isEmpty(cacheStr))
        cacheResponse = combineCacheToResponse(cacheStr);
        // Offline with a stored copy, the network is never called. Offline without one, the
        // request still goes to the network.
        if(!Utils.isNetworkAvailable() ){
            if(cacheResponse!=null){
                return cacheResponse;
            }
        }

        Request networkRequest=chain.request();

        Response networkResponse = null;
        // If the network call throws, the stored copy is returned instead. With no stored copy,
        // the request is sent once more, so an exception from that second attempt reaches the
        // caller.
        try {
            networkResponse = chain.proceed(networkRequest);
        } catch (Throwable e) {
            if (cacheResponse != null) {
                return cacheResponse;
            }
            return  chain.proceed(networkRequest);

        }


        if (networkResponse==null) {

            if (cacheResponse != null &&  HttpHeaders.hasBody(cacheResponse)) {
                Util.closeQuietly(cacheResponse.body());
            }
            return  chain.proceed(networkRequest);
        }

        // A non-null cacheResponse means cache was non-null when it was read, so the put below
        // needs no further null check. The stored request is rewritten as a GET with the same URL,
        // headers and tag, so the cached method field reads "GET".
        if (cacheResponse != null) {
            Response cacheResponse1 = networkResponse.newBuilder()
                    .request(new Request.Builder().method("GET", null)
                            .url(networkRequest.url())
                            .headers(networkRequest.headers())
                            .tag(networkRequest.tag()) .build())
                    .build();

            if (key != null) {
                cache.put(key, createCache(cacheResponse1));
            }
            if (cacheResponse != null &&  HttpHeaders.hasBody(cacheResponse)) {
                Util.closeQuietly(cacheResponse.body());
            }
            return networkResponse;
        }
        // First-time store: the same GET rewrite as above, then the body is flattened and written
        // only when the response has one.
        Request getRequest=new Request.Builder().method("GET", null)
                .url(networkRequest.url())
                .headers(networkRequest.headers())
                .tag(networkRequest.tag()) .build();
        Response response=networkResponse.newBuilder().request(getRequest).build();
        if (cache != null) {
            if ( HttpHeaders.hasBody(response)) {
                // Any failure while flattening or writing is swallowed, so a caching problem never
                // replaces the network response that is returned.
                try {
                    if (key != null) {
                        cache.put(key, createCache(response));
                    }

                } catch (Exception e) {

                } finally {
                    if (cacheResponse != null &&  HttpHeaders.hasBody(cacheResponse)) {
                        Util.closeQuietly(cacheResponse.body());
                    }
                }
            }
        }
        // The caller still gets the full body, because createCache reads a clone of the buffered
        // source rather than consuming it.
        return networkResponse;
    }

    /**
     * Builds the key as the URL, then "&", then the request body decoded in the body's charset or
     * UTF-8. If writing the body fails, the key is just the URL followed by "&".
     */
    private String createKey(Request request){
        RequestBody body = request.body();
        Charset charset = Charset.forName("UTF-8");;
        String key=request.url().toString()+"&";
        StringBuilder builder=new StringBuilder();
        builder.append(key);
        MediaType contentType = body.contentType();
        if (contentType != null && contentType.charset() != null) {
            charset = contentType.charset();
        }
        Buffer buffer = new Buffer();
        try {
            body.writeTo(buffer);
            String body2String = buffer.readString(charset);
            builder.append(body2String);
        } catch (Exception e){

        } finally {
            buffer.close();
        }

        return  builder.toString();
    }

    /**
     * Returns the start of key in str and the index of the next "&" after it, or str's length if
     * there is none. For "a=1&page=2&b=3" and "page" it returns [4, 10]. A missing key gives -1 as
     * the start.
     */
    private int[] getIndexofKeyValue(String key, String str){
        int[] result = new int[2];
        result[0] = str.indexOf(key);
        result[1] = (str.indexOf("&", result[0])) >= 0 ? str.indexOf("&", result[0]) : str.length();
        return result;
    }

    /**
     * Returns null for a short or negative range, so a missing key from getIndexofKeyValue yields
     * null rather than an exception. Otherwise [4, 10] on "a=1&page=2&b=3" gives "page=2".
     */
    private String subString(String str, int[] range){
        if (range == null || range.length < 2) return null;
        if (range[0] < 0 || range[1] < 0) return null;

        return  str.substring(range[0], range[1]);
    }

    /**
     * Matches the file name anywhere in the full URL string, query included.
     */
    private boolean isNeedCache(String url){
       return  url.contains("articleclassify.php") || url.contains("articlelist.php") || url.contains("groupindex.php") || url.contains("groupsquare.php");

    }

    /**
     * Rebuilds a response from a cache string whose fields are separated by "&#&#".
     * @param cache the cached string
     */
    private Response combineCacheToResponse(String cache){
        // Fields are read back by the same index constants createCache wrote them with. A field
        // that was null when stored comes back as the text "null".
        String[] result = cache.split("&#&#");
        if(result != null && result.length > 0){
            Request request = new Request.Builder()
                    .url(result[REQUEST_URL])
                    .method(result[REQUEST_METHOD], null)
                    .build();

            Response.Builder builder = new Response.Builder();
            try {
                // An unrecognized protocol string is only logged here.
                builder.protocol(Protocol.get(result[PROTOCAL]));
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The body is re-created from the stored text with the stored media type, so it can be
            // read like a fresh network body.
            return builder
                    .message(result[MESSAGE])
                    .code(Integer.valueOf(result[CODE]))
                    .request(request)
                    .receivedResponseAtMillis(Long.valueOf(result[RECEIVE_REPONSE_AT_MILLIS]))
                    .sentRequestAtMillis(Long.valueOf(result[SETN_REQUEST_AT_MILLIS]))
                    .body(ResponseBody.create(MediaType.parse(result[MEDIA_TYPE]),result[REPONSE_BODY]))
                    .build();
        }
        return null;
    }

    private String createCache(Response response){
        String result = "";
        String[] cache = new String[CACHE_LENGTH];
        cache[REQUEST_URL] = response.request().url().toString();
        cache[REQUEST_METHOD] = response.request().method();
        // When the request or response has no content type, the form-urlencoded type is stored in
        // its place.
        if (response.request().body() != null && response.request().body().contentType() != null)
            cache[REQUESTCONTENTTYPE] = response.request().body().contentType().toString();
        else
            cache[REQUESTCONTENTTYPE] = "application/x-www-form-urlencoded";
        cache[PROTOCAL] = response.protocol().toString();
        cache[CODE] = response.code() + "";
        cache[MESSAGE] = response.message();
        if (response.body() != null && response.body().contentType() != null)
            cache[MEDIA_TYPE] = response.body().contentType().toString();
        else
            cache[MEDIA_TYPE] = "application/x-www-form-urlencoded";
        cache[SETN_REQUEST_AT_MILLIS] = response.sentRequestAtMillis() + "";
        cache[RECEIVE_REPONSE_AT_MILLIS] = response.receivedResponseAtMillis() + "";
        if ( HttpHeaders.hasBody(response)) {
            BufferedSource source = response.body().source();
            try {
                Buffer buffer = null;
                // Pulls the whole body into the source's buffer. Reading a clone leaves that
                // buffer intact, so the same body can still be consumed downstream.
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                buffer = source.buffer();
                Charset charset = Charset.forName("UTF-8");;
                MediaType contentType = response.body().contentType();
                if (contentType != null && contentType.charset() != null) {
                    charset = contentType.charset();
                }
                String bufferedStr = buffer.clone().readString(charset);
                cache[REPONSE_BODY] = bufferedStr;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Appends the separator after every field, the last one included: "url&#&#GET&#&#...&#&#".
        // Null fields become "null".
        for(int i = 0, length = cache.length; i < length; i ++){
            result += (cache[i]+ "&#&#");
        }
        return result;
    }




    /**
     * Returns false for the eight hop-by-hop header names listed, in any letter case, and true for
     * every other name.
     */
    static boolean isEndToEnd(String headerName) {
        return !"Connection".equalsIgnoreCase(headerName)
                && !"Keep-Alive".equalsIgnoreCase(headerName)
                && !"Proxy-Authenticate".equalsIgnoreCase(headerName)
                && !"Proxy-Authorization".equalsIgnoreCase(headerName)
                && !"TE".equalsIgnoreCase(headerName)
                && !"Trailers".equalsIgnoreCase(headerName)
                && !"Transfer-Encoding".equalsIgnoreCase(headerName)
                && !"Upgrade".equalsIgnoreCase(headerName);
    }

}
