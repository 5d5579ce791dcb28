/*
 * Exercises the home screen against the test server's data: the tab bar, the recommend list and
 * its paging, the banners, the error view and its retry, a web banner, the drawer's counts, a
 * forced update, and back to exit. Tests that need other responses edit the server's data before
 * startFromLauncher, since the home screen loads on start.
 */
package com.belbelor.piano.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.belbelor.piano.AppTestBase;
import com.belbelor.piano.R;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.navigator.ToCommonNavigator;
import com.belbelor.piano.presenter.DaoActionPresenter;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** The home screen: tabs and recommend tab, banners, drawer, back to exit. */
public class HomeTest extends AppTestBase {

    private HomeActivity startHome() {
        HomeActivity home = (HomeActivity) startFromLauncher();
        ListView hot = hotList(home);
        // Waits until the list has rows beyond its headers and the banner layout has children, so
        // callers can read both at once.
        assertTrue(waitFor(() -> hot.getCount() > hot.getHeaderViewsCount()
                && ((ViewGroup) home.findViewById(R.id.banner_layout)).getChildCount() > 0));
        return home;
    }

    private static ListView hotList(HomeActivity home) {
        // The pull-to-refresh view wraps the real ListView. Its getCount includes header rows, so
        // callers subtract getHeaderViewsCount.
        return ((PullToRefreshListView) home.findViewById(R.id.recommend_list_view)).getRefreshableView();
    }

    @Test
    public void homeHasFourTabsAndTheRecommendTabShowsTheServersItems() {
        HomeActivity home = startHome();

        ViewGroup tabs = home.findViewById(R.id.bottom_tab_layout);
        assertEquals(4, tabs.getChildCount());
        assertEquals(home.getString(R.string.recommend), ((TextView) tabs.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());
        ListView hot = hotList(home);
        // The first page holds 20 scores; the paging step below expects 40 after one more page.
        assertEquals(20, hot.getCount() - hot.getHeaderViewsCount());
        Score first = (Score) hot.getAdapter().getItem(hot.getHeaderViewsCount());
        JsonObject mostPlayed = null;
        for (JsonElement e : server.data("browse").getAsJsonObject().getAsJsonArray("scores")) {
            // The strict greater-than keeps the first score seen among ties; the list's first item
            // must be the score with the highest playCount.
            if (mostPlayed == null || e.getAsJsonObject().get("playCount").getAsLong() > mostPlayed.get("playCount").getAsLong()) {
                mostPlayed = e.getAsJsonObject();
            }
        }
        assertEquals(mostPlayed.get("yId").getAsString(), first.getyId());
        assertEquals(4, ((ViewGroup) home.findViewById(R.id.banner_layout)).getChildCount());
        assertTrue(server.requests.contains("GET /score/home"));

        // pulling up at the end of the list loads the next page of hot scores
        hot.setSelection(hot.getCount() - 1);
        // Running frames lets the list scroll to its last row before the drag begins.
        runFrames(home, Duration.ofMillis(100));
        View list = home.findViewById(R.id.recommend_list_view);
        long now = SystemClock.uptimeMillis();
        // A down at 90% of the list's height and a move to 10% is an upward drag over 80% of the
        // list at its end, which the pull-to-refresh view takes as a pull up to load more.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, list.getHeight() * 0.9f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, list.getHeight() * 0.1f, 0));
        assertTrue(waitFor(() -> hot.getCount() - hot.getHeaderViewsCount() == 40));
    }

    @Test
    public void recommendTabShowsTheErrorAndRetries() {
        JsonObject app = server.data("app").getAsJsonObject();
        // With the banners taken out of the server's app data, the home load shows the error view;
        // the removed element is kept so it can be put back.
        JsonElement banners = app.remove("banners");
        HomeActivity home = (HomeActivity) startFromLauncher();
        View error = home.findViewById(R.id.net_error_view);
        assertTrue(waitFor(() -> error.getVisibility() == View.VISIBLE));

        // The banners are restored before the error view is tapped, so the retry succeeds and the
        // view goes back to GONE.
        app.add("banners", banners);
        error.performClick();
        ViewGroup bannerLayout = home.findViewById(R.id.banner_layout);
        assertTrue(waitFor(() -> bannerLayout.getChildCount() == 4));
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void webBannerOpensItsPage() {
        HomeActivity home = startHome();

        ((ViewGroup) home.findViewById(R.id.banner_layout)).getChildAt(3).performClick();
        // Index 3 is the fourth banner, the web one in the server's data; follow yields the
        // WebViewActivity it started.
        WebViewActivity page = (WebViewActivity) follow(home);

        assertEquals(server.hostUrl() + "/deal.html", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("Terms of use", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void drawerShowsTheLocalCountsAndOpensAMenuItemsScreen() {
        // These rows are written before home starts, so the drawer reads two collected scores and
        // one recently played. The download count shows an empty string, not "0".
        DaoActionPresenter local = new DaoActionPresenter();
        local.addCollection(score("s001"));
        local.addCollection(score("s002"));
        local.addRecently(score("s001"));
        HomeActivity home = startHome();
        DrawerLayout drawer = home.findViewById(R.id.draw_layout);
        NavigationView menu = home.findViewById(R.id.nav_view);

        home.findViewById(R.id.back_button).performClick();
        // The back button opens the drawer; a second of frames lets the opening animation finish
        // before isDrawerOpen is checked.
        runFrames(home, Duration.ofSeconds(1));
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        assertEquals("2", ((TextView) menu.getMenu().findItem(R.id.collection_layout).getActionView()).getText().toString());
        assertEquals("1", ((TextView) menu.getMenu().findItem(R.id.recently_layout).getActionView()).getText().toString());
        assertEquals("", ((TextView) menu.getMenu().findItem(R.id.download_layout).getActionView()).getText().toString());

        // Picking About closes the drawer and starts CommonActivity with the ABOUT model under
        // "Extra_KEY".
        menu.getMenu().performIdentifierAction(R.id.about, 0);
        runFrames(home, Duration.ofSeconds(1));
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ToCommonNavigator.Model.ABOUT, next.getSerializableExtra("Extra_KEY"));
    }

    @Test
    public void aForcedUpdateIsOfferedWithItsUpdateButtonWhichDownloadsIt() {
        JsonObject update = new JsonObject();
        update.addProperty("version", 1000000);
        update.addProperty("url", server.hostUrl() + "/piano-2.apk");
        update.addProperty("updateTitle", "Version 2");
        update.addProperty("updateInfo", "Faster scores");
        // With forceUpdate set, the dialog hides its cancel button, as asserted below.
        update.addProperty("forceUpdate", true);
        server.data("app").getAsJsonObject().add("update", update);
        startFromLauncher();
        // The dialog is identified by its commit button, because the latest dialog may be some
        // other dialog until the update dialog appears.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.versionchecklib_version_dialog_commit) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.versionchecklib_version_dialog_cancel).getVisibility());

        dialog.findViewById(R.id.versionchecklib_version_dialog_commit).performClick();

        DownloadManager downloads = (DownloadManager) dialog.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // The shadow DownloadManager records enqueued requests; request 0 must be for the apk URL
        // from the update data.
        assertEquals(server.hostUrl() + "/piano-2.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backTwiceExits() {
        HomeActivity home = startHome();

        // The first back leaves the activity running. The second finishes it and kills the app's
        // own process, which ShadowProcess records.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
