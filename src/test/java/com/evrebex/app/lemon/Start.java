/*
 * Walks the app's start-up as a live session rather than an assertion. It starts the local
 * Backend, builds LaunchActivity from a launch intent, and keeps building whichever activity the
 * current one started until none is started. For each activity still alive once the main looper
 * has settled, it draws the decor view into a PNG named by step number and class, and it prints
 * the visible texts. The backend is stopped in finally even when a step throws.
 */
package com.evrebex.app.lemon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrebex.app.lemon.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

/**
 * The start (no test): runs the backend stand-in, launches the app as Android would, follows each
 * activity that it starts, writes a PNG of each screen under target/screens/ and prints the texts
 * shown. Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start(Backend.DEFAULT_PORT);
        try {
            File screens = new File("target/screens");
            // mkdirs leaves an existing folder alone, and FileOutputStream replaces files of the
            // same name, so a rerun overwrites earlier pictures.
            screens.mkdirs();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class);
            // The loop ends when an activity starts nothing further; screen counts every step,
            // finished ones included, so numbers can be skipped in the file names.
            for (int screen = 1; intent != null; screen++) {
                // The class comes from the intent's component, and the intent itself is passed
                // along so its extras reach the new activity.
                Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                // Fifty rounds of idling and a 10 ms sleep, about half a second, give work posted
                // back to the main thread time to land before the capture.
                for (int i = 0; i < 50; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(10);
                }
                View root = activity.getWindow().getDecorView();
                System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
                // Finishing activities get no picture and no texts, but the intent they started is
                // still followed.
                if (!activity.isFinishing()) {
                    File png = new File(screens, screen + "_" + activity.getClass().getSimpleName() + ".png");
                    // The bitmap takes the decor view's laid-out size, so the PNG matches the
                    // screen as measured.
                    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                    root.draw(new Canvas(bitmap));
                    try (FileOutputStream out = new FileOutputStream(png)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    printTexts(root);
                    System.out.println("   screen: " + png);
                }
                intent = shadowOf(activity).getNextStartedActivity();
            }
        } finally {
            backend.stop();
        }
    }

    /**
     * Depth-first walk that skips any subtree whose root is not visible, and prints the non-empty
     * text of every TextView, buttons and edit fields included.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
