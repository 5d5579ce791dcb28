package com.belbelor.piano.view.layout;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.evtania.listener.GetRealViewSizeListener;
import com.evtania.util.Logger;

/**
 * One-shot pre-draw listener that records owner.childKeyboard once its size is known.
 */
class ChildDragableLayout$1 implements ViewTreeObserver.OnPreDrawListener {
    ChildDragableLayout owner;
    int index;

    ChildDragableLayout$1(ChildDragableLayout childDrag, int index) {
        this.owner = childDrag;
        this.index = index;
    }

    @Override
    public boolean onPreDraw() {//获取高度与宽度
        int totalW = 0, totalH = 0;
        // Adds one entry to each parallel list. A second run would add a duplicate child.
        owner.childViews.add(owner.childKeyboard);
        owner.childIndices.add(index);
        totalW = owner.childKeyboard.getWidth();
        totalH = owner.childKeyboard.getHeight();
        // A size reported by GetRealViewSizeListener replaces the measured width and height.
        if (owner.childKeyboard instanceof GetRealViewSizeListener) {
            GetRealViewSizeListener listener = (GetRealViewSizeListener) owner.childKeyboard;
            totalW = listener.getRealWidth();
            totalH = listener.getRealHieght();
        }
        owner.childWidths.add(totalW);
        owner.childHeights.add(totalH);
        owner.layoutWidth = owner.getWidth();
        owner.layoutHeight = owner.getHeight();
        // This is float division, so a layoutWidth of 0 gives Infinity or NaN rather than
        // throwing.
        owner.childWidthRatios.add((float) totalW / owner.layoutWidth);
        Logger.logDebug(owner.logTag, "onPredraw" + totalW + "  " + owner.layoutWidth);
        owner.childHeightRatios.add((float) totalH / owner.layoutHeight);
        owner.firstChild = owner.getChildAt(0);
        ViewGroup.LayoutParams layoutParams = owner.firstChild.getLayoutParams();
        // For example, 40 px per white key times 14 displayed keys sets the first child to 560 px
        // wide.
        layoutParams.width = owner.keyboard.getAverageWidthSingleWhitekey() * owner.childKeyboard.getCountWhitekeyDisplay();

        owner.firstChild.setLayoutParams(layoutParams);
        // Removal only works if owner.preDrawListener holds this instance.
        owner.getViewTreeObserver().removeOnPreDrawListener(owner.preDrawListener);
        owner.preDrawListener = null;

        Logger.logDebug("top", owner.childKeyboard.getTop() + " scroll");
        return true;
    }
}
