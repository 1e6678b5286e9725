/*
 * Gives the COS SDK one fixed set of temporary credentials. The constructor stores the backend's
 * values in final fields, and each fetchNewCredentials call wraps those same values in
 * SessionQCloudCredentials, so a different key needs a new provider.
 */
package com.jz.bincar.utils;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

/**
 * COS credentials from the temporary key the backend hands out (secret id/key, session token,
 * validity window in seconds).
 */
public class MyCredentialProvider extends BasicLifecycleCredentialProvider {
    private final String tmpSecretId;
    private final String tmpSecretKey;
    private final String sessionToken;
    private final long startTime;
    private final long expiredTime;

    public MyCredentialProvider(String tmpSecretId, String tmpSecretKey, String sessionToken,
                                long startTime, long expiredTime) {
        this.tmpSecretId = tmpSecretId;
        this.tmpSecretKey = tmpSecretKey;
        this.sessionToken = sessionToken;
        this.startTime = startTime;
        this.expiredTime = expiredTime;
    }

    @Override
    protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
        // BasicLifecycleCredentialProvider calls this to obtain credentials. startTime and
        // expiredTime are passed through unchanged, so they must already be in the units
        // SessionQCloudCredentials expects.
        return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken, startTime, expiredTime);
    }
}
