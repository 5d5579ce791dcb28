/*
 * Image-picker interceptor that runs when files are chosen; onFileChosen returns true on every
 * path. For a taken image with RESULT_OK, it gathers the paths of existing files no larger than
 * 200 * 1024 bytes. The class holds no state: writeToParcel writes nothing and the Parcel
 * constructor reads nothing, so CREATOR rebuilds an equal empty instance.
 */
package com.belbelor.piano.view.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.imnjh.imagepicker.FileChooseInterceptor;
import com.imnjh.imagepicker.PickerAction;

import java.io.File;
import java.util.ArrayList;

public class   SingleFileLimitInterceptor implements FileChooseInterceptor {
    /**
     * Parcelable types need a public static CREATOR so the interceptor can be rebuilt from a
     * Parcel.
     */
    public static final Parcelable.Creator<SingleFileLimitInterceptor> CREATOR = new Parcelable.Creator<SingleFileLimitInterceptor>() {
        @Override
        public SingleFileLimitInterceptor createFromParcel(Parcel in) {
            return new SingleFileLimitInterceptor(in);
        }

        @Override
        public SingleFileLimitInterceptor[] newArray(int size) {
            return new SingleFileLimitInterceptor[size];
        }
    };


    @Override
    public boolean onFileChosen(Context ctx, ArrayList<String> paths, boolean isTakenImage, int resultCode, PickerAction action) {
        // Results other than RESULT_OK skip the size check.
        if (resultCode != Activity.RESULT_OK) {
            return true;
        }

        // The size check runs only for images taken in the picker.
        if (isTakenImage) {
            // 判断是否超出大小上限
            final ArrayList<String> validPaths = new ArrayList<>();
            File file;
            // 200 * 1024 = 204800 bytes: a file of exactly 204800 bytes is kept, one of 204801 is
            // not, and missing files are never kept.
            final long maxLength = 200 * 1024;
            for (String path : paths) {
                file = new File(path);
                if (file.exists() && file.length() <= maxLength) {
                    validPaths.add(path);
                }
            }

            // A shorter valid list means at least one chosen file was missing or too large.
            if (validPaths.size() < paths.size()) {
                return true;
            }
        }
        return true;
    }


    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public SingleFileLimitInterceptor() {
    }

    protected SingleFileLimitInterceptor(Parcel in) {
    }


}
