/*
 * Runs the photo flow end to end on the main tab activity: camera or gallery, square crop, filters
 * and adjustments, sharing with a place and a tag, then the upload as the backend and home
 * timeline see it. Camera frames go in through the shadow camera's preview callback, and picked or
 * captured pictures through the shadow activity's results. The device position goes in through the
 * shadow location manager. Each test signs up and opens the tabs first. The helpers read views
 * from whichever fragment shown() reports at that moment. Native graphics mode gives the filtered
 * bitmaps real pixels to sample.
 */
package com.evrebex.app.lemon.fragment;

import static com.evrebex.AppDriver.api;
import static com.evrebex.AppDriver.idle;
import static com.evrebex.AppDriver.image;
import static com.evrebex.AppDriver.network;
import static com.evrebex.AppDriver.openTabs;
import static com.evrebex.AppDriver.row;
import static com.evrebex.AppDriver.shown;
import static com.evrebex.AppDriver.signUp;
import static com.evrebex.BackendRule.await;
import static com.evrebex.BackendRule.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrebex.BackendRule;
import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.activity.CropImageActivity;
import com.evrebex.app.lemon.activity.MainTabActivity;
import com.evrebex.app.lemon.camera.ComboPreferences;
import com.evrebex.app.lemon.configur.GlobalSettings;
import com.evrebex.app.lemon.util.TabsNavigator;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraFlowTest {
    @Rule
    public BackendRule server = new BackendRule();

    private MainTabActivity activity;

    private View view(int id) {
        // Searches only the current fragment's view, so an id that also exists in the bottom bar
        // or in another fragment is not matched.
        return shown(activity).getView().findViewById(id);
    }

    /** The camera screen from the bottom bar's camera button, its preview 320×240. */
    private Camera openCamera() {
        activity.findViewById(R.id.tab_main_camera).performClick();
        return camera();
    }

    /** The preview of the camera screen shown, 320×240. */
    private Camera camera() {
        assertTrue(shown(activity) instanceof CameraFragment);
        // The fragment's private camera is read by reflection, and its preview size is forced so
        // the frame built in shoot fits it.
        Camera camera = ReflectionHelpers.getField(shown(activity), "mCamera");
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(320, 240);
        camera.setParameters(parameters);
        return camera;
    }

    /** Presses the shutter; the preview's next frame, white on the left half and black on the right, is the photo. */
    private void shoot(Camera camera) {
        view(R.id.btn_camera_shutter).performClick();
        // One brightness byte per pixel (76800), then half as many colour bytes, which is the
        // 4:2:0 preview layout: 115200 bytes in all.
        byte[] frame = new byte[320 * 240 * 3 / 2];
        for (int i = 0; i < frame.length; i++) {
            // Indexes below 76800 are brightness. Columns i % 320 below 160 get 235 and the rest
            // get 16. For example, i = 170 is column 170, so 16. Every colour byte is 128.
            frame[i] = (byte) (i >= 320 * 240 ? 128 : i % 320 < 160 ? 235 : 16);
        }
        // The frame arrives after the shutter click, and idle runs the capture work it posts,
        // ending on the filter screen.
        shadowOf(camera).invokePreviewCallback(frame);
        idle();
    }

    private Bitmap filtered() {
        // The filter screen shows its result as the background of the GL surface view, so its
        // pixels are read from that bitmap.
        return ((BitmapDrawable) view(R.id.filter_glsurface_view).getBackground()).getBitmap();
    }

    /** The device's position, near the map replacement's points in Tianhe. */
    private void locate() {
        idle();
        // The first idle lets the screen settle before the fix is simulated. The second runs what
        // the simulated fix posts.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(23.132);
        location.setLongitude(113.321);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    private void enter(EditText text, String value) {
        text.setText(value);
        // Only a key-down Enter is sent. That is enough to start a search, with no key-up.
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void shutterTakesThePhotoCutSquare() {
        signUp("01neo", "neo");
        activity = openTabs();
        shoot(openCamera());
        assertTrue(shown(activity) instanceof FilterFragment);
        // The square is the middle of the 320×240 frame: side 240, left edge (320 − 240) / 2 = 40,
        // right edge 40 + 240 = 280.
        assertEquals(new Rect(40, 0, 280, 240), shown(activity).getArguments().getParcelable("rect"));
        assertEquals(240, filtered().getWidth());
        assertEquals(240, filtered().getHeight());
        // The middle square holds white on its left and black on its right.
        assertTrue(Color.red(filtered().getPixel(10, 120)) > 200);
        assertTrue(Color.red(filtered().getPixel(230, 120)) < 50);
    }

    @Test
    public void galleryPictureCroppedSquareOrCancelled() {
        signUp("01neo", "neo");
        activity = openTabs();
        openCamera();
        ShadowActivity shadow = shadowOf(activity);
        // The first round leaves the crop by its back button and must land on the camera again.
        // The second keeps the crop and goes on with next.
        for (boolean cancel : new boolean[]{true, false}) {
            view(R.id.btn_camera_thumbnail).performClick();
            // The thumbnail asks for a picture through startActivityForResult, and the result is a
            // file written by image().
            Intent pick = shadow.getNextStartedActivityForResult().intent;
            shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("gallery.jpg", Color.BLUE))));
            idle();
            assertTrue(shown(activity) instanceof CropFragment);
            if (cancel) {
                view(R.id.cropimage_btn_back).performClick();
                assertTrue(shown(activity) instanceof CameraFragment);
            }
        }
        view(R.id.cropimage_btn_next).performClick();
        assertTrue(shown(activity) instanceof FilterFragment);
        Bitmap cropped = BitmapFactory.decodeFile(((Uri) shown(activity).getArguments().getParcelable("uri")).getPath());
        // The crop handed on in the "uri" argument is a 640 by 640 square.
        assertEquals(640, cropped.getWidth());
        assertEquals(640, cropped.getHeight());
    }

    @Test
    public void filtersAndAdjustmentsThenANewFileAndAGalleryCopy() {
        signUp("01neo", "neo");
        activity = openTabs();
        // Saving a gallery copy is switched on in the preferences before the camera opens. The
        // share step therefore makes exactly one media store insert.
        ComboPreferences preferences = new ComboPreferences(activity);
        preferences.setLocalSetting(activity);
        GlobalSettings.writePreferredSetting(preferences, "pref_save_photo", true);
        shoot(openCamera());
        ViewGroup filters = (ViewGroup) ((ViewGroup) view(R.id.filter_picker_view)).getChildAt(0);
        // The picker row has 18 filters. Choosing the sixth moves the highlight edge from the
        // first to it.
        assertEquals(18, filters.getChildCount());
        filters.getChildAt(5).performClick();
        assertEquals(View.VISIBLE, filters.getChildAt(5).findViewById(R.id.filter_edge).getVisibility());
        assertEquals(View.INVISIBLE, filters.getChildAt(0).findViewById(R.id.filter_edge).getVisibility());
        // Blur opens a tilt-shift popup, and picking its circle option closes it.
        view(R.id.adjust_sharpening).performClick();
        view(R.id.adjust_vague).performClick();
        PopupWindow tiltShift = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tiltShift.getContentView().findViewById(R.id.iv_circle).performClick();
        assertFalse(tiltShift.isShowing());
        view(R.id.adjust_rotate).performClick();
        // Turned a quarter clockwise, the white half is on top.
        assertTrue(Color.red(filtered().getPixel(120, 10)) > 200);
        assertTrue(Color.red(filtered().getPixel(120, 230)) < 50);

        view(R.id.filter_btn_next).performClick();
        assertTrue(shown(activity) instanceof ShareFragment);
        // The file given to the share screen keeps the rotated result at the full 240 width.
        Bitmap saved = BitmapFactory.decodeFile(((Uri) shown(activity).getArguments().getParcelable("uri")).getPath());
        assertEquals(240, saved.getWidth());
        assertTrue(Color.red(saved.getPixel(120, 10)) > 200);
        assertEquals(1, shadowOf(activity.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void shareQueuesTheUploadThatHomeMakes() {
        signUp("01neo", "neo");
        activity = openTabs();
        // Joining a tag goes straight to the camera screen, so camera() rather than openCamera()
        // sets up the preview. The tag id t1 then travels with the post.
        TabsNavigator.getInstance().navigateToTag("t1", "春天");
        view(R.id.bt_join_tag).performClick();
        shoot(camera());
        view(R.id.filter_btn_next).performClick();
        locate();
        // This placeholder name shows once a position is known and no landmark has been chosen.
        await(() -> "为此位置命名".equals(((TextView) view(R.id.share_mapinfo_name)).getText().toString()));

        EditText caption = (EditText) view(R.id.share_text);
        StringBuilder tooLong = new StringBuilder();
        // 141 characters, one past the limit. Setting the text alone raises the toast, and share
        // is refused while it stands.
        for (int i = 0; i < 141; i++) {
            tooLong.append('字');
        }
        caption.setText(tooLong);
        assertEquals("照片描述不可以超过140字。", ShadowToast.getTextOfLatestToast());
        view(R.id.share_ok_btn).performClick();
        assertTrue(shown(activity) instanceof ShareFragment);
        caption.setText("春天来了");

        ((CheckBox) view(R.id.share_weibo)).setChecked(true);
        // A share box ticked while offline is unticked again, while the one ticked online stays.
        // The network is back before sharing.
        network(false);
        ((CheckBox) view(R.id.share_renren)).setChecked(true);
        idle();
        assertFalse(((CheckBox) view(R.id.share_renren)).isChecked());
        network(true);
        assertTrue(((CheckBox) view(R.id.share_weibo)).isChecked());

        view(R.id.share_ok_btn).performClick();
        // Share returns home at once. The upload then stores the caption, the looked-up address as
        // position, and the tag id.
        assertTrue(shown(activity) instanceof HomeFragment);
        await(() -> server.backend.documents("photos").size() == 1);
        JsonObject photo = server.backend.documents("photos").get(0);
        assertEquals("春天来了", photo.get("describe").getAsString());
        assertEquals("广州市天河路101号", photo.get("position").getAsString());
        assertEquals("t1", photo.get("tagID").getAsString());
        await(() -> "春天来了".equals(activity.getSharedPreferences("umeng_socialize_shares", Context.MODE_PRIVATE).getString("SINA", null)));
        ListView home = (ListView) ((PullToRefreshBase<?>) view(R.id.main_list_view)).getRefreshableView();
        // One photo row and no header remain, so the queued upload's header row is gone once it
        // finishes.
        await(() -> home.getCount() == 1 && home.getHeaderViewsCount() == 0);
        assertEquals("广州市天河路101号", ((TextView) row(home, 0).findViewById(R.id.tv_photoitem_location)).getText().toString());
    }

    @Test
    public void nearbyLandmarksSearchedAndChosen() {
        signUp("01neo", "neo");
        activity = openTabs();
        // With no position known, asking for landmarks toasts the locate error.
        activity.onNavigateToLandmarks(0, 0);
        idle();
        assertEquals(activity.getString(R.string.locate_error), ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        idle();

        shoot(openCamera());
        view(R.id.filter_btn_next).performClick();
        locate();
        await(() -> "为此位置命名".equals(((TextView) view(R.id.share_mapinfo_name)).getText().toString()));
        // Offline, the landmarks screen still opens but shows the network error toast.
        network(false);
        view(R.id.landmark_layout).performClick();
        assertTrue(shown(activity) instanceof LandmarksFragment);
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        idle();
        network(true);

        // Sina's OAuth answers once the page has gone to the landmarks.
        CheckBox weibo = (CheckBox) view(R.id.share_weibo);
        // view() reads from the landmarks fragment after this click, so the share box is looked up
        // beforehand.
        view(R.id.landmark_layout).performClick();
        weibo.setChecked(true);
        ListView list = (ListView) view(android.R.id.list);
        await(() -> list.getCount() > 0);
        // The full nearby count, kept to check that clearing the search brings it back.
        int nearby = list.getCount();
        enter((EditText) view(R.id.search_key), "图书");
        await(() -> list.getCount() == 1);
        assertEquals("天河图书馆", ((TextView) row(list, 0).findViewById(R.id.landmark_name)).getText().toString());
        ((EditText) view(R.id.search_key)).setText("");
        // Clearing the key restores the whole list at once, with no wait.
        assertEquals(nearby, list.getCount());
        enter((EditText) view(R.id.search_key), "图书");
        await(() -> list.getCount() == 1);
        // Picking the single match returns to the share screen with its name replacing the
        // placeholder.
        list.performItemClick(row(list, 0), 0, 0);
        assertTrue(shown(activity) instanceof ShareFragment);
        assertEquals("天河图书馆", ((TextView) view(R.id.share_mapinfo_name)).getText().toString());
        // The chosen name, not the address, is the post's place.
        view(R.id.share_ok_btn).performClick();
        await(() -> server.backend.documents("photos").size() == 1);
        assertEquals("天河图书馆", server.backend.documents("photos").get(0).get("position").getAsString());
    }

    @Test
    public void avatarTakenWithTheCameraOrRemoved() throws IOException {
        signUp("01neo", "neo");
        set(l -> api().changeUserAvatar(image("avatar.jpg", 0xffcc3333).getPath(), l));
        // An avatar was set on the backend just before, so removing it later has something to
        // clear.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = openTabs();
        activity.findViewById(R.id.tab_main_more).performClick();
        view(R.id.iv_more_header).performClick();
        // The capture choice starts the system camera for a result, with its output file given as
        // EXTRA_OUTPUT.
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_headphoto_capture).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File taken = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // No camera app runs, so the test writes a 300×200 green JPEG at that path itself. It then
        // answers RESULT_OK with no data intent, so the photo is found only by its path.
        taken.getParentFile().mkdirs();
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(taken)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        // The photo taken goes to the crop screen.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(taken.getPath(), crop.getData().getPath());

        // From the settings screen, removing the head photo clears photoHeadURL on the stored
        // account, either dropped or stored as null.
        view(R.id.btn_setting).performClick();
        view(R.id.btn_changehead).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_headphoto_remove).performClick();
        await(() -> {
            JsonObject account = server.backend.documents("accounts").get(0);
            return !account.has("photoHeadURL") || account.get("photoHeadURL").isJsonNull();
        });
    }
}
