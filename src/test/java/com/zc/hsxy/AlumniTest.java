/*
 * Robolectric tests of the demo student's alumni, donation, internship, work-log, quality-credit
 * and survey services. Before each test the driver starts the app logged in as the demo account. A
 * test opens a service by its native code, walks the screens with clicks, list rows and dialog
 * buttons, and settles after each step. It then checks the screen text and the records the test
 * server stored. type fills a form's EditTexts in view-tree order, and records filters a server
 * list by one field.
 */
package com.zc.hsxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zc.hsxy.alumnus_center.AlumnusDonationApplyActivity;
import com.zc.hsxy.alumnus_center.AlumnusDonationDetailActivity;
import com.zc.hsxy.alumnus_center.DonationRecordsDetailActivity;
import com.zc.hsxy.alumnus_center.DonationRecordsListActivity;
import com.zc.hsxy.alumnus_center.SponsorDonationActivity;
import com.zc.hsxy.alumnus_center.view.AlumnusCenterHomeActivity;
import com.zc.hsxy.alumnus_center.view.AlumnusContactDetailActivity;
import com.zc.hsxy.alumnus_center.view.AlumnusContributeListActivity;
import com.zc.hsxy.alumnus_center.view.PhoneBookActivity;
import com.zc.hsxy.job.entity.JobPubLish;
import com.zc.hsxy.job.view.JobHistoryListActivity;
import com.zc.hsxy.job.view.JobIntroduceActivity;
import com.zc.hsxy.job.view.JobListActivity;
import com.zc.hsxy.job.view.JobRequestActivity;
import com.zc.hsxy.qualitycredit.QualityCreditAllActivityAndInformationActivity;
import com.zc.hsxy.qualitycredit.QualityCreditApplyActivity;
import com.zc.hsxy.qualitycredit.QualityCreditDetailsActivity;
import com.zc.hsxy.qualitycredit.QualityCreditHomepageActivity;
import com.zc.hsxy.survey.SurveyHomeActivity;
import com.zc.hsxy.work_log.view.PracticeLogListActivity;
import com.zc.hsxy.work_log.view.WorkLogActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Alumni centre and donations, internships, work logs, quality credits and surveys of the demo student. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlumniTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void logInAndStart() throws Exception {
        // Every test starts from the frame with the demo account's saved login, using 1 as the
        // driver's second launch argument.
        driver.launch("20230001", 1);
    }

    /**
     * Opens the screen that the driver maps to the given native service code.
     */
    private Activity openService(String nativeCode) throws Exception {
        return driver.openService(nativeCode);
    }

    private void click(int id) throws Exception {
        // Unlike a plain click, the result of performClick is not checked here; the driver is
        // settled afterwards.
        driver.current().findViewById(id).performClick();
        driver.settle();
    }

    private void clickRow(ListView list, int position) throws Exception {
        // The position is passed as both the row position and its id.
        list.performItemClick(null, position, position);
        driver.settle();
    }

    private void confirmAlert() throws Exception {
        // Presses the positive button of the most recent AlertDialog and lets its work run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
    }

    /** Types the texts into the form's input fields in order. */
    private void type(View root, String... texts) {
        // Fields are gathered depth-first, and texts go to them by index. Three texts fill the
        // first three fields and leave the rest unchanged. More texts than fields throws
        // IndexOutOfBoundsException.
        List<EditText> fields = new ArrayList<EditText>();
        collect(root, fields);
        for (int i = 0; i < texts.length; i++) {
            fields.get(i).setText(texts[i]);
        }
    }

    /**
     * EditText is checked before ViewGroup, so each field is added once and its own children are
     * never searched.
     */
    private static void collect(View view, List<EditText> out) {
        if (view instanceof EditText) {
            out.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Matches are made on optString, which returns an empty string for a missing key. A record
     * lacking the key matches only when value is empty.
     */
    private static List<JSONObject> records(String list, String key, String value) throws Exception {
        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONArray all = AppDriver.server().list(list);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString(key).equals(value)) {
                found.add(all.getJSONObject(i));
            }
        }
        return found;
    }

    @Test
    public void alumniCentreHomeOrganisationsGamesAndPhoneBook() throws Exception {
        Activity home = openService("XYZX");
        assertEquals(AlumnusCenterHomeActivity.class, home.getClass());
        assertTrue(driver.screen(), driver.screen().contains("Phone book"));
        ListView news = (ListView) home.findViewById(R.id.puulto_listview);
        // Selecting the last row scrolls the news list down to the board-election article checked
        // next.
        news.setSelection(news.getCount() - 1);
        driver.settle();
        assertTrue(driver.screen(), driver.screen().contains("Alumni association elects a new board"));
        // a news row opens its article
        driver.click(AppDriver.rowOf(home, "Alumni association elects a new board"));
        assertEquals(InformationDetailsActivity.class, driver.current().getClass());
        assertTrue(driver.screen(), driver.screen().contains("Alumni association elects a new board"));
        driver.current().finish();
        // the service grid opens the phone book; a contact opens its detail
        GridView grid = (GridView) home.findViewById(R.id.gridview);
        // The fourth item of the service grid opens the phone book.
        grid.performItemClick(null, 3, 3);
        driver.settle();
        assertEquals(PhoneBookActivity.class, driver.current().getClass());
        assertTrue(driver.screen(), driver.screen().contains("Li Ming"));
        ((ListView) driver.current().findViewById(R.id.pullToListView_phone_book_lists)).getChildAt(1).performClick();
        driver.settle();
        assertEquals(AlumnusContactDetailActivity.class, driver.current().getClass());
        assertTrue(driver.screen(), driver.screen().contains("Alumni mentor"));
        assertTrue(driver.screen().contains("2010届"));

        // The organisations, games and honours services each open by their own code, and each is
        // checked by its screen text.
        Activity organisations = openService("XNZZ");
        assertTrue(driver.screen(), driver.screen().contains("Student union"));
        // each organisation opens its own article
        driver.click(AppDriver.rowOf(organisations, "Student union"));
        assertTrue(driver.screen(), driver.screen().contains("About the student union"));
        driver.current().finish();
        driver.click(AppDriver.rowOf(organisations, "Alumni association"));
        assertTrue(driver.screen(), driver.screen().contains("About the alumni association"));
        openService("XYYX");
        assertTrue(driver.screen(), driver.screen().contains("校友知识竞答"));
        openService("XYJJ");
        assertTrue(driver.screen(), driver.screen().contains("杰出校友风采"));
    }

    @Test
    public void donatingToAProjectStoresItAndOpensThePayment() throws Exception {
        // The project list's row at position 2 is the project whose detail is checked next.
        Activity list = openService("XYJZ");
        assertEquals(AlumnusContributeListActivity.class, list.getClass());
        assertTrue(driver.screen(), driver.screen().contains("Library book fund"));
        clickRow((ListView) list.findViewById(R.id.puulto_listview), 2);
        assertEquals(AlumnusDonationDetailActivity.class, driver.current().getClass());
        assertTrue(driver.screen(), driver.screen().contains("Helps freshmen in need"));
        click(R.id.tv_sponsor_donation);
        Activity form = driver.current();
        assertEquals(AlumnusDonationApplyActivity.class, form.getClass());
        // The form's three fields take name, phone and amount in that order.
        type(form.findViewById(R.id.listView), "Demo Student", "13800000009", "50");
        click(R.id.tv_commit);
        // The confirmation is a custom dialog, so its "yes" view is clicked, not an AlertDialog
        // button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        driver.settle();

        // Exactly one donation record exists for project 2, with money 50.
        List<JSONObject> mine = records("alumni_donationRecords", "projectId", "2");
        assertEquals(1, mine.size());
        assertEquals(50.0, mine.get(0).getDouble("money"), 0.001);
        // the amount is paid through an order of the payment page
        assertTrue(mine.get(0).has("orderNum"));
        // The driver's last started intent must target the payment screen by class name and carry
        // the record's order number.
        assertEquals("com.zc.hsxy.pay.CommodityDetails", driver.lastIntent.getComponent().getClassName());
        assertEquals(mine.get(0).getString("orderNum"), driver.lastIntent.getStringExtra("orderNum"));
    }

    @Test
    public void offeringADonationShowsInTheRecordsAndItsDetail() throws Exception {
        Activity form = openService("FQJZ");
        assertEquals(SponsorDonationActivity.class, form.getClass());
        assertTrue(driver.screen(), driver.screen().contains("Tell us what you would like to give"));
        // The third field is left empty. The record is stored anyway, and the final field's note
        // appears later on the record's detail.
        type(form.findViewById(R.id.listView), "Fifty chairs", "13800000009", "", "For the new reading room");
        click(R.id.tv_sponsor_donation);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        driver.settle();
        assertEquals(1, records("alumni_donationRecords", "donationName", "Fifty chairs").size());
        confirmAlert();

        driver.start(new Intent(AppDriver.app(), DonationRecordsListActivity.class));
        driver.settle();
        ((com.util.TabBarView) driver.current().findViewById(R.id.tabbar)).selectItem(1);
        driver.settle();
        assertTrue(driver.screen(), driver.screen().contains("Fifty chairs"));
        ListView records = (ListView) driver.current().findViewById(R.id.listview_page);
        // The row at position 2 opens the offered donation's detail page.
        clickRow(records, 2);
        assertEquals(DonationRecordsDetailActivity.class, driver.current().getClass());
        assertTrue(driver.screen(), driver.screen().contains("For the new reading room"));
    }

    @Test
    public void theDirectoryListsDonations() throws Exception {
        openService("JZML");
        assertTrue(driver.screen(), driver.screen().contains("Demo Teacher"));
        assertTrue(driver.screen().contains("200元"));
        // a pledge never paid is not listed
        assertFalse(driver.screen().contains("Zhou Min"));
    }

    @Test
    public void applyingToAnInternshipIsAuditedAndInTheHistory() throws Exception {
        // The internship list opens by its service code; its row at position 1 is the posting
        // applied to.
        Activity list = openService("SXGZ");
        assertEquals(JobListActivity.class, list.getClass());
        assertTrue(driver.screen(), driver.screen().contains("Android developer intern"));
        clickRow((ListView) list.findViewById(R.id.pullToListView_job_history_lists), 1);
        assertEquals(JobIntroduceActivity.class, driver.current().getClass());
        assertTrue(driver.screen(), driver.screen().contains("Campus Soft Ltd"));
        click(R.id.tv_job_confirm);
        Activity request = driver.current();
        assertEquals(JobRequestActivity.class, request.getClass());
        // Phone, e-mail and the cover text go into the request form's first three fields.
        type(request.findViewById(R.id.lv_job_request), "13800000009", "me@example.com", "I build Android apps");
        click(R.id.tv_job_request_confirm_list);

        // The new application for posting 1 is stored with auditStatus "0", and the flow returns
        // to the posting, whose apply button is now hidden.
        List<JSONObject> mine = records("job_applications", "internPublishId", "1");
        assertEquals(1, mine.size());
        assertEquals("0", mine.get(0).getString("auditStatus"));
        assertEquals(JobIntroduceActivity.class, driver.current().getClass());
        assertEquals(View.GONE, driver.current().findViewById(R.id.tv_job_confirm).getVisibility());

        driver.start(new Intent(AppDriver.app(), JobHistoryListActivity.class));
        driver.settle();
        assertTrue(driver.screen(), driver.screen().contains("Android developer intern"));
    }

    @Test
    public void anEmptyAnswerIsNotSent() throws Exception {
        // the request screen as the posting's detail opens it
        JobPubLish posting = new Gson().fromJson(AppDriver.server().findById("job_postings", "2").toString(), JobPubLish.class);
        Bundle extras = new Bundle();
        extras.putSerializable("mDatas", posting);
        driver.start(new Intent(AppDriver.app(), JobRequestActivity.class).putExtras(extras));
        driver.settle();
        // Only the first field is filled, so the refusal toast names the missing e-mail.
        type(driver.current().findViewById(R.id.lv_job_request), "13800000009");
        click(R.id.tv_job_request_confirm_list);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("Email"));
        // The count stays at the one application already stored for posting 2, so nothing new was
        // sent and the form stays open.
        assertEquals(1, records("job_applications", "internPublishId", "2").size());
        assertFalse(driver.current().isFinishing());
    }

    @Test
    public void writingAWorkLogWithTheTeachersRemark() throws Exception {
        // The work-log list opens by its service code; its row at position 1 is the log opened
        // next.
        Activity list = openService("SXRZ");
        assertEquals(PracticeLogListActivity.class, list.getClass());
        assertTrue(driver.screen(), driver.screen().contains("Accounting assistant"));
        clickRow((ListView) list.findViewById(R.id.pullto_listview_work_log), 1);
        Activity log = driver.current();
        assertEquals(WorkLogActivity.class, log.getClass());
        assertTrue(driver.screen(), driver.screen().contains("Good start, keep the logs coming."));
        assertTrue(driver.screen().contains("First week: learned the ledger system."));
        ((EditText) log.findViewById(R.id.edit_work_log)).setText("Second week: closed the books");
        click(R.id.tv_work_log_submit);
        confirmAlert();
        assertEquals(1, records("worklog_logs", "logger", "Second week: closed the books").size());
        assertTrue(driver.screen(), driver.screen().contains("Second week: closed the books"));
    }

    @Test
    public void qualityCreditsAndSigningInToAnActivity() throws Exception {
        Activity home = openService("SZXF");
        assertEquals(QualityCreditHomepageActivity.class, home.getClass());
        // The homepage shows the student's credit progress as a percentage.
        assertTrue(driver.screen(), driver.screen().contains("17%"));
        click(R.id.group_allactivity);
        assertEquals(QualityCreditAllActivityAndInformationActivity.class, driver.current().getClass());
        assertTrue(driver.screen(), driver.screen().contains("Library volunteer week"));
        ExpandableListView groups = (ExpandableListView) driver.current().findViewById(R.id.credit_information_exlistview);
        groups.expandGroup(1);
        driver.settle();
        // The flat list position of group 1's first child is found after expanding the group. Its
        // view is that position minus the first visible position.
        int row = groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        groups.performItemClick(groups.getChildAt(row - groups.getFirstVisiblePosition()), row, row);
        driver.settle();
        assertEquals(QualityCreditDetailsActivity.class, driver.current().getClass());
        click(R.id.btn_activity_register);
        Activity apply = driver.current();
        assertEquals(QualityCreditApplyActivity.class, apply.getClass());
        ((EditText) apply.findViewById(R.id.et_apply_auth_code)).setText("9999");
        click(R.id.btn_apply);
        confirmAlert();
        assertEquals("The sign-in code is wrong", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.et_apply_auth_code)).setText("2222");
        click(R.id.btn_apply);
        confirmAlert();
        assertEquals(1, records("quality_checkins", "hdid", "2").size());
        assertTrue(apply.isFinishing());
    }

    @Test
    public void surveysListedAndOneOpensItsPage() throws Exception {
        Activity home = openService("WJDC");
        assertEquals(SurveyHomeActivity.class, home.getClass());
        assertTrue(driver.screen(), driver.screen().contains("Canteen satisfaction survey"));
        driver.click(AppDriver.rowOf(home, "Canteen satisfaction survey"));
        assertEquals(WebViewActivity.class, driver.current().getClass());
        // The survey's WebView URL is fetched again through AppDriver.page, so the question text
        // comes from the served page.
        String url = org.robolectric.Shadows.shadowOf((android.webkit.WebView) driver.current().findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, AppDriver.page(url).contains("Which canteen do you use most?"));
    }
}
