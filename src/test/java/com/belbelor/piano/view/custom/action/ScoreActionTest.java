/*
 * Covers a hot-list row on the home screen: tapping it to download and open the player, its long
 * press, a paid score, a score the server has lost, collecting it, and the action sheet's album
 * row. startHome sets the home and hot fields that find and row read, so every test calls it
 * first. find returns the position of the first score whose getIsFree matches, and row builds a
 * fresh view for a position so the test can click that row's own buttons. Server data is edited
 * after home loads where a test needs the server to answer differently from what the list shows.
 */
package com.belbelor.piano.view.custom.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belbelor.entity.PlayData;
import com.belbelor.piano.AppTestBase;
import com.belbelor.piano.R;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.model.ScoreCollection;
import com.belbelor.piano.navigator.ToScoreListNavigator;
import com.belbelor.piano.presenter.DaoActionPresenter;
import com.belbelor.piano.view.activity.DetailActivity;
import com.belbelor.piano.view.activity.HomeActivity;
import com.belbelor.piano.view.activity.ScoreListActivity;
import com.belbelor.piano.view.activity.ScorePlayerActivity;
import com.belbelor.piano.view.custom.ScoreListView;
import com.belbelor.piano.view.custom.dialog.ActionDialogBuilderPlus;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A score row's download and open, its action sheet and the local lists. */
public class ScoreActionTest extends AppTestBase {

    private HomeActivity home;
    private ListView hot;

    private void startHome() {
        home = (HomeActivity) startFromLauncher();
        hot = ((PullToRefreshListView) home.findViewById(R.id.recommend_list_view)).getRefreshableView();
        assertTrue(waitFor(() -> hot.getCount() > hot.getHeaderViewsCount()));
    }

    /** Position in the hot list of the first score that is free (or not). */
    private int find(boolean free) {
        // Starts after the headers and stops at the first match; the loop has no other bound.
        for (int i = hot.getHeaderViewsCount(); ; i++) {
            if (((Score) hot.getItemAtPosition(i)).getIsFree() == free) return i;
        }
    }

    private View row(int position) {
        // A null convertView makes the adapter inflate a new row that is not attached to the list;
        // clicks on its buttons still run the listeners the adapter set.
        return hot.getAdapter().getView(position, null, hot);
    }

