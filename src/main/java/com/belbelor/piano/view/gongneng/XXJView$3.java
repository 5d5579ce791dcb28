package com.belbelor.piano.view.gongneng;

import android.content.DialogInterface;

import com.evtania.util.SPUtil;

class XXJView$3 implements DialogInterface.OnClickListener {
    XXJView owner;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // mode1Dialog sends a fixed request. Any other dialog builds the request from the typed
        // Wi-Fi fields. pendingAction records which one: 1 or 2.
        if (dialogInterface == owner.mode1Dialog) {
            owner.device.label = "req_set:nt=1,ssid=77music,et=0,dhcp=1,ct=1,cm=0,srvp=5000,";
            owner.device.pendingAction = 1;
        } else {
            owner.device.ssid = owner.wifiNameInput.getText().toString();
            owner.device.password = owner.wifiPassInput.getText().toString();
            String typeString = owner.wifiTypeSpinner.getSelectedItem().toString();
            int type = 3;
            // The type is 3 unless the spinner text is exactly "AES", which gives 4.
            if (typeString.equals("AES")) {
                type = 4;
            }
            SPUtil.putStringCopy("wifi_name", owner.device.ssid);
            SPUtil.putStringCopy("wifi_pass", owner.device.password);
            SPUtil.putStringCopy("wifi_type", typeString);

            // An empty password leaves out the pass field and sends et=0 instead of the chosen
            // type.
            if (owner.device.password.equals("")) {
                owner.device.extraText = "req_set:nt=0,ssid=" + owner.device.ssid + ",et=0,dhcp=1,ct=1,cm=0,srvp=5000,";
            } else {
                owner.device.extraText = "req_set:nt=0,ssid=" + owner.device.ssid + ",et=" + type + ",pass=" + owner.device.password + ",dhcp=1,ct=1,cm=0,srvp=5000,";
            }
            owner.device.pendingAction = 2;
        }
    }
}
