// Stand-in for the Tencent Cloud foundation library (com.tencent.qcloud.core, not served here): credentials
// valid from a start to an expiry time (seconds).
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
    String getSecretId();

    /** Whether the credentials are still before their expiry. */
    boolean isValid();
}
