/*
 * Checks the crash path end to end. A no-op default handler is set and the CrashHandler singleton
 * is reset, then two BaseCrashCatchActivity screens are built and one is destroyed. A worker
 * thread throws, and the test expects a new-task intent to ExceptionActivity that carries the
 * stack trace. It then drives that screen's detail toggle, send-email and restart buttons. Finally
 * it expects the earlier handler back once the last catching screen is destroyed.
 */
package com.evrebex.android.Exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evrebex.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CrashScreenTest {

    /**
     * An empty subclass, so Robolectric can build a concrete activity that inherits the
     * crash-catching behaviour.
     */
    public static class CrashingActivity extends BaseCrashCatchActivity {
    }

    @Test
    public void uncaughtExceptionOpensTheCrashScreen() throws Exception {
        // A no-op handler whose identity is checked at the end, so the test can tell it was
        // restored rather than replaced.
        Thread.UncaughtExceptionHandler previous = (t, e) -> { };
        Thread.setDefaultUncaughtExceptionHandler(previous);
        // Clears the static singleton, so a handler left from an earlier test cannot hold on to an
        // older previous handler or activity.
        ReflectionHelpers.setStaticField(CrashHandler.class, "sInstance", null);
        // Two screens: the first one's end leaves the second one caught.
        ActivityController<CrashingActivity> first = Robolectric.buildActivity(CrashingActivity.class).setup();
        ActivityController<CrashingActivity> crashing = Robolectric.buildActivity(CrashingActivity.class).setup();
        first.pause().stop().destroy();

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom in worker");
        });
        worker.start();
        // The uncaught handler runs on the worker before it terminates, so after join the started
        // intent is already recorded.
        worker.join();

        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ExceptionActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        String trace = started.getStringExtra("stack_trace");
        // The extra holds the throwable's printed form, so it begins with the class name, a colon
        // and the message.
        assertTrue(trace.startsWith("java.lang.IllegalStateException: boom in worker"));

        ExceptionActivity screen = Robolectric.buildActivity(ExceptionActivity.class, started).setup().get();
        TextView details = (TextView) screen.findViewById(R.id.textView_exception_details);
        // Details start hidden, and tapping the title shows them with exactly the trace from the
        // intent.
        assertEquals(View.GONE, details.getVisibility());
        screen.findViewById(R.id.textView_exception_detail_title).performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals(trace, details.getText().toString());

        screen.findViewById(R.id.button_send_email).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and that inner intent must carry
        // the trace as its text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(trace, send.getStringExtra(Intent.EXTRA_TEXT));

        screen.findViewById(R.id.button_restart).performClick();
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertNotNull(restart);
        assertEquals("com.evrebex.app.lemon.activity.LaunchActivity", restart.getComponent().getClassName());

        // Destroying the remaining catching screen is expected to put back the handler that was
        // the default before any screen caught.
        crashing.pause().stop().destroy();
        assertSame(previous, Thread.getDefaultUncaughtExceptionHandler());
    }
}
