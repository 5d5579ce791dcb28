/*
 * Drives the seek bar, title bar and score action dialog for one NewPlayerViewFiller, and reaches
 * its player through the filler's player field. bindSeekBar and setupTitle store the views this
 * holder uses later, so they must run before setProgress, onClick or onDismiss. Lifting a finger
 * off the seek bar seeks the player. The right title button opens the action dialog and turns a
 * quarter turn, and dismissing the dialog turns it back.
 */
package com.belbelor.piano.view.player;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbelor.control.player.Player;
import com.belbelor.piano.R;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.view.custom.ActivityTitle;
import com.belbelor.piano.view.custom.dialog.ActionDialogBuilderPlus;
import com.xw.repo.BubbleSeekBar;

import lib.tan8.util.ScreenTools;

public class PlayActionHolder extends BubbleSeekBar.OnProgressChangedListenerAdapter
        implements DialogInterface.OnDismissListener, View.OnClickListener
{

    private final Context context;
    private final NewPlayerViewFiller filler;

    public PlayActionHolder(Context activity, NewPlayerViewFiller filler)
    {
        this.context = activity;
        this.filler = filler;
    }

    BubbleSeekBar seekBar;

    public void bindSeekBar(BubbleSeekBar seekBar)
    {
        this.seekBar = seekBar;
        this.seekBar.setOnProgressChangedListener(this);
    }

    @Override
    public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
        super.getProgressOnActionUp(bubbleSeekBar, progress, progressFloat);
        Player player = filler.player;
        // Progress is taken as hundredths of a second, so releasing at 250 seeks to 2.5 s.
        player.seekToSeconds(progress/100d);
    }


    public void setProgress(int value) {
        seekBar.setProgress(value);
    }

    public void setupTitle(ActivityTitle title)
    {
        title.setBackClickListener(this);
        TextView titlev = title.getTitle();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titlev.getLayoutParams();
        layoutParams.leftMargin = ScreenTools.dip2px(context, 5);
        titlev.setLayoutParams(layoutParams);
        titlev.setMaxEms(10);
        titlev.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titlev.setSingleLine();

        // Kept in a field because onClick and onDismiss rotate it later.
        rightButton = title.findViewById(R.id.right_button);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
    }


    View rightButton;

    public void showActionDialog()
    {
        ActionDialogBuilderPlus builder = new ActionDialogBuilderPlus();
        // The score is rebuilt from the player's current sheet entity each time the dialog opens.
        Score score = Score.sheetEntityToScore(this.filler.player.getSheetEntity());
        builder.setContext(context)
                .setScore(score)
                .setDismissListener(this)
                .show();
    }

    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.right_button) {
            showActionDialog();
            rightButton.animate().rotation(90).start();
        }
        else if (v.getId() == R.id.back_button) {
            // Back only pauses playback; this holder does nothing more on it.
            filler.player.pause();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        rightButton.animate().rotation(0).start();
    }

}
