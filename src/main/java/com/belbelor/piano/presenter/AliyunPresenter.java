/*
 * Uploads a local image file to an Alibaba Cloud OSS bucket as a user's avatar and hands the
 * public URL of the stored object back to AliyunView. It builds a client from plain-text
 * credentials and an endpoint read from settings, then sends one asynchronous put request. Success
 * and failure come back through the completion callback, which acts only while the view is
 * attached. The loading indicator is shown before the upload starts, and it is dismissed here only
 * on the failure path.
 */
package com.belbelor.piano.presenter;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.R;
import com.belbelor.piano.base.BasePresenter;
import com.belbelor.piano.view.interfaces.AliyunView;
import com.evtania.util.SPUtil;

public class AliyunPresenter extends BasePresenter<AliyunView> {

    /**
     * The object name comes from id alone, so uploading again for the same id writes to the same
     * object. For id "42" the object is "42_avater.png".
     */
    public void uploadAvatar(String id, String filePath) {
        // The key and the secret are each joined from literal parts and a string resource read
        // through the application context.
        String key = "YOUR_ACCESS_KEY_PREFIX" + String.valueOf(2) + PianoApplication.getContext().getString(R.string.ALKEY2) + "YOUR_ACCESS_KEY_SUFFIX";
        String secret = "YOUR_ACCESS_SECRET_PREFIX" + String.valueOf(3) + PianoApplication.getContext().getString(R.string.ALSERCET1) + "YOUR_ACCESS_SECRET_SUFFIX";

        OSS oss;
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(key, secret);
        // The setting "oss_endpoint" points the upload at another OSS host, e.g. a local stand-in.
        String endpoint = SPUtil.getStringOrDefault("oss_endpoint", "http://oss-cn-shanghai.aliyuncs.com");
        oss = new OSSClient(PianoApplication.getContext(), endpoint, credentialProvider);

        String bucket = "cover-packeage";
        final String object = String.format("%s_avater.png", id);

        // The returned URL is built from the fixed bucket and the Shanghai host, not from the
        // endpoint setting. With a different endpoint, the URL still names the default host.
        final String fileUrl = "http://" + bucket + ".oss-cn-shanghai.aliyuncs.com/" + object;

        PutObjectRequest put = new PutObjectRequest(bucket, object, filePath);
        // The progress callback casts the request back and forwards the sizes to a method with an
        // empty body, so the view never sees progress.
        put.setProgressCallback(new OSSProgressCallback() {
            @Override
            public void onProgress(Object o, long l, long l2) {
                reportProgress((PutObjectRequest) o, l, l2);
            }

            public void reportProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        // Requires an attached view here; the callbacks do nothing once the view is detached.
        getView().showLoading();
        oss.asyncPutObject(put, new OSSCompletedCallback() {
            @Override
            public void onSuccess(OSSRequest ossRequest, OSSResult ossResult) {
                handleUploadSuccess((PutObjectRequest) ossRequest, (PutObjectResult) ossResult);
            }

            public void handleUploadSuccess(PutObjectRequest request, PutObjectResult result) {
                if (!isViewAttached()) return;
                // The view receives fileUrl, and dismissLoading is not called on this path.
                getView().onUploadSuccess(fileUrl);
            }

            @Override
            public void onFailure(OSSRequest ossRequest, ClientException e, ServiceException e2) {
                handleUploadError((PutObjectRequest) ossRequest, e, e2);
            }

            public void handleUploadError(PutObjectRequest request, ClientException e, ServiceException e2) {
                if (!isViewAttached()) return;
                getView().dismissLoading();

                // Request exception
                if (e != null) {
                    // Client exception
                    e.printStackTrace();
                    getView().onError(9999, e.getMessage());
                }
                if (e2 != null) {
                    // Service exception
                    getView().onError(9999, e2.getMessage());
                    // The service details (error code, request id, host id and raw message) are
                    // only logged, not shown to the view.
                    Log.e("ErrorCode", e2.getErrorCode());
                    Log.e("RequestId", e2.getRequestId());
                    Log.e("HostId", e2.getHostId());
                    Log.e("RawMessage", e2.getRawMessage());
                }
            }
        });
    }
}
