/*
 * Drives a settings panel for a XueXiJi device. Device callbacks and panel click and seek-bar
 * events all post to one Handler, which then sets the status text and colour or shows a toast on
 * its own thread. A message with what 1 carries a toast text, 2 a new device address, and 3 asks
 * for a MIDI connection recheck. Both the callbacks and the handler ignore everything while
 * visible is false.
 */
package com.belbelor.piano.view.gongneng;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belbelor.listener.I_PianoPlayerView;
import com.belbelor.midi.MidiManager;
import com.belbelor.xxjapi.XueXiJi;
import com.belbelor.xxjapi.XueXiJiDelegate;
import com.evtania.util.SPUtil;
import com.piano86.R;

public class XXJView implements XueXiJiDelegate {

    Context context;
    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that builds this
     * object, so status updates run there.
     */
    public Handler handler = new StatusHandler();

    EditText wifiNameInput;
    EditText wifiPassInput;
    Spinner wifiTypeSpinner;

    TextView statusText;

    XueXiJi device;

    /**
     * Needs at least five colours, because showLevel indexes 0 to 4 by level band.
     */
    private int[] levelColors;

    Dialog mode1Dialog;
    Dialog mode2Dialog;
    boolean visible;
    I_PianoPlayerView playerView;

    /**
     * Shared by all instances; this class only sets it to true, when StatusHandler sees a type-3
     * MIDI device connected.
     */
    public static boolean connected;

    private TextView levelText;
    SeekBar levelSeekBar;

    /**
     * Bands of 16 pick the colour, and the text shows level / 6 with integer division; for
     * example, level 20 falls in 17..32, takes levelColors[1] and prints 3, while anything above
     * 64 takes levelColors[4].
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
        // The text goes to the handler as what 1, so the toast is made on the handler's thread;
        // while the panel is hidden it is dropped.
        if (!visible) {
            return;
        }
        Message msgSend = new Message();
        msgSend.what = 1;
        msgSend.obj = msg;
        handler.sendMessage(msgSend);
    }

    @Override
    public void onAddressChanged(String address) {
        // Posted as what 2; StatusHandler maps the address to mode one, mode two or not connected,
        // and the empty string means not connected.
        if (!visible) {
            return;
        }
        Message msg = new Message();
        msg.what = 2;
        msg.obj = address;
        handler.sendMessage(msg);
    }

    class DefaultLevelClickListener implements View.OnClickListener {
        XXJView owner;

        @Override
        public void onClick(View view) {
            if (owner.levelSeekBar != null) {
                // Resets the bar to 15 (49 - 34), then applies the default light code and asks the
                // handler (what 3) to recheck the connection.
                owner.levelSeekBar.setProgress(49 - 34);
                owner.showLevel(MidiManager.PianoKeyLight.getDefaultLightCode());
                MidiManager.PianoKeyLight.setLightCode(MidiManager.PianoKeyLight.getDefaultLightCode(), MidiManager.PianoKeyLight.getDefaultLightCode());
                owner.handler.sendEmptyMessage(3);
            }
        }
    }

    class LevelSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        XXJView owner;

        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            // On the first change while needsReset is false, every key is sent state 0 once;
            // setting the flag stops later moves from repeating it.
            if (!MidiManager.needsReset) {
                MidiManager.getInstance().sendAllKeyState(MidiManager.getOutputDevice(), 0);
                MidiManager.needsReset = true;
            }

            // Progress is shifted by one, so progress 15 becomes code 16, which showLevel paints
            // with levelColors[0] and labels 2.
            MidiManager.PianoKeyLight.setLightCode((byte) (seekBar.getProgress() + 1), (byte) (seekBar.getProgress() + 1));

            owner.showLevel(seekBar.getProgress() + 1);

            owner.handler.sendEmptyMessage(3);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    class WifiDialogClickListener implements DialogInterface.OnClickListener {
        XXJView owner;

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Identity check: only mode1Dialog takes the fixed request string and pendingAction 1,
            // and any other dialog is handled as the Wi-Fi form.
            if (dialogInterface == owner.mode1Dialog) {
                owner.device.label = "req_set:nt=1,ssid=77music,et=0,dhcp=1,ct=1,cm=0,srvp=5000,";
                owner.device.pendingAction = 1;
            } else {
                owner.device.ssid = owner.wifiNameInput.getText().toString();
                owner.device.password = owner.wifiPassInput.getText().toString();
                String typeString = owner.wifiTypeSpinner.getSelectedItem().toString();
                // The encryption code is 4 only when the spinner text is exactly "AES", otherwise
                // 3.
                int type = 3;
                if (typeString.equals("AES")) {
                    type = 4;
                }
                SPUtil.putStringCopy("wifi_name", owner.device.ssid);
                SPUtil.putStringCopy("wifi_pass", owner.device.password);
                SPUtil.putStringCopy("wifi_type", typeString);

                // An empty password sends et=0 with no pass field, so the selected type is
                // ignored.
                if (owner.device.password.equals("")) {
                    owner.device.extraText = "req_set:nt=0,ssid=" + owner.device.ssid + ",et=0,dhcp=1,ct=1,cm=0,srvp=5000,";
                } else {
                    owner.device.extraText = "req_set:nt=0,ssid=" + owner.device.ssid + ",et=" + type + ",pass=" + owner.device.password + ",dhcp=1,ct=1,cm=0,srvp=5000,";
                }
                owner.device.pendingAction = 2;
            }
        }
    }

    class ModeClickListener implements View.OnClickListener {
        XXJView owner;

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.mode1) {
                owner.mode1Dialog.show();
            } else if (id == R.id.mode2) {
                owner.mode2Dialog.show();
            } else if (id == R.id.help) {
                owner.playerView.showTitle("");
            }
        }
    }

    class StatusHandler extends Handler {
        /**
         * Bound to the enclosing instance, so the handler reads and writes that view's fields.
         */
        XXJView owner = XXJView.this;

        @Override
        public void handleMessage(Message msg) {
            if (!owner.visible) {
                return;
            }
            // Green "connected" needs both a live MIDI connection and deviceType 3; anything else
            // shows red "not connected".
            if (msg.what == 3) {
                if (MidiManager.getInstance().connected) {
                    if (MidiManager.getInstance().deviceType == 3) {
                        XXJView.connected = true;
                        owner.statusText.setText("Geek 2.0" + " 已连接");
                        owner.statusText.setTextColor(0xff00b200);
                    } else {
                        owner.statusText.setText("未连接");
                        owner.statusText.setTextColor(0xffff0000);
                    }
                } else {
                    owner.statusText.setText("未连接");
                    owner.statusText.setTextColor(0xffff0000);
                }
            } else if (msg.what == 1) {
                String text = (String) msg.obj;
                Toast.makeText(owner.context, text, Toast.LENGTH_LONG).show();
            } else if (msg.what == 2) {
                String addr = (String) msg.obj;
                if (addr.equals("192.168.2.3")) {
                    owner.statusText.setText("模式一" + " 已连接");
                    owner.statusText.setTextColor(0xff00b200);
                } else {
                    if (addr.equals("")) {
                        owner.statusText.setText("未连接");
                        owner.statusText.setTextColor(0xffff0000);
                    } else {
                        owner.statusText.setText("模式二" + " 已连接");
                        owner.statusText.setTextColor(0xff00b200);
                    }
                }
            }
        }
    }
}
