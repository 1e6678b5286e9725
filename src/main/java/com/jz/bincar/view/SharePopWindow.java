/*
 * Shows a popup of share channels and sends one web link (URL, title, summary and image) to WeChat
 * chat or timeline, QQ, Qzone or Weibo. The constructor fixes the share content, sets up each
 * platform client, then builds and configures the view. The channel list from ShareSettingUtils
 * drives a grid, and a grid click goes through onItemClick to one share method before the popup
 * dismisses itself. Each channel uses imgUrl when it is non-empty and otherwise the bundled
 * fallback bitmap; WeChat and Weibo load remote images through Glide, so those two shares finish
 * asynchronously. Showing with isDark dims the host activity, and dismiss restores full opacity.
 */
package com.jz.bincar.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jz.bincar.R;
import com.jz.bincar.adapter.ShareTypePopAdapter;
import com.jz.bincar.utils.ShareSettingUtils;
import com.jz.bincar.utils.T;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.liteav.demo.play.bean.ArticleShareTypeBean;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Acts both as the popup and as the click listener for its own channel grid, so all share state
 * lives in the final fields set once in the constructor.
 */
public class SharePopWindow extends PopupWindow implements View.OnClickListener, ShareTypePopAdapter.OnItemClickListener {
    private View mPopView;
    private final Activity context;
    private TextView tv_wx;
    private TextView tv_pyq;
    private TextView tv_qq;
    private TextView tv_wb;
    private TextView tv_kj;
    private final String webUrl;
    private final String title;
    private final String content;
    private final String imgUrl;
    /**
     * Decoded once in the constructor and reused by every channel whenever imgUrl is empty.
     */
    private final Bitmap bmpLocaLShare;//本地默认分享图
    /**
     * Registered with registerApp in the constructor before any share, and exposed through
     * getWbShareHandler.
     */
    private final WbShareHandler wbShareHandler;
    /**
     * Edge length in pixels of the square thumbnail for both WeChat and Weibo; images of any
     * aspect ratio are stretched to it.
     */
    private static final int THUMB_SIZE = 150;
    private final IWXAPI wxApi;
    public static final int TYPE_CAMERA = 102;
    public static final int TYPE_ALBUM = 103;
    /**
     * The local file that the QQ and Qzone paths pass as their image when imgUrl is empty.
     */
    String logoPath = Environment.getExternalStorageDirectory() + "/binCar/logo.jpg";
    private final Tencent mTencent;
    private RecyclerView rv_share_pop;
    private ShareTypePopAdapter shareTypePopAdapter;
    /**
     * The same list the adapter shows, so a click position indexes straight into it.
     */
    private ArrayList<ArticleShareTypeBean> dataShare;


