/*
 * Draws a staff as a FrameLayout of three image views and places notes on it as popup windows
 * anchored to the staff-lines image. showNotes clears the old popups, redraws the extra lines and,
 * by Type, either shows one popup per note or plays each note through SoundManager, keeping the
 * list and popups for later. updateNotes compares a second list against that kept list, turning
 * matches green and drawing the rest from YinfuPopup's shared pool. lineToY turns line numbers
 * into popup y offsets and gives 0 for every line until the view has a height.
 */
package com.evtania.pianotools.ui.view.staff;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belbelor.control.sound.SoundManager;
import com.belbelor.entity.DataEntity;
import com.evtania.pianotools.data.DiaohaoConfig;
import com.evtania.util.ListUtil;

import java.util.List;

public class GaoYinStaffView extends FrameLayout implements Staff {
    private static final String TAG = "GaoYinStaffView";

    protected ImageView trebleClef;//高音谱号
    protected ImageView bassClef;
    private ImageView staffLines;
    private LayoutParams wrapParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    private Context context;
    private final LayoutParams fillParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    /**
     * Null unless the Type constructor is used; with null, showNotes neither shows nor plays, so
     * popups stays full of nulls that the null checks elsewhere skip.
     */
    private Type type;
    private List<DataEntity> entities;
    private YinfuPopup[] popups = new YinfuPopup[0];

    public GaoYinStaffView(Context context) {
        super(context);
        initViews();
    }

    public GaoYinStaffView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GaoYinStaffView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public GaoYinStaffView(Context context, Type type) {
        this(context);
        this.type = type;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed as fractions of the frame; for 1000 x 520 the treble clef spans x 50
        // to 100 at full height, and the key signature spans x 100 to 333 from y 130 down to 130 -
        // 13 plus its measured height.
        int width = Math.abs(l - r);
        int height = Math.abs(t - b);
        if (width > 0 && height > 0) {
            staffLines.layout(0, 0, width, height);
            trebleClef.layout(width / 20, 0, width / 10, height);
            int bassTop = height / 4;
            bassClef.layout(width / 10, bassTop, width / 3, bassTop - height / 40 + bassClef.getMeasuredHeight());
        }
    }

    public void initViews() {
        context = getContext();
        addTrebleClef();
        addStaffLines();
        bassClef = new ImageView(context);
        addView(bassClef, wrapParams);
    }

    public void addTrebleClef() {
        trebleClef = new ImageView(getContext());
        trebleClef.setImageResource(Resourse.trebleClef);
        addView(trebleClef, wrapParams);
    }

    public void addStaffLines() {
        staffLines = new ImageView(getContext());
        staffLines.setScaleType(ImageView.ScaleType.FIT_XY);
        staffLines.setImageResource(Resourse.staffLines);
        addView(staffLines, fillParams);
    }

    @Override
    public void setKeySignature(DiaohaoConfig config) {
        // A zero resource id (C) clears the previous key signature.
        bassClef.setImageResource(config.getSharpFlatImageRes());
    }

    @Override
    public void showNotes(List<DataEntity> list) {
        // Old popups are dismissed and the extra lines drawn before the empty check, so an empty
        // list still clears the staff. entities and popups are then cleared as well.
        dismissPopups();
        drawExtraLines();
        if (!ListUtil.isNotEmpty(list)) {
            entities = null;
            popups = new YinfuPopup[0];
            return;
        }
        popups = new YinfuPopup[list.size()];
        entities = list;
        for (int i = 0; i < list.size(); i++) {
            DataEntity entity = list.get(i);
            if (Type.识谱.equals(type)) {
                popups[i] = new YinfuPopup(context);
                // Integer math: width 1000 gives 1000 / 5 * 2 = 400. State 2 is the plain note
                // image.
                popups[i].showNote(staffLines, getWidth() / 5 * 2, lineToY(entity.getLine()), entity, 2);
            } else if (Type.听音.equals(type)) {
                SoundManager.getInstance().playNote(entity.getNote(), 1.0F);
            }
        }
    }

    @Override
    public void updateNotes(List<DataEntity> list) {
        // Every popup from the last showNotes goes back to state 2 first, so a note matched last
        // time but not now loses its green.
        resetHighlights();
        // An empty update hides the pool through hideAll but leaves the showNotes popups on
        // screen.
        if (ListUtil.isNullOrEmpty(list)) {
            YinfuPopup.hideAll();
            return;
        }
        // YinfuPopup's static pool, grown to at least list.size() with extra entries dismissed; it
        // shadows the popups field, reached below as this.popups.
        List<YinfuPopup> popups = YinfuPopup.obtainPopups(context, list.size());
        for (int i = 0; i < list.size(); i++) {
            DataEntity entity = list.get(i);
            // Uses entities from the last showNotes, null after an empty one. A note matching
            // a shown one turns that note green (state 1) and hides its pooled popup. Any other
            // note is drawn red at mid-width.
            int idx = entities == null ? -1 : entities.indexOf(entity);
            if (idx < 0) {
                popups.get(i).showNote(staffLines, getWidth() / 2, lineToY(entity.getLine()), entity);
            } else {
                // Under 听音 this slot is null, so a matched note neither turns green nor hides pool
                // entry i.
                YinfuPopup p = this.popups[idx];
                if (p != null) {
                    p.getLayout().setState(1);
                    popups.get(i).dismiss();
                }
            }
        }
    }

    public void resetHighlights() {
        for (YinfuPopup p : popups) {
            if (p != null) {
                p.getLayout().setState(2);
            }
        }
    }

    public void drawExtraLines() {
        int l10 = lineToY(10);
        int l_6 = lineToY(-6);
        ExtraLinePopup.showUpperLines(staffLines, getWidth(), l10, l_6, 2 * getLineHeight());
    }

    private int lineToY(int line) {
        int lineHeight = getLineHeight();
        return -(getHeight() / 2) - line * lineHeight;
    }

    public int getLineHeight() {
        // Evaluated left to right in integers: 520 / 52 = 10, * 14 = 140, / 4 = 35, * 5 = 175, / 9
        // = 19; any height under 52 gives 0.
        return getHeight() / 52 * 14 / 4 * 5 / 9;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dismissPopups();
    }

    public void dismissPopups() {
        // releaseAll empties the static pool shared with every staff view; this view's own popups
        // are then dismissed but kept in the array.
        YinfuPopup.releaseAll();
        for (YinfuPopup p : popups) {
            if (p != null) {
                p.dismiss();
            }
        }
    }
}
