// Stand-in for the SImagePicker library (com.imnjh:imagepicker, not served by the registry): only the
// members this app calls. It picks through the system picker or camera instead of its own gallery.
package com.imnjh.imagepicker;

import java.util.ArrayList;

/** The picker screen, handed to a FileChooseInterceptor so that it can finish the pick later. */
public interface PickerAction {
    void proceedResultAndFinish(ArrayList<String> selected, boolean original, int resultCode);
}
