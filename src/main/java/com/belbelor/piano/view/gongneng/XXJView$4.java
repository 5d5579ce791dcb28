package com.belbelor.piano.view.gongneng;

import android.view.View;

import com.piano86.R;

class XXJView$4 implements View.OnClickListener {
    XXJView owner;

    @Override
    public void onClick(View view) {
        // One listener serves several views; ids other than mode1, mode2 and help are ignored.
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
