/*
 * Fills this frame with one player content view, the non-kara or kara filler picked by the
 * constructor flag, starts that view's guide as soon as it is added, and lets callers toggle the
 * title only when the content is the non-kara filler.
 */
package com.belbelor.piano.view.player;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.belbelor.control.player.Player;
import com.belbelor.piano.view.KaraPlayerViewFiller;
import com.belbelor.piano.view.listener.Guidable;

public class PianoPlayerView
        extends FrameLayout
{

    private View contentView;

    public PianoPlayerView(Context context, boolean kara, Player player)
    {
        super(context);

        LayoutParams fp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if(!kara) {
            contentView = new NewPlayerViewFiller(context, player);
        }
        else {
            contentView = new KaraPlayerViewFiller(context, player);
        }

        addView(contentView, fp);

        startGuide();
    }

    public View getContentView() {
        return contentView;
    }

    public void startGuide()
    {
        // Content that does not implement Guidable is skipped, so calling this has no effect on
        // it.
        if(contentView instanceof Guidable) {
            ((Guidable)contentView).showGuide();
        }
    }

    public void setTitleVisible(boolean visible) {
        if(contentView instanceof NewPlayerViewFiller) {
            ((NewPlayerViewFiller)contentView).setTitleState(visible?VISIBLE:GONE);
        }
    }
}
