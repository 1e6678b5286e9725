/*
 * Shows a popup that shares a web page, with its title, summary and image, to WeChat chat or
 * timeline, QQ, Qzone or Weibo, or copies its link. The constructor creates each SDK handle,
 * decodes a bundled fallback image, inflates the view and configures the window. The share types
 * come from ShareSettingUtils, and each row's type string picks a share method in onItemClick.
 * When imgUrl is empty, every share uses the bundled image: QQ and Qzone get it saved to logoPath,
 * while WeChat and Weibo get the bitmap directly. Showing with dimming and every dismiss both
 * change the host activity's window alpha.
 */
package com.jz.bincar.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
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
import com.jz.bincar.application.MyApplication;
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
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.UUID;

public class LiveSharePopWindow extends PopupWindow implements View.OnClickListener, ShareTypePopAdapter.OnItemClickListener {
    /**
     * File path where the bundled share image is saved when QQ or Qzone shares run without an
     * imgUrl; both pass this path to the SDK in place of a URL.
     */
    String logoPath = Environment.getExternalStorageDirectory() + "/binCar/logo.jpg";
    private final Activity context;
    private final String webUrl;
    private final String title;
    private final String content;
    private final String imgUrl;
    /**
     * Bundled fallback image, decoded once in the constructor and used by every share method
     * whenever imgUrl is empty.
     */
    private final Bitmap bmpLocaLShare;
    private final WbShareHandler wbShareHandler;
    /**
     * Edge length in pixels of the square thumbnail made for WeChat and Weibo; images of any
     * aspect ratio are scaled to this square.
     */
    private static final int THUMB_SIZE = 150;
    private View mPopView;
    private TextView tv_copy_live;
    private TextView tv_report_live;

    private final IWXAPI wxApi;
    private final Tencent mTencent;
    private ShareTypePopAdapter shareTypePopAdapter;
    /**
     * onItemClick indexes this list by adapter position; it is the same list handed to the
     * adapter, so rows and types stay aligned.
     */
    private ArrayList<ArticleShareTypeBean> dataShare;
    private RecyclerView rv_share_pop;

    public static final int TYPE_CAMERA = 102;
    public static final int TYPE_ALBUM = 103;

    public LiveSharePopWindow(Activity mContext, String webUrl, String title, String content, String imgUrl) {
        super(mContext);
        context = mContext;
        this.webUrl = webUrl;
        this.title = title;
        // A null summary becomes an empty string so the share methods can call isEmpty on content.
        // imgUrl is not normalised, so callers must pass a non-null value, using an empty string
        // to choose the bundled image.
        if (content == null) this.content = "";
        else
            this.content = content;
        this.imgUrl = imgUrl;
        bmpLocaLShare = BitmapFactory.decodeResource(context.getResources(), R.mipmap.bincar_share_new);

        //分享
        wbShareHandler = new WbShareHandler(mContext);
        // Registers the Weibo app before any share can be sent through this handler.
        wbShareHandler.registerApp();
        //微信分享
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID",false);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        // initView must run first, since setPopupWindow installs the view that it inflates.
        initView(context);
        setPopupWindow();

    }

    private void initView(Context mContext) {

        mPopView = LayoutInflater.from(mContext).inflate(R.layout.pop_share_live, null);
        rv_share_pop = mPopView.findViewById(R.id.rv_share_pop);
        dataShare = ShareSettingUtils.getInstance().getData();
        // One column per share type, so every option sits in a single row; an empty list still
        // gets one column, as GridLayoutManager rejects a span count of 0.
        rv_share_pop.setLayoutManager(new GridLayoutManager(mContext, Math.max(1, dataShare.size())));
        shareTypePopAdapter = new ShareTypePopAdapter(mContext, dataShare);
        rv_share_pop.setAdapter(shareTypePopAdapter);
        shareTypePopAdapter.setOnItemClickListener(this);
        // Cancel goes through the overridden dismiss, so the background alpha is restored as well.
        mPopView.findViewById(R.id.tv_cancel).setOnClickListener(view -> dismiss());
        // The report entry gets no listener here; it does nothing until setReportListener is
        // called.
        tv_report_live = (TextView) mPopView.findViewById(R.id.tv_report_live);
        tv_copy_live = (TextView) mPopView.findViewById(R.id.tv_copy_live);
        tv_copy_live.setOnClickListener(this);

    }