    /**
     * imgUrl must be non-null, because every share method calls isEmpty on it; content alone is
     * normalised, with null turned into an empty string.
     */
    public SharePopWindow(Activity context, String webUrl, String title, String content, String imgUrl) {
        super(context);
        this.context = context;
        this.webUrl = webUrl;
        this.title = title;
        if (content == null) {
            this.content = "";
        } else {
            this.content = content;
        }
        this.imgUrl = imgUrl;
        // Decoding here means the popup always has an image to send, even when no URL was given.
        bmpLocaLShare = BitmapFactory.decodeResource(context.getResources(), R.mipmap.bincar_share_new);
        wbShareHandler = new WbShareHandler(context);
        wbShareHandler.registerApp();
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);//QQ
        initView(context);
        setPopupWindow();
    }

    private void initView(Context context) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_share, null);
        rv_share_pop = mPopView.findViewById(R.id.rv_share_pop);
        // Read once per popup, so channel settings changed later only take effect in a newly built
        // popup.
        dataShare = ShareSettingUtils.getInstance().getData();
        // The column count equals the number of channels, so every channel sits in one row; an
        // empty list still gets one column, as GridLayoutManager rejects zero.
        rv_share_pop.setLayoutManager(new GridLayoutManager(context, Math.max(1, dataShare.size())));
        shareTypePopAdapter = new ShareTypePopAdapter(context, dataShare);
        rv_share_pop.setAdapter(shareTypePopAdapter);
        shareTypePopAdapter.setOnItemClickListener(this);
        // Routes through the overridden dismiss, so cancelling also restores the activity's
        // opacity.
        mPopView.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }


    /**
     * Must run after initView, since it installs mPopView as the content view.
     */
    private void setPopupWindow() {
        this.setContentView(mPopView);// 设置View
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗口的高
        this.setFocusable(true);// 设置弹出窗口可获取焦点
        // With a focusable window, outside touch lets a tap beyond the popup close it; the
        // transparent background drawable set next is what the window draws behind the content.
        this.setOutsideTouchable(true);// 设置弹出窗口外部可点击
        this.setBackgroundDrawable(new ColorDrawable(0x0000));// 设置弹出窗口的背景
        this.setAnimationStyle(R.style.mypopwindow_anim_style);// 设置弹出窗口的动画
    }

    /**
     * Restoring alpha before super.dismiss covers every path that ends in dismiss(): cancel, a
     * channel click and onClick.
     */
    @Override
    public void dismiss() {
        backgroundAlpha(1f);
        super.dismiss();

    }

    /**
     * Without isDark the activity's alpha is left as it is, so a later dismiss still sets it to 1.
     */
    public void showAtLocation(View parent, int gravity, int x, int y, boolean isDark) {
        if (isDark) {
            backgroundAlpha(0.5f);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    //设置窗口的背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // Changes the whole host activity window, not the popup: 0.5 dims it while showing and 1
        // restores it. FLAG_DIM_BEHIND is added on each call.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * Reads the popup's dismiss as its last step, after the chosen share has only been started;
     * for WeChat and Weibo with a URL the image may still be loading.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_kj:
                qzoneShare();
                break;
            case R.id.tv_pyq:
                wxShare(SendMessageToWX.Req.WXSceneTimeline);
                break;
            case R.id.tv_qq:
                qqShare();
                break;
            case R.id.tv_wb:
                wbShare();
                break;
            case R.id.tv_wx:
                wxShare(SendMessageToWX.Req.WXSceneSession);
                break;
        }
        dismiss();
    }

    /**
     * Builds the Qzone request bundle; the image goes in as a one-element list holding either the
     * remote URL or logoPath.
     */
    private void qzoneShare() {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        if (content.isEmpty()) {
            bundle.putString("summary", "");
        } else {
            bundle.putString("summary", content);
        }
        bundle.putString("targetUrl", webUrl);
        ArrayList<String> list = new ArrayList<>();
        // When no URL is given, the fallback is first passed with logoPath to
        // BitmapUtils.saveBitmap on every share, then the path is listed.
        if (imgUrl.isEmpty()) {//图片url为空
            BitmapUtils.saveBitmap(bmpLocaLShare, logoPath);
            list.add(logoPath);
        } else {
            list.add(imgUrl);
        }
        bundle.putStringArrayList("imageUrl", list);
        // A null listener is passed here, so any share result reaches code only through the static
        // iUiListener elsewhere.
        mTencent.shareToQzone(context, bundle, null);
    }

    /**
     * Like qzoneShare but QQ takes a single image key: imageLocalUrl for the saved fallback,
     * imageUrl for a remote one. An empty summary becomes one space here, not an empty string.
     */
    private void qqShare() {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        if (imgUrl.isEmpty()) {//图片url为空
            BitmapUtils.saveBitmap(bmpLocaLShare, logoPath);
            bundle.putString("imageLocalUrl", logoPath);
        } else {
            bundle.putString("imageUrl", imgUrl);
        }
        if (content.isEmpty()) {
            bundle.putString("summary", " ");
        } else {
            bundle.putString("summary", content);
        }
        bundle.putString("targetUrl", webUrl);
        bundle.putString("appName", "滨果汽车频道");
        mTencent.shareToQQ(context, bundle, null);
    }

    public Tencent getTencent() {
        return mTencent;
    }

    /**
     * scene picks the WeChat target and is captured by the Glide callback, so the share is sent
     * only once the image has loaded. If the load fails, onResourceReady is not called and nothing
     * is shared.
     */
    private void wxShare(int scene) {
        if (imgUrl.isEmpty()) {
            wxShareBitmap(bmpLocaLShare, scene);
        } else {
            Glide.with(context)
                    .asBitmap()
                    .load(imgUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            wxShareBitmap(bitmap, scene);
                        }
                    });
        }
    }

    /**
     * Scales the image to a 150 by 150 thumbnail, compresses it toward 32 KB and sends a webpage
     * message to the given scene through wxApi.
     */
    protected void wxShareBitmap(@NonNull Bitmap bitmap, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        msg.thumbData = bmpToByteArray(thumbnail, 32);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is "webpage" followed by the current milliseconds, so requests made at
        // different moments get distinct ids.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        /**
         *  SendMessageToWX.Req.WXSceneSession  分享给朋友
         *  SendMessageToWX.Req.WXSceneTimeline  分享朋友圈
         *   SendMessageToWX.Req.WXSceneFavorite  添加到微信收藏
         */
        wxApi.sendReq(req);
    }

    /**
     * A null type yields only the millisecond count; otherwise type is used as a prefix.
     */
    private String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Same image choice as wxShare, with the Weibo message sent from the Glide callback when a URL
     * is given.
     */
    private void wbShare() {
        if (imgUrl.isEmpty()) {
            wbShareBitmap(bmpLocaLShare);
        } else {
            Glide.with(context)
                    .asBitmap()
                    .load(imgUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            wbShareBitmap(bitmap);
                        }
                    });
        }
    }

    protected void wbShareBitmap(@NonNull Bitmap bitmap) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
        WebpageObject mediaObject = new WebpageObject();
        // A fresh random UUID gives each shared object its own identifier.
        mediaObject.identify = UUID.randomUUID().toString();
        mediaObject.title = title;
        mediaObject.description = content;
        Bitmap bitmapThumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        mediaObject.thumbData = bmpToByteArray(bitmapThumb, 32);
        mediaObject.actionUrl = webUrl;
        mediaObject.defaultText = "滨果汽车频道";
        weiboMessage.mediaObject = mediaObject;
        // false is passed as the second argument of WbShareHandler.shareMessage.
        wbShareHandler.shareMessage(weiboMessage, false);
    }

    public WbShareHandler getWbShareHandler() {
        return wbShareHandler;
    }


    /**
     * 把图片压缩成byte数组
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, int maxkb) {
        // The first attempt is lossless PNG; JPEG is used only if that exceeds the limit. For
        // example, with maxkb 32 the limit is 32768 bytes, and a PNG of that size or smaller is
        // returned unchanged.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        int options = 100;
        // Loop runs while the bytes are over the limit and quality has not hit 10, so it tries
        // JPEG at 100, 90, ... 20 (nine passes at most) and returns the last result even if it is
        // still over the limit. The limit is given in kilobytes and compared to the byte count.
        while (output.toByteArray().length > maxkb * 1024 && options != 10) {
            output.reset(); // 清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, output);
            options -= 10;
        }
        // The result can still exceed maxkb*1024 when even quality 20 is too large.
        return output.toByteArray();
    }

    /**
     * Maps the channel's type string to a share: "1" WeChat chat, "2" WeChat timeline, "3" QQ, "4"
     * Weibo, "5" Qzone. Any other value shares nothing but still dismisses; getType must not
     * return null.
     */
    @Override
    public void onItemClick(View view, int position) {
        ArticleShareTypeBean articleShareTypeBean = dataShare.get(position);
        if (articleShareTypeBean.getType().equals("1")) {
            wxShare(SendMessageToWX.Req.WXSceneSession);
        } else if (articleShareTypeBean.getType().equals("2")) {
            wxShare(SendMessageToWX.Req.WXSceneTimeline);
        } else if (articleShareTypeBean.getType().equals("3")) {
            qqShare();
        } else if (articleShareTypeBean.getType().equals("4")) {
            wbShare();
        } else if (articleShareTypeBean.getType().equals("5")) {
            qzoneShare();
        }
        dismiss();
    }

    /**
     * A single static listener shared by all popups; success and failure both log and show a short
     * message through T, while a cancel only logs.
     */
    public static IUiListener iUiListener = new IUiListener() {
        public String TAG = "MyIUiListener";

        @Override
        public void onComplete(Object arg0) {
            Log.e(TAG, "onComplete: ");
            T.showShort("分享成功");
        }

        @Override
        public void onError(UiError arg0) {
            Log.e(TAG, "onError: ");
            T.showShort("分享失败");

        }

        @Override
        public void onCancel() {
            Log.e(TAG, "onCancel: ");
        }
    };

}
