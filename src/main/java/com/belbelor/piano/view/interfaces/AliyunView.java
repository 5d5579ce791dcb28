package com.belbelor.piano.view.interfaces;

import com.belbelor.piano.base.BaseLoadingView;

/**
 * Loading view that receives an upload URL as a path string.
 */
public interface AliyunView extends BaseLoadingView {
    void onUploadUrl(String path);
}