    /**
     * 举报
     *
     * @param listener
     */
    public void setReportListener(@Nullable View.OnClickListener listener) {
        // Passing null removes any listener set earlier.
        tv_report_live.setOnClickListener(listener);
    }


    /**
     * 初始化popup
     */
    private void setPopupWindow() {
        this.setContentView(mPopView);// 设置View
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);// 设置弹出窗口的高
        this.setFocusable(true);// 设置弹出窗口可获取焦点
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0));// 透明背景
        this.setAnimationStyle(R.style.mypopwindow_anim_style);// 设置弹出窗口的动画
    }

    @Override
    public void dismiss() {
        // Restores full activity opacity before closing; cancel, copy and every share path call
        // dismiss, so each one undoes the dimming from showAtLocation.
        backgroundAlpha(1f);
        super.dismiss();
    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showAtLocation(View parent, int gravity, int x, int y, boolean outsideTouchable) {
        // The flag only chooses whether to dim the activity behind the popup; outside touch is
        // already enabled in setPopupWindow.
        if (outsideTouchable) backgroundAlpha(0.5f);
        showAtLocation(parent, gravity, x, y);
    }

    /**
     * 设置背景灰色
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the host activity's own window: 0.5 makes the screen behind the
        // popup half transparent and 1 restores it. FLAG_DIM_BEHIND is added on every call and is
        // not cleared here.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_copy_live:
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Only the link goes to the clipboard, not the title or summary.
                ClipData mClipData = ClipData.newPlainText("Label", webUrl);
                cm.setPrimaryClip(mClipData);
                T.showShort("复制成功");
                dismiss();
                break;
        }
    }

    private void qzoneShare() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        // Qzone gets an empty summary when content is empty, whereas qqShare sends a single space
        // in the same case.
        if (content.isEmpty())
            params.putString("summary", "");
        else
            params.putString("summary", content);
        params.putString("targetUrl", webUrl);
        ArrayList<String> imageUrls = new ArrayList<>();

        // Without an image URL, the bundled bitmap is first written to logoPath, and that local
        // path goes into the same imageUrl list that would otherwise hold a remote URL.
        if (imgUrl.isEmpty()) {
            BitmapUtils.saveBitmap(bmpLocaLShare, logoPath);
            imageUrls.add(logoPath);
        } else {
            imageUrls.add(imgUrl);
        }
        params.putStringArrayList("imageUrl", imageUrls);

        // A null listener is passed, so this class gets no result callback from this call.
        mTencent.shareToQzone(context, params, null);
    }

    private void qqShare() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        // QQ uses a separate key for a local file: imageLocalUrl with the saved logoPath, or
        // imageUrl with the remote address.
        if (imgUrl.isEmpty()) {
            BitmapUtils.saveBitmap(bmpLocaLShare, logoPath);
            params.putString("imageLocalUrl", logoPath);
        } else {
            params.putString("imageUrl", imgUrl);
        }
        if (content.isEmpty())
            params.putString("summary", " ");
        else
            params.putString("summary", content);
        params.putString("targetUrl", webUrl);
        params.putString("appName", "示例应用");
        mTencent.shareToQQ(context, params, null);
    }

    /**
     * Returned so the host can reach the same Tencent instance that sent the QQ and Qzone shares.
     */
    public Tencent getTencent() {
        return mTencent;
    }

    /**
     * 微信分享
     *
     * @param scene
     */
    private void wxShare(int scene) {
        // An empty imgUrl shares the bundled bitmap at once. Otherwise Glide loads the remote
        // image asynchronously and the share is sent from onResourceReady. Glide.with(context)
        // binds the load to the activity, not to the popup, so the dismiss in onItemClick does not
        // cancel it.
        if (imgUrl.isEmpty()) wxShareBitmap(bmpLocaLShare, scene);
        else Glide.with(context)
                .asBitmap()
                .load(imgUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        wxShareBitmap(resource, scene);
                    }
                });
    }


    /**
     * 微信分享  Bitmap
     *
     * @param bitmap
     * @param scene
     */
    protected void wxShareBitmap(@NonNull Bitmap bitmap, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        // The image is scaled to a 150 by 150 square and then encoded by bmpToByteArray with a 32
        // KB target; for example, a 600 by 300 banner is squeezed to 150 by 150.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        msg.thumbData = bmpToByteArray(thumbBmp, 32 * 1024);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Each request gets a transaction id made of "webpage" followed by the current time in
        // milliseconds.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // scene is WXSceneSession for a chat or WXSceneTimeline for the timeline, as chosen in
        // onItemClick.
        req.scene = scene;
        wxApi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A null type yields only the millisecond timestamp; two calls in the same millisecond
        // with the same type return the same id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    //新浪微博分享
    private void wbShare() {
        // Same image choice as wxShare: the bundled bitmap directly, or the remote image loaded
        // through Glide before wbShareBitmap runs.
        if (imgUrl.isEmpty()) wbShareBitmap(bmpLocaLShare);
        else Glide.with(context)
                .asBitmap()
                .load(imgUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        wbShareBitmap(resource);
                    }
                });
    }

    /**
     * 微博分享  Bitmap
     *
     * @param bitmap
     */
    protected void wbShareBitmap(@NonNull Bitmap bitmap) {

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息

        // 分享网页
        WebpageObject mediaObject = new WebpageObject();
        // A fresh random UUID identifies each shared web page object.
        mediaObject.identify = UUID.randomUUID().toString();

        mediaObject.title = title;
        mediaObject.description = content;
        // 设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        // Same 150 by 150 thumbnail and 32 KB target as the WeChat path.
        mediaObject.thumbData = bmpToByteArray(thumbBmp, 32 * 1024);
        mediaObject.actionUrl = webUrl;
        // A fixed label sent with every Weibo share.
        mediaObject.defaultText = "示例应用";
        weiboMessage.mediaObject = mediaObject;
        wbShareHandler.shareMessage(weiboMessage, false);

    }

    /**
     * 获取分享的handler
     *
     * @return
     */
    public WbShareHandler getWbShareHandler() {
        // Returned so the host can reach the handler that sent the Weibo share and was registered
        // in the constructor.
        return wbShareHandler;
    }


    /**
     * Returns a PNG at full quality if it already fits maxLength bytes; otherwise re-encodes as
     * JPEG from quality 100 down in steps of 10, stopping once it fits or quality reaches 10, so
     * the result can still exceed maxLength. The callers pass 32 KB.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, int maxLength) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG ignores the quality value, so this first attempt is lossless; it is kept if it
        // already fits within maxLength.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        int bitmapQuality = 100;
        // 超过长度时逐步降低 JPEG 质量重新压缩
        while (output.toByteArray().length > maxLength) {
            if (bitmapQuality == 10) {
                break;
            }
            // reset empties the stream so each compress replaces the previous attempt rather than
            // appending to it.
            output.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, bitmapQuality, output);
            bitmapQuality -= 10;
        }
        return output.toByteArray();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Type strings map to targets: "1" WeChat chat, "2" WeChat timeline, "3" QQ, "4" Weibo,
        // "5" Qzone. Any other value shares nothing but still closes the popup. getType must be
        // non-null because equals is called on it.
        ArticleShareTypeBean articleShareTypeBean = dataShare.get(position);
        if (articleShareTypeBean.getType().equals("1")) {
            // Only the two WeChat types write the application-wide SHARE_WX_EVEN, and they do so
            // before the request is sent; the other targets leave it unchanged.
            MyApplication.SHARE_WX_EVEN = MyApplication.SHARE_WX_LIVE;
            wxShare(SendMessageToWX.Req.WXSceneSession);
        } else if (articleShareTypeBean.getType().equals("2")) {
            MyApplication.SHARE_WX_EVEN = MyApplication.SHARE_WX_LIVE;
            wxShare(SendMessageToWX.Req.WXSceneTimeline);
        } else if (articleShareTypeBean.getType().equals("3")) {
            qqShare();
        } else if (articleShareTypeBean.getType().equals("4")) {
            wbShare();
        } else if (articleShareTypeBean.getType().equals("5")) {
            qzoneShare();
        }
        // The popup closes right after a share starts; shares that load the image through Glide
        // finish later from their load callbacks.
        dismiss();
    }
}
