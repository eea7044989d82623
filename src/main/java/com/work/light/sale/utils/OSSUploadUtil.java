/*
 * Uploads a file to Alibaba Cloud OSS with temporary STS credentials. Each upload builds a
 * PutObjectRequest from the STSData bucket and name plus the caller's objectKey. It then creates a
 * client through getOssClient on a new thread and starts an asynchronous put, whose success or
 * failure goes to the caller's callback.
 */
package com.work.light.sale.utils;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.work.light.sale.data.STSData;

public class OSSUploadUtil {

    /**
     * OSS阿里云上传文件
     */
    public static void uploadFile(final Context context, final STSData sts,final String objectKey, final OSSCompletedCallback listener) {
        final PutObjectRequest put = new PutObjectRequest(sts.getBucket(), sts.getOssName(), objectKey);
        //异步上传
        new Thread(new Runnable() {
            @Override
            public void run() {
                OSS oss = getOssClient(context,sts);
                // asyncPutObject returns at once, so this thread ends soon after starting the
                // upload; the outcome reaches the listener later.
                oss.asyncPutObject(put,listener);
            }
        }).start();
    }
    /**
     * The flow is the same as uploadFile, except that upload progress is also reported to
     * OSSProgress.
     */
    public static void uploadProgressFile(final Context context,final STSData sts,final String objectKey, final OSSCompletedCallback listener,final OSSProgressCallback OSSProgress) {
        final PutObjectRequest put = new PutObjectRequest(sts.getBucket(), sts.getOssName(), objectKey);
        put.setProgressCallback(OSSProgress);
        //异步上传
        new Thread(new Runnable() {
            @Override
            public void run() {
                OSS oss = getOssClient(context,sts);
                oss.asyncPutObject(put,listener);
            }
        }).start();
    }


    public static OSS getOssClient(Context ctx,STSData mSts) {
        String endpoint = mSts.getEndpoint();
        // A new client is built on every call from the endpoint, key id, secret and token in
        // STSData, so each upload uses the credentials passed with it.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(mSts.getAccessKeyId(), mSts.getAccessKeySecret(), mSts.getStsToken());
        return new OSSClient(ctx, endpoint, credentialProvider);
    }
}
