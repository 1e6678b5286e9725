// Stand-in for the Tencent COS XML SDK (com.tencent.cos, not served here). No bucket is reached: the "bucket"
// is the folder files/cos/<bucket> in the app's files dir, and uploads are copies into it (see UploadService).
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;

import java.io.File;

public class CosXmlService {
    private final Context mContext;
    private final CosXmlServiceConfig mConfig;
    private final BasicLifecycleCredentialProvider mCredentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
        mContext = context.getApplicationContext();
        mConfig = config;
        mCredentialProvider = credentialProvider;
    }

    public BasicLifecycleCredentialProvider getCredentialProvider() {
        return mCredentialProvider;
    }

    /** The local folder that holds the bucket's objects. */
    public File getBucketDir(String bucket) {
        return new File(new File(mContext.getFilesDir(), "cos"), bucket);
    }
}
