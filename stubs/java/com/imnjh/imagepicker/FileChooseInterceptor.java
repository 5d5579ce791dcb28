// Stand-in for the SImagePicker library (com.imnjh:imagepicker, not served by the registry): only the
// members this app calls. It picks through the system picker or camera instead of its own gallery.
package com.imnjh.imagepicker;

import android.content.Context;
import android.os.Parcelable;

import java.util.ArrayList;

/** Checks the chosen files before the picker returns them. */
public interface FileChooseInterceptor extends Parcelable {
    /**
     * @return true to return the files now; false when the interceptor calls
     * action.proceedResultAndFinish itself later.
     */
    boolean onFileChosen(Context context, ArrayList<String> selectedPic, boolean original, int resultCode,
                         PickerAction action);
}
