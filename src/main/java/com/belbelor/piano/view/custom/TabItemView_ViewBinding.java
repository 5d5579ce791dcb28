/*
 * ButterKnife binder that fills TabItemView's image, text and ripple view fields from the source
 * view. Each lookup is required, so a missing id throws with the field named in the message, and
 * unbind only drops the target reference.
 */
package com.belbelor.piano.view.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbelor.piano.R;

public class TabItemView_ViewBinding implements Unbinder {
    private TabItemView target;

    @UiThread
    public TabItemView_ViewBinding(TabItemView target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
        // The ripple view is bound as a plain View with no type check, since only its tag and
        // click listener are used.
        target.rippleView = Utils.findRequiredView(source, R.id.ripple_view, "field 'rippleView'");
    }

    @Override
    public void unbind() {
        this.target = null;
    }
}
