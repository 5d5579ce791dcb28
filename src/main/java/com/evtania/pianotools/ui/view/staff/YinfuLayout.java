/*
 * Shows one note as two images side by side, the accidental left of the note head, and recolours
 * them by state. setData stores the entity and forgets the remembered state; setState then picks
 * note and accidental drawables from the entity's symbol and hands both to showImages.
 */
package com.evtania.pianotools.ui.view.staff;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belbelor.entity.DataEntity;
import com.evtania.pianotools.R;

public class YinfuLayout extends LinearLayout {

    private ImageView accidentalImage;
    private ImageView noteImage;
    private DataEntity data;
    /**
     * -5 is never passed by the shown callers, so the first setState after construction or setData
     * always redraws.
     */
    private int lastState = -5;

    public interface ImageColor {

    }

    public interface YinfuImage {
        int sharpRed = R.drawable.shenghaohong;
        int sharpGreen = R.drawable.shenghaolv;
        int flatRed = R.drawable.jianghaohong;
        int flatGreen = R.drawable.jianghaolv;
        int fullNoteGreen = R.drawable.quanyinfulv;
        int fullNoteRed = R.drawable.quanyinfuhong;
        int fullNote = R.drawable.quanyinfu;
    }

    public YinfuLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        accidentalImage = new ImageView(context);
        noteImage = new ImageView(context);
        // -2 is WRAP_CONTENT, used for both images.
        addView(accidentalImage, new LayoutParams(-2, -2));
        addView(noteImage, new LayoutParams(-2, -2));
    }

    public void showAccidental(int res) {
        if (res == 0) {
            // INVISIBLE keeps the accidental's space, so the note head stays at the same x with or
            // without a sharp or flat.
            accidentalImage.setVisibility(View.INVISIBLE);
            return;
        }
        if (!accidentalImage.isShown()) {
            accidentalImage.setVisibility(View.VISIBLE);
        }
        accidentalImage.setImageResource(res);
    }

    public void showImages(int noteRes, int accidentalRes) {
        showAccidental(accidentalRes);
        // A 0 note resource leaves the previous note image in place, which is what happens when
        // setState runs with no data or with a state other than 0, 1 or 2; the accidental is then
        // hidden.
        if (noteRes != 0) {
            noteImage.setImageResource(noteRes);
        }
    }

    // 0: red, 1: green, 2: normal
    public void setState(int state) {
        // A repeated state is ignored until setData sets an item. setData must come
        // before a state change for the new item to show.
        if (lastState == state) {
            return;
        }
        lastState = state;
        int noteRes = 0;
        int accRes = 0;
        // Symbol 1 picks the sharp images, -1 the flat ones, any other value none. State 2 pairs
        // the plain note with the red accidentals, as YinfuImage has no plain ones.
        if (data != null) {
            switch (state) {
                case 0:
                    noteRes = YinfuImage.fullNoteRed;
                    if (data.getSymbol() == 1) {
                        accRes = YinfuImage.sharpRed;
                    } else if (data.getSymbol() == -1) {
                        accRes = YinfuImage.flatRed;
                    }
                    break;
                case 1:
                    noteRes = YinfuImage.fullNoteGreen;
                    if (data.getSymbol() == 1) {
                        accRes = YinfuImage.sharpGreen;
                    } else if (data.getSymbol() == -1) {
                        accRes = YinfuImage.flatGreen;
                    }
                    break;
                case 2:
                    noteRes = YinfuImage.fullNote;
                    if (data.getSymbol() == 1) {
                        accRes = YinfuImage.sharpRed;
                    } else if (data.getSymbol() == -1) {
                        accRes = YinfuImage.flatRed;
                    }
                    break;
            }
        }
        showImages(noteRes, accRes);
    }


    public void setData(DataEntity item) {
        this.data = item;
        lastState = -5;
    }
}
