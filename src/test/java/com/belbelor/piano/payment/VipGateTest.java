package com.belbelor.piano.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belbelor.piano.AppTestBase;
import com.belbelor.piano.R;
import com.belbelor.piano.view.activity.HomeActivity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Issue 11: the VIP gates a user without VIP meets. */
public class VipGateTest extends AppTestBase {

    @Test
    public void the31stSearchOfADayShowsTheVipDialog() {
        HomeActivity home = (HomeActivity) startFromLauncher();
        home.findViewById(R.id.search_view).performClick();
        idle();
        EditText input = home.findViewById(R.id.search_key_input);

        for (int search = 1; search <= 30; search++) {
            int searches = search;
            input.setText("Canon");
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertTrue(waitFor(() -> Collections.frequency(server.requests, "POST /score/searchV2") == searches));
        }
        assertNull(ShadowDialog.getLatestDialog());
        input.setText("Canon");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        MaterialDialog vip = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.search_vip_update), vip.getContentView().getText().toString());
        assertEquals(home.getString(R.string.update_vip_dialog_title), vip.getTitleView().getText().toString());
    }
}