    @Test
    public void tappingAScoreDownloadsItAndOpensThePlayerWithIt() {
        startHome();
        int position = find(true);
        Score score = (Score) hot.getItemAtPosition(position);

        // performItemClick runs the list's item-click listener, as a tap would.
        hot.performItemClick(row(position), position, hot.getItemIdAtPosition(position));
        // the download service is started, and its messages to the app come a few ms apart
        assertTrue(waitFor(() -> {
            // Each poll runs the download service started so far and idles 20 ms, letting its
            // spaced-out messages reach the app.
            runStartedServices();
            idleFor(Duration.ofMillis(20));
            return shadowOf(home).peekNextStartedActivity() != null;
        }));

        Intent intent = shadowOf(home).peekNextStartedActivity();
        assertEquals(score.getyId(), intent.getStringExtra("music_id"));
        // The opened score is also loaded into the static PlayData.sheet, with the same yId.
        assertEquals(score.getyId(), PlayData.sheet.yp_id);
        assertTrue(PlayData.sheet.ypadData.length > 12);
        ScorePlayerActivity player = (ScorePlayerActivity) follow(home);
        // The player's title comes from the score's sheet entity in its plain form.
        assertEquals(score.toSheetEntity().getPlainTitle(), ((TextView) player.findViewById(R.id.title_text)).getText().toString());
        // The recently played row is written asynchronously.
        assertTrue(waitFor(() -> new DaoActionPresenter().getRecentlyScores().contains(score)));
        // the drawer's count follows once the row is written
        TextView recently = (TextView) ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.recently_layout).getActionView();
        assertTrue(waitFor(() -> "1".equals(recently.getText().toString())));
    }

    @Test
    public void aLongPressIsTakenByThePressedScoresActionSheet() {
        startHome();
        int position = find(true);
        Score score = (Score) hot.getItemAtPosition(position);

        // The listener returns true to consume the long press. Idling then lets the action sheet's
        // fragment be added.
        assertTrue(hot.getOnItemLongClickListener().onItemLongClick(hot, row(position), position, hot.getItemIdAtPosition(position)));
        idle();
        ActionDialogBuilderPlus actions = (ActionDialogBuilderPlus) home.getSupportFragmentManager().findFragmentByTag("base_bottom_dialog");
        assertEquals(score.getTitle(), ((TextView) actions.getDialog().findViewById(R.id.title_text)).getText().toString());
        assertEquals("Export", ((TextView) actions.getDialog().findViewById(R.id.export_text)).getText().toString());
    }

    @Test
    public void aPaidScoreIsAnsweredWithTheVipDialogAndOpensNothing() {
        startHome();
        int position = find(false);

        row(position).findViewById(R.id.open_sheet).performClick();
        // The request to genScoreUrl must have gone out, and the latest dialog must be the VIP
        // message. The content view is checked for null before its text is read.
        assertTrue(waitFor(() -> server.requests.contains("POST /vip/genScoreUrl") && ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView() != null
                && "This score is for VIP members".equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString())));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Waiting until everything settles makes the later null mean nothing was started at all,
        // not just nothing yet.
        waitForQuiet();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aScoreTheServerNoLongerHasShowsTheErrorAndOpensNothing() {
        startHome();
        int position = find(true);
        Score score = (Score) hot.getItemAtPosition(position);
        JsonArray scores = server.data("browse").getAsJsonObject().getAsJsonArray("scores");
        // After the server's copy is renamed, the server no longer has the id the listed score
        // still carries.
        scores.forEach(s -> {
            if (s.getAsJsonObject().get("yId").getAsString().equals(score.getyId())) s.getAsJsonObject().addProperty("yId", "withdrawn");
        });

        hot.performItemClick(row(position), position, hot.getItemIdAtPosition(position));
        assertTrue(waitFor(() -> {
            Snackbar bar = SnackbarManager.getCurrentSnackbar();
            return bar != null && bar.getText().toString().contains("No such score");
        }));
        waitForQuiet();
        // No dialog is left showing once the error bar appears.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aCollectedScoreShowsInTheCollectedList() {
        startHome();
        int position = find(true);
        Score score = (Score) hot.getItemAtPosition(position);

        row(position).findViewById(R.id.more_button).performClick();
        idle();
        ActionDialogBuilderPlus actions = (ActionDialogBuilderPlus) home.getSupportFragmentManager().findFragmentByTag("base_bottom_dialog");
        TextView collect = actions.getDialog().findViewById(R.id.collection_text);
        // The sheet offers to add the score because it is not collected yet.
        assertEquals(home.getString(R.string.add_to_collection), collect.getText().toString());
        actions.getDialog().findViewById(R.id.add_collection_layout).performClick();
        idle();

        home.findViewById(R.id.back_button).performClick();
        runFrames(home, Duration.ofSeconds(1));
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.collection_layout, 0);
        runFrames(home, Duration.ofSeconds(1));
        ScoreListActivity list = (ScoreListActivity) follow(home);
        ViewGroup content = list.findViewById(R.id.contentView);
        // The list is child 1 of the content view once it has loaded.
        assertTrue(waitFor(() -> content.getChildCount() > 1));
        ScoreListView scores = (ScoreListView) content.getChildAt(1);
        assertEquals(1, scores.getListView().getCount());
        assertEquals(score.getyId(), ((Score) scores.getListView().getItemAtPosition(0)).getyId());
    }

    @Test
    public void theActionSheetsAlbumRowOpensTheScoresCollection() {
        startHome();
        row(find(true)).findViewById(R.id.more_button).performClick();
        idle();
        ActionDialogBuilderPlus actions = (ActionDialogBuilderPlus) home.getSupportFragmentManager().findFragmentByTag("base_bottom_dialog");
        // This row's tag becomes a ScoreCollection only once the server has named the collection.
        View album = actions.getDialog().findViewById(R.id.album_layout);
        // the row leads somewhere once POST /type/getScoreBelong has named the score's collection
        assertTrue(waitFor(() -> album.getTag() instanceof ScoreCollection));

        album.performClick();
        idle();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ToScoreListNavigator.Model.CollectionDetail, intent.getSerializableExtra("Extra_KEY"));
        // "Extra_KEY2" carries the collection from the row's tag, compared by id.
        assertEquals(((ScoreCollection) album.getTag()).getId(), ((ScoreCollection) intent.getSerializableExtra("Extra_KEY2")).getId());
    }
}
