/*
 * Drives the newcomers' enrolment service (RXBL) and the leave-school service (LXBL) through the
 * app's screens under Robolectric, checking both the text shown and the records the in-process
 * server keeps. Every test begins with open, which logs an account in through the shared AppDriver
 * and opens a service by its native code; tests then walk screens with click, step and pick, fill
 * forms with type, and look up server records with stored and state. Each of click, step and pick
 * settles the driver after acting and then returns driver.current(), so one call's result can feed
 * the next. Some screens are also started straight from an Intent, with the extras their older
 * callers pass.
 */
package com.zc.hsxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zc.hsxy.leave_school.ESLeaveSchoolActivity;
import com.zc.hsxy.leave_school.ESLeaveSchoolDetailsActivity;
import com.zc.hsxy.leave_school.ESLeaveSchoolStatusActivity;
import com.zc.hsxy.leave_school.LeaveSchoolHomeActivity;
import com.zc.hsxy.leave_school.LeaveSchoolServiceListActivity;
import com.zc.hsxy.pay.CommodityDetails;
import com.zc.hsxy.phaset.EnrolReservationActivity;
import com.zc.hsxy.phaset.enrollment.activity.NewEnrolActivity;
import com.zc.hsxy.phaset.enrollment.activity.NewcomersCheckInBeforeActivity;
import com.zc.hsxy.phaset.enrollment.activity.NewcomersDormitorySelectActivity;
import com.zc.hsxy.phaset.enrollment.activity.NewcomersFinancePayActivity;
import com.zc.hsxy.phaset.enrollment.activity.NewcomersInformationReportActivity;
import com.zc.hsxy.phaset.enrollment.activity.NewcomersSchoolNetOpenActivity;
import com.zc.hsxy.phaset.newcomers.NewComersApplyforActivity;
import com.zc.hsxy.phaset.newcomers.NewComersApplyforDetailsActivity;
import com.zc.hsxy.phaset.newcomers.NewcomersDormitoryCheckInActivity;
import com.zc.hsxy.phaset.newcomers.NewcomersInformBookActivity;
import com.zc.hsxy.phaset.newcomers.NewcomersMealCardActivity;
import com.zc.hsxy.phaset.newcomers.NewcomersSchoolNetRealNameAuthenticationActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Newcomers' enrolment (service RXBL) and leaving school (service LXBL), from the app's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EnrolTest {

    /**
     * JUnit builds a new instance of the class for each test method, so every test gets a driver
     * of its own.
     */
    private final AppDriver driver = new AppDriver();

    /** Logs in as the account (demo newcomers 20250501..04, student 20230001) and opens the service. */
    private Activity open(String account, String nativeCode) throws Exception {
        // A null account, as loggedOutTheKeyStepStillOpens passes, launches the app with no one
        // logged in.
        driver.launch(account, 1);
        // Returns the activity the service opened to; tests check it by class before going
        // further.
        return driver.openService(nativeCode);
    }

    /**
     * Taps the view with that id in the given activity, then settles so the screen the tap leads
     * to is in front. The result may be a new activity or the same one, as after a submit whose
     * toast is all the test checks.
     */
    private Activity click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        driver.settle();
        return driver.current();
    }

    /** Taps the step row of that name on the check-in screen. */
    private Activity step(Activity steps, String name) throws Exception {
        // The live-step group is searched before the other-step group, and the first row whose
        // title matches wins. Both groups must be on the screen, or the cast yields null and the
        // loop throws.
        for (int group : new int[] {R.id.layout_live_step, R.id.layout_other_step}) {
            LinearLayout rows = (LinearLayout) steps.findViewById(group);
            for (int i = 0; i < rows.getChildCount(); i++) {
                // Titles must match exactly, so "Tuition" finds only a row titled "Tuition", never
                // "Tuition fee".
                if (name.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_title)).getText().toString())) {
                    rows.getChildAt(i).performClick();
                    driver.settle();
                    return driver.current();
                }
            }
        }
        // The screen dump shows which steps were listed when the wanted one is absent.
        throw new AssertionError("no step " + name + "\n" + driver.screen());
    }

    /** Picks an option of the picker that is showing. */
    private void pick(int position) throws Exception {
        // Reads the most recent popup window the app showed. Its content must hold the option list
        // as its second child.
        ViewGroup root = (ViewGroup) shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView();
        ListView list = (ListView) root.getChildAt(1);
        // Passes no row view and uses the position as the id as well; for example, pick(0) selects
        // the first option of the open picker.
        list.performItemClick(null, position, position);
        // Settling lets the choice take effect, which may open the next picker, as choosing the
        // dormitory type does.
        driver.settle();
    }

    /**
     * Sets the text directly, with no key events and no settle; the next click settles.
     */
    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the first record of the named server list whose field, read with optString, equals
     * the value, or null when none does. Failure tests rely on the null to show that nothing was
     * saved.
     */
    private JSONObject stored(String list, String key, String value) throws Exception {
        JSONArray records = AppDriver.server().list(list);
        for (int i = 0; i < records.length(); i++) {
            if (value.equals(records.getJSONObject(i).optString(key))) {
                return records.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void enrolmentHomeShowsSummaryAndNextStepInBothVersions() throws Exception {
        // Account 20250501 is a newcomer, so RXBL opens the newer enrolment home.
        Activity home = open("20250501", "RXBL");
        assertEquals(NewEnrolActivity.class, home.getClass());
        assertTrue(driver.screen(), driver.screen().contains("Demo Newcomer"));
        assertEquals("Next step: Information report", ((TextView) home.findViewById(R.id.tv_next_or_finish)).getText().toString());
        assertEquals("Please finish the steps below before you come to school.", ((TextView) home.findViewById(R.id.tv_reminder)).getText().toString());

        // the older home, as the column host builds it
        com.zc.hsxy.phaset.FragmentEnrol old = new com.zc.hsxy.phaset.FragmentEnrol();
        ((FragmentActivity) home).getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, old).commitNow();
        // commitNow attaches the fragment at once, so setColumn runs on a fragment that already
        // has its view.
        old.setColumn(null);
        driver.settle();
        // The older home must compute the same next step as the newer one from the same server
        // data.
        assertEquals("Next step: Information report", ((TextView) old.getView().findViewById(R.id.tv_next_or_finish)).getText().toString());
        assertTrue(driver.screen(), driver.screen().contains("2025050101"));
    }

    @Test
    public void checkInStepsAndInformationReportWithParents() throws Exception {
        // group_transact on the enrolment home opens the list of check-in steps.
        Activity steps = click(open("20250502", "RXBL"), R.id.group_transact);
        assertEquals(NewcomersCheckInBeforeActivity.class, steps.getClass());
        assertTrue(driver.screen(), driver.screen().contains("Move in"));
        assertTrue(driver.screen().contains("Not done"));

        // Opening the report from its step row matches what a newcomer taps.
        Activity form = step(steps, "Information report");
        assertEquals(NewcomersInformationReportActivity.class, form.getClass());
        // The name field comes filled in from the logged-in account before anything is typed.
        assertEquals("Demo Newcomer", ((EditText) form.findViewById(R.id.et_personal_xm)).getText().toString());
        type(form, R.id.et_personal_qq, "12345");
        type(form, R.id.et_personal_email, "new@school.edu");
        type(form, R.id.et_personal_address, "1 Main Street");
        type(form, R.id.et_personal_num, "100000");
        type(form, R.id.et_personal_jg, "Beijing");
        type(form, R.id.et_father_xm, "Father Newcomer");
        type(form, R.id.et_mother_tel, "13900000502");
        // The click's returned activity is not needed; the toast and the server record show the
        // outcome.
        click(form, R.id.btn_submit);
        assertEquals("Submitted", ShadowToast.getTextOfLatestToast());
        // Account 20250502 is stored under userId "502".
        JSONObject info = stored("enrol_studentInfo", "userId", "502");
        // The saved record splits the form into a "student" object and a "family" object; the
        // father's name goes to family.fName.
        assertEquals("new@school.edu", info.getJSONObject("student").getString("email"));
        assertEquals("Father Newcomer", info.getJSONObject("family").getString("fName"));

        // the list shows the step done once reloaded
        Activity again = click(open("20250502", "RXBL"), R.id.group_transact);
        assertTrue(AppDriver.screenText(again), AppDriver.screenText(again).contains("Done"));
        // A third open checks that the home's next step has moved on from the report to Tuition.
        assertEquals("Next step: Tuition", ((TextView) open("20250502", "RXBL").findViewById(R.id.tv_next_or_finish)).getText().toString());
    }

    @Test
    public void onSiteAndOlderCheckInScreensListTheSteps() throws Exception {
        // Only the login is needed here; the screens below are started directly.
        open("20250501", "RXBL");
        // opened as the homes open them once on-site check-in is open (nextTache.isOpen)
        for (Class<?> screen : new Class<?>[] {com.zc.hsxy.phaset.enrollment.activity.NewcomersCheckInLiveActivity.class,
                com.zc.hsxy.phaset.newcomers.NewcomersCheckInLiveActivity.class, com.zc.hsxy.phaset.newcomers.NewcomersCheckInBeforeActivity.class}) {
            // Each screen gets the same nextName extra its callers pass, and each must list the
            // "Move in" and "Tuition" steps.
            driver.start(new Intent(AppDriver.app(), screen).putExtra("nextName", "Information report"));
            driver.settle();
            assertTrue(driver.screen(), driver.screen().contains("Move in"));
            assertTrue(driver.screen(), driver.screen().contains("Tuition"));
        }
    }

    @Test
    public void loggedOutTheKeyStepStillOpens() throws Exception {
        // With no login the key-step entry still opens the check-in screen from the
        // enrollment.activity package, not the newcomers one.
        Activity home = open(null, "RXBL");
        assertEquals(com.zc.hsxy.phaset.enrollment.activity.NewcomersDormitoryCheckInActivity.class, click(home, R.id.group_getkey).getClass());
    }

    @Test
    public void noticeBookAndGreenChannelApplication() throws Exception {
        Activity home = open("20250502", "RXBL");
        // The guide entry shows text of its own, which the screen check finds.
        Activity notice = click(home, R.id.group_guide);
        assertEquals(NewcomersInformBookActivity.class, notice.getClass());
        assertTrue(driver.screen(), driver.screen().contains("Enrolment guide"));
        // the admission notice has no text of its own: its page is loaded
        Activity admission = click(home, R.id.group_notice);
        // The shadow web view records the last URL loaded, since no page actually renders here.
        String url = shadowOf((android.webkit.WebView) admission.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url != null && url.contains("/static/enrol/notice.html"));

        // Taps on the enrolment home again; it stays alive under the screens opened from it.
        Activity apply = click(home, R.id.group_apply);
        assertEquals(NewComersApplyforActivity.class, apply.getClass());
        // group_greenchannel picks the green-channel kind of application.
        Activity form = click(apply, R.id.group_greenchannel);
        assertEquals(NewComersApplyforDetailsActivity.class, form.getClass());
        type(form, R.id.editview_1, "Green Applicant");
        type(form, R.id.editview_2, "13800000502");
        type(form, R.id.editview_3, "Family cannot pay the tuition yet");
        click(form, R.id.btn_submit);
        // The confirmation comes as a dialog rather than a toast, so the texts of the shown
        // dialogs are searched.
        assertTrue(AppDriver.shownDialogsText().contains("Your application has been submitted"));
        JSONObject saved = stored("enrol_applications", "name", "Green Applicant");
        // The application opened from the green-channel entry is stored with type 1.
        assertEquals(1, saved.getInt("type"));
        assertEquals("502", saved.getString("userId"));
    }

    @Test
    public void dormitoryChooseABedThenTakeTheKey() throws Exception {
        // Account 20250503 has no bed yet, so all four pickers can be walked.
        Activity steps = click(open("20250503", "RXBL"), R.id.group_transact);
        Activity select = step(steps, "Choose a bed");
        assertEquals(NewcomersDormitorySelectActivity.class, select.getClass());
        click(select, R.id.ll_dorm_checkin_type);
        pick(0);    // type 1: the buildings come at once
        pick(0);    // Building 1
        click(select, R.id.ll_dorm_checkin_floor);
        pick(0);    // floor 3
        click(select, R.id.ll_dorm_checkin_room);
        pick(0);    // room 301, whose bed 1 is taken
        click(select, R.id.ll_dorm_checkin_bed);
        pick(0);    // bed 2
        click(select, R.id.btn_dorm_checkin_save);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
        // The chosen bed is shown as building, floor, room and bed joined by dashes.
        assertTrue(driver.screen(), driver.screen().contains("Building 1-3-301-2"));
        // The bed record with id "2" is now assigned to user 503 on the server.
        assertEquals("503", AppDriver.server().findById("enrol_beds", "2").optString("userId"));

        // the older check-in screen, as the older home opens it
        Activity checkIn = driver.start(new Intent(AppDriver.app(), NewcomersDormitoryCheckInActivity.class)
                .putExtra("title", "Move in").putExtra("code", "ZDY_014"));
        driver.settle();
        // The bed chosen above already shows on this screen, so both screens read the same
        // assignment.
        assertTrue(driver.screen(), driver.screen().contains("Building 1-3"));
        // The button is read again from the activity current after the click, where its text has
        // changed.
        TextView key = (TextView) click(checkIn, R.id.btn_get_key).findViewById(R.id.btn_get_key);
        assertEquals("Key taken", key.getText().toString());
        // Taking the key also completes the user's step record with stepId "7" on the server;
        // state gives an empty object when none exists, so a missing record fails this check too.
        assertEquals(1, state("503", "7").optInt("completeStatus"));
    }

    @Test
    public void feesMealCardAndCampusNetworkPayment() throws Exception {
        Activity steps = click(open("20250501", "RXBL"), R.id.group_transact);
        // steps still refers to the step list, which stays alive under each screen opened from it,
        // so step can tap its rows again.
        Activity fees = step(steps, "Tuition");
        assertEquals(NewcomersFinancePayActivity.class, fees.getClass());
        // Compared with the app's own string resource, so the check follows the app's wording.
        assertEquals(fees.getString(R.string.enrol_finance_pay_finish_text4), ((TextView) fees.findViewById(R.id.tv_first_line)).getText().toString());

        Activity meal = step(steps, "Meal card");
        assertEquals(NewcomersMealCardActivity.class, meal.getClass());
        assertEquals(meal.getString(R.string.enrol_meal_card_no_finish), ((TextView) meal.findViewById(R.id.tv_first_line)).getText().toString());

        Activity net = step(steps, "Campus network");
        assertEquals(NewcomersSchoolNetOpenActivity.class, net.getClass());
        assertEquals("Pay the network fee, then bind your phone.", ((TextView) net.findViewById(R.id.tv_hint)).getText().toString());
        // Applying for the network starts the payment screen, whose start the driver records as
        // lastIntent.
        click(net, R.id.btn_apply);
        // the order of the network fee goes to the payment screen (which never succeeds here)
        assertEquals(CommodityDetails.class.getName(), driver.lastIntent.getComponent().getClassName());
        // getDoubleExtra falls back to 0 when the extra is missing, so a missing amount fails the
        // check against 50.0.
        assertEquals(50.0, driver.lastIntent.getDoubleExtra("money", 0), 0.001);
        // Likewise a missing pay_type extra reads as 0 and fails the check against 12.
        assertEquals(12, driver.lastIntent.getIntExtra("pay_type", 0));
    }

    @Test
    public void enrolmentProgressAndReservationGoods() throws Exception {
        Activity home = open("20250501", "RXBL");
        // The reservation screen lists goods such as bedding, plus an entry for the user's orders.
        Activity reserve = click(home, R.id.group_subscribe);
        assertEquals(EnrolReservationActivity.class, reserve.getClass());
        assertTrue(driver.screen(), driver.screen().contains("Bedding"));
        assertTrue(driver.screen().contains("My orders"));

        // The progress screen is started directly and reads the same step states as the home.
        Activity progress = driver.start(new Intent(AppDriver.app(), EnterSchoolActivity.class));
        driver.settle();
        // tuition and the admission notice of the seven steps are done
        assertEquals("2", ((TextView) progress.findViewById(R.id.header_text1)).getText().toString());
        assertEquals("7", ((TextView) progress.findViewById(R.id.header_text3)).getText().toString());
    }

    @Test
    public void leaveSchoolHomeProceduresDetailStatusAndServices() throws Exception {
        // Account 20230001 is an existing student, so LXBL opens the leave-school home.
        Activity home = open("20230001", "LXBL");
        assertEquals(LeaveSchoolHomeActivity.class, home.getClass());
        assertTrue(driver.screen(), driver.screen().contains("Next step: Finance"));
        assertTrue(driver.screen().contains("Major: Computer Science") && driver.screen().contains("Computer Science, class of 2023"));
        assertTrue(driver.screen().contains("Notes"));

        Activity list = click(home, R.id.group_transact);
        assertEquals(ESLeaveSchoolActivity.class, list.getClass());
        assertTrue(driver.screen(), driver.screen().contains("Library"));
        assertTrue(driver.screen(), driver.screen().contains("Finished"));
        ListView procedures = (ListView) list.findViewById(R.id.listView);
        // Taps the second procedure, whose details list a dormitory fee of 600.
        procedures.performItemClick(null, 1, 1);
        driver.settle();
        assertEquals(ESLeaveSchoolDetailsActivity.class, driver.current().getClass());
        assertTrue(driver.screen(), driver.screen().contains("Dormitory fee"));
        assertTrue(driver.screen().contains("600"));

        // Taps the status icon on the procedure list, which stays alive under the details screen.
        Activity status = click(list, R.id.iv_status);
        assertEquals(ESLeaveSchoolStatusActivity.class, status.getClass());
        // The status screen shows the app's unfinished-notice string, since some procedures are
        // still open.
        assertTrue(driver.screen(), driver.screen().contains(status.getString(R.string.esleave_school_unfinish_notify)));

        // The grid sits inside the self-service block, so it is looked up under that view.
        AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.leave_school_self_service).findViewById(R.id.gridview);
        // The first self-service item opens a service list that includes an archive query.
        grid.performItemClick(null, 0, 0);
        driver.settle();
        assertEquals(LeaveSchoolServiceListActivity.class, driver.current().getClass());
        assertTrue(driver.screen(), driver.screen().contains("Archive query"));

        // the older steps pager
        driver.start(new Intent(AppDriver.app(), LeaveSchoolActivity.class));
        driver.settle();
        assertTrue(driver.screen(), driver.screen().contains("Finance"));
    }

    @Test
    public void anOldStudentSeesNoEnrolmentSteps() throws Exception {
        // The same existing student under RXBL gets the old-student block in place of the steps.
        Activity home = open("20230001", "RXBL");
        assertEquals(View.VISIBLE, home.findViewById(R.id.group_old_student).getVisibility());
        // No "Next step" line may appear anywhere on that screen.
        assertTrue(driver.screen(), !driver.screen().contains("Next step"));
    }

    @Test
    public void theReportFormNeedsEveryPersonalField() throws Exception {
        // Account 20250504 has submitted nothing, so no report record exists before the test.
        open("20250504", "RXBL");
        // completeStatus 0 opens the form as not yet done, so it can be edited and submitted.
        Activity form = driver.start(new Intent(AppDriver.app(), NewcomersInformationReportActivity.class).putExtra("completeStatus", 0));
        driver.settle();
        // Only the email is filled, leaving the other personal fields empty.
        type(form, R.id.et_personal_email, "x@school.edu");
        click(form, R.id.btn_submit);
        assertEquals("Please fill in all the fields", ShadowToast.getTextOfLatestToast());
        // A refused form must leave no record on the server for user 504.
        assertEquals(null, stored("enrol_studentInfo", "userId", "504"));
    }

    @Test
    public void noKeyBeforeARoomAndAWrongPhoneIsRefused() throws Exception {
        // Account 20250504 has no bed, so the check-in screen offers no key.
        open("20250504", "RXBL");
        Activity checkIn = driver.start(new Intent(AppDriver.app(), NewcomersDormitoryCheckInActivity.class).putExtra("code", "ZDY_014"));
        driver.settle();
        assertEquals(View.GONE, checkIn.findViewById(R.id.btn_get_key).getVisibility());

        // type 1 opens the form as a green-channel application, the same kind the home's entry
        // opens.
        Activity form = driver.start(new Intent(AppDriver.app(), NewComersApplyforDetailsActivity.class).putExtra("type", 1));
        driver.settle();
        type(form, R.id.editview_1, "Wrong Phone");
        // "123" is too short to pass as a phone number, so the form is refused before anything is
        // sent.
        type(form, R.id.editview_2, "123");
        type(form, R.id.editview_3, "text");
        click(form, R.id.btn_submit);
        assertEquals("Please enter a valid phone number", ShadowToast.getTextOfLatestToast());
        // The refused application must leave nothing stored under its name.
        assertEquals(null, stored("enrol_applications", "name", "Wrong Phone"));
    }

    @Test
    public void aWrongSmsCodeDoesNotBindTheNetworkPhone() throws Exception {
        // Account 20250504 has no campus network bound before the test.
        open("20250504", "RXBL");
        Activity bind = driver.start(new Intent(AppDriver.app(), NewcomersSchoolNetRealNameAuthenticationActivity.class));
        driver.settle();
        type(bind, R.id.edt_phone, "13800000504");
        // This code is not one the server accepts, so the phone must stay unbound.
        type(bind, R.id.editview_authcode, "000000");
        click(bind, R.id.textview_done);
        assertEquals("The SMS code is wrong or has expired", ShadowToast.getTextOfLatestToast());
    }

    /** The stored state of a user's step. */
    private JSONObject state(String userId, String stepId) throws Exception {
        // Scans the server's step states for the one matching both the user and the step.
        JSONArray states = AppDriver.server().list("enrol_states");
        for (int i = 0; i < states.length(); i++) {
            JSONObject state = states.getJSONObject(i);
            // Fields are compared as strings read with optString, so numbers stored in the record
            // also match.
            if (userId.equals(state.optString("userId")) && stepId.equals(state.optString("stepId"))) {
                return state;
            }
        }
        // An empty object in place of null lets callers use optInt, which then gives 0 and fails a
        // check for 1 instead of throwing.
        return new JSONObject();
    }
}
