/*
 * Stand-in for the MustPay checkout screen (the payment SDK behind VipProductFragment's prepay
 * order, not served): billing is not rebuilt. It takes the order's extras and ends at once with
 * RESULT_CANCELED, so no purchase is ever paid through it.
 */
package com.belbelor.piano.view.activity;

import android.app.Activity;
import android.os.Bundle;

public class VipPayNewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
