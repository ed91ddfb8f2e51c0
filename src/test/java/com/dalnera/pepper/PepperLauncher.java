/*
 * Launches the app once through TestBackend against an external server rather than the in-process
 * one. It lets the main looper and the background threads run for about a second, then prints the
 * visible texts of the resulting screen and renders that screen to a PNG. The start method is the
 * whole run, and printTexts walks the view tree depth first.
 */
package com.dalnera.pepper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnera.pepper.prefs.DevServerPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the app as a phone would (its launcher activity, through the manifest), pointed at a
 * running backend stand-in: {@code -Dpepper.server=http://127.0.0.1:8099/}. Prints the texts on
 * the screen it shows and saves a screenshot in target/pepper-screen.png. Run it with
 * {@code mvn -B -q verify -Dtest=PepperLauncher -Dsurefire.failIfNoSpecifiedTests=false
 * -Dpepper.server=...} at the root; it is not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PepperLauncher {

    @Test
    public void start() throws Exception {
        String server = System.getProperty("pepper.server", "http://127.0.0.1:8099/");
        // Set before the launch because TestBackend is used here without its rule, so its before
        // never runs and never points the app at its own server.
        DevServerPrefs.getInstance().setServerUrl(server);

        // as a phone starts it (logged out, the launcher hands over to onboarding)
        Activity screen = new TestBackend().startApp();
        // Each round moves the looper clock 50 ms and sleeps 50 ms of real time for network
        // threads, so 20 rounds make about a second.
        for (int i = 0; i < 20; i++) { // a second for the screen's requests and animations
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }

        View root = screen.getWindow().getDecorView();
        System.out.println("Pepper, server " + server + ": " + screen.getClass().getSimpleName());
        printTexts(root);
        // Sized from the decor view after layout; a zero width or height would make createBitmap
        // throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, which is the project root when run by the
        // mvn command.
        File file = new File("target/pepper-screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // An invisible or gone view hides its whole subtree, so its children are not printed
        // either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint in brackets; other empty text views print nothing.
            if (text.length() > 0) {
                System.out.println("  " + text.getText());
            } else if (view instanceof EditText && text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
