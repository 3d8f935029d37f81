package com.zc.hsxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.model.DataLoader;
import com.model.LoginParamsItem;
import com.model.SharedPreferenceHandler;
import com.util.MD5;
import com.zc.hsxy.score_query.ExamScheduleActivity;
import com.zc.hsxy.score_query.ExamScoreQueryActivity;
import com.zc.hsxy.score_query.FinalScoreDetailActivity;
import com.zc.hsxy.score_query.FinalScoreQueryActivity;
import com.zc.hsxy.score_query.ScoreQueryActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Scores, exams and the timetable of the demo student, opened as the hall opens its services. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScoreTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void logInAndStart() throws Exception {
        LoginParamsItem item = new LoginParamsItem();
        item.userAccount = "20230001";
        item.userType = 1;
        item.userPassword = MD5.getStringMD5String(MD5.getStringMD5String("YOUR_PASSWORD_SALT" + "demo1234"));
        SharedPreferenceHandler.saveLoginParams(AppDriver.app(), item);
        driver.launch();
    }

    private Activity openService(String nativeCode) throws Exception {
        DataLoader.getInstance().openNativeOrThirdWeb(driver.current(), new JSONObject().put("nativeCode", nativeCode), false);
        driver.settle();
        return driver.current();
    }

    private String screen() {
        return AppDriver.screenText(driver.current());
    }

    @Test
    public void finalScoresOfAYearAndAnExamWithClassAndMajorStatistics() throws Exception {
        Activity menu = openService("CJCX");
        assertEquals(ExamScoreQueryActivity.class, menu.getClass());
        menu.findViewById(R.id.ll_final_score_query).performClick();
        driver.settle();
        assertEquals(FinalScoreQueryActivity.class, driver.current().getClass());
        // the newest year is chosen first: its two semesters, not the older year's course
        assertTrue(screen(), screen().contains("2024-2025"));
        assertTrue(screen().contains("Advanced Mathematics"));
        assertTrue(screen().contains("College English"));
        assertFalse(screen().contains("Programming"));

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
        assertEquals("挂科率：33.3%", text(detail, R.id.ll_profession_score_detail, R.id.tv_exam_hanging_rate));
    }

    private static String text(Activity activity, int block, int id) {
        return ((android.widget.TextView) activity.findViewById(block).findViewById(id)).getText().toString();
    }

    @Test
    public void appliedExamScoresGroupedByExamTheFirstOpen() throws Exception {
        openService("CJCX").findViewById(R.id.ll_usual_score_query).performClick();
        driver.settle();
        assertEquals(ScoreQueryActivity.class, driver.current().getClass());
        assertTrue(screen(), screen().contains("CET-4 2024"));
        assertTrue(screen(), screen().contains("240100112"));
        assertTrue(screen().contains("512"));
        ((ExpandableListView) driver.current().findViewById(R.id.elv_score_query_listview)).collapseGroup(0);
        driver.settle();
        assertFalse(screen(), screen().contains("240100112"));
    }

    @Test
    public void examScheduleByDayWithTheNote() throws Exception {
        Activity schedule = openService("KSAP");
        assertEquals(ExamScheduleActivity.class, schedule.getClass());
        assertTrue(screen(), screen().contains("2025-01-06"));
        assertTrue(screen().contains("Advanced Mathematics"));
        ((ExpandableListView) schedule.findViewById(R.id.elv_score_query_listview)).collapseGroup(0);
        driver.settle();
        assertFalse(screen(), screen().contains("Advanced Mathematics"));
        assertTrue(screen().contains("2025-01-08"));
        assertTrue(screen().contains("Bring your student card"));
    }

    @Test
    public void timetableOfAChosenWeek() throws Exception {
        Activity timetable = openService("KCB");
        assertEquals(CourseListActivity.class, timetable.getClass());
        // today is past the 20-week term: its last week, in which no course runs
        assertEquals(0, ((android.view.ViewGroup) timetable.findViewById(R.id.day_1)).getChildCount());
        timetable.findViewById(R.id.textview_kcbweektop).performClick();
        driver.settle();
        ListView weeks = (ListView) org.robolectric.Shadows.shadowOf(AppDriver.app()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview);
        assertEquals(20, weeks.getAdapter().getCount());
        weeks.performItemClick(weeks.getAdapter().getView(0, null, weeks), 0, 0);
        driver.settle();
        // week 1: Monday's and Wednesday's courses; Friday's starts in week 9
        assertTrue(screen(), screen().contains("Advanced Mathematics"));
        assertTrue(screen().contains("College English"));
        assertEquals(0, ((android.view.ViewGroup) timetable.findViewById(R.id.day_5)).getChildCount());
    }

    @Test
    public void englishScoreAndItsDetails() throws Exception {
        android.content.Intent intent = new android.content.Intent(driver.current(), EnglishScoreQueryResultActivity.class);
        driver.current().startActivity(intent);
        driver.settle();
        assertEquals(EnglishScoreQueryResultActivity.class, driver.current().getClass());
        assertTrue(screen(), screen().contains("240100112"));
        assertTrue(screen().contains("512"));
    }
}
