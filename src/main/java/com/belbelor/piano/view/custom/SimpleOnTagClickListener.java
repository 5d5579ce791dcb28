/*
 * TagView.OnTagClickListener whose callbacks all do nothing, so a subclass can override only the
 * ones it needs.
 */
package com.belbelor.piano.view.custom;

import co.lujun.androidtagview.TagView;

public class SimpleOnTagClickListener implements TagView.OnTagClickListener {
    @Override
    public void onTagCrossClick(int position) {

    }

    @Override
    public void onTagClick(int position, String text) {

    }

    @Override
    public void onTagLongClick(int position, String text) {

    }

    @Override
    public void onSelectedTagDrag(int position, String text) {

    }
}
