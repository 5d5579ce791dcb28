// Stand-in for the SImagePicker library (com.imnjh:imagepicker, not served by the registry): only the
// members this app calls. It picks through the system picker or camera instead of its own gallery.
package com.imnjh.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.imnjh.imagepicker.activity.PhotoPickerActivity;

/**
 * Entry point: SImagePicker.from(activity)...forResult(code) opens the picker; the activity's
 * onActivityResult then gets the chosen paths in PhotoPickerActivity.EXTRA_RESULT_SELECTION.
 */
public class SImagePicker {
    private static PickerConfig pickerConfig;

    private final Activity activity;
    private final Intent intent;

    private SImagePicker(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, PhotoPickerActivity.class);
    }

    public static void init(PickerConfig config) {
        pickerConfig = config;
    }

    public static SImagePicker from(Activity activity) {
        return new SImagePicker(activity);
    }

    /** Columns of the gallery grid; the system picker lays out its own. */
    public SImagePicker rowCount(int rowCount) {
        return this;
    }

    public SImagePicker showCamera(boolean showCamera) {
        intent.putExtra(PhotoPickerActivity.PARAM_SHOW_CAMERA, showCamera);
        return this;
    }

    /** Where the picked image is saved, cropped to a square. */
    public SImagePicker cropFilePath(String cropFilePath) {
        intent.putExtra(PhotoPickerActivity.PARAM_CROP_PATH, cropFilePath);
        return this;
    }

    /** MODE_IMAGE (1) or MODE_AVATAR (2); both pick one image here. */
    public SImagePicker pickMode(int mode) {
        return this;
    }

    public SImagePicker fileInterceptor(FileChooseInterceptor interceptor) {
        intent.putExtra(PhotoPickerActivity.PARAM_FILE_INTERCEPTOR, interceptor);
        return this;
    }

    public void forResult(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
