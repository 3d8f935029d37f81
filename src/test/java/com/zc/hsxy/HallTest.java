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
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.model.DataLoader;
import com.model.NativeType;
import com.model.SharedPreferenceHandler;
import com.zc.hsxy.pay.CommodityDetails;
import com.zc.hsxy.phaset.integral.IntegralWebViewActivity;
import com.zc.hsxy.phaset.unioffices.UniOfficesActivity;
import com.zc.hsxy.score_query.ExamScoreQueryActivity;

import java.time.Duration;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * Campus hall: the hall tab, its service lists, the service dispatcher, the campus card, my campus
 * with my favourite services and the web views, from the app's start against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HallTest {
    final AppDriver mDriver = new AppDriver();
    Activity mFrame;
    Intent mLastStarted;

    /** Starts the app (logged in when account is given) and selects the hall tab. */
    private Activity openHall(String account, int sign) throws Exception {
        if (account != null) {
            AppDriver.saveLogin(account, sign);
        }
        mFrame = mDriver.launch();
        assertEquals("com.elmevia.FrameActivity", mFrame.getClass().getName());
        ((ViewGroup) mFrame.findViewById(R.id.view_channel_tabbar)).getChildAt(1).performClick();
        settle();
        return mFrame;
    }

    @Test
    public void hallTabShowsHotServicesAndOpensTheirLists() throws Exception {
        Activity hall = openHall(null, 0);
        String text = AppDriver.screenText(hall);
        // the grids cut names longer than five characters
        assertTrue(text, text.contains("Libra...") && text.contains("Uni-o...") && text.contains("Open ..."));
        assertTrue(text, text.contains("Study") && text.contains("Campus Life"));

        // "more" of the hot services: the types with their hot services only
        click(firstView(hall, R.id.view_hotservice).findViewById(R.id.group_service_more));
        assertEquals("ServicesMoreListActivity", mDriver.current().getClass().getSimpleName());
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
    public void hallServicesOpenTheirNativeScreenOrTheirPageInTheWebView() throws Exception {
        Activity hall = openHall("20230001", 1);
        clickText(hall, "Libra...");
        WebViewActivity web = (WebViewActivity) mDriver.current();
        assertEquals("Library", ((TextView) web.findViewById(R.id.textview_title)).getText().toString());
        assertTrue(loadedUrl(web), loadedUrl(web).endsWith("/static/hall/service.html?name=Library&"));
        web.findViewById(R.id.ico_webclose).performClick();
        assertTrue(web.isFinishing());

        clickText(hall, "Uni-o...");
        assertEquals(UniOfficesActivity.class, mDriver.current().getClass());
        mDriver.current().finish();
        clickText(hall, "Score...");
        assertEquals(ExamScoreQueryActivity.class, mDriver.current().getClass());
    }

    @Test
    public void everyNativeCodeOpensItsOwnScreenAndAnyOtherServiceItsPage() throws Exception {
        Activity frame = openHall("20230001", 1);
        for (NativeType type : NativeType.values()) {
            String code = type.name().substring(5);
            DataLoader.getInstance().openNativeOrThirdWeb(frame, new JSONObject().put("nativeCode", code).put("targetUrl", "http://x/" + code), false);
            Intent started = shadowOf(AppDriver.app()).getNextStartedActivity();
            String screen = started.getComponent().getClassName();
            assertEquals(code, type == NativeType.Type_Unknown, screen.equals(WebViewActivity.class.getName()));
            assertNotNull(code, AppDriver.app().getPackageManager().getActivityInfo(started.getComponent(), 0));
        }
    }

    @Test
    public void serviceLinkFetchesTheServiceByIdFirst() throws Exception {
        Activity frame = openHall(null, 0);
        DataLoader.getInstance().openQrcodeSources(frame, new HashMap<String, String>(), "5", "99", false);
        settle();
        assertEquals("The service does not exist", ShadowToast.getTextOfLatestToast());

        DataLoader.getInstance().openQrcodeSources(frame, new HashMap<String, String>(), "5", "9", false);
        settle();
        assertEquals("School Calendar", mLastStarted.getStringExtra("title"));
        assertEquals(WebViewActivity.class, mDriver.current().getClass());
    }

    @Test
    public void campusCardNeedsLoginThenTheAgreementThenShowsMyRecords() throws Exception {
        Activity frame = openHall(null, 0);
        JSONObject card = new JSONObject().put("id", "2").put("name", "Campus Card").put("nativeCode", "YKT");
        JSONObject portal = new JSONObject().put("name", "Portal").put("targetUrl", "http://x/p.html?needLogin=1");
        DataLoader.getInstance().openNativeOrThirdWeb(frame, card, false);
        assertEquals("com.zc.hsxy.LoginActivity", nextStarted());
        DataLoader.getInstance().openNativeOrThirdWeb(frame, portal, false);
        assertEquals("com.zc.hsxy.LoginActivity", nextStarted());

        mDriver.started.clear();
        frame = openHall("20230001", 1);
        clickText(frame, "Campu...");
        Activity protocol = mDriver.current();
        assertEquals("PublishProtocolActivity", protocol.getClass().getSimpleName());
        assertFalse(protocol.findViewById(R.id.textview_continue).isEnabled());
        click(protocol.findViewById(R.id.group_check));
        click(protocol.findViewById(R.id.textview_continue));

        Activity records = mDriver.current();
        assertEquals("OneCardSolutionActivity", records.getClass().getSimpleName());
        String text = AppDriver.screenText(records);
        assertTrue(text, text.contains("Canteen lunch") && text.contains("+100.00 yuan") && text.contains("-12.50 yuan"));
        assertFalse(text, text.contains("Canteen dinner"));
        records.findViewById(R.id.rd_recharge_record).performClick();
        settle();
        text = AppDriver.screenText(records);
        assertTrue(text, text.contains("Card top-up") && !text.contains("Canteen lunch"));
        records.finish();

        // agreed once: straight to the records
        clickText(frame, "Campu...");
        assertEquals("OneCardSolutionActivity", mDriver.current().getClass().getSimpleName());
    }

    @Test
    public void myCampusLeadsToMyFavouriteServicesWhichIAddAndRemove() throws Exception {
        Activity hall = openHall("T1001", 2);
        clickText(hall, "My Ca...");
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
        assertTrue(add.isFinishing());
        text = AppDriver.screenText(mine);
        assertTrue(text, text.contains("Library"));

        // delete mark of the first favourite
        click(mine.findViewById(R.id.topnavbar_rightlayout));
        click(firstView(mine, R.id.ico_delete));
        assertFalse(AppDriver.screenText(mine).contains("Library"));
    }

    @Test
    public void webPageGetsTheLoginAndHandsAThirdPartyPaymentToTheCheckout() throws Exception {
        Activity frame = openHall("20230001", 1);
        // the portal (needLogin=1) as a link names it: fetched by id, then opened
        DataLoader.getInstance().openQrcodeSources(frame, new HashMap<String, String>(), "5", "10", false);
        settle();
        WebViewActivity web = (WebViewActivity) mDriver.current();
        String url = loadedUrl(web);
        assertTrue(url, url.contains("token=" + SharedPreferenceHandler.getXPSToken(web)) && url.contains("XPS-UserId=1"));

        // the page's pay link: signed, encrypted and stored as an order, then paid at the checkout
        String pay = "accessresource://gotohtmlpay?description=Printing&money=3.5&feetype=9&thirdordernum=T77"
                + "&uniqueid=u1&clienturl=http://x/done&remark=r";
        WebView view = (WebView) web.findViewById(R.id.webview);
        int before = AppDriver.server().list("pay_fees").length();
        // a link without all its fields orders nothing
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, pay.replace("&remark=r", "")));
        settle();
        assertEquals(web, mDriver.current());
        assertEquals(before, AppDriver.server().list("pay_fees").length());
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, pay));
        settle();
        assertEquals(CommodityDetails.class, mDriver.current().getClass());
        assertEquals(3.5, mLastStarted.getDoubleExtra("money", 0), 0.001);
        // the payment centre keeps it as my bill
        JSONArray bills = AppDriver.server().list("pay_fees");
        JSONObject bill = bills.getJSONObject(bills.length() - 1);
        assertEquals(mLastStarted.getStringExtra("orderNum"), bill.getString("platform_id"));
        assertEquals("u1:T77", bill.getString("resourceId"));
        assertEquals("1", bill.getString("userId"));
    }

    @Test
    public void pointsMallFromMyPageOpensItsRulesPage() throws Exception {
        Activity frame = openHall("20230001", 1);
        ((ViewGroup) frame.findViewById(R.id.view_channel_tabbar)).getChildAt(4).performClick();
        settle();
        click(frame.findViewById(R.id.mycenter_integral));
        Activity mall = mDriver.current();
        assertEquals(IntegralWebViewActivity.class, mall.getClass());
        WebView view = (WebView) mall.findViewById(R.id.webview);
        assertTrue(shadowOf(view).getLastLoadedUrl(), shadowOf(view).getLastLoadedUrl().contains("XPS-UserId=1"));
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "localaccess://description"));
        settle();
        assertTrue(loadedUrl(mDriver.current()), loadedUrl(mDriver.current()).endsWith("/static/hall/service.html?name=Points%20rules&"));
    }

    private static String loadedUrl(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private String nextStarted() {
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Runs the looper until nothing happened for a while, starting the activities started. Tasks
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
                mDriver.start(started);
                quiet = 0;
            }
            Thread.sleep(20);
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
