// Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, not served here): makes the kit's media folders.
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;

import com.tencent.qcloud.tim.uikit.TUIKitImpl;

import java.io.File;

public class FileUtil {

    /** Creates files/tuikit/{image,record,video,file} in the app's files dir, once TUIKit knows the app. */
    public static void initPath() {
        Context context = TUIKitImpl.getAppContext();
        if (context == null) {
            return;
        }
        File root = new File(context.getFilesDir(), "tuikit");
        for (String name : new String[]{"image", "record", "video", "file"}) {
            File dir = new File(root, name);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }
}
