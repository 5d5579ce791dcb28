/*
 * Dialog click listener whose handler does nothing.
 */
package com.belbelor.piano.view.custom;

import android.content.DialogInterface;

class SingleFileLimitInterceptorCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
