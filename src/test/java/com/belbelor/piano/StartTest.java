/*
 * Each test starts the app through AppTestBase's launcher path against the local content server,
 * then checks where the start ends and what it leaves behind. The proxy test sets the JVM proxy
 * properties and expects the splash to stop with its dialog; the config tests add or count the
 * server's config rows and check the local table, preferences and request log.
 */
package com.belbelor.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belbelor.piano.data.SharePreferencesManager;
import com.belbelor.piano.data.SwitchManager;
import com.belbelor.piano.data.dao.AppConfigDao;
import com.belbelor.piano.model.AppConfig;
import com.belbelor.piano.presenter.ConfigPresenter;
import com.belbelor.piano.service.ConfigService;
import com.belbelor.piano.view.activity.HomeActivity;
import com.belbelor.piano.view.activity.SplashActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** The start: launcher, splash, proxy check and config sync. */
public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensSplashThenHome() {
        Activity last = startFromLauncher();

        assertTrue(reached.get(0) instanceof SplashActivity);
        // The splash finishes itself once it has opened the next screen.
        assertTrue(reached.get(0).isFinishing());
        assertTrue(last instanceof HomeActivity);
    }

    @Test
    public void proxyStopsAtSplashWithItsDialog() {
        System.setProperty("http.proxyHost", "192.0.2.1");
        System.setProperty("http.proxyPort", "3128");
        try {
            Activity last = startFromLauncher();

            assertTrue(last instanceof SplashActivity);
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(last.getString(R.string.net_proxy_alert), dialog.getContentView().getText().toString());
            // The positive button should open Wi-Fi settings and close the splash.
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            // Lets the click's posted work run before the started intent is read.
            idle();
            Intent next = shadowOf(last).getNextStartedActivity();
            assertEquals(Settings.ACTION_WIFI_SETTINGS, next.getAction());
            assertTrue(last.isFinishing());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void configSyncStoresTheRowsAndTheAppReadsThem() {
        JsonObject row = new JsonObject();
        row.addProperty("firstKey", "home");
        row.addProperty("secondKey", "score_title");
        row.addProperty("value", "Most played");
        // The new row goes last, so after sync it is expected at index rows - 1 of loadAll.
        server.data("app").getAsJsonObject().getAsJsonArray("config").add(row);
        // Counted after the add, so a table holding this many means the whole list was stored.
        int rows = server.data("app").getAsJsonObject().getAsJsonArray("config").size();
        AppConfigDao table = PianoApplication.getInstances().getDaoSession().getAppConfigDao();

        startFromLauncher();

        // Replies arrive on other threads; waitFor polls the table until the counts match, and
        // gives false after 10 s.
        assertTrue(waitFor(() -> table.count() == rows));
        List<AppConfig> stored = table.loadAll();
        assertEquals("home", stored.get(rows - 1).getFirstKey());
        assertEquals("Most played", stored.get(rows - 1).getValue());
        assertEquals("Most played", SwitchManager.getScoreTitle());
        // With true passed as the default, a false result can only come from a stored row.
        assertFalse(PianoApplication.getConfig().getBooleanConfig("settings", "check_proxy", true));
        assertEquals("Most played", new ConfigPresenter().getStringConfigOrDefault("home", "score_title", ""));
    }

    @Test
    public void configIsFetchedOnceADayAndTheServiceStillStops() {
        startFromLauncher();
        assertTrue(waitFor(() -> !new SharePreferencesManager().isConfigExpired()));

        // A second start, with start id 2, made after the first fetch has left the config
        // unexpired.
        ServiceController<ConfigService> again = Robolectric.buildService(ConfigService.class).create().startCommand(0, 2);
        waitForQuiet();

        // Only the first start fetched; the second made no config request.
        assertEquals(1, server.requests.stream().filter(r -> r.equals("GET /app/getAppConfig")).count());
        // The service still stops itself when it skips the fetch.
        assertTrue(shadowOf(again.get()).isStoppedBySelf());
    }
}
