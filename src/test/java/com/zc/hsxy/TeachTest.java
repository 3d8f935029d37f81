/*
 * Walks the teaching centre as the demo student, logged in by the @Before launch. It covers the
 * home page, teaching videos with likes, playback and downloads, courseware with attachment
 * downloads, and online exams with submit, view and save. Each test opens a service by its code
 * through driver.openService: JXZX for home, ZXJX for videos, JXKJ for courseware and ZXKS for
 * exams. It then acts through helpers that settle after every click or search, so the next read
 * sees the finished result. Checks read the screen text, and they also read the server's stored
 * lists (teach_videoLikes and teach_examAnswers) through stored(), proving that the app's requests
 * changed the server data. texts flattens a view tree into its TextView strings. page finds an
 * exam page by its progress label, and option picks an answer within that page.
 */
package com.zc.hsxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.VideoView;

import com.model.CacheHandler;
import com.util.TabBarView;
import com.zc.hsxy.teaching_center.CoursewareDetailActivity;
import com.zc.hsxy.teaching_center.CoursewareListActivity;
import com.zc.hsxy.teaching_center.CoursewareSearchActivity;
import com.zc.hsxy.teaching_center.OnlineExamCatalogActivity;
import com.zc.hsxy.teaching_center.OnlineExamDetailActivity;
import com.zc.hsxy.teaching_center.OnlineExamListActivity;
import com.zc.hsxy.teaching_center.OnlineTeachingDetailActivity;
import com.zc.hsxy.teaching_center.OnlineTeachingDownloadListActivity;
import com.zc.hsxy.teaching_center.OnlineTeachingListActivity;
import com.zc.hsxy.teaching_center.OnlineTeachingSearchActivity;
import com.zc.hsxy.teaching_center.TeachingCenterHomeActivity;
import com.zc.hsxy.teaching_center.utils.VideoCacheUtil;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** The teaching centre of the demo student: home, teaching videos, courseware and online exams. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeachTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void logInAndStart() throws Exception {
        // Every test starts in the frame, logged in. The stored records checked below carry userId
        // "1" for this account.
        driver.launch("20230001", 1);
    }

    private void click(View view) throws Exception {
        view.performClick();
        // Settling after each click lets activity starts, requests and list updates finish before
        // the test reads them.
        driver.settle();
    }

    private void clickRow(int listId, int position) throws Exception {
        ListView list = (ListView) driver.current().findViewById(listId);
        // The position is the list's raw position, leading header rows included, so callers count
        // those rows too. The list itself is passed as the clicked view.
        list.performItemClick(list, position, 0);
        driver.settle();
    }

    /** Clicks the shown row of the list that holds the text. */
    private void clickRowWith(int listId, String text) throws Exception {
        ListView list = (ListView) driver.current().findViewById(listId);
        // Only rows currently laid out are scanned. getPositionForView turns the matching row into
        // its raw list position, so callers need not count header rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                list.performItemClick(row, list.getPositionForView(row), 0);
                driver.settle();
                return;
            }
        }
        // The test fails if no shown row holds the text.
        throw new AssertionError(text + " not shown");
    }

    private static String texts(View view) {
        if (view instanceof android.widget.TextView) {
            // Any TextView, including its subclasses such as buttons and edit fields, gives its
            // text followed by a newline. Substring checks therefore can't join the ends of two
            // views.
            return ((android.widget.TextView) view).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        // The instanceof check in the loop condition makes any view that is neither a TextView nor
        // a group return an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private void search(String text) throws Exception {
        // Both the video search screen and the courseware search screen use this same editview id.
        EditText edit = (EditText) driver.current().findViewById(R.id.editview);
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        driver.settle();
    }

    private static JSONArray stored(String list) throws Exception {
        // Returns the server's live list, so it reflects every change the app has made so far.
        return AppDriver.server().list(list);
    }

    @Test
    public void homeShowsItsServicesAndItemsWhichOpenTheirScreens() throws Exception {
        Activity home = driver.openService("JXZX");
        assertEquals(TeachingCenterHomeActivity.class, home.getClass());
        assertTrue(driver.screen(), driver.screen().contains("Online Exams"));
        ListView list = (ListView) home.findViewById(R.id.puulto_listview);
        // The HeaderViewListAdapter is unwrapped so that only items are counted, not the list's
        // leading rows.
        android.widget.ListAdapter items = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(3, items.getCount());
        // getView builds the row for the second item whether or not it is on screen.
        assertTrue(texts(items.getView(1, null, list)).contains("Lecture notes for the spring term"));
        // the second item (after the list's two leading rows) opens the courseware list
        clickRow(R.id.puulto_listview, 3);
        assertEquals(CoursewareListActivity.class, driver.current().getClass());
    }

    @Test
    public void videosListSearchDetailAndLike() throws Exception {
        assertEquals(OnlineTeachingListActivity.class, driver.openService("ZXJX").getClass());
        assertTrue(driver.screen(), driver.screen().contains("数据结构 Lesson 1"));
        assertTrue(driver.screen().contains("Calculus Lesson 1"));

        // The search screen is started directly on top of the list and is finished afterwards to
        // return to it.
        driver.start(new Intent(driver.current(), OnlineTeachingSearchActivity.class));
        search("Calculus");
        assertTrue(driver.screen(), driver.screen().contains("Calculus Lesson 1"));
        // The Calculus search leaves out the other lesson, so the results are filtered, not the
        // whole list.
        assertFalse(driver.screen().contains("数据结构"));
        driver.current().finish();

        // Position 2 counts the list's leading rows; it opens the lesson whose detail shows
        // "Arrays and linked lists."
        clickRow(R.id.puulto_listview, 2);
        Activity detail = driver.current();
        assertEquals(OnlineTeachingDetailActivity.class, detail.getClass());
        assertTrue(driver.screen(), driver.screen().contains("Arrays and linked lists."));
        assertEquals("1", ((android.widget.TextView) detail.findViewById(R.id.tv_praise_num)).getText().toString());
        click(detail.findViewById(R.id.tv_praise));
        // Liking raises the count from 1 to 2 and stores a record for video 1 by user 1.
        assertEquals("2", ((android.widget.TextView) detail.findViewById(R.id.tv_praise_num)).getText().toString());
        assertTrue(stored("teach_videoLikes").toString().contains("{\"videoId\":\"1\",\"userId\":\"1\"}"));
        click(detail.findViewById(R.id.tv_praise));
        assertEquals("1", ((android.widget.TextView) detail.findViewById(R.id.tv_praise_num)).getText().toString());
        // A second click takes the count back to 1. The stored list keeps one entry, so only the
        // added record went.
        assertEquals(1, stored("teach_videoLikes").length());
    }

    @Test
    public void videoDownloadsToTheCacheAndTheDownloadListFiltersByPinyin() throws Exception {
        driver.openService("ZXJX");
        // nothing downloaded yet: typing filters an empty download list
        ((OnlineTeachingListActivity) driver.current()).onDownloadListClick(null);
        driver.settle();
        ((EditText) driver.current().findViewById(R.id.editview)).setText("shuju");
        assertEquals(0, ((ListView) driver.current().findViewById(R.id.listView)).getAdapter().getCount());
        driver.current().finish();
        driver.settle();
        // Back on the video list, row 2 again opens the first lesson.
        clickRow(R.id.puulto_listview, 2);
        Activity detail = driver.current();
        // not downloaded yet: the cover plays the stream, and the spinner goes once it is prepared
        click(detail.findViewById(R.id.bg_iv));
        Activity player = driver.current();
        VideoView video = (VideoView) player.findViewById(R.id.buffer);
        // Without a download, the player gets the stream path on the server.
        assertTrue(shadowOf(video).getVideoPath(), shadowOf(video).getVideoPath().endsWith("/static/teach/lesson1.mp4"));
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // The shadow VideoView never prepares by itself, so the prepared callback is fired by
        // hand. The spinner should then hide.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, player.findViewById(R.id.probar).getVisibility());
        player.finish();
        click(detail.findViewById(R.id.download_layout));
        // The download is saved in the teaching cache dir, named after the video's title.
        File file = new File(CacheHandler.getOnlineTeachingCacheDir(detail), "数据结构 Lesson 1");
        // Settles up to 20 rounds, stopping once the file reaches its full size, so that a stalled
        // download fails the test instead of hanging it.
        for (int i = 0; i < 20 && file.length() < 20000; i++) {
            driver.settle();
        }
        assertEquals(20000, file.length());
        // The cache index records the finished download, with its title, as its first entry.
        assertEquals("数据结构 Lesson 1", VideoCacheUtil.getVideoCacheJsonArray(detail).getJSONObject(0).optString("title"));
        detail.finish();

        ((OnlineTeachingListActivity) driver.current()).onDownloadListClick(null);
        driver.settle();
        assertEquals(OnlineTeachingDownloadListActivity.class, driver.current().getClass());
        // finished: the row offers to play the local file
        assertTrue(driver.screen(), driver.screen().contains("Play"));
        ListView downloads = (ListView) driver.current().findViewById(R.id.listView);
        // The first row's button plays the local file rather than the stream.
        click(downloads.getChildAt(0).findViewById(R.id.tv_downloadOrPlay));
        assertEquals(com.zc.hsxy.teaching_center.VideoPlayActivity.class, driver.current().getClass());
        // Both sides are passed through File so that their paths compare in the same form.
        assertEquals(file.getPath(), new File(shadowOf((VideoView) driver.current().findViewById(R.id.buffer)).getVideoPath()).getPath());
        driver.current().finish();
        driver.settle();
        ((EditText) driver.current().findViewById(R.id.editview)).setText("shuju");
        // Once lesson 1 is downloaded, "shuju" matches it, while "calc" matches nothing because
        // Calculus was never downloaded.
        assertEquals(1, ((ListView) driver.current().findViewById(R.id.listView)).getAdapter().getCount());
        ((EditText) driver.current().findViewById(R.id.editview)).setText("calc");
        assertEquals(0, ((ListView) driver.current().findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void coursewareListSearchDetailAndAttachmentDownload() throws Exception {
        assertEquals(CoursewareListActivity.class, driver.openService("JXKJ").getClass());
        assertTrue(driver.screen(), driver.screen().contains("Data Structures notes"));
        // The list shows attachment names as well as titles.
        assertTrue(driver.screen().contains("calculus.txt"));

        driver.start(new Intent(driver.current(), CoursewareSearchActivity.class));
        search("Calculus");
        assertTrue(driver.screen(), driver.screen().contains("Calculus formulas"));
        assertFalse(driver.screen().contains("Data Structures notes"));
        driver.current().finish();

        // Row 1 opens the Data Structures notes detail, whose text and attachment list are checked
        // next.
        clickRow(R.id.puulto_listview, 1);
        Activity detail = driver.current();
        assertEquals(CoursewareDetailActivity.class, detail.getClass());
        assertTrue(driver.screen(), driver.screen().contains("Slides and exercises of weeks 1-4."));
        assertTrue(driver.screen().contains("ds-exercises.txt"));
        // One download button fetches every attachment. The loop below waits until both files have
        // content, for at most 20 rounds.
        click(detail.findViewById(R.id.tv_download));
        File dir = new File(CacheHandler.getCoursewareCacheDir(detail));
        File week1 = new File(dir, "ds-week1.txt");
        File exercises = new File(dir, "ds-exercises.txt");
        for (int i = 0; i < 20 && !(week1.length() > 0 && exercises.length() > 0); i++) {
            driver.settle();
        }
        assertTrue(new String(Files.readAllBytes(week1.toPath()), "UTF-8").startsWith("Data Structures, week 1"));
        assertTrue(new String(Files.readAllBytes(exercises.toPath()), "UTF-8").startsWith("Exercises:"));
        // Once all attachments are saved, the button reads download_finished.
        assertEquals(detail.getString(R.string.download_finished),
                ((android.widget.TextView) detail.findViewById(R.id.tv_download)).getText().toString());
    }

    @Test
    public void examAnsweredAndSubmittedIsScoredAndListedAsTaken() throws Exception {
        assertEquals(OnlineExamListActivity.class, driver.openService("ZXKS").getClass());
        assertTrue(driver.screen(), driver.screen().contains("Data Structures quiz"));
        // The first tab lists only exams not yet taken. The Calculus quiz, already taken, is on
        // the second tab.
        assertFalse(driver.screen().contains("Calculus quiz"));
        // The row is found by its text, so its position in the list does not matter.
        clickRowWith(R.id.listview_page, "Data Structures quiz");
        Activity catalog = driver.current();
        assertEquals(OnlineExamCatalogActivity.class, catalog.getClass());
        // Each section shows the questions answered out of its total, here 0 of 1 before starting.
        assertTrue(driver.screen(), driver.screen().contains("Single choice (0/1)"));
        assertTrue(driver.screen().contains("Multiple choice (0/1)"));

        click(catalog.findViewById(R.id.ll_start_exam));
        Activity detail = driver.current();
        assertEquals(OnlineExamDetailActivity.class, detail.getClass());
        option(detail, 0, 0).performClick();             // Queue
        // The right button on a page that is not the last moves to the next page.
        click(page(detail, 0).findViewById(R.id.tv_right_btn));
        option(detail, 1, 0).performClick();             // Array
        option(detail, 1, 1).performClick();             // Linked list
        // On the last page the right button submits, which first asks for confirmation in a
        // dialog.
        click(page(detail, 1).findViewById(R.id.tv_right_btn));
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.tv_yes));

        assertTrue(detail.isFinishing());
        // Submitting closes both the exam and its catalogue.
        assertTrue(catalog.isFinishing());
        JSONObject answer = answerOf("1");
        assertEquals(100, answer.getInt("score"));
        // A full score of 100, with the multiple-choice answer stored as both chosen option ids
        // joined by a comma.
        assertEquals("121,122", answer.getJSONObject("answers").getString("12"));

        ((TabBarView) driver.current().findViewById(R.id.tabbar)).selectItem(1);
        driver.settle();
        assertTrue(driver.screen(), driver.screen().contains("Data Structures quiz"));
        assertTrue(driver.screen().contains("Score: 100"));
        assertTrue(driver.screen().contains("Passed"));
    }

    @Test
    public void aTakenExamOpensReadOnlyWithItsScore() throws Exception {
        driver.openService("ZXKS");
        ((TabBarView) driver.current().findViewById(R.id.tabbar)).selectItem(1);
        driver.settle();
        assertTrue(driver.screen(), driver.screen().contains("Calculus quiz"));
        assertTrue(driver.screen().contains("Failed"));
        clickRowWith(R.id.listview_page, "Calculus quiz");
        assertEquals(OnlineExamCatalogActivity.class, driver.current().getClass());
        // A taken exam's catalogue shows its score and offers only to view the exam, not to start
        // it.
        assertEquals("0", ((android.widget.TextView) driver.current().findViewById(R.id.tv_score)).getText().toString());
        assertEquals(View.VISIBLE, driver.current().findViewById(R.id.ll_view_exam).getVisibility());
        assertEquals(View.GONE, driver.current().findViewById(R.id.ll_start_exam).getVisibility());
        click(driver.current().findViewById(R.id.ll_view_exam));
        Activity detail = driver.current();
        // the last (only) page goes back instead of submitting
        assertEquals(detail.getString(R.string.online_exam_raction),
                ((android.widget.TextView) page(detail, 0).findViewById(R.id.tv_right_btn)).getText().toString());
    }

    @Test
    public void savingAnswersKeepsThemWithoutScoringAndNothingAnsweredIsRefused() throws Exception {
        driver.openService("ZXKS");
        clickRowWith(R.id.listview_page, "Networks quiz");
        click(driver.current().findViewById(R.id.ll_start_exam));
        Activity detail = driver.current();
        // Saving with nothing answered is refused with the online_exam_tips toast, and no record
        // is stored.
        click(page(detail, 0).findViewById(R.id.tv_save));
        assertEquals(detail.getString(R.string.online_exam_tips), ShadowToast.getTextOfLatestToast());
        // answerOf gives null when no record exists for this user and exam.
        assertEquals(null, answerOf("3"));

        option(detail, 0, 1).performClick();             // Transport
        click(page(detail, 0).findViewById(R.id.tv_save));
        assertEquals(detail.getString(R.string.online_exam_save), ShadowToast.getTextOfLatestToast());
        // The saved answer is stored under its question id, but it is not marked as submitted and
        // has no score.
        assertEquals("312", answerOf("3").getJSONObject("answers").getString("31"));
        assertFalse(answerOf("3").optBoolean("submitted"));
        // the catalogue counts the saved answer
        detail.finish();
        driver.settle();
        // The catalogue now counts 1 of 1 answered in the single-choice section.
        assertTrue(driver.screen(), driver.screen().contains("Single choice (1/1)"));
    }

    @Test
    public void blankSearchSendsNothingAndAMissingCoursewareIsReported() throws Exception {
        driver.openService("ZXJX");
        driver.start(new Intent(driver.current(), OnlineTeachingSearchActivity.class));
        // A search of only spaces counts as blank. It shows the teaching_center_search toast, and
        // the result list stays empty.
        search("  ");
        assertEquals(driver.current().getString(R.string.teaching_center_search), ShadowToast.getTextOfLatestToast());
        ListView list = (ListView) driver.current().findViewById(R.id.pullto_listview);
        assertEquals(0, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());

        // A courseware id the server does not have makes the detail screen report that it does not
        // exist.
        driver.start(new Intent(driver.current(), CoursewareDetailActivity.class).putExtra("id", "99"));
        driver.settle();
        assertEquals("The courseware does not exist", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Scans the stored answers for the first record with userId "1" and the given exam id. It
     * returns null when none matches.
     */
    private static JSONObject answerOf(String examId) throws Exception {
        JSONArray answers = stored("teach_examAnswers");
        for (int i = 0; i < answers.length(); i++) {
            if (answers.getJSONObject(i).optString("userId").equals("1") && answers.getJSONObject(i).optString("examId").equals(examId)) {
                return answers.getJSONObject(i);
            }
        }
        return null;
    }

    private static View page(Activity detail, int index) {
        // A ViewPager holds only the pages it has created, so a page is found by its label and not
        // by its child index.
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) detail.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The progress label begins with the page's number, counted from 1. For example, index
            // 1 matches a label holding "2/".
            if (((android.widget.TextView) page.findViewById(R.id.tv_exam_questions_progress)).getText().toString().contains((index + 1) + "/")) {
                return page;
            }
        }
        // The test fails if the pager has not created the page.
        throw new AssertionError("page " + index + " not shown");
    }

    private static View option(Activity detail, int pageIndex, int option) {
        ViewGroup group = (ViewGroup) page(detail, pageIndex).findViewById(R.id.group_check);
        // Options are the children of the page's check group, in the order shown.
        return group.getChildAt(option);
    }
}
