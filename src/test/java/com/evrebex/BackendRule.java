/*
 * Starts a fresh backend on its default port before each test, stops it afterwards, and clears app
 * statics that would otherwise carry over from the previous test. The static helpers handle
 * answers that arrive on the main looper. await idles the looper until a condition holds. get and
 * set pass a listener that stores the answer to a read or write call, then wait for it.
 */
package com.evrebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evrebex.app.lemon.data.FriendsData;
import com.evrebex.app.lemon.map.LandmarkLocation;
import com.evrebex.app.lemonsdk.api.result.GetDataListener;
import com.evrebex.app.lemonsdk.api.result.SetDataListener;
import com.evrebex.portal.data.cache.data.CloudData;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.Backend;

/**
 * Runs the backend stand-in on its default port for one test, and waits for the answers that
 * the client hands to the main looper.
 */
public class BackendRule extends ExternalResource {
    /**
     * Set in before, and used by tests to seed and inspect the server. It is null until before
     * runs.
     */
    public Backend backend;

    @Override
    protected void before() throws Throwable {
        backend = Backend.start(Backend.DEFAULT_PORT);
        // The app's follow cache is static and keyed by the ids of the backend before; the
        // location is the device of the application before.
        FriendsData.friendsMap.clear();
        ReflectionHelpers.setStaticField(LandmarkLocation.class, "sInstance", null);
    }

    @Override
    protected void after() {
        backend.stop();
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    public static void await(BooleanSupplier condition) {
        // A wall-clock deadline, so a condition that never holds fails the test after about ten
        // seconds instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs what is due and lets the main looper's clock go on, for delayed work too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                // A short real sleep between idles, so that work outside the main looper can
                // progress while the loop polls.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs a read, waits for its answer, checks it is 200 and gives the list. */
    public static <T extends CloudData> List<T> get(Consumer<GetDataListener<T>> call) {
        // Slot 0 holds the boxed status and slot 1 the data; a null status means no answer has
        // come yet.
        Object[] answer = new Object[2];
        call.accept(new GetDataListener<T>() {
            @Override
            public void onGetData(int action, List<T> data) {
                answer[0] = action;
                answer[1] = data;
            }
        });
        await(() -> answer[0] != null);
        // Both sides are compared as Objects, so the boxed Integer 200 must equal the boxed
        // action.
        assertEquals(200, answer[0]);
        @SuppressWarnings("unchecked") List<T> list = (List<T>) answer[1];
        return list;
    }

    /** Runs a write, waits for its answer and gives its status and the document it answered. */
    public static Object[] set(Consumer<SetDataListener> call) {
        Object[] answer = new Object[2];
        call.accept(new SetDataListener() {
            @Override
            public void onSetData(int action, Object data) {
                answer[0] = action;
                answer[1] = data;
            }
        });
        await(() -> answer[0] != null);
        // Unlike get, set checks no status here, so callers read slot 0 themselves.
        return answer;
    }
}
