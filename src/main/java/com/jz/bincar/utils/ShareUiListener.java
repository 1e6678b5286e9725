/*
 * Handles the result the Tencent SDK reports for a share. On completion or error it shows a toast
 * and sends a share log through Working.getUserShareLogRequest, with "1" for success and "2" for
 * failure, and passes itself as the callback; the callback methods are empty, so the server's
 * reply is ignored. It mirrors ShareQzoneUiListener, except that "3" is sent where that class
 * sends "4".
 */
package com.jz.bincar.utils;

import android.content.Context;
import android.util.Log;

import com.jz.bincar.okhttp.CallBackInterface;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class ShareUiListener implements IUiListener, CallBackInterface {
        public String TAG ="ShareUiListener";
    private final Context context;
    private final String article_uuid;
    private final String is_group;
    private final String live_uuid;
    private final String is_live;
    private String share_type;

    /**
     * Article-only constructor: both live fields become empty strings in every log request.
     */
    public ShareUiListener(Context context, String article_uuid, String is_group) {
            this.context=context;
            this.article_uuid = article_uuid;
            this.is_group = is_group;
            live_uuid ="";
            is_live = "";
        }

    /**
     * The arguments take is_live before live_uuid, the same order in which they are passed to the
     * log request.
     */
    public ShareUiListener(Context context, String article_uuid ,String is_group,String is_live, String live_uuid) {
            this.context=context;
            this.article_uuid = article_uuid;
            this.is_group = is_group;
            this.live_uuid = live_uuid;
        this.is_live = is_live;
        }

        @Override
        public void onComplete(Object object) {
            Log.e(TAG, "onComplete: ");
            T.showShort("分享成功");
             Working.getUserShareLogRequest(context,69,article_uuid,is_group,"1","3", is_live, live_uuid,this);


        }

        @Override
        public void onError(UiError uiError) {
            T.showShort("分享失败");
            Log.e(TAG, "onError: "+uiError.errorCode);
            Log.e(TAG, "onError: "+uiError.errorDetail);
            Log.e(TAG, "onError: "+uiError.errorMessage);
            // The failure log differs from the success log only in the "2" status.
            Working.getUserShareLogRequest(context,69,article_uuid,is_group,"2","3", is_live, live_uuid,this);
        }

        @Override
        public void onCancel() {
            // A cancelled share shows no toast and sends no log.
            Log.e(TAG, "onCancel: ");
        }

    /**
     * The reply to the share log request is ignored in all three callbacks.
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
