package com.belbelor.piano.view.interfaces;

import com.belbelor.piano.base.BaseLoadingView;

/**
 * Loading view that receives the public URL of an uploaded file.
 */
public interface AliyunView extends BaseLoadingView {
    void onUploadSuccess(String url);
}
