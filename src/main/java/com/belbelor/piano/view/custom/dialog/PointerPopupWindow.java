package com.belbelor.piano.view.custom.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * A popup shown above its anchor, with a pointer image under the content that points at the
 * anchor.
 */
public class PointerPopupWindow extends PopupWindow {

    public enum AlignMode {
        /** The popup is centred over the anchor. */
        CENTER,
        /** Like CENTER, but shifted back inside the screen when it would leave it. */
        AUTO_OFFSET
    }

    private final LinearLayout container;
    private final ImageView pointer;
    private AlignMode alignMode = AlignMode.CENTER;

    public PointerPopupWindow(Context context, int width) {
        super(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        pointer = new ImageView(context);
        setFocusable(true);
        setOutsideTouchable(true);
        super.setContentView(container);
    }

    @Override
    public void setContentView(View contentView) {
        if (container == null) {
            super.setContentView(contentView);
            return;
        }
        container.removeAllViews();
        container.addView(contentView, new LinearLayout.LayoutParams(getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(pointer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setPointerImageRes(int resId) {
        pointer.setImageResource(resId);
    }

    public void setAlignMode(AlignMode alignMode) {
        this.alignMode = alignMode;
    }

    public void showAsPointer(View anchor) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = location[0] + (anchor.getWidth() - getWidth()) / 2;
        if (alignMode == AlignMode.AUTO_OFFSET) {
            int screenWidth = anchor.getRootView().getWidth();
            x = Math.max(0, Math.min(x, screenWidth - getWidth()));
        }
        // The pointer sits under the anchor's centre.
        pointer.setTranslationX(location[0] + anchor.getWidth() / 2f - x - pointer.getMeasuredWidth() / 2f);
        showAtLocation(anchor, 0, x, location[1] - container.getMeasuredHeight());
    }
}
