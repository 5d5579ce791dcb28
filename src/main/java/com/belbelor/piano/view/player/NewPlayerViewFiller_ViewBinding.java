/*
 * Looks up the four annotated views of NewPlayerViewFiller by id in the source view and assigns
 * them to its fields; a missing view, or one of another type, makes the lookup throw. unbind
 * clears only the stored target and leaves the assigned fields in place.
 */
package com.belbelor.piano.view.player;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbelor.piano.R;
import com.belbelor.piano.view.custom.ActivityTitle;

public class NewPlayerViewFiller_ViewBinding implements Unbinder {
    private NewPlayerViewFiller target;

    @UiThread
    public NewPlayerViewFiller_ViewBinding(NewPlayerViewFiller target, View source) {
        this.target = target;

        target.titleImage = Utils.findRequiredViewAsType(source, R.id.title_back_image, "field 'titleImage'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", ActivityTitle.class);
        target.bottomView = Utils.findRequiredViewAsType(source, R.id.lblBottom, "field 'bottomView'", PlayBottomView.class);
        target.bottomBackImage = Utils.findRequiredViewAsType(source, R.id.bottom_back_image, "field 'bottomBackImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        this.target = null;
    }
}
