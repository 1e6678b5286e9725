/*
 * Detects video files that cannot be played and shows a blocking notice dialog. A file counts as
 * damaged only if its stored duration is zero and the media retriever then either fails to open it
 * or reports an empty or zero duration. The list overload stops at the first damaged file.
 */
package com.jz.bincar.videoedit.util;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;

import com.jz.bincar.R;
import com.jz.bincar.videoedit.bean.TCVideoFileInfo;

import java.util.List;

public class VideoChecker {

    public static boolean isVideoDamaged(Context context, TCVideoFileInfo fileInfo) {
        // A nonzero stored duration is trusted, so the file is never opened in that case.
        if (fileInfo.getDuration() != 0) {
            return false;
        }
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        try {
            // API 29 and later open the content Uri through the Context; earlier versions open the
            // raw file path.
            if (Build.VERSION.SDK_INT >= 29) {
                metadataRetriever.setDataSource(context, fileInfo.getFileUri());
            } else {
                metadataRetriever.setDataSource(fileInfo.getFilePath());
            }
        } catch (Exception e) {
            // Failing to open the source counts as damaged; the retriever is still released first.
            try { metadataRetriever.release(); } catch (java.io.IOException ignored) { } // declared since API 29
            return true;
        }
        String duration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try { metadataRetriever.release(); } catch (java.io.IOException ignored) { } // declared since API 29
        if (TextUtils.isEmpty(duration)) {
            return true;
        } else {
            // The extracted duration is in milliseconds, so "0" marks damage and "3500" does not.
            return Integer.valueOf(duration) == 0;
        }
    }

    /**
     * Returns false for an empty list.
     */
    public static boolean isVideoDamaged(Context context, List<TCVideoFileInfo> videoFileInfoList) {
        for (TCVideoFileInfo fileInfo: videoFileInfoList) {
            if (isVideoDamaged(context, fileInfo)) {
                return true;
            }
        }
        return false;
    }

    public static void showErrorDialog(Context context, String errorTips) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.ConfirmDialogStyle);
        builder.setMessage(errorTips);
        // With cancel disabled, the single button is the only way to close the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton("知道了", null);
        builder.show();
    }

}
