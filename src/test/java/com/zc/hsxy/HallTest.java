/*
 * Robolectric tests drive the app through an AppDriver from launch into the hall tab, then check
 * screen text, started activities, web view URLs and the records the test server keeps. Most tests
 * start with openHall, which launches with an optional account and a sign value, checks the frame
 * activity and taps the second bottom tab. openMyPage calls it and then taps the fifth tab. After
 * each tap or DataLoader call (openNativeOrThirdWeb, openQrcodeSources), the test runs
 * settleQuietly so queued work finishes before it reads mDriver.current() or lastIntent. The
 * driver's state, such as its started list, carries over between openHall calls within one test.
 */
package com.zc.hsxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zc.hsxy.AppDriver.first;
import static com.zc.hsxy.AppDriver.nextStarted;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.model.Configs;
import com.model.DataLoader;
import com.model.EventManager;
import com.model.NativeType;
import com.model.SharedPreferenceHandler;
import com.zc.hsxy.pay.CommodityDetails;
import com.zc.hsxy.phaset.integral.IntegralWebViewActivity;
import com.zc.hsxy.phaset.unioffices.UniOfficesActivity;
import com.zc.hsxy.score_query.ExamScoreQueryActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Campus hall: the hall tab, its service lists, the service dispatcher, the campus card, my campus
 * with my favourite services and the web views, from the app's start against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HallTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets a fresh driver, and
     * no driver state crosses tests.
     */
    final AppDriver mDriver = new AppDriver();
    /**
     * Holds the frame from the latest openHall; the tests themselves use the returned activity.
     */
    Activity mFrame;

    /** Starts the app (logged in when account is given) and selects the hall tab. */
    private Activity openHall(String account, int sign) throws Exception {
        mFrame = mDriver.launch(account, sign);
        // The frame class is compared by its full name as a string, so the test needs no import of
        // it.
        assertEquals("com.elmevia.FrameActivity", mFrame.getClass().getName());
        ((ViewGroup) mFrame.findViewById(R.id.view_channel_tabbar)).getChildAt(1).performClick();
        // Lets the tab's loading finish before any caller reads the hall's views or text.
        mDriver.settleQuietly();
        return mFrame;
    }

    @Test
    public void hallTabShowsHotServicesAndOpensTheirLists() throws Exception {
        Activity hall = openHall(null, 0);
        // The whole hall's text comes back as one string. Each check is a substring test, and the
        // text is passed as the failure message so a miss shows what was on screen.
        String text = AppDriver.screenText(hall);
        // the grids cut names longer than five characters
        assertTrue(text, text.contains("Libra...") && text.contains("Uni-o...") && text.contains("Open ..."));
        assertTrue(text, text.contains("Study") && text.contains("Campus Life"));

        // "more" of the hot services: the types with their hot services only
        mDriver.click(first(hall, R.id.view_hotservice).findViewById(R.id.group_service_more));
        assertEquals("ServicesMoreListActivity", mDriver.current().getClass().getSimpleName());
        text = AppDriver.screenText(mDriver.current());
        // Example of the cut: "Campus Card" has eleven characters, so it shows as its first five,
        // "Campu", followed by "...".
        assertTrue(text, text.contains("Campu...") && text.contains("My Ca..."));
        assertFalse(text, text.contains("Leave..."));
        // Closing the list puts the hall back on top, so the next clickText reaches the hall's own
        // views.
        mDriver.current().finish();

        // a hot type: all its services
        mDriver.clickText(hall, "Study");
        Activity list = mDriver.current();
        assertEquals("ServiceTypeListActivity", list.getClass().getSimpleName());
        text = AppDriver.screenText(list);
        assertTrue(text, text.contains("Score Query") && text.contains("School Calendar"));
        // Campus Card belongs to another type, so the Study list leaves it out.
        assertFalse(text, text.contains("Campus Card"));
    }

    @Test
    public void hallServicesOpenTheirNativeScreenOrTheirPageInTheWebView() throws Exception {
        Activity hall = openHall("20230001", 1);
        mDriver.clickText(hall, "Libra...");
        // The cast itself checks that the library service opens in WebViewActivity.
        WebViewActivity web = (WebViewActivity) mDriver.current();
        assertEquals("Library", ((TextView) web.findViewById(R.id.textview_title)).getText().toString());
        // Only the suffix is checked, so the server's host and port in front of the path can vary.
        assertTrue(loadedUrl(web), loadedUrl(web).endsWith("/static/hall/service.html?name=Library&"));
        web.findViewById(R.id.ico_webclose).performClick();
        // The close icon finishes the web screen.
        assertTrue(web.isFinishing());

        mDriver.clickText(hall, "Uni-o...");
        // These two services open their own native activities instead of a web page.
        assertEquals(UniOfficesActivity.class, mDriver.current().getClass());
        mDriver.current().finish();
        mDriver.clickText(hall, "Score...");
        assertEquals(ExamScoreQueryActivity.class, mDriver.current().getClass());
    }

    @Test
    public void everyNativeCodeOpensItsOwnScreenAndAnyOtherServiceItsPage() throws Exception {
        Activity frame = openHall("20230001", 1);
        for (NativeType type : NativeType.values()) {
            // The code is the constant's name without its first five characters; for example
            // Type_Unknown gives "Unknown".
            String code = type.name().substring(5);
            // Each call also carries a targetUrl, so the web fallback has a page to open.
            DataLoader.getInstance().openNativeOrThirdWeb(frame, new JSONObject().put("nativeCode", code).put("targetUrl", "http://x/" + code), false);
            // getNextStartedActivity removes the intent it returns, so each pass of the loop reads
            // the intent from its own call.
            Intent started = shadowOf(AppDriver.app()).getNextStartedActivity();
            String screen = started.getComponent().getClassName();
            // Only Type_Unknown may end in WebViewActivity; each other code must start some other
            // screen.
            assertEquals(code, type == NativeType.Type_Unknown, screen.equals(WebViewActivity.class.getName()));
            // getActivityInfo throws when the component is not declared in the manifest, so this
            // proves each target screen is registered.
            assertNotNull(code, AppDriver.app().getPackageManager().getActivityInfo(started.getComponent(), 0));
        }
    }

    @Test
    public void serviceLinkFetchesTheServiceByIdFirst() throws Exception {
        Activity frame = openHall(null, 0);
        // Type "5" with id "99" asks for a service the server does not have; the parameter map is
        // empty.
        DataLoader.getInstance().openQrcodeSources(frame, new HashMap<String, String>(), "5", "99", false);
        // The lookup by id is answered asynchronously, so the toast can only be read after
        // settling.
        mDriver.settleQuietly();
        assertEquals("The service does not exist", ShadowToast.getTextOfLatestToast());

        DataLoader.getInstance().openQrcodeSources(frame, new HashMap<String, String>(), "5", "9", false);
        mDriver.settleQuietly();
        // The driver's last started intent carries the service name as its title extra.
        assertEquals("School Calendar", mDriver.lastIntent.getStringExtra("title"));
        assertEquals(WebViewActivity.class, mDriver.current().getClass());
    }

    @Test
    public void campusCardNeedsLoginThenTheAgreementThenShowsMyRecords() throws Exception {
        Activity frame = openHall(null, 0);
        // A service with only a native code (YKT) and a page whose URL asks for login both need a
        // login when the user is logged out.
        JSONObject card = new JSONObject().put("id", "2").put("name", "Campus Card").put("nativeCode", "YKT");
        JSONObject portal = new JSONObject().put("name", "Portal").put("targetUrl", "http://x/p.html?needLogin=1");
        DataLoader.getInstance().openNativeOrThirdWeb(frame, card, false);
        // nextStarted gives the class name of the next recorded start, so each call is checked
        // against its own intent.
        assertEquals("com.zc.hsxy.LoginActivity", nextStarted());
        DataLoader.getInstance().openNativeOrThirdWeb(frame, portal, false);
        assertEquals("com.zc.hsxy.LoginActivity", nextStarted());

        // Clears the intents of the logged-out starts so they do not mix with those of the new
        // launch.
        mDriver.started.clear();
        frame = openHall("20230001", 1);
        mDriver.clickText(frame, "Campu...");
        Activity protocol = mDriver.current();
        assertEquals("PublishProtocolActivity", protocol.getClass().getSimpleName());
        // Continue stays disabled until the agreement box in group_check is ticked.
        assertFalse(protocol.findViewById(R.id.textview_continue).isEnabled());
        mDriver.click(protocol.findViewById(R.id.group_check));
        mDriver.click(protocol.findViewById(R.id.textview_continue));

        Activity records = mDriver.current();
        assertEquals("OneCardSolutionActivity", records.getClass().getSimpleName());
        String text = AppDriver.screenText(records);
        // Amounts appear with their sign and two decimals, as income or spending.
        assertTrue(text, text.contains("Canteen lunch") && text.contains("+100.00 yuan") && text.contains("-12.50 yuan"));
        // newest first by date, though the breakfast was stored last
        assertTrue(text, text.indexOf("Canteen lunch") < text.indexOf("Canteen breakfast"));
        assertFalse(text, text.contains("Canteen dinner"));
        // The recharge tab switches the list to top-ups only and reloads it.
        records.findViewById(R.id.rd_recharge_record).performClick();
        mDriver.settleQuietly();
        text = AppDriver.screenText(records);
        assertTrue(text, text.contains("Card top-up") && !text.contains("Canteen lunch"));
        records.finish();

        // agreed once: straight to the records
        mDriver.clickText(frame, "Campu...");
        assertEquals("OneCardSolutionActivity", mDriver.current().getClass().getSimpleName());
    }

    @Test
    public void myCampusLeadsToMyFavouriteServicesWhichIAddAndRemove() throws Exception {
        Activity hall = openHall("T1001", 2);
        // This test logs in with another account and sign 2.
        mDriver.clickText(hall, "My Ca...");
        Activity campus = mDriver.current();
        String text = AppDriver.screenText(campus);
        assertTrue(text, text.contains("Library") && text.contains("More"));
        // an announcement opens the announcements of its type
        mDriver.clickText(campus, "Library opens at 8:00 during exams");
        text = AppDriver.screenText(mDriver.current());
        assertTrue(text, text.contains("Announcements") && text.contains("Exam week timetable"));
        mDriver.current().finish();

        mDriver.clickText(campus, "More");
        Activity mine = mDriver.current();
        // Library is not yet among this account's favourites.
        assertFalse(AppDriver.screenText(mine).contains("Library"));
        mDriver.clickText(mine, "Add");
        Activity add = mDriver.current();
        assertEquals("SchoolyardServiceAddActivity", add.getClass().getSimpleName());
        // Picking Library marks it, and done saves the choice and closes the add screen.
        mDriver.clickText(add, "Library");
        mDriver.click(add.findViewById(R.id.textview_done));
        assertTrue(add.isFinishing());
        // After the add screen closes, the favourites screen lists the new service.
        text = AppDriver.screenText(mine);
        assertTrue(text, text.contains("Library"));

        // delete mark of the first favourite
        mDriver.click(mine.findViewById(R.id.topnavbar_rightlayout));
        mDriver.click(first(mine, R.id.ico_delete));
        assertFalse(AppDriver.screenText(mine).contains("Library"));
    }

    @Test
    public void webPageGetsTheLoginAndHandsAThirdPartyPaymentToTheCheckout() throws Exception {
        Activity frame = openHall("20230001", 1);
        // the portal (needLogin=1) as a link names it: fetched by id, then opened
        DataLoader.getInstance().openQrcodeSources(frame, new HashMap<String, String>(), "5", "10", false);
        mDriver.settleQuietly();
        WebViewActivity web = (WebViewActivity) mDriver.current();
        String url = loadedUrl(web);
        // The page URL carries the stored token and the user id 1 of the logged-in student.
        assertTrue(url, url.contains("token=" + SharedPreferenceHandler.getXPSToken(web)) && url.contains("XPS-UserId=1"));

        // the page's pay link: signed, encrypted and stored as an order, then paid at the checkout
        String pay = "accessresource://gotohtmlpay?description=Printing&money=3.5&feetype=9&thirdordernum=T77"
                + "&uniqueid=u1&clienturl=http://x/done&remark=r";
        WebView view = (WebView) web.findViewById(R.id.webview);
        // The count before the link is taken because the server lives across tests, so only the
        // change is checked.
        int before = AppDriver.server().list("pay_fees").length();
        // a link without all its fields orders nothing
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, pay.replace("&remark=r", "")));
        mDriver.settleQuietly();
        assertEquals(web, mDriver.current());
        assertEquals(before, AppDriver.server().list("pay_fees").length());
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, pay));
        mDriver.settleQuietly();
        assertEquals(CommodityDetails.class, mDriver.current().getClass());
        // The checkout gets the money field of the link, 3.5, as a double extra.
        assertEquals(3.5, mDriver.lastIntent.getDoubleExtra("money", 0), 0.001);
        // the payment centre keeps it as my bill
        JSONArray bills = AppDriver.server().list("pay_fees");
        JSONObject bill = bills.getJSONObject(bills.length() - 1);
        // The order number passed to the checkout is the bill's platform_id.
        assertEquals(mDriver.lastIntent.getStringExtra("orderNum"), bill.getString("platform_id"));
        // The resource id joins uniqueid and thirdordernum with a colon: u1 and T77 give "u1:T77".
        assertEquals("u1:T77", bill.getString("resourceId"));
        // The bill belongs to user 1, the logged-in student.
        assertEquals("1", bill.getString("userId"));

        // paid (the pay screen's success message), a page with no return address of its own gets
        // the order number as a string
        mDriver.current().finish();
        // The clienturl is set to "app" here instead of a page address.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, pay.replace("http://x/done", "app")));
        mDriver.settleQuietly();
        EventManager.getInstance().sendMessage(52);
        mDriver.settleQuietly();
        // The page gets a javascript call with the link's thirdordernum, quoted, as its argument.
        assertEquals("javascript:apppaynotify(\"T77\")", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void pointsMallAndMyCardFromMyPageOpenTheirPages() throws Exception {
        Activity frame = openMyPage();
        mDriver.click(frame.findViewById(R.id.mycenter_integral));
        Activity mall = mDriver.current();
        assertEquals(IntegralWebViewActivity.class, mall.getClass());
        WebView view = (WebView) mall.findViewById(R.id.webview);
        // The mall page URL starts with the configured web root, the integral path and the user id
        // 1.
        assertTrue(loadedUrl(mall), loadedUrl(mall).startsWith(Configs.WebUrl + "integral/index.html?XPS-UserId=1"));
        // page gives the text served at that URL, so this checks the server answers with the mall
        // content.
        assertTrue(AppDriver.page(loadedUrl(mall)).contains("Gifts"));
        // the points description is the page the integralUrl setting names
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "localaccess://description"));
        mDriver.settleQuietly();
        // The description opens at the address stored under the integralUrl setting.
        assertTrue(loadedUrl(mDriver.current()), loadedUrl(mDriver.current()).startsWith(DataLoader.getInstance().getSettingKey("integralUrl")));
        assertTrue(AppDriver.page(loadedUrl(mDriver.current())).contains("How to earn points"));
        mDriver.current().finish();
        mall.finish();

        mDriver.click(frame.findViewById(R.id.mycenter_card));
        String card = loadedUrl(mDriver.current());
        // My card also gets the user id in its URL and is served by the test server.
        assertTrue(card, card.contains("XPS-UserId=1") && AppDriver.page(card).contains("My card"));
    }

    @Test
    public void giftMessageFromMyMessagesOpensTheServedGiftPage() throws Exception {
        Activity frame = openMyPage();
        mDriver.click(frame.findViewById(R.id.mycenter_message));
        // The message is found by its exact text, which ends in a full-width colon.
        mDriver.clickText(mDriver.current(), "Gift exchanged：");
        Activity gift = mDriver.current();
        assertEquals(IntegralWebViewActivity.class, gift.getClass());
        String url = loadedUrl(gift);
        // The gift's id, 1, is appended last to the gift details URL.
        assertTrue(url, url.startsWith(Configs.WebUrl + "integral/gift_details/gift_details.html?XPS-UserId=1") && url.endsWith("&id=1"));
        assertTrue(AppDriver.page(url).contains("Campus notebook"));
    }

    /** The Me tab of a frame logged in as the demo student. */
    private Activity openMyPage() throws Exception {
        Activity frame = openHall("20230001", 1);
        ((ViewGroup) frame.findViewById(R.id.view_channel_tabbar)).getChildAt(4).performClick();
        mDriver.settleQuietly();
        return frame;
    }

    private static String loadedUrl(Activity web) {
        // Returns the last URL the web view loaded; a javascript call made through loadUrl counts
        // too, as the payment test shows.
        return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }
}
