/*
 * Tests the demo student's uni-offices screens against the shared test server: filling in and
 * submitting a work's form with a picture, the consultation questions and chat, the list of own
 * applications, and rejected, unpaid, required-answer and refused-cancel cases. Before each test,
 * three server lists are refilled from stubs/server/data/office.json and the app is launched
 * logged in, so every test starts from the seeded records. The helpers open a work through the
 * service dispatcher, switch tabs, find the transact form and click views by their exact text.
 * application then reads back what the screens sent by searching the server's list for the work
 * and user "1".
 */
package com.zc.hsxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.priledor.photoalbum.Bimp;
import com.priledor.photoalbum.PhotoAlbumActivity;
import com.zc.hsxy.phaset.unioffices.MyUniOfficesActivity;
import com.zc.hsxy.phaset.unioffices.UniOfficesActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Uni-offices of the demo student: a work's form, its questions and consultation, my applications. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfficeTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void start() throws Exception {
        // the office records as seeded: one server serves all tests of the JVM
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/office.json")), StandardCharsets.UTF_8));
        // Changes the arrays that list returns in place: each is emptied from the front and
        // refilled with the seed's items in their order, so later reads through list see exactly
        // the seeded records.
        for (String key : new String[] {"office_works", "office_applications", "office_questions"}) {
            JSONArray list = AppDriver.server().list(key);
            while (list.length() > 0) {
                list.remove(0);
            }
            for (int i = 0; i < seed.getJSONArray(key).length(); i++) {
                list.put(seed.getJSONArray(key).get(i));
            }
        }
        // Launches after the reset, so the screens only ever load the seeded records.
        driver.launch("20230001", 1);
    }

    @Test
    public void aWorkIsFilledInWithAPictureAndSubmitted() throws Exception {
        Activity work = openWork("4");
        assertTrue(AppDriver.screenText(work).contains("Certificate of Enrolment"));
        ViewGroup form = transactTab(work);
        // the name comes from the profile, the copies from the preset choice
        assertEquals("Demo Student", ((TextView) form.findViewById(1002).findViewById(R.id.tv_value)).getText().toString());
        ((RadioButton) form.findViewById(1000).findViewById(11)).setChecked(true);
        ((EditText) form.findViewById(1003).findViewById(R.id.edt_transact)).setText("For my visa");

        // a picture picked in the album and uploaded
        AdapterView<?> grid = (AdapterView<?>) form.findViewById(1004).findViewById(R.id.gridview);
        // Clicks the grid's first cell through its adapter view; the dialog it shows has
        // dialog_item2, which starts the album.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.dialog_item2).performClick();
        driver.settle();
        Activity album = driver.current();
        assertEquals(PhotoAlbumActivity.class, album.getClass());
        // A real 64 by 64 JPEG at quality 90 in the cache directory, so the upload has a readable
        // picture file.
        File picture = new File(AppDriver.app().getCacheDir(), "office.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Bimp.drr is the static list of paths the work screen reads the album's picks from;
        // adding this path stands for picking the picture in the album.
        Bimp.drr.add(picture.getAbsolutePath());
        album.setResult(Activity.RESULT_OK);
        album.finish();
        // receiveResult matches the album's start intent to the request the work screen made and
        // delivers RESULT_OK with no data.
        shadowOf(work).receiveResult(album.getIntent(), Activity.RESULT_OK, null);
        driver.settle();

        clickText(work, "Submit");
        assertEquals(AppDriver.app().getString(R.string.identify_commit_succeed), dialogMessage());
        JSONObject app = application("4");
        // A fresh submission is stored with auditStatus 0.
        assertEquals(0, app.getInt("auditStatus"));
        JSONArray answers = app.getJSONArray("answers");
        // The answers keep form order: the checked radio id 11, the preset copies 21, the profile
        // name, the remark text, and the URL of the uploaded picture.
        assertEquals("11", answers.getJSONObject(0).getString("value"));
        assertEquals("21", answers.getJSONObject(1).getString("value"));
        assertEquals("Demo Student", answers.getJSONObject(2).getString("value"));
        assertEquals("For my visa", answers.getJSONObject(3).getString("value"));
        assertTrue(answers.getJSONObject(4).getString("value").contains("/app/UserPhoto?id="));
        // now under review, with a way back
        assertTrue(AppDriver.screenText(work).contains("Under review"));
        assertTrue(AppDriver.screenText(work).contains("Cancel the application"));
    }

    @Test
    public void theConsultTabListsTheQuestionsAndOpensTheChatWithTheDesk() throws Exception {
        Activity work = openWork("4");
        // Index 2 of the tab bar is the consultation tab.
        tab(work, 2);
        String screen = AppDriver.screenText(work);
        assertTrue(screen, screen.contains("1. How long does it take?") && screen.contains("2. Can someone collect it for me?"));
        // A seeded question that does not belong to work 4 must not be listed.
        assertFalse(screen.contains("Is my balance kept?"));
        ListView list = (ListView) content(work).findViewById(R.id.listview);
        // Passes position 1 with no row view; the handler opens a web page whose result extra
        // carries the answer text.
        list.performItemClick(null, 1, 0);
        driver.settle();
        // lastIntent is the driver's record of the most recent start intent.
        assertEquals(WebViewActivity.class.getName(), driver.lastIntent.getComponent().getClassName());
        assertTrue(driver.lastIntent.getStringExtra("result").contains("Three working days"));

        // A second screen for the same work, so the online-consult link is clicked on freshly
        // built tab views.
        driver.start(new Intent(work, UniOfficesActivity.class).putExtra("id", "4"));
        driver.settle();
        Activity again = driver.current();
        tab(again, 2);
        content(again).findViewById(R.id.tv_onlineconsult).performClick();
        driver.settle();
        Activity chat = driver.current();
        assertEquals(SingleOnLineConsultChatActivity.class, chat.getClass());
        // the office's desk's replies, not the feedback desk's
        String replies = AppDriver.screenText(chat).replaceAll("[^A-Za-z]", "");
        assertTrue(replies, replies.contains("certificateisready") && !replies.contains("canteennowopens"));
        ((EditText) chat.findViewById(R.id.et_content)).setText("When can I collect it?");
        chat.findViewById(R.id.tv_sendview).performClick();
        driver.settle();
        JSONArray messages = AppDriver.server().list("messages");
        // The last message on the server is the one just sent.
        JSONObject sent = messages.getJSONObject(messages.length() - 1);
        assertEquals("When can I collect it?", sent.getString("content"));
        // Sent to user "0" with fromResource 14 and typeNum "4", which is the same value as the
        // work's id here.
        assertEquals("0", sent.getString("toUserId"));
        assertEquals(14, sent.getInt("fromResource"));
        assertEquals("4", sent.getString("typeNum"));
        // the chat shows its own kind of space
        assertTrue(AppDriver.screenText(chat).replaceAll("[^A-Za-z?]", "").contains("WhencanIcollectit?"));
    }

    @Test
    public void theOnlineConsultationOtherScreensOpenGoesToTheDeskToo() throws Exception {
        // as the fee details open it
        Activity consult = driver.start(new Intent(AppDriver.app(), OnlineConsultActivity.class).putExtra("resourceType", 13)
                .putExtra("typeNum", com.model.DefineHandler.QAType_JFZX).putExtra("fromLxbl_Rxbl", false));
        driver.settle();
        assertTrue(AppDriver.screenText(consult).contains("Online Consultation"));
        ((EditText) consult.findViewById(R.id.et_content)).setText("Is the fee refundable?");
        ((OnlineConsultActivity) consult).onSendClick(null);
        driver.settle();
        JSONArray messages = AppDriver.server().list("messages");
        JSONObject sent = messages.getJSONObject(messages.length() - 1);
        assertEquals("Is the fee refundable?", sent.getString("content"));
        assertEquals("0", sent.getString("toUserId"));
        // This entry's message is stored with typeNum "3".
        assertEquals("3", sent.getString("typeNum"));
    }

    @Test
    public void myApplicationsListOpenAndFinishedOnesAndOpenTheirWork() throws Exception {
        // as the "Me" page opens it
        Activity mine = driver.start(new Intent().setClassName(AppDriver.app(), "com.zc.hsxy.phaset.unioffices.MyUniOfficesActivity"));
        driver.settle();
        assertEquals(MyUniOfficesActivity.class, mine.getClass());
        String open = AppDriver.screenText(mine);
        assertTrue(open, open.contains("Student Card Replacement") && open.contains("Approved"));
        assertTrue(open.contains("Dormitory Change") && open.contains("Not approved"));
        // Finished applications appear only on the second tab.
        assertFalse(open.contains("Transcript Copy"));
        tab(mine, 1);
        String done = AppDriver.screenText(mine);
        assertTrue(done, done.contains("Transcript Copy") && done.contains("Finished"));

        tab(mine, 0);
        ListView list = (ListView) content(mine).findViewById(R.id.listview_page);
        list.performItemClick(null, 2, 0);   // the first row (last changed), under the two headers
        driver.settle();
        Activity work = driver.current();
        assertEquals(UniOfficesActivity.class, work.getClass());
        assertTrue(AppDriver.screenText(work).contains("Dormitory Change"));
    }

    @Test
    public void aRejectedApplicationShowsTheOpinionAndIsFilledInAgain() throws Exception {
        // Work 402 holds the demo student's rejected application from the seed.
        Activity work = openWork("402");
        ViewGroup form = transactTab(work);
        String screen = AppDriver.screenText(work);
        assertTrue(screen, screen.contains("Please say which room you want to move to") && screen.contains("Not approved"));
        clickText(work, "Fill in again");
        // The form is looked up again after the click, so the redone form's rows are the ones
        // filled in.
        form = form(work);
        ((EditText) form.findViewById(1000).findViewById(R.id.edt_transact)).setText("Room 204, it is quieter");
        clickText(work, "Submit");
        JSONObject app = application("402");
        assertEquals(0, app.getInt("auditStatus"));
        assertEquals("Room 204, it is quieter", app.getJSONArray("answers").getJSONObject(0).getString("value"));
    }

    @Test
    public void requiredAnswersAreCheckedBeforeAnythingIsSent() throws Exception {
        Activity work = openWork("4");
        ViewGroup form = transactTab(work);
        clickText(work, "Submit");
        // The checks go in form order and stop at the first missing answer: Purpose first, then
        // Remarks once a purpose is chosen.
        assertEquals("Please choose Purpose", dialogMessage());
        ((RadioButton) form.findViewById(1000).findViewById(12)).setChecked(true);
        clickText(work, "Submit");
        assertEquals("Please fill in Remarks", dialogMessage());
        // Nothing reached the server while required answers were missing.
        assertNull(application("4"));
    }

    @Test
    public void anUnpaidApplicationIsCancelledAndTheOtherCardTypeCostsMore() throws Exception {
        Activity work = openWork("401");
        transactTab(work);
        assertTrue(AppDriver.screenText(work), AppDriver.screenText(work).contains("Pay 20 yuan"));
        clickText(work, "Cancel the application");
        assertEquals(AppDriver.app().getString(R.string.unioffices_auditStatus_7), dialogMessage());
        // A successful cancel removes the application from the server's list.
        assertNull(application("401"));

        // applied again with the card with bus pass
        ViewGroup form = form(work);
        ((RadioButton) form.findViewById(2002).findViewById(2)).setChecked(true);
        clickText(work, "Submit");
        JSONObject app = application("401");
        assertEquals(0, app.getInt("auditStatus"));
        assertEquals(35.0, app.getDouble("cost"), 0.001);
        assertEquals("2", app.getString("costItems"));
    }

    @Test
    public void aCancelTheServerRefusesShowsWhyAndReloads() throws Exception {
        Activity work = openWork("401");
        transactTab(work);
        // Changes the record behind the screen's back, so the server refuses the cancel the screen
        // still offers.
        application("401").put("auditStatus", 3);   // paid meanwhile at the pay center
        clickText(work, "Cancel the application");
        assertEquals("There is no application to cancel", dialogMessage());
        // Confirming the refusal dialog reloads the work, which then shows its paid state.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
        assertTrue(AppDriver.screenText(work).contains("Paid, finished"));
    }

    @Test
    public void aWorkDoneOnlyAtTheOfficeSaysWhere() throws Exception {
        Activity work = openWork("404");
        transactTab(work);
        assertTrue(AppDriver.screenText(work).contains("Please sign up at the Student Affairs Office, room 101"));
    }

    // ---------------------------------------------------------------- helpers

    /** A uni-offices work, opened as the hall opens its service entries. */
    private Activity openWork(String id) throws Exception {
        // Dispatched as the hall does it, with nativeCode TYBS and the work id.
        Activity work = driver.openService(new JSONObject().put("nativeCode", "TYBS").put("id", id));
        assertEquals(UniOfficesActivity.class, work.getClass());
        return work;
    }

    private void tab(Activity activity, int position) throws Exception {
        ((ViewGroup) activity.findViewById(R.id.tabbar)).getChildAt(position).performClick();
        driver.settle();
    }

    private ViewGroup transactTab(Activity work) throws Exception {
        tab(work, 1);
        return form(work);
    }

    private static View content(Activity activity) {
        // The fragment in layout_content holds the current tab's views; this throws
        // NullPointerException if no fragment is there.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.layout_content).getView();
    }

    /** The transact tab's form: the list's header under the pull-to-refresh one. */
    private static ViewGroup form(Activity work) {
        ListView list = (ListView) content(work).findViewById(R.id.listview);
        return (ViewGroup) list.getAdapter().getView(1, null, list);
    }

    private void clickText(Activity activity, String text) throws Exception {
        View view = find(activity.getWindow().getDecorView(), text);
        // On failure the message includes the whole screen text; a view only counts when its full
        // text matches exactly.
        assertTrue(text + " in " + AppDriver.screenText(activity), view != null);
        view.performClick();
        driver.settle();
    }

    private static View find(View view, String text) {
        // Depth-first search in child order, so with duplicate labels the first one found wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String dialogMessage() {
        // Reads the latest AlertDialog of the test; throws NullPointerException if no alert has
        // been shown.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static JSONObject application(String workId) throws Exception {
        JSONArray apps = AppDriver.server().list("office_applications");
        for (int i = 0; i < apps.length(); i++) {
            // Only the demo student's record (userId "1") counts; null when the work has none,
            // which the cancel and missing-answer tests assert.
            if (apps.getJSONObject(i).getString("workId").equals(workId) && apps.getJSONObject(i).getString("userId").equals("1")) {
                return apps.getJSONObject(i);
            }
        }
        return null;
    }
}
