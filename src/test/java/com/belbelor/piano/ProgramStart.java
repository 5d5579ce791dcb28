package com.belbelor.piano;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the content server stand-in, points the app at it and
 * starts the app from the manifest's launcher, prints each activity reached and writes the last
 * screen to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProgramStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        // -Dtool=0 starts the piano tools' own entry for staff reading, -Dtool=1 for listening.
        String tool = System.getProperty("tool");
        Activity last = tool == null ? startFromLauncher() : startTool(Integer.parseInt(tool));
        waitForQuiet();
        for (Activity activity : reached) {
            System.out.println("activity: " + activity.getClass().getSimpleName());
        }
        View root = last.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File file = new File("target/screen.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
