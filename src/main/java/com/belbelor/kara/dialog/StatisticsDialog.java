/*
 * Results dialog that shows scores from a GetHitRecordable and offers two ways back into play. The
 * scores can be filled in from bindRecorder or from onBindContentView, whichever comes last,
 * because refreshScores does nothing until the views are bound. Rechoose dismisses and pauses the
 * controller, come-once dismisses and rewinds to track 0, and cancelling clears a KaraHitRecorder.
 */
package com.belbelor.kara.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;

import com.piano86.R;
import com.belbelor.control.player.KaraHitRecorder;
import com.belbelor.kara.listener.PlayerController;
import com.belbelor.piano.view.PicNumberView;
import com.evtania.util.RlLayoutParser;

import java.util.Map;

import lib.tan8.util.ConfigUtil;
import lib.tan8.util.TanDebug;

public class StatisticsDialog extends CenterAnimLayoutDialog implements View.OnClickListener {
    private PicNumberView scorePicView;
    private PicNumberView notesScorePicView;
    private PicNumberView precisionPicView;
    private ImageButton rechooseButton;
    private ImageButton comeOnceButton;
    private PlayerController controller;
    private GetHitRecordable hitRecorder;
    private RlLayoutParser.Size size;


    /**
     * Source of the note total and hit count that the scores are computed from.
     */
    public interface GetHitRecordable {
        int getNoteCount();

        int getHitCount();
    }

    public StatisticsDialog(Activity activity, PlayerController controller) {
        super(activity);
        this.controller = controller;
        Map<String, Object> config = ConfigUtil.getMapByRecursion("kara_piano", "kara_dialog");
        // Falls back to 544 by 425 unless kara_dialog / dialog_statistics overrides it.
        size = RlLayoutParser.getSize(544,425,config,"dialog_statistics");
    }

    /**
     * May be called before or after the dialog is shown; either order ends with the scores
     * displayed.
     */
    public void bindRecorder(GetHitRecordable hitRecorder) {
        this.hitRecorder = hitRecorder;
        refreshScores();
    }

    private void refreshScores() {
        if (scorePicView == null) {
            return;
        }

        // Score is 500 per hit: 12 hits of 20 notes give 6000, 12 and precision 0.6. With zero
        // notes the float division gives NaN or Infinity, not an exception.
        scorePicView.setValue((float) (hitRecorder.getHitCount() * 500), false);
        notesScorePicView.setValue((float) hitRecorder.getHitCount(), false);
        precisionPicView.setValue((float) hitRecorder.getHitCount() / hitRecorder.getNoteCount(), true);
    }

    @Override
    public void onBindContentView(View contentView) {
        scorePicView=(PicNumberView) contentView.findViewById(R.id.pn_score);
        notesScorePicView=(PicNumberView) contentView.findViewById(R.id.pn_notes_score);
        precisionPicView=(PicNumberView) contentView.findViewById(R.id.pn_precision_score);
        rechooseButton=(ImageButton) contentView.findViewById(R.id.btn_rechoose);
        comeOnceButton=(ImageButton) contentView.findViewById(R.id.btn_comeonce);

        rechooseButton.setOnClickListener(this);
        comeOnceButton.setOnClickListener(this);
        // Covers a recorder bound before the views existed.
        if (hitRecorder != null) {
            refreshScores();
        }

    }

    @Override
    public int getLayoutResId() {
        // Overseas builds use the English layout.
        return TanDebug.isOverSeas?R.layout.dialog_statics_en:R.layout.dialog_statics;
    }

    @Override
    public void onClick(View v) {
        // The parent onClick is empty.
        super.onClick(v);
        if (v.getId() == R.id.btn_rechoose) {
            dialog.dismiss();
            // Rechoose pauses, while come-once rewinds to track 0.
            controller.setPaused(true);
        } else if (v.getId() == R.id.btn_comeonce) {
            dialog.dismiss();
            controller.setTrackIndex(0);
        }
    }

    @Override
    public DialogInterface.OnCancelListener getOnCancelListener() {
        return new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                //此处是做数据清空
                if (hitRecorder instanceof KaraHitRecorder) {
                    ((KaraHitRecorder) hitRecorder).reset();
                }

            }
        };
    }

    @Override
    public int getDialogWidth() {
        // Width and height come from the size read in the constructor.
        return size.getWidth();
    }

    @Override
    public int getDialogHeight() {
        return size.getHeight();
    }

}
