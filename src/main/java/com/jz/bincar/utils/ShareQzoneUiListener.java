/*
 * Handles the result the Tencent SDK reports for a Qzone share. On completion or error it shows a
 * toast and sends a share log through Working.getUserShareLogRequest, with "1" for success and "2"
 * for failure, and passes itself as the callback. The CallBackInterface methods are empty, so the
 * server's reply to that log is ignored. Cancelling only logs.
 */
package com.jz.bincar.utils;

import android.content.Context;
import android.util.Log;

import com.jz.bincar.okhttp.CallBackInterface;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class ShareQzoneUiListener implements IUiListener, CallBackInterface {
    public String TAG ="ShareUiListener";
    private final Context context;
    private final String article_uuid;
    private final String is_group;
    private final String live_uuid;
    private final String is_live;

    /**
     * For shares outside a live session; both live fields are set to empty strings and sent that
     * way in every log request.
     */
    public ShareQzoneUiListener(Context context, String article_uuid, String is_group) {
        this.context=context;
        this.article_uuid = article_uuid;
        this.is_group = is_group;
        is_live = "";
        live_uuid ="";
    }
    public ShareQzoneUiListener(Context context, String article_uuid ,String is_group,String is_live, String live_uuid) {
        this.context=context;
        this.article_uuid = article_uuid;
        this.is_group = is_group;
        this.is_live = is_live;
        this.live_uuid = live_uuid;
    }

    @Override
    public void onComplete(Object object) {
        Log.e(TAG, "onComplete: ");
        T.showShort("分享成功");
        // ShareUiListener sends "3" in the slot where this class sends "4"; the other arguments
        // follow the same order.
        Working.getUserShareLogRequest(context,69,article_uuid,is_group,"1","4", is_live, live_uuid,this);

    }

    @Override
    public void onError(UiError uiError) {
        Log.e(TAG, "onError: "+uiError.errorCode);
        Log.e(TAG, "onError: "+uiError.errorDetail);
        Log.e(TAG, "onError: "+uiError.errorMessage);
        T.showShort("分享失败");
        Working.getUserShareLogRequest(context,69,article_uuid,is_group,"2","4", is_live, live_uuid,this);

    }

    @Override
    public void onCancel() {
        // A cancelled share shows no toast and sends no log request.
        Log.e(TAG, "onCancel: ");
    }

    /**
     * Replies to the share log request are deliberately ignored in all three callbacks.
     */
    @Override
    public void doneFailed(int aType, String error, String response) {

    }

    @Override
    public void doneSuccess(int aType, String jObject) {

    }

    @Override
    public void networkError(int aType) {

    }
}
