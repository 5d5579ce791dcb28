package com.belbelor.piano.view.gongneng;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.belbelor.listener.I_PianoPlayerView;
import com.belbelor.xxjapi.XueXiJi;
import com.belbelor.xxjapi.XueXiJiDelegate;

/**
 * Delegate for XueXiJi callbacks. The callbacks never touch widgets; they only post to handler,
 * and handleMessage updates the views.
 */
public class XXJView implements XueXiJiDelegate {

    Context context;
    public Handler handler;

    EditText wifiNameInput;
    EditText wifiPassInput;
    Spinner wifiTypeSpinner;

    TextView statusText;

    XueXiJi device;

    private int[] levelColors;

    Dialog mode1Dialog;
    Dialog mode2Dialog;
    boolean visible;
    I_PianoPlayerView playerView;

    public static boolean connected;

    private TextView levelText;
    SeekBar levelSeekBar;

    /**
     * Five colour bands of 16: up to 16, 32, 48, 64, then above. levelColors needs at least five
     * entries. The number shown is level / 6 with integer division, so level 40 shows 6 in the
     * third colour.
     */
    public void showLevel(int level) {
        // pick the colour of the band the level falls into
        int color;
        if (level <= 16) {
            color = levelColors[0 / 1];
        } else if (level <= 32) {
            color = levelColors[1];
        } else if (level <= 48) {
            color = levelColors[2];
        } else if (level <= 64) {
            color = levelColors[3];
        } else {
            color = levelColors[4];
        }
        levelText.setTextColor(color);
        levelText.setText((level / 6) + "");
    }

    @Override
    public void onMessage(String msg) {
        // Messages are dropped while not visible; nothing is kept for later.
        if (!visible) {
            return;
        }
        Message msgSend = new Message();
        // Handler codes: 1 carries toast text, 2 carries an address, and 3 refreshes the
        // connection status.
        msgSend.what = 1;
        msgSend.obj = msg;
        handler.sendMessage(msgSend);
    }

    @Override
    public void onAddressChanged(String address) {
        if (!visible) {
            return;
        }
        Message msg = new Message();
        msg.what = 2;
        msg.obj = address;
        handler.sendMessage(msg);
    }
}
