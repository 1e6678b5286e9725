/*
 * Wraps a spinner ProgressDialog that cannot be cancelled with the back key or by touching outside
 * it, so only dismissProgressDialog closes it.
 */
package com.jz.bincar.videoedit.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * ProgressDialog 简单封装
 */
public class ProgressDialogUtil {

    private Context mContext;
    private ProgressDialog mProgressDialog;

    public ProgressDialogUtil(Context context) {
        this.mContext = context;
    }

    public void showProgressDialog() {
        // Each call builds a new dialog and replaces the reference, so dismiss and message calls
        // reach only the latest one.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        // The field is null before the first show, so dismiss and message calls do nothing until
        // then.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void setProgressDialogMessage(String message) {
        if (mProgressDialog != null) {
            mProgressDialog.setMessage(message);
        }
    }


}
