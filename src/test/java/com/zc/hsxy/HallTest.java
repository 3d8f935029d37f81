package com.zc.hsxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.model.DataLoader;
import com.model.Task;
import com.model.TaskType;
import com.model.image.ImageLoaderConfigs;
import com.util.MD5;
import com.zc.hsxy.phaset.FragmentHall;

import java.time.Duration;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * Campus hall: the hall tab, its service lists, the service dispatcher, the campus card and my
 * favourite services, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HallTest {
    AppDriver mDriver;
    Activity mFrame;
    Intent mLastStarted;

    /**
     * The app's set-up (as StartupActivity does it) and the hall tab in an activity of its own,
     * the way the frame hosts it; the frame is not in the build yet.
     */
    @Before
    public void openHall() throws Exception {
        mDriver = new AppDriver();
        AppDriver.server();
        Task.setApplicationContext(AppDriver.app());
        DataLoader.setApplicationContext(AppDriver.app());
        ImageLoaderConfigs.initImageLoader(AppDriver.app());
        FragmentActivity frame = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        frame.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentHall()).commitNow();
        mDriver.started.add(frame);
        mFrame = frame;
        settle();
    }

    @Test
    public void hallTabShowsHotServicesAndOpensTheirLists() throws Exception {
        Activity hall = mFrame;
        String text = AppDriver.screenText(hall);
        // the grids cut names longer than five characters
        assertTrue(text, text.contains("Libra...") && text.contains("Uni-o...") && text.contains("Open ..."));
        assertTrue(text, text.contains("Study") && text.contains("Campus Life"));

        // "more" of the hot services: the types with their hot services only
        click(firstView(hall, R.id.view_hotservice).findViewById(R.id.group_service_more));
        text = AppDriver.screenText(mDriver.current());
        assertTrue(text, text.contains("Campu...") && text.contains("My Ca..."));
        assertFalse(text, text.contains("Leave..."));
        mDriver.current().finish();

        // a hot type: all its services
        clickText(hall, "Study");
        Activity list = mDriver.current();
        assertEquals("ServiceTypeListActivity", list.getClass().getSimpleName());
        text = AppDriver.screenText(list);
        assertTrue(text, text.contains("Score Query") && text.contains("School Calendar"));
        assertFalse(text, text.contains("Campus Card"));
    }

    @Test
    public void serviceWithoutNativeScreenOpensItsPageInTheWebView() throws Exception {
        clickText(mFrame, "Libra...");
        assertEquals("com.zc.hsxy.WebViewActivity", mLastStarted.getComponent().getClassName());
        assertTrue(mLastStarted.getStringExtra("url").endsWith("/static/hall/service.html?name=Library"));
        assertEquals("Library", mLastStarted.getStringExtra("title"));
    }

    @Test
    public void serviceLinkFetchesTheServiceByIdFirst() throws Exception {
        DataLoader.getInstance().openQrcodeSources(mFrame, new HashMap<String, String>(), "5", "99", false);
        settle();
        assertEquals("The service does not exist", ShadowToast.getTextOfLatestToast());

        DataLoader.getInstance().openQrcodeSources(mFrame, new HashMap<String, String>(), "5", "9", false);
        settle();
        assertEquals("School Calendar", mLastStarted.getStringExtra("title"));
    }

    @Test
    public void campusCardNeedsLoginThenTheAgreementThenShowsMyRecords() throws Exception {
        JSONObject card = new JSONObject().put("id", "2").put("name", "Campus Card").put("nativeCode", "YKT");
        JSONObject portal = new JSONObject().put("name", "Portal").put("targetUrl", "http://x/p.html?needLogin=1");
        DataLoader.getInstance().openNativeOrThirdWeb(mFrame, card, false);
        assertEquals("com.zc.hsxy.LoginActivity", nextStarted());
        DataLoader.getInstance().openNativeOrThirdWeb(mFrame, portal, false);
        assertEquals("com.zc.hsxy.LoginActivity", nextStarted());

        login("20230001", 1);
        DataLoader.getInstance().openNativeOrThirdWeb(mFrame, card, false);
        settle();
        Activity protocol = mDriver.current();
        assertEquals("PublishProtocolActivity", protocol.getClass().getSimpleName());
        assertFalse(protocol.findViewById(R.id.textview_continue).isEnabled());
        click(protocol.findViewById(R.id.group_check));
        click(protocol.findViewById(R.id.textview_continue));
        settle();

        Activity records = mDriver.current();
        assertEquals("OneCardSolutionActivity", records.getClass().getSimpleName());
        String text = AppDriver.screenText(records);
        assertTrue(text, text.contains("Canteen lunch") && text.contains("+100.00 yuan") && text.contains("-12.50 yuan"));
        assertFalse(text, text.contains("Canteen dinner"));
        records.findViewById(R.id.rd_recharge_record).performClick();
        settle();
        text = AppDriver.screenText(records);
        assertTrue(text, text.contains("Card top-up") && !text.contains("Canteen lunch"));

        // agreed once: straight to the records
        DataLoader.getInstance().openNativeOrThirdWeb(mFrame, card, false);
        settle();
        assertEquals("OneCardSolutionActivity", mDriver.current().getClass().getSimpleName());
    }

    @Test
    public void myCampusLeadsToMyFavouriteServicesWhichIAddAndRemove() throws Exception {
        login("T1001", 2);
        DataLoader.getInstance().openNativeOrThirdWeb(mFrame, new JSONObject().put("name", "My Campus").put("nativeCode", "WDXY"), false);
        settle();
        Activity campus = mDriver.current();
        String text = AppDriver.screenText(campus);
        assertTrue(text, text.contains("Library") && text.contains("More"));

        clickText(campus, "More");
        Activity mine = mDriver.current();
        assertFalse(AppDriver.screenText(mine).contains("Library"));
        clickText(mine, "Add");
        Activity add = mDriver.current();
        assertEquals("SchoolyardServiceAddActivity", add.getClass().getSimpleName());
        clickText(add, "Library");
        click(add.findViewById(R.id.textview_done));
        settle();
        assertTrue(add.isFinishing());
        text = AppDriver.screenText(mine);
        assertTrue(text, text.contains("Library"));

        // delete mark of the first favourite
        click(mine.findViewById(R.id.topnavbar_rightlayout));
        click(firstView(mine, R.id.ico_delete));
        settle();
        assertFalse(AppDriver.screenText(mine).contains("Library"));
    }

    // ---------------------------------------------------------------- helpers

    private void login(String account, int sign) throws Exception {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("account", account);
        params.put("password", MD5.getStringMD5String(MD5.getStringMD5String("YOUR_PASSWORD_SALT" + "demo1234")));
        params.put("sign", sign);
        DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_UserLogin, params, null);
        settle();
        assertTrue(DataLoader.getInstance().isLogin());
    }

    private String nextStarted() {
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Runs the looper until nothing happened for a while, creating the activities started. Tasks
     * run one by one with the clock 1 ms on after each, so an animation that posts itself again
     * at once (a Gallery fling) ends as on a device instead of holding the clock still.
     */
    private void settle() throws Exception {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        for (int quiet = 0; quiet < 12; quiet++) {
            long end = SystemClock.uptimeMillis() + 100;
            Duration next = looper.getNextScheduledTaskTime();
            while (!next.isZero() && next.toMillis() <= end) {
                looper.runOneTask();
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
                next = looper.getNextScheduledTaskTime();
            }
            if (SystemClock.uptimeMillis() < end) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
            }
            Intent started = shadowOf(AppDriver.app()).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                mLastStarted = started;
                // a screen not in the build yet (the web view) is only recorded
                if (DataLoader.isInBuild(started.getComponent().getClassName())) {
                    Class<? extends Activity> cls = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                    mDriver.started.add(Robolectric.buildActivity(cls, started).setup().get());
                }
                quiet = 0;
            }
            Thread.sleep(40);
        }
    }

    private void clickText(Activity activity, String text) throws Exception {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        click(view);
    }

    /** A tap: the view's own or an ancestor's click listener, or the item click of its list. */
    private void click(View view) throws Exception {
        for (View cell = view; cell != null; cell = cell.getParent() instanceof View ? (View) cell.getParent() : null) {
            if (cell.hasOnClickListeners()) {
                cell.performClick();
                break;
            }
            if (cell.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) cell.getParent();
                int position = list.getPositionForView(cell);
                list.performItemClick(cell, position, list.getItemIdAtPosition(position));
                break;
            }
        }
        settle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View firstView(Activity activity, int id) {
        return first(activity.getWindow().getDecorView(), id);
    }

    private static View first(View view, int id) {
        if (view.getId() == id && view.getVisibility() == View.VISIBLE) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
