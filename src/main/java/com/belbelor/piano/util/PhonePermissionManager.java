/*
 * Requests write-external-storage permission for an activity and acts on the result.
 * requestStoragePermission returns true when it has to ask; callers such as DownloadTask then wait
 * for PermissionResultListener.onStoragePermissionGranted. That callback fires in
 * onRequestPermissionsResult once the activity forwards a grant with request code 10245. Whenever
 * permission is held or granted, the cache directory is created under the first path from
 * SDCardPathUtil.getExternalStoragePaths. The result handler also handles phone-state and
 * coarse-location grants arriving under the same code.
 */
package com.belbelor.piano.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.belbelor.piano.R;
import com.belbelor.piano.data.SwitchManager;
import com.belbelor.piano.view.custom.dialog.AlertDialogBuilder;
import com.evtania.util.DeviceUtils;
import com.evtania.util.ListUtil;
import com.evtania.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import lib.tan8.util.ToastUtil;

public class PhonePermissionManager {

    public Activity activity;

    /**
     * Only one listener is kept; each setResultListener call replaces the previous one, so only
     * the latest caller is notified.
     */
    PermissionResultListener resultListener;

    public PhonePermissionManager(Activity activity) {
        this.activity = activity;
    }

    public void setResultListener(PermissionResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public boolean requestStoragePermission(){
        List<String> permissions = new ArrayList<>();
        if(!SDCardPathUtil.hasStoragePermission(activity)){
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }else {
            String[] paths = SDCardPathUtil.getExternalStoragePaths(activity);
            if (paths.length > 0) {
                String path = paths[0];
                PathUtil.getCacheDirIn(path);
            }
        }
        if(ListUtil.isNotEmpty(permissions)) {
            // Request code 10245 must match the check in onRequestPermissionsResult, or the grant
            // is ignored.
            ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), 10245);
        }
        // Returns true exactly when a request was sent, meaning the caller must wait for the
        // result.
        return ListUtil.isNotEmpty(permissions);
    }

    /**
     * 检测SD卡读写权限
     */
    public void ensureStoragePermission() {
        // Unlike requestStoragePermission, this does not report whether it asked, so callers
        // cannot wait on it.
        if(!SDCardPathUtil.hasStoragePermission(activity)){
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10245);
        }else {
            String[] paths = SDCardPathUtil.getExternalStoragePaths(activity);
            if (paths.length > 0) {
                String path = paths[0];
                PathUtil.getCacheDirIn(path);
            }
        }
    }

    /**
     * 权限请求结果
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 10245) {
            // Received permission result for storage permission.
            if (grantResults.length > 0) {
                for(int i = 0; i < permissions.length; i++){
                    String permission = permissions[i];
                    if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
                        if(StringUtils.isEqual(permission,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                            if(resultListener!=null){
                                // The listener runs before the cache directory is created on the
                                // external path.
                                resultListener.onStoragePermissionGranted();
                            }

                            String[] paths = SDCardPathUtil.getExternalStoragePaths(activity);
                            if (paths.length > 0) {
                                String path = paths[0];
                                PathUtil.getCacheDirIn(path);
                            }
                        }else if(StringUtils.isEqual(permission,Manifest.permission.READ_PHONE_STATE)){
                            DeviceUtils.getDeviceId();
                        }else if(StringUtils.isEqual(permission,Manifest.permission.ACCESS_COARSE_LOCATION)){
                            // The location is fetched only when SwitchManager allows user
                            // location.
                            if(SwitchManager.isUserLocationEnabled()) {
                                DeviceUtils.getLocation(activity);
                            }
                        }

                    }else {
                        //权限被拒绝
                        if(StringUtils.isEqual(permission,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                            // On denial the listener is not called, so a waiting DownloadTask
                            // never starts; the user is pointed to the settings instead.
                            AlertDialogBuilder.showPermissionSettingsDialog(activity);
                            ToastUtil.showLong(R.string.permission_write_external_storage_no);
                        }
                    }
                }
            }
        }
    }

    interface PermissionResultListener {
        void onStoragePermissionGranted();
    }
}
