/*
 * Shares a web page, with a title, a description and a thumbnail, to Weibo, WeChat, QQ and Qzone.
 * The Weibo and WeChat paths get a bitmap either asynchronously through Glide from the given URL
 * or from a bundled mipmap. They then scale it to 150x150 and turn it into size-limited bytes with
 * bmpToByteArray before building the SDK message. The QQ and Qzone paths pass the image URL
 * straight through, or save the bundled image to a fixed external-storage path and pass that path
 * instead. The Weibo and QQ methods return their SDK object so the caller can keep it.
 */
package com.jz.bincar.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jz.bincar.R;
import com.jz.bincar.view.BitmapUtils;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.UUID;

public class ShareUtils {

    /**
     * Loads the thumbnail with Glide when a URL is given, otherwise uses the bundled share image.
     * The Weibo share is started from whichever bitmap is used, through the handler returned here,
     * so the caller can route the Weibo result callback back to it.
     */
    public static WbShareHandler wbShareVideo(final Activity context, final String title, final String content, final String webUr, String shareImageUrl) {
        final WbShareHandler wbShareHandler = new WbShareHandler(context);
        // The handler is registered once here, before any message is built, on both the Glide path
        // and the bundled-image path.
        wbShareHandler.registerApp();
        // A null or empty URL falls back to the bundled image, which is decoded synchronously so
        // the share starts before this method returns.
        if (shareImageUrl != null && !shareImageUrl.isEmpty()) {
            Glide.with(context).asBitmap().load(shareImageUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    wbShareBitmap(wbShareHandler, resource, title, content, webUr);
                }
            });
            // Returns while the image is still loading, and the share itself runs later in
            // onResourceReady. If the load never succeeds, onResourceReady is not called and
            // nothing is shared.
            return wbShareHandler;
        } else {
            // The Weibo fallback uses bincar_share_new, while the WeChat, QQ and Qzone fallbacks
            // use bincar_share.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.bincar_share_new);
            return wbShareBitmap(wbShareHandler, bitmap, title, content, webUr);
        }
    }

    /**
     * Builds a Weibo webpage message with a 150x150 thumbnail and shares it through the given
     * handler, which it returns.
     */
    protected static WbShareHandler wbShareBitmap(final WbShareHandler shareHandler, final @NonNull Bitmap bitmap, final String title, final String content, final String webUrl) {
        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
        WebpageObject mediaObject = new WebpageObject();
        // A fresh random UUID gives each shared message its own identify value.
        mediaObject.identify = UUID.randomUUID().toString();
        mediaObject.title = title;
        mediaObject.description = content;
        // Both the Weibo and WeChat thumbnails are scaled to 150x150 and passed through
        // bmpToByteArray with a 32 KB limit before sending.
        Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        mediaObject.thumbData = bmpToByteArray(bmp, 32 * 1024);
        mediaObject.actionUrl = webUrl;
        mediaObject.defaultText = "滨果汽车频道";//微博分享成功后显示在微博上的转发文字
        weiboMultiMessage.mediaObject = mediaObject;
        shareHandler.shareMessage(weiboMultiMessage, false);
        return shareHandler;
    }

    /**
     * Encodes lossless PNG first, then, while the bytes exceed needRecycle, re-encodes as JPEG at
     * quality 100, 90 and so on down to 20; needRecycle serves as a byte limit, not a flag.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final int needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        int w = 100;
        // The w != 10 check stops after the quality-20 attempt, so at most nine JPEG passes run
        // and the last result is returned even if still over the limit. Example: with a limit of
        // 32768, a 40000-byte PNG is retried at JPEG 100, then 90, until a pass fits.
        while (output.toByteArray().length > needRecycle && w != 10) {
            output.reset();//清空output
            bmp.compress(Bitmap.CompressFormat.JPEG, w, output);//按质量w%压缩，把压缩后的数据存放到output中
            w -= 10;
        }
        byte[] result = output.toByteArray();
        return result;
    }

    /**
     * Follows the same URL-or-bundled-image choice as wbShareVideo, but returns nothing. scene is
     * copied unchanged into the request, and the send happens inside the Glide callback when a URL
     * is given.
     */
    public static void wxShareVideo(final int scene, final Activity context, final String title, final String content, final String webUr, String shareImageUrl) {
        if (shareImageUrl != null && !shareImageUrl.isEmpty()) {
            Glide.with(context).asBitmap().load(shareImageUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    wxShareBitmap(scene, context, title, content, webUr, resource);
                }
            });
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.bincar_share);
            wxShareBitmap(scene, context, title, content, webUr, bitmap);
        }
    }

    /**
     * 分享网页到微信，bitmap作为缩略图
     */
    private static void wxShareBitmap(int scene, Activity activity, String title, String content, String webUrl, Bitmap bitmap) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", false);
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = webUrl;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = content;
        Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        msg.thumbData = bmpToByteArray(bmp, 32 * 1024);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is "webpage" followed by the current millisecond count, so requests sent
        // in different milliseconds get distinct ids.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        //SendMessageToWX.Req.WXSceneSession SendMessageToWX.Req.SCENE_TIMELINE 表示分享到好友或朋友圈
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * A remote image goes under imageUrl, while the bundled image is first written to the
     * external-storage path and then sent as imageLocalUrl. The returned Tencent instance is the
     * one that performed the share.
     */
    public static Tencent qqShareVideo(Activity activity, String title, String content, String webUrl, String shareImageUrl) {
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        String path = Environment.getExternalStorageDirectory() + "/binCar/logo.jpg";
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        if (shareImageUrl != null && !shareImageUrl.isEmpty()) {
            params.putString("imageUrl", shareImageUrl);
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.bincar_share);
            BitmapUtils.saveBitmap(bitmap, path);
            params.putString("imageLocalUrl", path);
        }
        if (content != null && !content.isEmpty()) {
            params.putString("summary", content);
        } else {
            // A null or empty content still puts a summary key in the bundle, holding two spaces.
            params.putString("summary", "  ");
        }
        params.putString("targetUrl", webUrl);
        params.putString("appName", "滨果汽车频道");
        // A null listener means no share-result callback is registered by this call.
        mTencent.shareToQQ(activity, params, null);
        return mTencent;
    }

    public static Tencent qzoneShare(Activity activity, String title, String content, String webUrl, String shareImageUrl) {
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        if (content != null && !content.isEmpty()) {
            params.putString("summary", content);
        } else {
            params.putString("summary", "  ");
        }
        params.putString("targetUrl", webUrl);
        ArrayList<String> imageUrls = new ArrayList<>();
        // Qzone takes its image under imageUrl as a list holding exactly one entry: either the
        // remote URL or the path of the saved bundled image.
        if (shareImageUrl == null || shareImageUrl.isEmpty()) {
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.bincar_share);
            String path = Environment.getExternalStorageDirectory() + "/binCar/logo.jpg";
            BitmapUtils.saveBitmap(bitmap, path);
            imageUrls.add(path);
        } else {
            imageUrls.add(shareImageUrl);
        }
        params.putStringArrayList("imageUrl", imageUrls);
        mTencent.shareToQzone(activity, params, null);
        return mTencent;
    }

    /**
     * A null prefix yields just the millisecond timestamp.
     */
    private static String buildTransaction(String s) {
        return s == null ? String.valueOf(System.currentTimeMillis()) : s + System.currentTimeMillis();
    }

}
