// Stand-in for the Tencent COS XML SDK (com.tencent.cos, not served here): uploads a file by copying it, part by
// part (sliceSize bytes), to files/cos/<bucket>/<cosPath>, reporting progress after each part. The result's
// accessUrl is the file:// URI of the copy.
package com.tencent.cos.xml.transfer;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the source file in slices into the local folder given by getBucketDir, where the COS SDK
 * sends it to the COS server, so nothing reaches the network; it still rejects missing arguments,
 * a missing file and an empty secret id, and calls the listener after each slice and once more
 * with the full size.
 */
public class UploadService {
    private static final long DEFAULT_SLICE_SIZE = 1024 * 1024;

    private final CosXmlService mService;
    private final ResumeData mResumeData;
    private CosXmlProgressListener mProgressListener;

    public UploadService(CosXmlService service, ResumeData resumeData) {
        mService = service;
        mResumeData = resumeData;
    }

    public void setProgressListener(CosXmlProgressListener listener) {
        mProgressListener = listener;
    }

    /** Runs the upload on the calling thread (callers use a background task). */
    public UploadServiceResult upload() throws CosXmlClientException, CosXmlServiceException {
        if (TextUtils.isEmpty(mResumeData.bucket) || TextUtils.isEmpty(mResumeData.cosPath)
                || TextUtils.isEmpty(mResumeData.srcPath)) {
            throw new CosXmlClientException(CosXmlClientException.INVALID_ARGUMENT, "bucket, cosPath and srcPath are required", null);
        }
        File src = new File(mResumeData.srcPath);
        if (!src.isFile()) {
            throw new CosXmlClientException(CosXmlClientException.INVALID_ARGUMENT, "upload file does not exist: " + src, null);
        }
        try {
            QCloudLifecycleCredentials credentials = mService.getCredentialProvider().getCredentials();
            if (TextUtils.isEmpty(credentials.getSecretId())) {
                throw new CosXmlClientException(CosXmlClientException.INVALID_CREDENTIALS, "empty secret id", null);
            }
        } catch (QCloudClientException e) {
            throw new CosXmlClientException(CosXmlClientException.INVALID_CREDENTIALS, e.getMessage(), e);
        }

        File dest = new File(mService.getBucketDir(mResumeData.bucket), mResumeData.cosPath);
        File dir = dest.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new CosXmlClientException(CosXmlClientException.IO_ERROR, "cannot create " + dir, null);
        }
        long sliceSize = mResumeData.sliceSize > 0 ? mResumeData.sliceSize : DEFAULT_SLICE_SIZE;
        long total = src.length();
        long done = 0;
        byte[] buffer = new byte[(int) Math.min(sliceSize, 64 * 1024)];
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            long partDone = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                partDone += read;
                if (partDone >= sliceSize) {
                    partDone = 0;
                    reportProgress(done, total);
                }
            }
        } catch (IOException e) {
            throw new CosXmlClientException(CosXmlClientException.IO_ERROR, e.getMessage(), e);
        }
        reportProgress(total, total);

        UploadServiceResult result = new UploadServiceResult();
        result.httpCode = 200;
        result.httpMessage = "OK";
        result.accessUrl = Uri.fromFile(dest).toString();
        return result;
    }

    private void reportProgress(long done, long total) {
        if (mProgressListener != null) {
            mProgressListener.onProgress(done, total);
        }
    }

    public static class ResumeData {
        public String bucket;
        public String cosPath;
        public String srcPath;
        public long sliceSize;
    }

    public static class UploadServiceResult {
        public int httpCode;
        public String httpMessage;
        public String accessUrl;

        public String printResult() {
            return httpCode + " " + httpMessage + "\naccessUrl: " + accessUrl;
        }
    }
}
