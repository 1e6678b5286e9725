// Stand-in for the Tencent COS XML SDK (com.tencent.cos, not served here): bytes done out of the total.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long progress, long max);
}
