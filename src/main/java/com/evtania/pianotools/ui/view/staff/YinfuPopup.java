/*
 * Shows one note as a transparent popup window holding a YinfuLayout, offset from an anchor view.
 * showNote checks that the note fits above the keyboard area, passes its line to ExtraLinePopup,
 * sets the layout's colour state and centres the popup on the requested y. A static list pools
 * popups for reuse: obtainPopups sizes it, hideAll dismisses its entries, and releaseAll also
 * empties it.
 */
package com.evtania.pianotools.ui.view.staff;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belbelor.entity.DataEntity;
import com.evtania.MyApplication;
import com.evtania.pianotools.R;
import com.evtania.pianotools.data.C;
import com.evtania.pianotools.data.StaffConfig;

import java.util.ArrayList;
import java.util.List;

import lib.tan8.util.ScreenTools;

public class YinfuPopup extends PopupWindow {
    private Context context;
    private YinfuLayout layout;

    @Override
    public View getContentView() {
        return getLayout();
    }

    public YinfuPopup(Context context) {
        super(context);
        this.context = context;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        layout = new YinfuLayout(this.context);
        setContentView(layout);
    }

    public void showNote(View parent, int x, int y, DataEntity item, int state) {
        // A note that would reach past the available height is skipped entirely: no extra lines,
        // no mode or state change, and a popup already showing stays put.
        if (!canFit(parent, y)) return;
        // Set before updateExtraLines, which reads mode to choose its values.
        this.mode = state;
        updateExtraLines(item);
        YinfuLayout layout = getLayout();
        layout.setData(item);
        layout.setState(state);
        int h;
        h = layout.getMeasuredHeight();
        // Before the first show the layout is unmeasured, so it is measured unconstrained to get a
        // height to centre on.
        if (h == 0) {
            layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            h = layout.getMeasuredHeight();
        }
        // Centres the note on y; y -298 with a 40 pixel layout becomes -318.
        y = y - h / 2;
        // lastY starts at 0, but a first show at offset 0 is not skipped, since the popup is not
        // yet showing.
        if (y == lastY && isShowing()) {
            return;
        }
        // showAsDropDown does nothing while the popup is already showing, so it is dismissed first
        // in order to move it.
        if (isShowing()) {
            dismiss();
        }
        showAsDropDown(parent, x, y);
        lastY = y;
    }

    public void showNote(View parent, int x, int y, DataEntity item) {
        showNote(parent, x, y, item, 0);
    }

    private boolean canFit(View parent, int y) {
        int h = getAvailableHeight();
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        // Anchor top in its window plus its height plus the offset, e.g. 200 + 520 - 318 = 402,
        // must not exceed getAvailableHeight.
        if (location[1] + parent.getHeight() + y > h) {
            return false;
        }
        return true;
    }

    public int getAvailableHeight() {
        Resources res = MyApplication.getContext().getResources();
        int keyboardHeight = res.getDimensionPixelSize(R.dimen.keyboard_big_height);
        int previewHeight = res.getDimensionPixelSize(R.dimen.keyboard_preview_height);
        // Screen height less the two keyboard dimensions, read through the application context.
        int h = ScreenTools.getScreenHeight() - keyboardHeight - previewHeight;
        return h;
    }

    public YinfuLayout getLayout() {
        return layout;
    }

    public void updateExtraLines(DataEntity item) {
        int line = item.getLine();
        StaffConfig staffConfig = C.getCheckedStaffConfig();
        if (staffConfig.equals(StaffConfig.daPubiao)) {
            if (item.isTrebleClef()) {
                if (line >= 6 && line < 11) {
                    ExtraLinePopup.showLine(mode == 2 ? 2 : 1, line);
                } else if (line <= -6) {
                    ExtraLinePopup.showLine(mode == 2 ? 3 : -3, line);
                }
            } else {
                if (line <= -6 && line > -11) {
                    ExtraLinePopup.showLine(mode == 2 ? -2 : -1, line);
                }
            }
        } else {
            if (line >= 6 && line < 11) {
                ExtraLinePopup.showLine(mode == 2 ? 2 : 1, line);
            } else if (line <= -6 && line > -11) {
                ExtraLinePopup.showLine(mode == 2 ? -2 : -1, line);
            }
        }
    }

    /**
     * Shared by every caller in the process; entries stay until releaseAll clears them.
     */
    private static List<YinfuPopup> popups = new ArrayList<>();
    private int lastY = 0;
    private int mode;

    public static List<YinfuPopup> obtainPopups(Context context, int count) {
        if (count == 0) {
            hideAll();
        }
        while (popups.size() < count) {
            popups.add(new YinfuPopup(context));
        }
        // Entries past count are dismissed but kept and still returned, so callers index only
        // below count; a pool of 5 with count 3 dismisses entries 3 and 4.
        if (popups.size() > count) {
            for (int i = count; i < popups.size(); i++) {
                popups.get(i).dismiss();
            }
        }
        return popups;
    }

    public static void hideAll() {
        for (YinfuPopup p : popups) {
            p.dismiss();
        }
        ExtraLinePopup.showLine(0, 0);
    }

    public static void releaseAll() {
        for (YinfuPopup p : popups) {
            p.dismiss();
        }
        popups.clear();
        ExtraLinePopup.dismissAll();
    }
}
