/*
 * Exercises LoginActivity's sign-up and sign-in flows against a BackendRule server, with each test
 * starting signed out and with no saved account or social token. Helpers open the activity as
 * fresh or not, click and go back with the main looper idled, look pages up by fragment tag, and
 * wait on toasts or started intents for replies that come from the server. Tests cover the welcome
 * page and channel logo, phone registration with an SMS code, sign-in by name and password, three
 * social sign-ins, and the nickname and avatar checks on the personal info page.
 */
package com.evrebex.app.lemon.activity;

import static com.evrebex.AppDriver.image;
import static com.evrebex.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ImageView;

import com.evrebex.BackendRule;
import com.evrebex.android.Authentication.AuthenticationListener;
import com.evrebex.android.Authentication.LoginAuthenticationListener;
import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.data.AccountDataUtil;
import com.evrebex.app.lemon.fragment.LandingFragment;
import com.evrebex.app.lemon.fragment.LoginPersonalInfoFragment;
import com.evrebex.app.lemon.fragment.LoginPhoneFragment;
import com.evrebex.app.lemon.fragment.LoginVerifyFragment;
import com.evrebex.app.lemon.socialize.LemonSocial;
import com.evrebex.app.lemon.util.FileUtil;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.google.gson.JsonObject;

import org.junit.Before;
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

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginActivityTest {
    @Rule
    public BackendRule server = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private LoginActivity activity;

    @Before
    public void signedOut() {
        // Logging out, clearing saved data and deleting social tokens together leave no current
        // account in memory, on disk or from a social platform.
        OpenAPIManager.getAPI().logout();
        AccountDataUtil.clearAccount(app);
        LemonSocial.deleteOauth(app);
    }

    private LoginActivity open(boolean fresh) {
        // The fresh extra picks the entry page: true shows the welcome buttons, and the last test
        // opens with false to land a signed-in account on personal info.
        activity = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("fresh", fresh)).setup().get();
        return activity;
    }

    private Fragment page(String tag) {
        // Fragment transactions are committed on the main looper, so it is drained before the
        // lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        // Idling after the click lets page changes and validation toasts happen before the next
        // check.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void back() {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private void awaitToast(String text) {
        // equals is called on the expected text, so a missing toast simply does not match yet.
        await(() -> text.equals(toast()));
    }

    private Intent awaitStarted() {
        Intent[] started = {null};
        // The assignment inside the condition keeps the intent that ended the wait, since
        // getNextStartedActivity removes it from the queue.
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Registers and signs in an account through the API, named when a name is given. */
    private void account(String uid, String name) {
        // Any nonzero status ends the wait, success or failure; zero means no reply has come yet.
        int[] done = {0};
        OpenAPIManager.getAPI().register(uid, name, "secret1", null, new AuthenticationListener() {
            public void succeed(int status) {
                done[0] = status;
            }

            public void failure(int status, String message) {
                done[0] = status;
            }
        });
        await(() -> done[0] != 0);
        // Logged out afterwards, so the account exists on the server while the test still begins
        // with no current account.
        OpenAPIManager.getAPI().logout();
    }

    @Test
    public void welcomeOpensRegisterAndLoginAndShowsTheChannelLogo() throws Exception {
        open(true);
        // Without channel meta-data the logo has no drawable; after a channel value is put in the
        // package's meta-data, a newly opened screen must show one.
        assertNull(((ImageView) activity.findViewById(R.id.platform_logo)).getDrawable());
        click(R.id.btn_register);
        assertTrue(page("LoginPhoneFragment").isVisible());
        back();
        click(R.id.btn_login);
        assertTrue(page("LandingFragment") instanceof LandingFragment);

        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "baidu_channel");
        open(true);
        assertNotNull(((ImageView) activity.findViewById(R.id.platform_logo)).getDrawable());
    }

    @Test
    public void registerWithTheCodeSentToThePhone() {
        open(true);
        click(R.id.btn_register);
        // A one-character account breaks the 3 to 15 character rule, then a five-character
        // password breaks the length rule, and the valid pair finally moves on to the verify page.
        type(R.id.et_account, "a");
        type(R.id.et_user_password, "secret1");
        click(R.id.next_step);
        assertEquals("账号只能为3~15位的数字、字母、下划线", toast());
        type(R.id.et_account, "13800138000");
        type(R.id.et_user_password, "short");
        click(R.id.next_step);
        assertEquals("密码必须大于6位。", toast());
        type(R.id.et_user_password, "secret1");
        click(R.id.next_step);
        assertTrue(page("LoginVerifyFragment") instanceof LoginVerifyFragment);

        // The code is read from the verification record the server stored for this phone, so the
        // test never needs a real SMS.
        await(() -> !server.backend.documents("verifications").isEmpty());
        JsonObject sms = server.backend.documents("verifications").get(0);
        assertEquals("13800138000", sms.get("uid").getAsString());
        type(R.id.et_user_password, "secret1");
        // Prefixing x gives a wrong code, so the refusal is checked before the real code is typed.
        type(R.id.et_verify, "x" + sms.get("code").getAsString());
        click(R.id.next_step);
        assertEquals("验证码错误，请重新输入。", toast());
        type(R.id.et_verify, sms.get("code").getAsString());
        click(R.id.next_step);
        await(() -> page("LoginPersonalInfoFragment") != null);
        // The stored uid is the typed phone with 01 in front, so 13800138000 becomes
        // 0113800138000, the same 01 form account() uses for named users.
        assertEquals("0113800138000", server.backend.documents("accounts").get(0).get("uid").getAsString());
        assertNotNull(OpenAPIManager.getAPI().getCurAccount());

        // Going back from personal info is expected to sign out and clear the saved account, so
        // registering the same phone again must be refused by the server.
        back();
        assertNull(OpenAPIManager.getAPI().getCurAccount());
        assertNull(AccountDataUtil.getSavedAccount(app));
        click(R.id.btn_register);
        type(R.id.et_account, "13800138000");
        type(R.id.et_user_password, "secret1");
        click(R.id.next_step);
        // Index 1 is the verification record made by this second attempt.
        String code = server.backend.documents("verifications").get(1).get("code").getAsString();
        type(R.id.et_user_password, "secret1");
        type(R.id.et_verify, code);
        click(R.id.next_step);
        awaitToast("注册失败，该用户已存在。");
    }

    @Test
    public void signInWithNameAndPassword() {
        // neo is registered with a name and nameless without one, both with the password secret1.
        account("01neo", "neo");
        account("01nameless", null);
        open(true);
        click(R.id.btn_login);
        type(R.id.et_user_name, "nobody");
        type(R.id.et_user_password, "secret1");
        click(R.id.btn_login);
        // An unknown name and then a wrong password each bring their own toast from the server
        // reply.
        awaitToast("该用户名不存在。");
        type(R.id.et_user_name, "neo");
        type(R.id.et_user_password, "wrong12");
        click(R.id.btn_login);
        awaitToast("密码错误，请重新输入。");

        type(R.id.et_user_name, "nameless");
        type(R.id.et_user_password, "secret1");
        click(R.id.btn_login);
        // A nameless account signs in but is sent to personal info instead of the tabs.
        await(() -> page("LoginPersonalInfoFragment") != null);

        // Reopened from the welcome page, so the named account's sign-in goes straight to
        // MainTabActivity and is saved.
        open(true);
        click(R.id.btn_login);
        type(R.id.et_user_name, "neo");
        type(R.id.et_user_password, "secret1");
        click(R.id.btn_login);
        assertEquals(MainTabActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals("neo", AccountDataUtil.getSavedAccount(app).getName());
    }

    @Test
    public void signInWithSinaQqAndRenren() {
        // Installs a package entry under the second platform's app name, so that platform finds
        // its app present.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        // Each row pairs an account prefix with the nickname that platform's sign-in is expected
        // to fill in.
        String[][] platforms = {{"03", "新浪用户0001"}, {"02", "QQ空间用户0001"}, {"04", "人人用户0001"}};
        int[] buttons = {R.id.sina_login, R.id.qq_login, R.id.renren_login};
        for (int i = 0; i < buttons.length; i++) {
            open(true);
            click(R.id.btn_register);
            click(buttons[i]);
            await(() -> page("LoginPersonalInfoFragment") != null);
            String name = platforms[i][1];
            await(() -> name.equals(((EditText) activity.findViewById(R.id.et_user_name)).getText().toString()));
            assertTrue(OpenAPIManager.getAPI().getCurAccount().getId() != null);
            // Going back signs out between platforms, so each button makes its own account, three
            // in all.
            back();
        }
        List<JsonObject> accounts = server.backend.documents("accounts");
        assertEquals(3, accounts.size());
        // The first platform's account uid begins with its prefix 03.
        assertEquals("031000000001", accounts.get(0).get("uid").getAsString());

        open(true);
        click(R.id.btn_login);
        // Signing in again through an already linked platform reuses its account, so the count
        // stays at three.
        click(R.id.sina_login);
        await(() -> page("LoginPersonalInfoFragment") != null);
        assertEquals(3, server.backend.documents("accounts").size());
    }

    @Test
    public void personalInfoChecksAndSavesTheNickname() {
        account("01trinity", "trinity");
        // trinity holds a name; neo has none and is then signed in through the API, so open(false)
        // lands on personal info.
        account("01neo", null);
        int[] done = {0};
        OpenAPIManager.getAPI().login("01neo", "secret1", new LoginAuthenticationListener() {
            public void succeed(String id) {
                done[0] = 200;
            }

            public void failure(int status, String message) {
                done[0] = status;
            }
        });
        await(() -> done[0] != 0);
        open(false);
        assertTrue(page("LoginPersonalInfoFragment") instanceof LoginPersonalInfoFragment);
        // Each pair is a refused nickname and its exact toast: empty, eleven characters against a
        // limit of ten, an underscore, and a reserved name.
        String[][] refused = {{"", "昵称不能为空"}, {"一二三四五六七八九十一", "昵称长度最多为10位"}, {"neo_1", "昵称只能为中文、英文和数字"},
                {"青柠粉丝", "该昵称不允许注册，请重新输入"}};
        for (String[] name : refused) {
            type(R.id.et_user_name, name[0]);
            click(R.id.next_step);
            assertEquals(name[1], toast());
        }
        type(R.id.et_user_name, "trinity");
        click(R.id.next_step);
        // A name already held by another account is refused by the server, so this toast arrives
        // later and is awaited.
        awaitToast("该昵称已存在，请修改。");

        // The avatar picked is gone when the name is saved, so its upload fails; once it is back,
        // a second tap takes the name it has just saved.
        click(R.id.image_avatar);
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_headphoto_pick).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The first result answers the picker with a generated image file; the second answers the
        // next started activity with no data.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("picked.jpg", 0xff00aa00))));
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, null);
        type(R.id.et_user_name, "neo");
        click(R.id.next_step);
        awaitToast("头像上传失败，请重试。");
        // Renaming a generated image onto the head photo path puts back the file the upload reads
        // before the second tap.
        image("cropped.jpg", 0xff00aa00).renameTo(new File(FileUtil.headPhotoUri.getPath()));
        click(R.id.next_step);
        assertEquals(MainTabActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals("neo", AccountDataUtil.getSavedAccount(app).getName());
        // Index 1 is neo, registered second, whose stored name must now be set.
        JsonObject stored = server.backend.documents("accounts").get(1);
        assertEquals("neo", stored.get("name").getAsString());
    }
}
