/*
 * Runs the demo student's score, exam, timetable and CET services end to end, each opened through
 * driver.openService with the service's code. Before each test, driver.launch logs in and starts
 * the app. Every test then follows the same order: act on a view, call driver.settle, and check
 * driver.current() or the visible text from driver.screen(). The click and buttons helpers find a
 * button by its label anywhere in the window's view tree. The English-score tests also cover a
 * user with no score and a refused session token.
 */
package com.zc.hsxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.model.SharedPreferenceHandler;
import com.zc.hsxy.score_query.ExamScheduleActivity;
import com.zc.hsxy.score_query.ExamScoreQueryActivity;
import com.zc.hsxy.score_query.FinalScoreDetailActivity;
import com.zc.hsxy.score_query.FinalScoreQueryActivity;
import com.zc.hsxy.score_query.ScoreQueryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Scores, exams and the timetable of the demo student, opened as the hall opens its services. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScoreTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void logInAndStart() throws Exception {
        driver.launch("20230001", 1);
    }

    @Test
    public void finalScoresOfAYearAndAnExamWithClassAndMajorStatistics() throws Exception {
        // CJCX opens a menu screen whose two entries lead to final scores and to applied exam
        // scores.
        Activity menu = driver.openService("CJCX");
        assertEquals(ExamScoreQueryActivity.class, menu.getClass());
        menu.findViewById(R.id.ll_final_score_query).performClick();
        driver.settle();
        assertEquals(FinalScoreQueryActivity.class, driver.current().getClass());
        // the newest year is chosen first: its two semesters, not the older year's course
        assertTrue(driver.screen(), driver.screen().contains("2024-2025"));
        assertTrue(driver.screen().contains("Advanced Mathematics"));
        assertTrue(driver.screen().contains("College English"));
        assertFalse(driver.screen().contains("Programming"));

        // The first row's course list is a ViewGroup, and its first child is the first course,
        // which opens the detail screen.
        ListView list = (ListView) driver.current().findViewById(R.id.lv_final_score_query);
        ((android.view.ViewGroup) list.getChildAt(0).findViewById(R.id.ll_course_list)).getChildAt(0).performClick();
        driver.settle();
        Activity detail = driver.current();
        assertEquals(FinalScoreDetailActivity.class, detail.getClass());
        // class CS-1 wrote 86 and 95; the major CS also 48
        assertEquals("考试人数：2", text(detail, R.id.ll_class_score_detail, R.id.tv_exam_num));
        assertEquals("最高分：95", text(detail, R.id.ll_class_score_detail, R.id.tv_exam_max_score));
        assertEquals("班级排名：2", text(detail, R.id.ll_class_score_detail, R.id.tv_exam_score_rank));
        assertEquals("考试人数：3", text(detail, R.id.ll_profession_score_detail, R.id.tv_exam_num));
        // In the major, one of three scores (the 48) fails: 1/3 = 33.33%, shown with one decimal
        // as 33.3%.
        assertEquals("挂科率：33.3%", text(detail, R.id.ll_profession_score_detail, R.id.tv_exam_hanging_rate));
    }

    /**
     * Both statistic blocks reuse the same child ids, so the view is looked up inside the given
     * block to tell class figures from major figures.
     */
    private static String text(Activity activity, int block, int id) {
        return ((android.widget.TextView) activity.findViewById(block).findViewById(id)).getText().toString();
    }

    @Test
    public void appliedExamScoresGroupedByExamTheFirstOpen() throws Exception {
        driver.openService("CJCX").findViewById(R.id.ll_usual_score_query).performClick();
        driver.settle();
        assertEquals(ScoreQueryActivity.class, driver.current().getClass());
        // On first open, the first exam group is already expanded, so its rows, the ticket number
        // and the score, are visible.
        assertTrue(driver.screen(), driver.screen().contains("CET-4 2024"));
        assertTrue(driver.screen(), driver.screen().contains("240100112"));
        assertTrue(driver.screen().contains("512"));
        ((ExpandableListView) driver.current().findViewById(R.id.elv_score_query_listview)).collapseGroup(0);
        driver.settle();
        // Collapsing group 0 must remove its rows from the visible text.
        assertFalse(driver.screen(), driver.screen().contains("240100112"));
    }

    @Test
    public void examScheduleByDayWithTheNote() throws Exception {
        Activity schedule = driver.openService("KSAP");
        assertEquals(ExamScheduleActivity.class, schedule.getClass());
        // KSAP opens the schedule directly, grouped by exam day, with the first day expanded.
        assertTrue(driver.screen(), driver.screen().contains("2025-01-06"));
        assertTrue(driver.screen().contains("Advanced Mathematics"));
        ((ExpandableListView) schedule.findViewById(R.id.elv_score_query_listview)).collapseGroup(0);
        driver.settle();
        assertFalse(driver.screen(), driver.screen().contains("Advanced Mathematics"));
        // The later day and its note stay visible after the first day collapses.
        assertTrue(driver.screen().contains("2025-01-08"));
        assertTrue(driver.screen().contains("Bring your student card"));
    }

    @Test
    public void timetableOfAChosenWeek() throws Exception {
        Activity timetable = driver.openService("KCB");
        assertEquals(CourseListActivity.class, timetable.getClass());
        // today is past the 20-week term: its last week, in which no course runs
        assertEquals(0, ((android.view.ViewGroup) timetable.findViewById(R.id.day_1)).getChildCount());
        // Tapping the week header opens a popup, which is reached through the latest popup window
        // of the application shadow.
        timetable.findViewById(R.id.textview_kcbweektop).performClick();
        driver.settle();
        ListView weeks = (ListView) org.robolectric.Shadows.shadowOf(AppDriver.app()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview);
        // One row for each of the 20 term weeks.
        assertEquals(20, weeks.getAdapter().getCount());
        // Position 0 is week 1. The row view is built from the adapter because performItemClick
        // needs one.
        weeks.performItemClick(weeks.getAdapter().getView(0, null, weeks), 0, 0);
        driver.settle();
        // week 1: Monday's and Wednesday's courses; Friday's starts in week 9
        assertTrue(driver.screen(), driver.screen().contains("Advanced Mathematics"));
        assertTrue(driver.screen().contains("College English"));
        // day_5 is Friday, whose course only starts in week 9, so it stays empty in week 1.
        assertEquals(0, ((android.view.ViewGroup) timetable.findViewById(R.id.day_5)).getChildCount());
    }

    /** The CET score service, opened as the hall opens its services. */
    private Activity openEnglishScore() throws Exception {
        // The activity openService returns is not used. The newest entry of driver.started is,
        // which the other English tests then check for finishing or for a dialog.
        driver.openService("YYCJ");
        return driver.started.get(driver.started.size() - 1);
    }

    @Test
    public void englishScoreAndItsDetails() throws Exception {
        Activity result = openEnglishScore();
        assertEquals(EnglishScoreQueryResultActivity.class, result.getClass());
        assertTrue(driver.screen(), driver.screen().contains("You passed CET-4"));
        assertTrue(driver.screen().contains("Pass mark: 425"));
        assertTrue(driver.screen().contains("240100112") && driver.screen().contains("512") && driver.screen().contains("468"));
        // Details is found by its button text, and the click settles before the next screen is
        // read.
        click(result, "Details");
        assertEquals(EnglishScoreQueryResultDetailsActivity.class, driver.current().getClass());
        assertTrue(driver.screen(), driver.screen().contains("CET-4") && driver.screen().contains("Demo University"));
        assertTrue(driver.screen().contains("170") && driver.screen().contains("182") && driver.screen().contains("160"));
    }

    @Test
    public void englishScoreOfSomeoneWithoutOneClosesWithTheServersWord() throws Exception {
        // A second launch logs in as T1001, for whom the server holds no English score.
        driver.launch("T1001", 2);
        Activity result = openEnglishScore();
        assertTrue(result.isFinishing());
        // The screen closes itself and shows the server's message as a toast.
        assertEquals("No English score was found for you", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedEnglishScoreShowsTheNoticeWhoseButtonCloses() throws Exception {
        // The screen showing before the query is kept, to check that the notice's button closes
        // only the result screen.
        Activity frame = driver.current();
        // the session ran out: the server refuses the request
        SharedPreferenceHandler.saveXPSToken(AppDriver.app(), "expired");
        Activity result = openEnglishScore();
        assertEquals(EnglishScoreQueryResultActivity.class, result.getClass());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("Please log in first", ((TextView) notice.findViewById(R.id.message)).getText().toString());
        // While the notice is showing, the result screen stays open. Only its positive button
        // finishes it.
        assertFalse(result.isFinishing());
        notice.findViewById(R.id.btn_positive).performClick();
        assertTrue(result.isFinishing());
        assertFalse(frame.isFinishing());
    }

    /**
     * Presses the first button, in depth-first order over the window's decor view, whose text
     * equals the label, then settles. If no button matches, the test fails.
     */
    private void click(Activity activity, String text) throws Exception {
        for (Button button : buttons(activity.getWindow().getDecorView())) {
            if (text.equals(button.getText().toString())) {
                button.performClick();
                driver.settle();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static java.util.List<Button> buttons(View view) {
        java.util.List<Button> found = new java.util.ArrayList<Button>();
        if (view instanceof Button) {
            found.add((Button) view);
        }
        // The instanceof test runs on every pass, so a view that is not a group adds no children
        // and returns only itself or nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(buttons(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }
}
