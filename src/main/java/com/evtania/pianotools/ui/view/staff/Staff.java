/*
 * Contract for staff views: set a key signature, show a note list, then update against it; Type
 * picks the showNotes mode and Resourse holds the drawable ids they load.
 */
package com.evtania.pianotools.ui.view.staff;

import com.belbelor.entity.DataEntity;
import com.evtania.pianotools.R;
import com.evtania.pianotools.data.DiaohaoConfig;

import java.util.List;

public interface Staff {
    enum Type {
        识谱, 听音
    }

    public interface Resourse {
        int trebleClef = R.drawable.gaoyinpuhao;
        int bassClef = R.drawable.diyinpuhao;
        int twoPhoneStaffLines = R.drawable.wuxianputwophone;
        int staffLines = R.drawable.wuxianpu;
    }

    void setKeySignature(DiaohaoConfig config);

    void showNotes(List<DataEntity> notes);

    void updateNotes(List<DataEntity> notes);
}
