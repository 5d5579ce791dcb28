package com.belbelor.piano;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.belbelor.control.player.Player;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.util.Constant;
import com.belbelor.piano.view.activity.ScorePlayerActivity;
import com.belbelor.piano.view.activity.SplashActivity;
import com.evtania.pianotools.data.C;
import com.evtania.pianotools.ui.activity.ConfigContainerActivity;

import content.ContentServer;

import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the app's tests: starts the content server stand-in on loopback, points the app at it
 * through its custom-host setting and starts the app from the manifest's launcher as its host
 * would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public abstract class AppTestBase {

    protected ContentServer server;
    /** Every activity reached by {@link #startFromLauncher()}, in order. */
    protected final List<Activity> reached = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start(0);
        Constant.IP.setCustomHost("127.0.0.1:" + server.port());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the device's storage has room for downloads (Robolectric reports none by itself)
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Leaves each player reached as Back does and closes it: a player left open keeps its timer,
     * which plays on and ends playback in later tests.
     */
    @After
    public void leavePlayers() {
        for (Activity activity : reached) {
            if (activity instanceof ScorePlayerActivity) {
                if (!activity.isFinishing()) {
                    ReflectionHelpers.<Player>getField(activity, "player").pause();
                }
                Instrumentation host = InstrumentationRegistry.getInstrumentation();
                host.callActivityOnStop(activity);
                host.callActivityOnDestroy(activity);
                idle();
            }
        }
    }

    /**
     * Starts SplashActivity from the launcher intent, runs the services it starts, lets its 3 s pass
     * and starts the activity it opens. Returns the last activity reached.
     */
    protected Activity startFromLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        reached.add(splash);
        runStartedServices();
        idleFor(Duration.ofSeconds(3));
        return follow(splash);
    }

    /**
     * Starts the piano tools' own entry as their launcher would: ConfigContainerActivity with the int
     * extra "PianoToolType" (0 staff reading, else listening).
     */
    protected Activity startTool(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfigContainerActivity.class)
                .putExtra(C.PianoToolType.class.getSimpleName(), type);
        Activity tool = Robolectric.buildActivity(ConfigContainerActivity.class, intent).setup().get();
        reached.add(tool);
        idle();
        return tool;
    }

    /** Starts the activity that {@code from} started last (if any) and returns it, else {@code from}. */
    protected Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return from;
        }
        try {
            Class<? extends Activity> type =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            reached.add(activity);
            runStartedServices();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs each service the app has asked to start, as the host would. */
    protected void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper's due tasks. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Runs the main looper until the condition holds (network replies arrive on other threads and
     * are posted to it); false after 10 s.
     */
    protected static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /**
     * Lets the activity's animations run for the given time, drawing a frame every 16 ms as a
     * screen would (Robolectric draws none by itself).
     */
    protected static void runFrames(Activity activity, Duration duration) {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (long t = 0; t < duration.toMillis(); t += 16) {
            root.draw(canvas);
            idleFor(Duration.ofMillis(16));
        }
    }

    /** Fills the login screen's fields and taps its login button. */
    protected static void logIn(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.user_name_input)).setText(email);
        ((EditText) login.findViewById(R.id.password_input)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    /** A score that only has its id, a title made from it and no cover. */
    protected static Score score(String yId) {
        Score score = new Score();
        score.setyId(yId);
        score.setTitle("Score " + yId);
        score.setImage("");
        return score;
    }

    /** Runs the main looper until the app has made no request for half a second (10 s at most). */
    protected void waitForQuiet() {
        long end = System.currentTimeMillis() + 10000;
        int seen = -1;
        long since = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - since < 500) {
            idle();
            if (server.requests.size() != seen) {
                seen = server.requests.size();
                since = System.currentTimeMillis();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

}
