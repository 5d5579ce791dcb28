/*
 * Extends UILListAdapter with a createView that returns null and a bindView that does nothing.
 */
package com.belbelor.adapter;

import android.view.View;

import lib.tan8.adapter.UILListAdapter;

public class ClassAdapter extends UILListAdapter {
    @Override
    protected View createView() {
        return null;
    }

    @Override
    protected void bindView(View itemView, int index) {

    }
}
