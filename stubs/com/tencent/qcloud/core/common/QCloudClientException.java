// Stand-in for the Tencent Cloud foundation library (com.tencent.qcloud.core, not served here): a client-side error.
package com.tencent.qcloud.core.common;

public class QCloudClientException extends Exception {

    public QCloudClientException(String message) {
        super(message);
    }

    public QCloudClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
