/*
 * Drives one manual walk through the app and saves a picture of each screen it reaches. launch
 * starts the data server, sets up the card, camera and GPS fix from the lat and lng system
 * properties, and opens WelcomeA. It then waits until WelcomeA starts another activity or
 * finishes, opens MainActivity with the intent WelcomeA started, and finally opens MyActivity.
 * show prints each activity's class, draws its decor view into a bitmap and writes it as a PNG
 * under target/screens. The server is stopped in finally, so a failing step still frees its port.
 */
package com.milavo.vrtime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import server.DataServer;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.milavo.vrtime.act.MainActivity;
import com.milavo.vrtime.act.WelcomeA;
import com.zalrazo.MyActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way it runs here: the stub data server, then the app under Robolectric with the
 * SD card in and a GPS fix at -Dlat / -Dlng. Not part of the test run: see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        DataServer server = TestHost.startServer();
        try {
            // Without -Dlat or -Dlng the fix defaults to 39.915, 116.404. A value that is not a
            // number throws NumberFormatException here, before any activity opens.
            TestHost.phone(Double.parseDouble(System.getProperty("lat", "39.915")),
                    Double.parseDouble(System.getProperty("lng", "116.404")));
            final Activity welcome = Robolectric.setupActivity(WelcomeA.class);
            show(welcome);
            // WelcomeA's next step is posted to the main looper, so idleUntil keeps running the
            // looper. peek leaves the intent queued for the get on the next line.
            TestHost.idleUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null || welcome.isFinishing());
            Intent next = shadowOf(welcome).getNextStartedActivity();
            if (next == null) throw new AssertionError("WelcomeA opened nothing");
            // MainActivity is built from WelcomeA's own intent, so it receives whatever extras
            // WelcomeA put in.
            show(Robolectric.buildActivity(MainActivity.class, next).setup().get());
            show(Robolectric.setupActivity(MyActivity.class));
        } finally {
            server.stop();
        }
    }

    private static void show(Activity activity) throws Exception {
        System.out.println("opened " + activity.getClass().getName());
        View view = activity.getWindow().getDecorView();
        // A view that has not been laid out reports 0 by 0, and createBitmap rejects a zero size,
        // so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The file is named by the simple class name, so a later run overwrites the earlier
        // picture of the same activity.
        File file = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + file.getPath());
    }
}
