/*
 * Exercises the More tab and the pages it leads to: profile, invite, QR card, scanner, and
 * settings with its sub-pages. Each test clicks through a Robolectric MainTabActivity backed by
 * BackendRule. view and text look up the fragment that shown(activity) reports at the moment of
 * each call, so they follow the page after every click or back. The scanning field links scan and
 * deliver: scan keeps the intent that More started for a result, and deliver returns the finished
 * CaptureActivity's result under that same intent. The QR tests write a code into a fake camera
 * frame with QRCodeWriter and read the card's image back with QRCodeReader.
 */
package com.evrebex.app.lemon.fragment;

import static com.evrebex.AppDriver.api;
import static com.evrebex.AppDriver.idle;
import static com.evrebex.AppDriver.image;
import static com.evrebex.AppDriver.network;
import static com.evrebex.AppDriver.openTabs;
import static com.evrebex.AppDriver.shown;
import static com.evrebex.AppDriver.signUp;
import static com.evrebex.BackendRule.await;
import static com.evrebex.BackendRule.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrebex.BackendRule;
import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.activity.LoginActivity;
import com.evrebex.app.lemon.activity.MainTabActivity;
import com.evrebex.app.lemon.data.AccountDataUtil;
import com.evrebex.app.lemon.qrcode.CaptureActivity;
import com.evrebex.app.lemon.socialize.LemonSocial;
import com.evrebex.app.lemon.socialize.SOCIAL_MEDIA;
import com.evrebex.app.lemon.socialize.SocializeShare;
import com.evrebex.app.lemonsdk.domain.Accounts;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreFragmentTest {
    @Rule
    public BackendRule server = new BackendRule();

    private MainTabActivity activity;
    /**
     * scanning is set by scan and read by deliver, so deliver must always follow a scan call.
     */
    private Intent scanning;

    /**
     * The view is looked up again on each call, so after a navigation it comes from the newly
     * shown page.
     */
    private View view(int id) {
        return shown(activity).getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void openMore() {
        activity = openTabs();
        activity.findViewById(R.id.tab_main_more).performClick();
        idle();
    }

    private void openSettings() {
        openMore();
        view(R.id.btn_setting).performClick();
        assertTrue(shown(activity) instanceof SettingFragment);
    }

    private void back() {
        // idle runs the pending back navigation, so the previous fragment is shown before the next
        // lookup.
        activity.onBackPressed();
        idle();
    }

    /** The text of the QR code in the image. */
    private static String decode(Bitmap bitmap) throws Exception {
        // The ARGB pixels are copied row by row into one array of width times height ints, with
        // the stride equal to the width. HybridBinarizer reduces their luminance to black and
        // white. QRCodeReader throws when it finds no code; it does not return null.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void moreShowsMeAndOpensMyPages() {
        Accounts neo = signUp("01neo", "neo");
        set(l -> api().changeUserAvatar(image("neo.jpg", 0xff0000ff).getPath(), l));
        openMore();
        assertEquals("neo", text(R.id.tv_more_name));
        await(() -> ((ImageView) view(R.id.iv_more_header)).getDrawable() instanceof BitmapDrawable);

        // Each button is checked for the page it opens, with back returning to More in between;
        // the profile page opens with neo's own id.
        view(R.id.btn_more_profile).performClick();
        assertEquals(neo.getId(), shown(activity).getArguments().getString("accountId"));
        back();
        view(R.id.btn_search).performClick();
        assertTrue(shown(activity) instanceof InviteFriendFragment);
        back();
        view(R.id.btn_code).performClick();
        assertTrue(shown(activity) instanceof QRCardFragment);
        back();
        view(R.id.btn_setting).performClick();
        assertTrue(shown(activity) instanceof SettingFragment);
    }

    @Test
    public void qrCardEncodesMyName() throws Exception {
        signUp("01neo", "neo");
        openMore();
        view(R.id.btn_code).performClick();
        assertEquals("neo", text(R.id.qrcard_name));
        // The card page hides the bottom tab bar.
        assertEquals(View.GONE, activity.findViewById(R.id.tab_bottom).getVisibility());
        Bitmap code = ((BitmapDrawable) ((ImageView) view(R.id.qrcard_image_view)).getDrawable()).getBitmap();
        // The code holds the name after a lemon_name= prefix, the same form that
        // scanOpensThePersonOfTheCode uses to find a person.
        assertEquals("lemon_name=neo", decode(code));
    }

    /** Scans a frame of the camera preview that holds a QR code of this text; gives the scan screen. */
    private CaptureActivity scan(String text) throws Exception {
        view(R.id.btn_scan).performClick();
        // The intent that btn_scan starts for a result is used to build the CaptureActivity, and
        // it is kept so deliver can answer it.
        scanning = shadowOf(activity).getNextStartedActivityForResult().intent;
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scanning).setup().get();
        // With a null text the capture screen is returned without any frame, for tests that use
        // its own buttons.
        if (text != null) {
            // mCamera is read by reflection, and its preview size is set to 240 by 240 so the size
            // agrees with the frame built below.
            Camera camera = ReflectionHelpers.getField(capture, "mCamera");
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(240, 240);
            camera.setParameters(parameters);
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            // A YUV 4:2:0 frame has width times height luma bytes plus half as many chroma bytes:
            // 57600 and 28800, 86400 in all.
            byte[] frame = new byte[240 * 240 * 3 / 2];
            for (int i = 0; i < frame.length; i++) {
                // Luma byte i covers pixel x = i % 240, y = i / 240; for example, i = 241 is pixel
                // (1, 1). Dark modules get 16 and light ones 235, and every chroma byte from 57600
                // on is 128, so the frame is grayscale.
                frame[i] = (byte) (i >= 240 * 240 ? 128 : code.get(i % 240, i / 240) ? 16 : 235);
            }
            // The shadow camera hands the frame to the preview callback that the capture activity
            // registered.
            shadowOf(camera).invokePreviewCallback(frame);
        }
        return capture;
    }

    private void deliver(CaptureActivity capture) {
        // The capture screen must already be finishing. Its result code and intent are then given
        // to the main activity as the answer to scanning, and idle lets the resulting navigation
        // run.
        assertTrue(capture.isFinishing());
        shadowOf(activity).receiveResult(scanning, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        idle();
    }

    @Test
    public void scanOpensThePersonOfTheCode() throws Exception {
        Accounts trinity = signUp("01trinity", "trinity");
        signUp("01neo", "neo");
        openMore();
        // A code reading lemon_name=trinity opens trinity's personal page once the lookup by name
        // returns.
        deliver(scan("lemon_name=trinity"));
        await(() -> shown(activity) instanceof PersonalFragment);
        assertEquals(trinity.getId(), shown(activity).getArguments().getString("accountId"));
        back();

        // Any other text, here a URL, gives a not-found toast.
        deliver(scan("http://example.com/"));
        assertEquals("未找到用户", ShadowToast.getTextOfLatestToast());

        // The capture screen's own my-QR-code button also finishes it, and its result opens the QR
        // card.
        CaptureActivity myCard = scan(null);
        myCard.findViewById(R.id.btn_my_qrcode).performClick();
        deliver(myCard);
        assertTrue(shown(activity) instanceof QRCardFragment);
    }

    @Test
    public void settingsKeepTheSavePhotoChoiceAndOpenTheirPages() {
        signUp("01neo", "neo");
        openSettings();
        assertEquals("当前版本 V1.2.0", text(R.id.version_code));
        // The save-photo choice must outlive the page. After leaving and reopening settings, the
        // right-hand compound drawable (index 2) must be created from toggle_button_on.
        view(R.id.btn_savephoto).performClick();
        back();
        view(R.id.btn_setting).performClick();
        assertEquals(R.drawable.toggle_button_on, shadowOf(((TextView) view(R.id.btn_savephoto)).getCompoundDrawables()[2]).getCreatedFromResId());
        // pages and shows are parallel arrays. The button at index i must open a fragment of
        // exactly the class at index i; getClass is used, so a subclass would not pass.
        int[][] pages = {{R.id.btn_newsnotice}, {R.id.btn_favorshow}, {R.id.btn_suggest}, {R.id.btn_aboutlemon}};
        Class<?>[] shows = {NewsNoticeFragment.class, FavorShowFragment.class, SuggestFragment.class, AboutFragment.class};
        for (int i = 0; i < pages.length; i++) {
            view(pages[i][0]).performClick();
            assertEquals(shows[i], shown(activity).getClass());
            back();
        }
    }

    @Test
    public void updateCheckAnswersOrNeedsANetwork() throws Exception {
        signUp("01neo", "neo");
        openSettings();
        view(R.id.btn_check_update).performClick();
        // While the installed version is current, the check answers with an up-to-date toast.
        await(() -> "已是最新版本，不需更新。".equals(ShadowToast.getTextOfLatestToast()));
        // An older install is offered the published version.
        PackageManager packages = activity.getPackageManager();
        PackageInfo installed = packages.getPackageInfo(activity.getPackageName(), 0);
        // Setting the installed versionCode to 19 and reinstalling the PackageInfo makes the app
        // look older, so the next check opens a dialog titled with the new version.
        installed.versionCode = 19;
        shadowOf(packages).installPackage(installed);
        view(R.id.btn_check_update).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("发现新版本 V1.2.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // With the network off, the toast is asserted right away without await, so it must be
        // shown on the click itself.
        network(false);
        view(R.id.btn_check_update).performClick();
        assertEquals("网络异常，请稍候再试。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutForgetsTheAccountAndStartsAtWelcome() {
        signUp("01neo", "neo");
        // A saved account and a Sina authorization with an empty listener are set up, so log-out
        // has a saved account, an api session and an authorization to clear.
        AccountDataUtil.saveCurAccount(RuntimeEnvironment.getApplication(), api().getCurAccount());
        new SocializeShare(RuntimeEnvironment.getApplication()).doSinaWeiboOauth(new LemonSocial.OauthListener() {
            public void onStart(SOCIAL_MEDIA media) {
            }

            public void onSucceed(Bundle value, SOCIAL_MEDIA media) {
            }

            public void onFailed(SOCIAL_MEDIA media) {
            }

            public void isOauthed(SOCIAL_MEDIA media) {
            }

            public void onCancel(SOCIAL_MEDIA media) {
            }

            public void onError(SOCIAL_MEDIA media) {
            }
        });
        idle();
        assertTrue(SocializeShare.isOauthSina(RuntimeEnvironment.getApplication()));
        openSettings();
        ShadowActivity shadow = shadowOf(activity);
        // Any activity already started is drained, so the next one read is the one the exit button
        // starts.
        shadow.getNextStartedActivity();
        view(R.id.btn_exit).performClick();
        Intent login = shadow.getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The login page built from that intent must show its register button. The saved account,
        // the api's current account and the Sina authorization must all be gone.
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertTrue(page.findViewById(R.id.btn_register).isShown());
        assertNull(AccountDataUtil.getSavedAccount(activity));
        assertNull(api().getCurAccount());
        assertFalse(SocializeShare.isOauthSina(activity));
    }

    @Test
    public void feedbackSentAndThankedButNotWhenEmpty() {
        signUp("01neo", "neo");
        openSettings();
        view(R.id.btn_suggest).performClick();
        // Replies in the umeng Conversation are counted, so an empty submit must leave the count
        // unchanged.
        List<Reply> replies = Conversation.get(activity).getReplyList();
        int before = replies.size();
        view(R.id.btn_suggestsubmmit).performClick();
        assertEquals(before, Conversation.get(activity).getReplyList().size());
        ((EditText) view(R.id.edit_suggest)).setText("多一些滤镜");
        view(R.id.btn_suggestsubmmit).performClick();
        await(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        replies = Conversation.get(activity).getReplyList();
        // The last reply carries the text behind a fixed prefix, and the input is cleared after
        // the send.
        assertEquals("建议：多一些滤镜", replies.get(replies.size() - 1).content);
        assertEquals("", ((EditText) view(R.id.edit_suggest)).getText().toString());

        // Thanks come too when the page is left before the answer.
        int toasts = ShadowToast.shownToastCount();
        ((EditText) view(R.id.edit_suggest)).setText("更多话题");
        view(R.id.btn_suggestsubmmit).performClick();
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        await(() -> ShadowToast.shownToastCount() == toasts + 1);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }
}
