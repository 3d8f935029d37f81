/*
 * Robolectric tests drive the real account screens through an AppDriver. Each test starts the
 * app's frame, clicks views, types into EditTexts and presses dialog buttons, then checks two
 * things: what the screens show, and what the test server returned by AppDriver.server() has
 * stored. The helpers at the end pair each action with a settle of the driver, so work posted by a
 * click runs before the next assertion. Picture codes and SMS codes are read back from the
 * server's lists, not from the screen. setUp resets state shared across tests, including the
 * EventManager singleton.
 */
package com.zc.hsxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmevia.FrameActivity;
import com.model.CacheHandler;
import com.model.Configs;
import com.model.DataLoader;
import com.model.EventManager;
import com.model.LoginParamsItem;
import com.model.SharedPreferenceHandler;
import com.priledor.photoalbum.Bimp;
import com.priledor.photoalbum.PhotoAlbumActivity;
import com.util.MD5;
import com.zc.hsxy.phaset.FragmentPersonPage;
import com.zc.hsxy.phaset.register.IdentifyParentActivity;
import com.zc.hsxy.phaset.register.IdentifyTeacherActivity;
import com.zc.hsxy.phaset.register.IdentitySelectActivity;
import com.zc.hsxy.phaset.register.RegisterPageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Account jobs: log in, the two registrations with identity verification, forgotten and changed
 * password, the account page with phone binding, settings with logout, the friend-adding picker and
 * the server settings screen. Each test works on its own accounts (data/account.json or a new phone).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

    /**
     * JUnit 4 builds a new test-class instance for each test method, so every test gets its own
     * driver.
     */
    private final AppDriver driver = new AppDriver();
    /**
     * Set only by openFromMe; the settings test compares it with the current activity after logout
     * to prove the same frame came back.
     */
    private Activity mFrame;

    @Before
    public void setUp() throws Exception {
        AppDriver.prepare();
        // handlers left registered by the screens of earlier tests
        java.lang.reflect.Field bus = EventManager.class.getDeclaredField("mEventManager");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void loginFromTheMeTabShowsTheServersMessageThenTheMePage() throws Exception {
        // Launching with no account leaves nobody logged in, so the Me tab opens the login screen,
        // not the person page.
        Activity frame = driver.launch();
        Activity login = meTab(frame);
        assertEquals(LoginActivity.class, login.getClass());

        // With mustPass false the helper asserts nothing itself; the wrong password leaves the
        // server's message as the latest toast.
        login(login, "20230001", "wrong", false);
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        assertFalse(DataLoader.getInstance().isLogin());

        login(login, "20230001", "demo1234", true);
        // A successful login finishes the login screen and swaps the frame's content fragment to
        // the person page.
        assertTrue(login.isFinishing());
        assertEquals(FragmentPersonPage.class, ((FragmentActivity) frame).getSupportFragmentManager()
                .findFragmentById(R.id.layout_content).getClass());
        String screen = AppDriver.screenText(frame);
        assertTrue(screen, screen.contains("Demo Student") && screen.contains("20230001"));
        // The saved login params keep the account as typed but the password only in the hashed
        // form produced by hash().
        LoginParamsItem item = SharedPreferenceHandler.getLoginParamsItem(AppDriver.app());
        assertEquals("20230001", item.userAccount);
        assertEquals(hash("demo1234"), item.userPassword);   // what the auto-login sends
    }

    @Test
    public void newRegistrationVerifiesAStudentAndLogsTheAccountIn() throws Exception {
        // The new registration runs three steps: phone and SMS registration, identity selection,
        // then the student verification form.
        Activity login = openLogin();
        click(login, R.id.textview_register);
        Activity page = driver.current();
        assertEquals(RegisterPageActivity.class, page.getClass());
        type(page, R.id.edt_nickname, "qianyu");
        type(page, R.id.edt_phone, "13900000311");
        // sendCode types the session's real picture code, so the server accepts the SMS request;
        // smsCode then reads back the latest code sent to that phone.
        sendCode(page, R.id.edt_image_authcode, R.id.tv_seconds);
        type(page, R.id.edt_authcode, smsCode("13900000311"));
        type(page, R.id.edt_password, "secret77");
        type(page, R.id.edt_password_more, "secret77");
        click(page, R.id.textview_commit);

        Activity select = driver.current();
        assertEquals(IdentitySelectActivity.class, select.getClass());
        click(select, R.id.group_student);
        Activity form = driver.current();
        type(form, R.id.edt_xm, "Qian Yu");
        type(form, R.id.edt_sfz, "330106200504040054");
        click(form, R.id.tv_identify);
        assertEquals("Verified: welcome, Qian Yu", dialogMessage());
        // Confirming the success dialog closes both identity selection and the login screen. The
        // account is then logged in with the student number the server found on the roll.
        dialogButton(DialogInterface.BUTTON_POSITIVE);

        assertTrue(select.isFinishing() && login.isFinishing());
        assertTrue(DataLoader.getInstance().isLogin());
        JSONObject user = DataLoader.getInstance().getUserInfoObj();
        assertEquals("Qian Yu", user.optString("xm"));
        assertEquals("20230301", user.optString("xh"));
        assertEquals("13900000311", SharedPreferenceHandler.getLoginParamsItem(AppDriver.app()).userAccount);
    }

    @Test
    public void oldRegistrationFindsTheRollAndLogsTheNewAccountIn() throws Exception {
        // The old registration looks the person up on the roll first, then creates the account on
        // a second screen.
        Activity login = openLogin();
        click(login, R.id.tv_register);
        Activity first = driver.current();
        assertEquals(LoginRegisterFirstActivity.class, first.getClass());
        click(first, R.id.textview_qa);
        // The WebView's last URL is fetched again through AppDriver.page, so the assertion sees
        // the served HTML, where the ampersand is escaped.
        String qa = shadowOf((WebView) driver.current().findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(qa, AppDriver.page(qa).contains("Registration Q&amp;A"));
        // The Q&A screen is finished by hand so that driver.current() falls back to the first
        // step.
        driver.current().finish();
        type(first, R.id.editview_name, "Zheng Li");
        type(first, R.id.editview_card, "20230399");
        click(first, R.id.textview_loginwelcome_next);
        // An unknown name and number combination stops at an error dialog; the same screen is then
        // reused with the corrected number.
        assertEquals("No one of this name and number is on the school's rolls", dialogMessage());
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        type(first, R.id.editview_card, "20230302");
        click(first, R.id.textview_loginwelcome_next);

        Activity second = driver.current();
        assertEquals(LoginRegisterSecondActivity.class, second.getClass());
        type(second, R.id.editview_nickname, "zhengli");
        type(second, R.id.editview_pahone, "13900000312");
        sendCode(second, R.id.editview_image_authcode, R.id.textview_seconds);
        type(second, R.id.editview_authcode, smsCode("13900000312"));
        type(second, R.id.editview_password, "secret88");
        type(second, R.id.editview_password_more, "secret88");
        click(second, R.id.textview_loginwelcome_done);
        // The success text is compared with the app's string resource, not a literal.
        assertEquals(AppDriver.app().getString(R.string.login_register_success), dialogMessage());
        dialogButton(DialogInterface.BUTTON_POSITIVE);

        // All three screens finish together and the new account is logged in with the roll's name
        // and number.
        assertTrue(first.isFinishing() && second.isFinishing() && login.isFinishing());
        assertEquals("Zheng Li", DataLoader.getInstance().getUsetInfoKey("xm"));
        assertEquals("20230302", DataLoader.getInstance().getUsetInfoKey("xh"));
    }

    @Test
    public void forgottenPasswordIsResetBySmsAndTheNewOneLogsIn() throws Exception {
        // A name and ID number find the account, a phone and SMS code authorise the reset, and the
        // new password is typed twice.
        Activity login = openLogin();
        click(login, R.id.textview_forgetpass);
        Activity find = driver.current();
        type(find, R.id.editview_name, "Zhou Min");
        type(find, R.id.editview_card, "330106200501010021");
        click(find, R.id.textview_next);

        Activity auth = driver.current();
        assertEquals(PasswordAuthCodeActivity.class, auth.getClass());
        type(auth, R.id.et_number, "13900000201");
        sendCode(auth, R.id.editview_image_authcode, R.id.textview_seconds);
        type(auth, R.id.editview_authcode, smsCode("13900000201"));
        click(auth, R.id.textview_next);

        Activity reset = driver.current();
        assertEquals(PasswordResetActivity.class, reset.getClass());
        type(reset, R.id.editview_new, "fresh1234");
        type(reset, R.id.editview_newmore, "fresh1234");
        click(reset, R.id.textview_confirm);
        // Confirming the reset finishes all three steps and leaves the login screen on top.
        assertTrue(find.isFinishing() && auth.isFinishing() && reset.isFinishing());
        assertEquals(login, driver.current());

        // The old password must now be refused and the new one must log in.
        login(login, "13900000201", "demo1234", false);
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        login(login, "13900000201", "fresh1234", true);
    }

    @Test
    public void changedPasswordIsCheckedAndTheSavedCredentialsFollow() throws Exception {
        // openFromMe logs in with the account's saved login and opens the Me page's settings
        // entry.
        Activity settings = openFromMe("20230202", R.id.mycenter_setting);
        assertEquals(SettingActivity.class, settings.getClass());
        click(settings, R.id.group_changepsw);
        Activity change = driver.current();
        assertEquals(ChangePasswordActivity.class, change.getClass());
        type(change, R.id.editview_oldpass, "guess123");
        type(change, R.id.editview_newpass, "better99");
        type(change, R.id.editview_newpass_repetition, "better99");
        click(change, R.id.textview_commit);
        // A wrong old password only toasts; the change screen stays open for the retry below.
        assertEquals("The old password is wrong", ShadowToast.getTextOfLatestToast());

        type(change, R.id.editview_oldpass, "demo1234");
        click(change, R.id.textview_commit);
        assertTrue(change.isFinishing());
        // The saved params and the server's user record both hold the hash of the new password, so
        // a later auto-login sends the new value.
        assertEquals(hash("better99"), SharedPreferenceHandler.getLoginParamsItem(AppDriver.app()).userPassword);
        assertEquals(hash("better99"), AppDriver.server().findById("users", "202").getString("password"));
    }

    @Test
    public void accountPageEditsAFieldAndThePhoto() throws Exception {
        // Tapping the Me page's header opens the account page for the logged-in account.
        Activity account = openFromMe("20230203", R.id.mycenter_group_header);
        assertEquals(MyAccountActivity.class, account.getClass());
        String screen = AppDriver.screenText(account);
        assertTrue(screen, screen.contains("Wu Lan") && screen.contains("wulan") && screen.contains("13900000203"));

        // one field, edited on its own screen
        click(account, R.id.group_nickname);
        Activity change = driver.current();
        // The field screen opens prefilled with the current nickname; saving finishes it with
        // RESULT_OK.
        assertEquals(MyAccountChangeActivity.class, change.getClass());
        assertEquals("wulan", ((EditText) change.findViewById(R.id.edittext)).getText().toString());
        type(change, R.id.edittext, "lanlan");
        click(change, R.id.textview_right_text);
        // The result is delivered to the account page by hand, with no data, so the page reloads
        // and shows the new nickname.
        returnResult(account, change, null);
        assertTrue(AppDriver.screenText(account).contains("lanlan"));

        // the photo, picked in the album, uploaded as the user's picture
        click(account, R.id.group_avatar);
        // The avatar dialog's second item opens the photo album.
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.dialog_item2).performClick();
        driver.settleQuietly();
        Activity album = driver.current();
        assertEquals(PhotoAlbumActivity.class, album.getClass());
        // A real 64x64 JPEG is written to the cache, so the upload has a file that decodes.
        File picture = new File(AppDriver.app().getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Bimp.drr.add(picture.getAbsolutePath());   // what the album's "Done" leaves
        album.setResult(Activity.RESULT_OK);
        album.finish();
        // Delivering the album's RESULT_OK makes the account page upload the picture.
        returnResult(account, album, null);
        // The server's stored photo URL must also be the value in the local user info.
        String photo = AppDriver.server().findById("users", "203").getJSONObject("user").getString("gktx");
        assertTrue(photo, photo.contains("/app/UserPhoto?id="));
        assertEquals(photo, DataLoader.getInstance().getUsetInfoKey("gktx"));
    }

    @Test
    public void phoneIsChangedWithAPictureCodeAndAnSmsCode() throws Exception {
        Activity account = openFromMe("20230205", R.id.mycenter_group_header);
        click(account, R.id.group_phone);
        Activity binding = driver.current();
        assertEquals(PhoneBindingActivity.class, binding.getClass());
        // The binding screen opens prefilled with the account's current phone.
        assertEquals("13900000205", ((EditText) binding.findViewById(R.id.editview_pahone)).getText().toString());
        type(binding, R.id.editview_pahone, "13900000313");
        sendCode(binding, R.id.editview_image_authcode, R.id.textview_seconds);
        type(binding, R.id.editview_authcode, smsCode("13900000313"));
        click(binding, R.id.textview_done);
        // The success dialog is confirmed. The result then carries the new number in the "phone"
        // extra, which the account page shows.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        returnResult(account, binding, new Intent().putExtra("phone", "13900000313"));
        assertTrue(AppDriver.screenText(account).contains("13900000313"));
        // The server's user record holds the new phone as well.
        assertEquals("13900000313", AppDriver.server().findById("users", "205").getJSONObject("user").getString("phone"));
    }

    @Test
    public void settingsSendTheSwitchesClearTheCacheShowAboutAndLogoutReturnsTheFrameToItsFirstTab() throws Exception {
        Activity settings = openFromMe("20230203", R.id.mycenter_setting);
        assertEquals(SettingActivity.class, settings.getClass());
        // The current value is read first, so the check holds whichever way the switch starts; one
        // click must flip it on the server and in the local user info.
        boolean visible = AppDriver.server().findById("users", "203").getJSONObject("user").getBoolean("phoneVisible");
        click(settings, R.id.view_phone);
        assertEquals(!visible, AppDriver.server().findById("users", "203").getJSONObject("user").getBoolean("phoneVisible"));
        assertEquals(!visible, DataLoader.getInstance().getUserInfoObj().getBoolean("phoneVisible"));

        // A 4096-byte file is placed in the web image cache. Clearing the cache must delete it and
        // reset the size label to the text of getCacheSizeMb(0).
        File image = new File(CacheHandler.getSaveWebImageCacheDir(settings), "cached");
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[4096]);
        }
        click(settings, R.id.group_cleancache);
        dialogButton(DialogInterface.BUTTON_NEGATIVE);   // "confirm"
        assertFalse(image.exists());
        assertEquals(CacheHandler.getCacheSizeMb(0), ((TextView) settings.findViewById(R.id.tv_cache)).getText().toString());

        click(settings, R.id.group_about);
        assertEquals(WebViewActivity.class, driver.current().getClass());
        String about = driver.current().getIntent().getStringExtra("url");
        // The About URL ends with the version name and then the version number in parentheses. For
        // example, name 2.1 and number 7 give about.html?version=2.1(7).
        assertTrue(about, about.endsWith("/static/about.html?version=" + com.util.Utils.getVersionName(settings)
                + "(" + com.util.Utils.getVersionNumber(settings) + ")"));
        driver.current().finish();

        // Logout finishes settings, ends the login and removes the saved params entirely (null).
        // The frame is back on its homepage fragment, checked by class name.
        click(settings, R.id.setting_btn_logout);
        assertTrue(settings.isFinishing());
        assertFalse(DataLoader.getInstance().isLogin());
        assertEquals(null, SharedPreferenceHandler.getLoginParamsItem(AppDriver.app()));
        assertEquals(mFrame, driver.current());
        assertEquals("com.zc.hsxy.phaset_unlinkage.FragmentHomepage", ((FragmentActivity) mFrame).getSupportFragmentManager()
                .findFragmentById(R.id.layout_content).getClass().getName());
    }

    @Test
    public void friendAddSettingPicksThroughTheLevelsAndReportsTheChoice() throws Exception {
        // The handler keeps the payload of each message whose what is 4 that EventManager passes
        // to it; the test expects exactly one.
        final List<Object[]> picked = new ArrayList<Object[]>();
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 4) {
                    picked.add((Object[]) msg.obj);
                }
            }
        };
        EventManager.getInstance().setHandlerListenner(handler);
        // The picker gets two levels as a JSON string: grades, each with its class names. The
        // second grade has an empty list.
        JSONArray grades = new JSONArray("[{name:'2023',item:['Mathematics 2301','Physics 2301']},{name:'2024',item:[]}]");
        Activity first = driver.start(new Intent(AppDriver.app(), FriendAddSettingActivity.class)
                .putExtra("array", grades.toString()).putExtra("name", "Class").putExtra("layer", 1).putExtra("index", 2));
        ((ListView) first.findViewById(R.id.listview)).performItemClick(null, 1, 0);   // 2023 (row 0 is "Any")
        driver.settleQuietly();
        Activity second = driver.current();
        assertTrue(AppDriver.screenText(second).contains("Physics 2301"));
        ((ListView) second.findViewById(R.id.listview)).performItemClick(null, 2, 0);
        driver.settleQuietly();
        assertEquals(1, picked.size());
        assertEquals(2, picked.get(0)[0]);
        assertEquals("Physics 2301", picked.get(0)[1]);
        assertTrue(first.isFinishing());
    }

    @Test
    public void serverSettingsRefuseAnEmptyFieldAndRestartTheAppAgainstTheNewAddresses() throws Exception {
        // The static Configs addresses are saved here and restored in finally. The test rewrites
        // them, and they would otherwise carry into later tests in the same JVM.
        String serverUrl = Configs.ServerUrl, mallUrl = Configs.MallUrl, dormUrl = Configs.DormUrl, code = Configs.ClientCode,
                webUrl = Configs.WebUrl, cardUrl = Configs.MyCardUrl;
        try {
            click(openLogin(), R.id.textview_democonfig);
            Activity config = driver.current();
            assertEquals(DemoConfigActivity.class, config.getClass());
            // The address field opens prefilled with getUrlByType(1) followed by "app/".
            assertEquals(Configs.getUrlByType(1) + "app/", ((EditText) config.findViewById(R.id.et_url)).getText().toString());
            // An emptied code field is refused with a toast, and the config screen stays open.
            type(config, R.id.et_code, "");
            click(config, R.id.tv_confirm);
            assertEquals("配置地址不能为空", ShadowToast.getTextOfLatestToast());
            assertFalse(config.isFinishing());

            // The base points at the test server's port on the loopback address.
            String base = "http://127.0.0.1:" + AppDriver.server().port() + "/";
            type(config, R.id.et_url, base + "app/");
            type(config, R.id.et_code, "hsxy-test");
            click(config, R.id.tv_confirm);
            driver.settle();   // the start screen waits its splash time
            assertTrue(config.isFinishing());
            // After confirming, the config screen closes and the app comes back up on
            // FrameActivity. The new address is saved in preferences and applied to
            // Configs.ServerUrl and Configs.ClientCode.
            assertEquals(FrameActivity.class, driver.current().getClass());   // restarted against the new address
            assertEquals(base + "app/", SharedPreferenceHandler.getDemoConfig(AppDriver.app(), "url"));
            assertEquals(base + "app/", Configs.ServerUrl);
            assertEquals("hsxy-test", Configs.ClientCode);
        } finally {
            Configs.ServerUrl = serverUrl;
            Configs.MallUrl = mallUrl;
            Configs.DormUrl = dormUrl;
            Configs.ClientCode = code;
            Configs.WebUrl = webUrl;
            Configs.MyCardUrl = cardUrl;
        }
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void thePictureCodeIsARealPictureAndAWrongOneSendsNoSms() throws Exception {
        // The register page requests a picture code as soon as it opens; settling lets that
        // request finish.
        Activity page = driver.start(new Intent(AppDriver.app(), RegisterPageActivity.class));
        driver.settleQuietly();
        Bitmap picture = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.img_authcode)).getDrawable()).getBitmap();
        assertEquals(100, picture.getWidth());   // the server's drawing of the code
        assertEquals(40, picture.getHeight());
        type(page, R.id.edt_phone, "13900000314");
        // Prefixing "x" makes the typed code differ from the real one, whatever the real one is.
        type(page, R.id.edt_image_authcode, "x" + captcha());
        // The number of stored SMS codes is taken before the click; an equal count afterwards
        // proves no SMS was sent.
        int sent = AppDriver.server().list("account_phoneCodes").length();
        click(page, R.id.tv_seconds);
        assertEquals("The picture code is wrong, please get a new one", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, AppDriver.server().list("account_phoneCodes").length());
    }

    @Test
    public void aWrongSmsCodeIsRefusedAndEmptyLoginFieldsSendNothing() throws Exception {
        Activity login = openLogin();
        // An empty account and then an empty password each give their own resource toast before
        // anything is sent.
        login(login, "", "demo1234", false);
        assertEquals(AppDriver.app().getString(R.string.login_account_null), ShadowToast.getTextOfLatestToast());
        login(login, "20230001", "", false);
        assertEquals(AppDriver.app().getString(R.string.login_password_null), ShadowToast.getTextOfLatestToast());

        Activity page = driver.start(new Intent(AppDriver.app(), RegisterPageActivity.class));
        type(page, R.id.edt_nickname, "nobody");
        type(page, R.id.edt_phone, "13900000315");
        sendCode(page, R.id.edt_image_authcode, R.id.tv_seconds);
        // The code is made to differ from the real one: if the real code is 000000, 111111 is
        // typed, otherwise 000000.
        type(page, R.id.edt_authcode, smsCode("13900000315").equals("000000") ? "111111" : "000000");
        type(page, R.id.edt_password, "secret77");
        type(page, R.id.edt_password_more, "secret77");
        click(page, R.id.textview_commit);
        assertEquals("The SMS code is wrong or has expired", ShadowToast.getTextOfLatestToast());
        // The refused code leaves the register page on top.
        assertEquals(page, driver.current());
    }

    @Test
    public void staffLookupVerifiesATeacherAndAParentRequestReachesTheChild() throws Exception {
        // a new account, not yet verified nor logged in, as the registration leaves it
        SharedPreferenceHandler.saveXPSUserId(AppDriver.app(), "204");
        // The teacher form loads its choices on start, so the first institution is already shown
        // after settling.
        Activity teacher = driver.start(new Intent(AppDriver.app(), IdentifyTeacherActivity.class));
        driver.settleQuietly();
        assertEquals("School of Science", ((TextView) teacher.findViewById(R.id.tv_jigou)).getText().toString());
        click(teacher, R.id.group_jigou);
        // Picking the popup's second row sets the department field.
        popupList().performItemClick(null, 1, 0);
        assertEquals("Examinations", ((TextView) teacher.findViewById(R.id.tv_bumen)).getText().toString());
        type(teacher, R.id.edt_xm, "Lin Tao");
        type(teacher, R.id.edt_phone, "13700000002");
        // The e-card lookup uses the typed name and phone and fills in the card number.
        click(teacher, R.id.tv_ecard_get);
        assertEquals("E2002", ((TextView) teacher.findViewById(R.id.edt_onecard)).getText().toString());
        click(teacher, R.id.tv_identify);
        assertEquals("Verified: welcome, Lin Tao", dialogMessage());
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(teacher.isFinishing());
        // After verification the server's record for user 204 holds userType 2.
        assertEquals(2, AppDriver.server().findById("users", "204").getJSONObject("user").getInt("userType"));

        // a parent's request waits for the child's consent, as a message to the child; an account once
        // verified takes no second verification without a login
        Activity parent = driver.start(new Intent(AppDriver.app(), IdentifyParentActivity.class));
        type(parent, R.id.edt_xm_parent, "Zhou Gang");
        click(parent, R.id.group_relation);
        popupList().performItemClick(null, 0, 0);
        type(parent, R.id.edt_xm_student, "Zhou Min");
        type(parent, R.id.edt_sfz, "330106200501010021");
        click(parent, R.id.tv_identify);
        // User 204 is already verified, so the parent request asks for a login instead.
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
        // A fresh, unverified account is added straight to the server's users and saved as the
        // device's user id, so the same request goes through.
        AppDriver.server().list("users").put(new JSONObject().put("id", "acct1").put("account", "13900000316")
                .put("user", new JSONObject().put("id", "acct1").put("phone", "13900000316")));
        SharedPreferenceHandler.saveXPSUserId(AppDriver.app(), "acct1");
        click(parent, R.id.tv_identify);
        assertEquals("Your request has been sent to Zhou Min for consent", dialogMessage());
        JSONArray messages = AppDriver.server().list("messages");
        JSONObject last = messages.getJSONObject(messages.length() - 1);
        // The request arrives as the latest server message, addressed to user 201 with
        // fromResource 26.
        assertEquals("201", last.getString("toUserId"));
        assertEquals(26, last.getInt("fromResource"));
    }

    // ---------------------------------------------------------------- helpers

    private static String hash(String password) {
        // MD5 is applied twice: first to the salt constant joined with the password, then to that
        // hex string. The test compares this value with the saved params and the server's stored
        // password.
        return MD5.getStringMD5String(MD5.getStringMD5String("YOUR_PASSWORD_SALT" + password));
    }

    /**
     * The Me tab is the fifth child of the tab bar.
     */
    private Activity meTab(Activity frame) throws Exception {
        ((ViewGroup) frame.findViewById(R.id.view_channel_tabbar)).getChildAt(4).performClick();
        driver.settleQuietly();
        return driver.current();
    }

    /** The login screen, as the "Me" tab of the started app opens it when nobody is logged in. */
    private Activity openLogin() throws Exception {
        // Launching without an account and opening Me must land on the login screen.
        Activity login = meTab(driver.launch());
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }

    /** The app started with the account's saved login, then an entry of its "Me" page. */
    private Activity openFromMe(String account, int entry) throws Exception {
        // Starts the frame with the account's saved login, passing 1 as the driver's second launch
        // argument, and keeps the frame in mFrame.
        mFrame = driver.launch(account, 1);
        assertTrue(DataLoader.getInstance().isLogin());
        meTab(mFrame);
        click(mFrame, entry);
        return driver.current();
    }

    /**
     * With mustPass true, login must succeed; the latest toast becomes the failure message, so a
     * refusal shows the server's reason.
     */
    private void login(Activity login, String account, String password, boolean mustPass) throws Exception {
        type(login, R.id.editview_name, account);
        type(login, R.id.editview_password, password);
        click(login, R.id.textview_login);
        if (mustPass) {
            assertTrue(ShadowToast.getTextOfLatestToast(), DataLoader.getInstance().isLogin());
        }
    }

    /**
     * setText replaces the whole content, so an empty string clears the field.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(Activity activity, int id) throws Exception {
        // performClick returns true only when a click listener ran, so clicking a view with no
        // handler fails the test here.
        assertTrue(activity.findViewById(id).performClick());
        driver.settleQuietly();
    }

    private static ListView popupList() {
        // The list inside the most recent popup window the app showed.
        return shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
    }

    /** The picture code of this device's session, as the server drew it. */
    private static String captcha() throws Exception {
        // Each picture code is stored with the session that requested it. The first entry matching
        // this device's session id is taken; no match fails the test.
        String session = SharedPreferenceHandler.getSessionId(AppDriver.app());
        JSONArray captchas = AppDriver.server().list("account_captchas");
        for (int i = 0; i < captchas.length(); i++) {
            if (captchas.getJSONObject(i).getString("sessionId").equals(session)) {
                return captchas.getJSONObject(i).getString("code");
            }
        }
        throw new AssertionError("no picture code for " + session);
    }

    /** Types the shown picture code and asks for an SMS code. */
    private void sendCode(Activity activity, int imageCodeId, int sendId) throws Exception {
        // Settling first lets the picture code requested when the screen opened reach the server
        // before it is read.
        driver.settleQuietly();
        type(activity, imageCodeId, captcha());
        click(activity, sendId);
    }

    /** The last SMS code the server "sent" to the phone. */
    private static String smsCode(String phone) throws Exception {
        JSONArray codes = AppDriver.server().list("account_phoneCodes");
        // The scan runs from the end, so the newest code wins when a phone has been sent several.
        for (int i = codes.length() - 1; i >= 0; i--) {
            if (codes.getJSONObject(i).getString("phone").equals(phone)) {
                return codes.getJSONObject(i).getString("code");
            }
        }
        throw new AssertionError("no SMS code sent to " + phone + ": " + ShadowToast.getTextOfLatestToast());
    }

    private static String dialogMessage() {
        // The message of the most recent AlertDialog, as a plain string.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private void dialogButton(int which) throws Exception {
        // Settles after the button so the dialog's listener and any screen it starts have run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        driver.settleQuietly();
    }

    /** A screen started for a result finished with RESULT_OK: its caller gets the result. */
    private void returnResult(Activity caller, Activity child, Intent data) throws Exception {
        // The child must already be finishing; its start intent and RESULT_OK are then handed to
        // the caller through the shadow, followed by a settle.
        assertTrue(child.isFinishing());
        shadowOf(caller).receiveResult(child.getIntent(), Activity.RESULT_OK, data);
        driver.settleQuietly();
    }
}
