/*
 * Shine button whose click effect runs only for a logged-in user; otherwise it shows a login
 * prompt. Any listener a caller passes to setOnClickListener is discarded and replaced by the
 * inner gatekeeping listener.
 */
package com.belbelor.piano.view.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sackcentury.shinebuttonlib.ShineButton;
import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.R;
import com.belbelor.piano.view.custom.dialog.LoginAlertDialog;

public class CusShineButton extends ShineButton {
    public CusShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusShineButton(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
    }


    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        super.setOnClickListener(new OnButtonClickListener());
    }

    class OnButtonClickListener extends ShineButton.OnButtonClickListener {
        public OnButtonClickListener() {
            super();
        }

        @Override
        public void onClick(View view) {
            // The user is read from the application at click time. The alert path casts the
            // context, so the button must live in an Activity context.
            if (PianoApplication.getInstances().getUser_2() != null) {
                super.onClick(view);
            } else {
                LoginAlertDialog.showLoginAlert((Activity) getContext(), R.string.shine_before_login);
            }
        }
    }
}
