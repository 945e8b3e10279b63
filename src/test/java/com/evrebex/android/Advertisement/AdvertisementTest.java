/*
 * Exercises the ad SDK end to end against the local backend. It covers splash activities that
 * switch after a set time and cache the server's splash image, and scene ad views that download,
 * flip and open their ads and download again only when the ETag changes. A dot flipper built in
 * code is also drawn. Each test seeds image bytes with backend.hold and ads with the ad helper,
 * then drives the main looper. The Before method resets the SDK singletons so each test starts
 * with its own context.
 */
package com.evrebex.android.Advertisement;

import static com.evrebex.AppDriver.image;
import static com.evrebex.AppDriver.settle;
import static com.evrebex.BackendRule.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.evrebex.BackendRule;
import com.evrebex.android.Advertisement.PermissionManager.PermissionManager;
import com.evrebex.android.Advertisement.Scene.AdManager;
import com.evrebex.android.Advertisement.Scene.SceneAdView;
import com.evrebex.android.Advertisement.Splash.BaseSplashActivity;
import com.evrebex.android.Advertisement.Splash.SplashView;
import com.evrebex.android.R;
import com.evrebex.android.Ui.DotViewFlipper;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** The SDK's ads as another app uses them: a splash activity, and scene ads in a layout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdvertisementTest {
    /**
     * A new backend for each test, so seeded ads never leak between tests.
     */
    @Rule
    public BackendRule server = new BackendRule();

    /** Another app's splash screen. */
    public static class Splash extends BaseSplashActivity {
        /**
         * Counts calls to switchNextActivity.
         */
        int switched;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Set after super.onCreate; the first test shows that this still takes effect once the
            // upgrade check is off.
            setSwitchTime(500);
            setDefaultDrawable(R.drawable.slider_tag);
            setDeviceName("tv");
        }

        @Override
        public void switchNextActivity() {
            // Counts instead of opening a screen, so the test can see whether, and how often, the
            // splash switched.
            switched++;
        }
    }

    /** One that does not check for a newer app first. */
    public static class PlainSplash extends Splash {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Called before super.onCreate so the base class already sees the upgrade check as
            // off.
            setIsAutoUpgrade(false, false);
            super.onCreate(savedInstanceState);
        }
    }

    @Before
    public void device() {
        // Reports external storage as mounted for the SDK's downloaded ad files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The SDK's singletons keep the context of the application before.
        ReflectionHelpers.setStaticField(AdManager.class, "sAdManager", null);
        ReflectionHelpers.setStaticField(PermissionManager.class, "sPermissionManager", null);
        ReflectionHelpers.setStaticField(ETagSharedPreferenceManager.class, "sETagSharedPreferenceManager", null);
    }

    /**
     * Reads the file that AppDriver.image makes for this name and colour, so held bytes and
     * expected bytes come from the same source.
     */
    private byte[] picture(String name, int color) throws IOException {
        return Files.readAllBytes(image(name, color).toPath());
    }

    /**
     * Fields come as name/value pairs, and every value goes through String.valueOf: for example,
     * location, 1 stores location as the string 1. An odd count would throw
     * ArrayIndexOutOfBoundsException.
     */
    private JsonObject ad(String collection, Object... fields) {
        JsonObject ad = new JsonObject();
        ad.addProperty("appKey", "lemon_app_key");
        for (int i = 0; i < fields.length; i += 2) {
            ad.addProperty((String) fields[i], String.valueOf(fields[i + 1]));
        }
        // Returns the document as the backend stored it.
        return server.backend.insert(collection, ad);
    }

    @Test
    public void splashSwitchesAfterItsTimeAndShowsTheServersAdNextTime() throws IOException {
        server.backend.hold("spring.png", picture("spring.png", 0xff00ff00));
        // Enabled one minute ago, so the splash ad is already live when the client asks for it.
        ad("splashes", "splashId", 12, "enabledTime", System.currentTimeMillis() - 60000, "file", "spring.png");

        // With no upgrade check too, the time the subclass sets after super.onCreate counts; left
        // before its time, a splash switches to nothing.
        Splash plain = Robolectric.buildActivity(PlainSplash.class).setup().get();
        // Paused and stopped straight after setup, before its switch time runs out.
        ActivityController<PlainSplash> left = Robolectric.buildActivity(PlainSplash.class).setup();
        left.pause().stop();
        // 600 ms of looper time passes the 500 ms switch time set in Splash.onCreate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, plain.switched);
        // The stopped splash never switched, even though its delay had also passed.
        assertEquals(0, left.get().switched);

        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        SplashView view = (SplashView) splash.findViewById(R.id.splash_view);
        // With no server image cached yet, the view shows the default drawable set in onCreate.
        assertEquals(R.drawable.slider_tag, shadowOf(view.getBackground()).getCreatedFromResId());
        // This splash does run the upgrade check, so await gives it real time to finish before the
        // switch.
        await(() -> splash.switched == 1);

        // A drawn frame asks the server for the splash ads.
        view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        // A stored ETag for the splash ads shows the client has fetched them and cached the
        // result.
        await(() -> ETagSharedPreferenceManager.getInstance(splash, "splash").getETag(0) != null);
        Splash next = Robolectric.buildActivity(Splash.class).setup().get();
        Bitmap shown = ((BitmapDrawable) next.findViewById(R.id.splash_view).getBackground()).getBitmap();
        // The next splash shows the held green image: high green and low red at the sampled pixel.
        assertTrue(Color.green(shown.getPixel(32, 32)) > 200 && Color.red(shown.getPixel(32, 32)) < 50);
    }

    @Test
    public void sceneAdsDownloadedFlippedAndOpenedUnlessUnchanged() throws IOException {
        server.backend.hold("a.png", picture("a.png", 0xffff0000));
        server.backend.hold("b.png", picture("b.png", 0xff0000ff));
        // This link has no scheme and the next one uses https, so the test sees how each link is
        // opened.
        ad("scene_ads", "scene", "home", "location", 1, "file", "a.png", "linkPath", "www.example.com/a");
        ad("scene_ads", "scene", "home", "location", 1, "file", "b.png", "linkPath", "https://www.example.com/b");
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        // Initialised with this activity before the view that uses it is built.
        AdManager.init(app);
        SceneAdView view = new SceneAdView(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ad_scene, "home").addAttribute(R.attr.ad_location, "1")
                .addAttribute(R.attr.device_name, "tv").build());
        app.setContentView(view);
        DotViewFlipper flipper = (DotViewFlipper) view.findViewById(R.id.viewFlipper_sceneAd);
        // Two children appear once both ads are downloaded, and by then the flipper is already
        // running.
        await(() -> flipper.getChildCount() == 2);
        assertTrue(flipper.isFlipping());
        // The downloaded file keeps the served name under the view's ad directory and holds
        // exactly the served bytes.
        File a = new File(view.getAdPath(), "a.png");
        assertArrayEquals(picture("a.png", 0xffff0000), Files.readAllBytes(a.toPath()));

        Set<String> opened = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            flipper.setDisplayedChild(i);
            // Each click must start an activity whose data string is that ad's link.
            flipper.getCurrentView().performClick();
            opened.add(shadowOf(app).getNextStartedActivity().getDataString());
        }
        // The scheme-less link comes out with http added, while the https one stays unchanged.
        assertEquals(Set.of("http://www.example.com/a", "https://www.example.com/b"), opened);

        // Changed bytes under the same ads keep the ETag: nothing is downloaded at the next poll.
        server.backend.hold("a.png", picture("a2.png", 0xff00ff00));
        // An hour of looper time brings the next poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        // Gives the poll's work time to run before the test checks that nothing changed.
        settle();
        // Still the original red bytes, not the green ones now held under the same name.
        assertArrayEquals(picture("a.png", 0xffff0000), Files.readAllBytes(a.toPath()));
        // A third ad changes the ETag: the ads are downloaded again.
        server.backend.hold("c.png", picture("c.png", 0xffffff00));
        ad("scene_ads", "scene", "home", "location", 1, "file", "c.png", "linkPath", "www.example.com/c");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        // A third child only appears because the ads were downloaded again.
        await(() -> flipper.getChildCount() == 3);
    }

    @Test
    public void dotFlipperMadeInCodeDrawsItsDots() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        DotViewFlipper flipper = new DotViewFlipper(app);
        flipper.addView(new View(app));
        flipper.addView(new View(app));
        // Laid out by hand at 200 by 100 because the view is never attached to a window.
        flipper.layout(0, 0, 200, 100);
        Bitmap drawn = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        flipper.draw(new Canvas(drawn));
        // The first dot of the row of two, the page shown, sits 40 px left of the middle.
        int dot = drawn.getPixel(60 + 6, 100 - 40 + 6);
        assertTrue(Color.alpha(dot) > 0);
    }
}
