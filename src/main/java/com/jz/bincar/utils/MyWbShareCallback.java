/*
 * Receives the Weibo SDK's share outcome. On success or failure it reports it through
 * Working.getUserShareLogRequest with request code 69, passing itself as the callback. The
 * article, group and live identifiers captured at construction are sent unchanged with each
 * report.
 */
package com.jz.bincar.utils;

import android.content.Context;
import android.util.Log;

import com.jz.bincar.okhttp.CallBackInterface;
import com.sina.weibo.sdk.share.WbShareCallback;

/**
 * Weibo share result: toasts it and logs it to usersharelog.php (share_type "2", status "1"
 * shared / "2" failed), like ShareUiListener does for QQ.
 */
public class MyWbShareCallback implements WbShareCallback, CallBackInterface {
    private static final String TAG = "MyWbShareCallback";
    private static final String SHARE_TYPE_WEIBO = "2";

    private final Context context;
    private final String article_uuid;
    private final String is_group;
    private final String is_live;
    private final String live_uuid;

    public MyWbShareCallback(Context context, String article_uuid, String is_group) {
        // Article shares have no live stream, so both live fields are sent as empty strings.
        this(context, article_uuid, is_group, "", "");
    }

    public MyWbShareCallback(Context context, String article_uuid, String is_group, String is_live, String live_uuid) {
        this.context = context;
        this.article_uuid = article_uuid;
        this.is_group = is_group;
        this.is_live = is_live;
        this.live_uuid = live_uuid;
    }

    @Override
    public void onWbShareSuccess() {
        T.showShort("分享成功");
        Working.getUserShareLogRequest(context, 69, article_uuid, is_group, "1", SHARE_TYPE_WEIBO, is_live, live_uuid, this);
    }

    @Override
    public void onWbShareCancel() {
        // A cancelled share is only logged locally; no share log request is sent.
        Log.e(TAG, "onWbShareCancel");
    }

    @Override
    public void onWbShareFail() {
        T.showShort("分享失败");
        Working.getUserShareLogRequest(context, 69, article_uuid, is_group, "2", SHARE_TYPE_WEIBO, is_live, live_uuid, this);
    }

    @Override
    public void doneSuccess(int requestCode, String result) {
    }

    @Override
    public void doneFailed(int requestCode, String message, String result) {
    }

    @Override
    public void networkError(int requestCode) {
    }
}
