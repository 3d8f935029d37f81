/*
 * Covers the start of the app, from StartupActivity to FrameActivity and its five tabs, against
 * the campus server reached through AppDriver.server(). Tests change the server's stored JSON in
 * place (its settings and channelMenus) to steer the version check and the tab menus. The @Before
 * method snapshots those two keys and the @After method puts them back, so one test's edits do not
 * reach the next. For auto-login, a test saves login params to shared preferences before
 * launching. tab clicks a tab-bar child and returns the fragment then shown in layout_content.
 */
package com.zc.hsxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.elmevia.FrameActivity;
import com.model.LoginParamsItem;
import com.model.SharedPreferenceHandler;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.util.MD5;
import com.zc.hsxy.phaset.FragmentHall;
import com.zc.hsxy.phaset.FragmentPersonPage;
import com.zc.hsxy.phaset_unlinkage.FragmentHomepage;
import com.zc.hsxy.phaset_unlinkage.FragmentLife;
import com.zc.hsxy.phaset_unlinkage.FragmentSchoolmate;

import campusserver.CampusServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: settings, version check, auto-login, then the main frame and its tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartupTest {

    private final AppDriver driver = new AppDriver();
    private String mSavedData;

    @Before
    public void keepServerData() throws Exception {
        // The snapshot is kept as a string, not as references. settings() hands out the live
        // object and tests call put on it, so a stored reference would change along with it.
        mSavedData = new JSONObject().put("settings", data().get("settings")).put("channelMenus", data().get("channelMenus")).toString();
    }

    @After
    public void restoreServerData() throws Exception {
        JSONObject saved = new JSONObject(mSavedData);
        // Parsing again gives fresh objects that replace whatever a test left behind. For example,
        // the empty menu array set in anEmptyMenuListShowsTheNetworkDialog is swapped back for the
        // saved menus.
        data().put("settings", saved.get("settings")).put("channelMenus", saved.get("channelMenus"));
    }

    /** The server's stored data. */
    private static JSONObject data() throws Exception {
        // The field is read by reflection, and setAccessible allows reading it even if it is not
        // public. The live object is returned, so edits to it change what the server answers.
        java.lang.reflect.Field data = CampusServer.class.getDeclaredField("mData");
        data.setAccessible(true);
        return (JSONObject) data.get(AppDriver.server());
    }

    private static void saveCredentials(String account, String password) throws Exception {
        LoginParamsItem item = new LoginParamsItem();
        item.userAccount = account;
        item.userType = 1;
        // The password is stored hashed: MD5 over MD5 of a fixed prefix plus the plain password.
        // Callers pass plain text, and the server's check decides whether it is accepted:
        // "demo1234" logs in, "wrong" does not.
        item.userPassword = MD5.getStringMD5String(MD5.getStringMD5String("YOUR_PASSWORD_SALT" + password));
        // Saved before launch, so that startup finds the credentials and logs in on its own.
        SharedPreferenceHandler.saveLoginParams(AppDriver.app(), item);
    }

    /** The screen with its showing dialog, as text. */
    private static String dialogText(Activity screen) {
        String text = AppDriver.screenText(screen);
        // Fails the test unless the screen text holds the dialog marker, that is, unless a dialog
        // is showing.
        assertTrue(text, text.contains("== dialog"));
        return text;
    }

    private static JSONObject settings() throws Exception {
        return data().getJSONObject("settings");
    }

    private Fragment tab(Activity frame, int position) throws Exception {
        ((ViewGroup) frame.findViewById(R.id.view_channel_tabbar)).getChildAt(position).performClick();
        driver.settle();
        // The fragment is read after settle, once the tab switch has run.
        return ((FragmentActivity) frame).getSupportFragmentManager().findFragmentById(R.id.layout_content);
    }

    @Test
    public void startReachesTheFrameWithTheServersTabNames() throws Exception {
        // Renames the second menu entry on the server before launch. Seeing "Campus Hall" on
        // screen proves the tab names come from the server.
        AppDriver.server().list("channelMenus").getJSONObject(1).put("name", "Campus Hall");
        Activity frame = driver.launch();
        assertEquals(FrameActivity.class, frame.getClass());
        String screen = AppDriver.screenText(frame);
        for (String name : new String[] {"Home", "Campus Hall", "Life", "Schoolmates", "Me"}) {
            assertTrue(screen, screen.contains(name));
        }
        assertEquals(FragmentHomepage.class, tab(frame, 0).getClass());
    }

    @Test
    public void eachTabOpensItsFragmentAndMeAsksForLogin() throws Exception {
        Activity frame = driver.launch();
        assertEquals(FragmentHall.class, tab(frame, 1).getClass());
        assertEquals(FragmentLife.class, tab(frame, 2).getClass());
        assertEquals(FragmentSchoolmate.class, tab(frame, 3).getClass());
        assertEquals(FragmentSchoolmate.class, tab(frame, 4).getClass());   // logged out: stays
        // Instead of switching tabs, the Me tab sends an intent for LoginActivity, which the
        // driver records as lastIntent.
        assertEquals("com.zc.hsxy.LoginActivity", driver.lastIntent.getComponent().getClassName());
    }

    @Test
    public void savedCredentialsLogInAndTheMeTabShowsTheUser() throws Exception {
        saveCredentials("20230001", "demo1234");
        Activity frame = driver.launch();
        assertEquals(FragmentPersonPage.class, tab(frame, 4).getClass());
        String screen = AppDriver.screenText(frame);
        // The person page shows the logged-in user's name and account number.
        assertTrue(screen, screen.contains("Demo Student") && screen.contains("20230001"));
        frame.findViewById(R.id.mycenter_changepass).performClick();
        driver.settle();
        assertEquals(ChangePasswordActivity.class, driver.current().getClass());
    }

    @Test
    public void aPushedUnreadCountShowsTheBadgeOnTheLastTab() throws Exception {
        saveCredentials("20230001", "demo1234");
        Activity frame = driver.launch();
        // The unread badge sits inside the fifth tab. With no push yet it is GONE.
        View badge = ((ViewGroup) frame.findViewById(R.id.view_channel_tabbar)).getChildAt(4).findViewById(R.id.icon_unread);
        assertEquals(View.GONE, badge.getVisibility());
        UMessage message = new UMessage();
        // The push carries an unread count of 2 in its MsgNotify extra.
        message.extra.put("MsgNotify", "2");
        PushAgent.getInstance(frame).deliver(frame, message);
        // Another tab is opened after delivery, and the badge is checked after that.
        tab(frame, 1);
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void aWrongSavedPasswordStillReachesTheFrameAndSaysLoginFailed() throws Exception {
        saveCredentials("20230001", "wrong");
        Activity frame = driver.launch();
        assertEquals(FrameActivity.class, frame.getClass());
        // Even after a failed auto-login the app reaches the frame, but a dialog shows login_fail
        // and the user stays logged out.
        assertTrue(dialogText(frame).contains(frame.getString(R.string.login_fail)));
        assertFalse(com.model.DataLoader.getInstance().isLogin());
    }

    @Test
    public void aMinVersionAboveTheAppsForcesTheUpdate() throws Exception {
        // A minVersion of 99, above the app's own version, makes the update compulsory. Startup
        // stops on StartupActivity, and its dialog shows the intro and offers only update or exit.
        settings().put("minVersion", 99).put("currentVersion", 99).put("intro", "Version 99 is out");
        Activity screen = driver.launch();
        assertEquals(StartupActivity.class, screen.getClass());
        String dialog = dialogText(screen);
        assertTrue(dialog, dialog.contains("Version 99 is out") && dialog.contains(screen.getString(R.string.version_update))
                && dialog.contains(screen.getString(R.string.version_exit)));
    }

    @Test
    public void anEmptyMenuListShowsTheNetworkDialog() throws Exception {
        // With no menus the frame has no tabs to build. The dialog offering retry and exit is read
        // through shownDialogsText instead of from one activity.
        data().put("channelMenus", new JSONArray());
        driver.launch();
        String dialogs = AppDriver.shownDialogsText();
        assertTrue(dialogs, dialogs.contains(AppDriver.app().getString(R.string.retry))
                && dialogs.contains(AppDriver.app().getString(R.string.confirm_exit)));
    }
}
