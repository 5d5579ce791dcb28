package com.belbelor.piano.view.gongneng;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belbelor.midi.MidiManager;

class XXJView$5 extends Handler {
    XXJView owner;

    @Override
    public void handleMessage(Message msg) {
        // Every message is dropped while the owner is not visible.
        if (!owner.visible) {
            return;
        }
        if (msg.what == 3) {
            // Being connected counts only when deviceType is 3; any other type shows as not
            // connected. This handler only ever sets XXJView.connected to true, never back to
            // false.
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
