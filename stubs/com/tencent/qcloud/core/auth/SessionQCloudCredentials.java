// Stand-in for the Tencent Cloud foundation library (com.tencent.qcloud.core, not served here): temporary
// credentials (secret id and key, session token) with their validity window in seconds.
package com.tencent.qcloud.core.auth;

public class SessionQCloudCredentials implements QCloudLifecycleCredentials {
    private final String mSecretId;
    private final String mSecretKey;
    private final String mToken;
    private final long mStartTime;
    private final long mExpiredTime;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long startTime, long expiredTime) {
        mSecretId = secretId;
        mSecretKey = secretKey;
        mToken = token;
        mStartTime = startTime;
        mExpiredTime = expiredTime;
    }

    @Override
    public String getSecretId() {
        return mSecretId;
    }

    @Override
    public boolean isValid() {
        return System.currentTimeMillis() / 1000 < mExpiredTime;
    }
}
