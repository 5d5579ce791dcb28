/*
 * Abstract base for dialogs centred on screen with a transparent frame theme and a slide
 * animation. The subclass supplies the layout through getLayoutResId and binds its views in
 * onBindContentView. show() assembles and opens the dialog in a fixed order.
 */
package com.belbelor.kara.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.piano86.R;
import com.belbelor.piano.view.BaseAnimDialog;

public abstract class CenterAnimLayoutDialog extends BaseAnimDialog {

    public CenterAnimLayoutDialog(Activity activity) {
        super(activity);
    }

    @Override
    public View createContentView(Context context, LayoutInflater inflater) {
        FrameLayout frameLayout = new FrameLayout(context);
        // Inflated without a parent, then wrapped in a FrameLayout that becomes the content view.
        View mDialogView = inflater.inflate(getLayoutResId(), null);
        frameLayout.addView(mDialogView);
        return frameLayout;
    }
    @Override
    public int getThemeResId() {
        return R.style.transparentFrameWindowStyle;
    }


    @Override
    public int getWindowAnimations() {
        return R.style.anim_left_in_out_left;
    }

    @Override
    public Dialog show() {
        // Sequence: create with the theme, apply the animation unless it is -1, build and bind the
        // content, attach it, size it, place it, then set listeners and show. Binding before
        // setContentView lets subclasses find views first.
        createDialog(getThemeResId());

        int windowAnimations = getWindowAnimations();
        if (windowAnimations != -1) {
            setAnimationStyle(windowAnimations);
        }

        contentView = createContentView(activity, LayoutInflater.from(activity));
        onBindContentView(contentView);

        dialog.setContentView(contentView);
        setDialogSize(getDialogWidth(), getDialogHeight());
        applyWindowLayout(getGravity());

        // Set even when null, while the show listener is set only if present; touching outside
        // never cancels.
        dialog.setOnCancelListener(getOnCancelListener());
        dialog.setCanceledOnTouchOutside(false);
        if (getOnShowListener() != null) {
            dialog.setOnShowListener(getOnShowListener());
        }
        dialog.show();

        return dialog;
    }
    public abstract int getLayoutResId();
    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * Empty, so a subclass calling super.onClick gets nothing extra.
     */
    @Override
    public void onClick(View v) {
    }


    @Override
    public DialogInterface.OnShowListener getOnShowListener(){
        return null;
    }

    @Override
    public DialogInterface.OnCancelListener getOnCancelListener(){
        return null;
    }

}
