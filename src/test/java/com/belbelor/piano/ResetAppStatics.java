package com.belbelor.piano;

import com.belbelor.control.player.Player;
import com.belbelor.control.sound.SoundManager;
import com.belbelor.global.GBtanStatus;
import com.belbelor.global.PianoInterfaceManager;
import com.belbelor.piano.data.DeviceIdManager;
import com.belbelor.piano.data.dao.GreenDaoManager;
import com.belbelor.piano.util.PathUtil;
import com.evtania.util.DataKeeper;
import com.evtania.util.SPUtil;
import com.github.angads25.filepicker.model.MarkedItemList;

import lib.tan8.util.CommonConstant;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowEnvironment;
import org.simple.eventbus.EventBus;

/**
 * Runs before each Robolectric test's app is made (registered in META-INF/services): the app keeps
 * some singletons in static fields, which would outlive the test that made them. Forgets the
 * database session, config presenter, preferences and event subscribers of the previous test.
 */
public class ResetAppStatics implements TestEnvironmentLifecyclePlugin {

    /** The device's shared storage: one folder per test run, emptied before each test. */
    private static File storage;

    @Override
    public void onSetupApplicationState() {
        try {
            // a device has its shared storage mounted (else the app's folders go to the host's /data)
            if (storage == null) storage = Files.createTempDirectory("piano-storage").toFile();
            deleteContents(storage);
            ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
            ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
            setStatic(PathUtil.class, "storageRoot", "");
            setStatic(CommonConstant.class, "cacheDir", null);
            setStatic(GreenDaoManager.class, "instance", null);
            setStatic(PianoApplication.class, "config", null);
            setStatic(SPUtil.class, "sharedPreferences", null);
            setStatic(DataKeeper.class, "instance", null);
            setStatic(DeviceIdManager.class, "instance", null);
            // the player's: key sounds (a SoundPool of the old app), follow/accompany state, MIDI device
            setStatic(SoundManager.class, "instance", null);
            setStatic(SoundManager.class, "loaded", false);
            setStatic(SoundManager.class, "loading", false);
            setStatic(GBtanStatus.class, "instance", null);
            setStatic(Player.class, "playing", false);
            setStatic(Player.class, "playStarted", false);
            setStatic(PianoInterfaceManager.class, "deviceListener", null);
            // the export wizard's folder marks (the file picker library's)
            MarkedItemList.clearSelectionList();
            Field subscribers = EventBus.class.getDeclaredField("subscribers");
            subscribers.setAccessible(true);
            Map<?, ?> map = (Map<?, ?>) subscribers.get(EventBus.getDefault());
            synchronized (map) {
                map.clear();
            }
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
