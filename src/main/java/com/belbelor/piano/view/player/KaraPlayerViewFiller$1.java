package com.belbelor.piano.view.player;

import android.os.Handler;
import android.os.Message;

class KaraPlayerViewFiller$1 extends Handler {
    KaraPlayerViewFiller filler;

    @Override
    public void handleMessage(Message message) {
        // Drops the message entirely while disabled; it is not queued for later.
        if (!filler.handlerEnabled) {
            return;
        }

        // message.what is the streak count, or 0 for a miss.
        filler.showPlayStatus(message.what);
        super.handleMessage(message);
    }
}
