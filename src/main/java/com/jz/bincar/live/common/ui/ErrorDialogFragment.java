/*
 * Builds a cancelable alert whose message comes from the fragment arguments. The message falls
 * back to an empty string when there are no arguments or no errorMsg key.
 */
package com.jz.bincar.live.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Shows the "errorMsg" argument; its button closes the screen behind it.
 */
public class ErrorDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String errorMsg = getArguments() == null ? "" : getArguments().getString("errorMsg", "");
        return new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setTitle("提示")
                .setMessage(errorMsg)
                .setNegativeButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    // The activity is looked up at click time and may be gone by then. Cancelling
                    // with back or an outside touch only dismisses the dialog and leaves the
                    // screen open.
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                })
                .create();
    }
}
