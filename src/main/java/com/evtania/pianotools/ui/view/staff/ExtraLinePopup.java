/*
 * Provides ledger lines as popup windows, each holding three stacked rows 80 pixels wide that stay
 * hidden until shown. Six popups live in one static array shared by all callers: showUpperLines
 * fills slots 0 to 3 and showLowerLines fills slots 4 and 5, creating new popups on each call.
 * showLine picks a slot from its code and reveals rows by how far lineCount is from zero, while
 * dismissAll hides every showing slot. showLine needs both fill methods to have run first; until
 * then the resulting exception is ignored.
 */
package com.evtania.pianotools.ui.view.staff;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evtania.pianotools.R;

/**
 * 画大谱表超出5线谱的时候的辅助线的popup
 * 最多显示3行，横线通过显示隐藏view控制
 */
public class ExtraLinePopup extends PopupWindow {
    private final Context context;

    private final LinearLayout content;
    private View anchor;
    private int offsetX;
    private int offsetY;
    private static ExtraLinePopup[] popups = new ExtraLinePopup[6];

    public ExtraLinePopup(Context context, View anchor, int offsetX, int offsetY) {
        super(context);
        this.context = context;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.anchor = anchor;
        // A transparent background drawable, so only the row views are visible.
        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        setContentView(content);
    }

    @Override
    public void dismiss() {
        // Rows are hidden before the window closes, so the next show starts with none visible.
        for (int i = 0 ; i < content.getChildCount();i++){
            View childAt = content.getChildAt(i);
            childAt.setVisibility(View.INVISIBLE);
        }
        super.dismiss();
    }

    private void showHighlight(int line){
        dismiss();
        // The window is placed 20 pixels left of its column and is shown again on each call, since
        // dismiss runs first.
        showAsDropDown(anchor, this.offsetX-20, this.offsetY);
        try {
            int absLine = Math.abs(line);
            if (absLine > 5) {
                content.getChildAt(line>0?2:0).setVisibility(View.VISIBLE);
            }

            if (absLine > 7) {
                content.getChildAt(1).setVisibility(View.VISIBLE);
            }

            if (absLine > 9) {
                content.getChildAt(line>0?0:2).setVisibility(View.VISIBLE);
            }
        }catch (Exception e){

        }
    }

    public void addRows(int lineHeight){
        for (int i = 0; i < 3; i++) {
            View view = View.inflate(context, R.layout.extra_line_popup, null);
            // Rows are always 80 pixels wide; the height comes from the caller.
            content.addView(view, new LinearLayout.LayoutParams(80, lineHeight));
        }
    }

    public static void showUpperLines(View anchorView, int width, int trebleClefLineY, int bassClefLineY, int lineHeight) {
        // The two columns sit at half and two fifths of the width; for example, width 1000 gives x
        // 500 and 400.
        int x1 = width/2;
        popups[0] = new ExtraLinePopup(anchorView.getContext(), anchorView, x1, trebleClefLineY);
        popups[0].addRows(lineHeight);
        popups[1] = new ExtraLinePopup(anchorView.getContext(), anchorView, x1, bassClefLineY);
        popups[1].addRows(lineHeight);
        int x2 = width/5*2;
        popups[2] = new ExtraLinePopup(anchorView.getContext(), anchorView, x2, trebleClefLineY);
        popups[2].addRows(lineHeight);
        popups[3] = new ExtraLinePopup(anchorView.getContext(), anchorView, x2, bassClefLineY);
        popups[3].addRows(lineHeight);
    }

    public static void showLowerLines(View anchorView, int width, int trebleClefLineY, int bassClefLineY, int lineHeight) {
        // Both lower popups sit at bassClefLineY, one in the two-fifths column and one in the
        // half-width column.
        int x2 = width/5*2;
        popups[4] = new ExtraLinePopup(anchorView.getContext(), anchorView, x2, bassClefLineY);
        popups[4].addRows(lineHeight);
        int x1 = width/2;
        popups[5] = new ExtraLinePopup(anchorView.getContext(), anchorView, x1, bassClefLineY);
        popups[5].addRows(lineHeight);
    }

    /**
     * 显示低音/高音5线外的辅助线
     * @param trebleOrBass 高音1/低音-1
     * @param lineCount 线的index
     */
    public static void showLine(int trebleOrBass, int lineCount){
        try {
            // Codes: 0 hides slots 0, 1 and 5; 1 and -1 show slot 0 or 1 and hide the other; 2,
            // -2, 3 and -3 show slots 2, 3, 4 and 5 without hiding anything. Other codes do
            // nothing. A slot that is already showing keeps its rows, so a new lineCount takes
            // effect only after that slot is dismissed.
            if(trebleOrBass == 0) {
                popups[0].dismiss();
                popups[1].dismiss();
                popups[5].dismiss();
            } else if(trebleOrBass == 1){
                if(!popups[0].isShowing()){
                    popups[0].showHighlight(lineCount);
                }
                popups[1].dismiss();
            } else if(trebleOrBass == -1){
                popups[0].dismiss();
                if(!popups[1].isShowing()){
                    popups[1].showHighlight(lineCount);
                }
            } else if(trebleOrBass == 2){
                if(!popups[2].isShowing()){
                    popups[2].showHighlight(lineCount);
                }
            } else if(trebleOrBass == -2) {
                if(!popups[3].isShowing()){
                    popups[3].showHighlight(lineCount);
                }
            } else if(trebleOrBass == 3) {
                if(!popups[4].isShowing()){
                    popups[4].showHighlight(lineCount);
                }
            } else if(trebleOrBass == -3) {
                if(!popups[5].isShowing()){
                    popups[5].showHighlight(lineCount);
                }
            }
        }catch (Exception e){

        }
    }

    public static void dismissAll() {
        for (ExtraLinePopup popup : popups) {
            // Slots still null because the fill methods have not run are skipped.
            if (popup != null&&popup.isShowing()) {
                popup.dismiss();
            }
        }
    }


}
