/*
 * Dialog click listener that hands the stored picker result to PickerAction.proceedResultAndFinish
 * when clicked. All four fields must be set before the click, and action must not be null.
 */
package com.belbelor.piano.view.custom;

import android.content.DialogInterface;

import com.imnjh.imagepicker.PickerAction;

import java.util.ArrayList;

class SingleFileLimitInterceptorProceedListener implements DialogInterface.OnClickListener {
    PickerAction action;
    ArrayList<String> paths;
    boolean isTakenImage;
    int resultCode;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        action.proceedResultAndFinish(paths, isTakenImage, resultCode);
    }
}
