/*
 * Walks one full comment flow on a score chosen from Home's recommend list. The test opens the
 * score's comments through its more button, is sent to log in, types text plus an emoji through
 * the emoji keyboard popup, and sends. It then checks that the comment heads the list and is
 * stored on the server, and that liking it counts at once and on the server. Each step depends on
 * the screen the previous step left behind, so the order cannot change.
 */
package com.belbelor.piano.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belbelor.emoji.emoji.Emojicon;
import com.belbelor.emoji.keyboard.EmojiKeyBoard;
import com.belbelor.emoji.keyboard.view.EmojiPageView;
import com.belbelor.piano.AppTestBase;
import com.belbelor.piano.R;
import com.belbelor.piano.model.Comment;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.view.activity.CommentActivity;
import com.belbelor.piano.view.activity.HomeActivity;
import com.belbelor.piano.view.custom.dialog.ActionDialogBuilderPlus;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A score's comments, written with the emoji keyboard after logging in. */
public class CommentTest extends AppTestBase {

    @Test
    public void aCommentPostedAfterLoggingInAppearsAtTheTopOfTheList() {
        HomeActivity home = (HomeActivity) startFromLauncher();
        ListView hot = ((PullToRefreshListView) home.findViewById(R.id.recommend_list_view)).getRefreshableView();
        // Waits until there is a data row beyond the header views; position is then that first
        // real row.
        assertTrue(waitFor(() -> hot.getCount() > hot.getHeaderViewsCount()));
        int position = hot.getHeaderViewsCount();
        Score score = (Score) hot.getItemAtPosition(position);
        // The row is built through the adapter and its more button tapped, without depending on
        // laid-out children.
        hot.getAdapter().getView(position, null, hot).findViewById(R.id.more_button).performClick();
        idle();
        // The more button shows a bottom dialog fragment under the tag "base_bottom_dialog"; its
        // comment entry opens CommentActivity.
        ActionDialogBuilderPlus actions = (ActionDialogBuilderPlus) home.getSupportFragmentManager().findFragmentByTag("base_bottom_dialog");
        actions.getDialog().findViewById(R.id.comment_layout).performClick();
        CommentActivity comments = (CommentActivity) follow(home);
        ListView list = ((PullToRefreshListView) comments.findViewById(R.id.content_view)).getRefreshableView();
        // The empty view means the score has no comments yet, so a new one can only end up at
        // position 0.
        assertTrue(waitFor(() -> comments.findViewById(R.id.null_data_view).getVisibility() == View.VISIBLE));

        // not logged in: the login prompt, then the login screen
        comments.findViewById(R.id.comment_bottom_layout).performClick();
        // Without a session, tapping the comment bar shows a login prompt instead of the keyboard.
        MaterialDialog prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(comments.getString(R.string.comment_before_login), prompt.getContentView().getText().toString());
        prompt.getActionButton(DialogAction.POSITIVE).performClick();
        Activity login = follow(comments);
        logIn(login, "player@example.com", "secret1");
        // Login finishing returns the test to the comment screen, now with a session.
        assertTrue(waitFor(login::isFinishing));

        comments.findViewById(R.id.comment_bottom_layout).performClick();
        // The emoji keyboard is a popup window, so it is found as the application's latest popup.
        EmojiKeyBoard keyboard = (EmojiKeyBoard) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(keyboard.isShowing());
        // typed: the cursor is after the text
        keyboard.getEditText().setText("Nice ");
        // Selection 5 is the length of "Nice ", which puts the cursor at the end so the emoji is
        // appended there.
        keyboard.getEditText().setSelection(5);
        keyboard.getContentView().findViewById(R.id.btn_face).performClick();
        EmojiPageView pages = keyboard.getContentView().findViewById(R.id.view_epv);
        // Each poll advances the clock by 100 ms before checking that the emoji pages have an
        // adapter with more than one page.
        assertTrue(waitFor(() -> {
            idleFor(Duration.ofMillis(100));
            return pages.getAdapter() != null && pages.getAdapter().getCount() > 1;
        }));
        // the first page of the smileys, whose first cell is U+1F600
        GridView faces = null;
        // Checks every page child and keeps the grid whose first emoji starts with code point
        // 0x1F600; if several match, the last one wins.
        for (int i = 0; i < pages.getChildCount(); i++) {
            GridView grid = (GridView) ((ViewGroup) pages.getChildAt(i)).getChildAt(0);
            Emojicon first = (Emojicon) grid.getAdapter().getItem(0);
            if (first != null && first.getEmoji().codePointAt(0) == 0x1F600) faces = grid;
        }
        faces.getAdapter().getView(0, null, faces).performClick();
        // 0x1F600 is above U+FFFF, so Character.toChars gives a surrogate pair; the expected text
        // is "Nice " followed by that pair.
        String text = "Nice " + new String(Character.toChars(0x1F600));
        assertEquals(text, keyboard.getEditText().getText().toString());
        keyboard.getContentView().findViewById(R.id.btn_send).performClick();

        // Sending closes the keyboard popup straight away.
        assertFalse(keyboard.isShowing());
        assertTrue(waitFor(() -> list.getCount() > 0 && text.equals(((Comment) list.getItemAtPosition(0)).getMsg())));
        assertEquals("Player", ((Comment) list.getItemAtPosition(0)).getNickname());
        assertEquals(View.GONE, comments.findViewById(R.id.null_data_view).getVisibility());
        // the server keeps it for the score
        assertTrue(server.data("score").toString().contains("\"pid\":\"" + score.getyId() + "\",\"type\":\"1\",\"msg\":\"Nice "));

        // liked: counted at once, and on the server
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.comment_shine_button).performClick();
        // The like count reads "1" right after the tap with no wait, while the server's shineCount
        // is only awaited below.
        assertEquals("1", ((TextView) row.findViewById(R.id.comment_shine_count)).getText().toString());
        assertTrue(waitFor(() -> server.data("score").toString().contains("\"shineCount\":1")));
    }
}
