// Stand-in for the Tencent COS XML SDK (com.tencent.cos, not served here): an error answered by the COS
// server. No server is reached, so the stand-in never throws it; callers still catch it.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {

    public CosXmlServiceException(String message) {
        super(message);
    }
}
