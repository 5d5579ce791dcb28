/*
 * Chooses the staff view from the StaffConfig value: gaoyinPubiao and diyinPubiao each get their
 * own view, and any other value gets a BigStaffView. The two-argument form uses type 识谱.
 */
package com.evtania.pianotools.ui.view.staff;

import android.content.Context;

import com.evtania.pianotools.data.StaffConfig;

/**
 * Builds the staff view for the checked staff type.
 */
public class StaffFactory {

    public static Staff createStaff(Context context, StaffConfig config) {
        return createStaff(context, config, Staff.Type.识谱);
    }

    public static Staff createStaff(Context context, StaffConfig config, Staff.Type type) {
        switch (config) {
            case gaoyinPubiao:
                return new GaoYinStaffView(context, type);
            case diyinPubiao:
                return new DiyinStaffView(context, type);
            default:
                return new BigStaffView(context, type);
        }
    }
}
