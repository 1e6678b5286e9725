// Stand-in for the Tencent Cloud foundation library (com.tencent.qcloud.core, not served here): hands out
// credentials, fetching new ones (from the subclass) when there are none or they have expired.
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

public abstract class BasicLifecycleCredentialProvider {
    private QCloudLifecycleCredentials mCredentials;

    protected abstract QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException;

    public synchronized QCloudLifecycleCredentials getCredentials() throws QCloudClientException {
        if (mCredentials == null || !mCredentials.isValid()) {
            mCredentials = fetchNewCredentials();
        }
        if (mCredentials == null) {
            throw new QCloudClientException("no credentials");
        }
        return mCredentials;
    }
}
