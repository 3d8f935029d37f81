/*
 * Tests the home tab of the app's main frame under Robolectric: the feed and its paging, the
 * resource dispatcher, article, picture and comment screens, votes, campus activities, the column
 * host and the search. The configured screen of 360 by 1600 dp lets the long home lists lay out
 * more rows as views at once, which the text-finding helpers need. Each test launches the app
 * logged in as the demo student or logged out, taps what a user would tap, reads the screen as
 * text and checks the records kept by the in-process server. Helpers that tap settle the driver
 * before the next screen is read; clickText leaves the settle to its callers.
 */
package com.zc.hsxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zc.hsxy.AppDriver.findPart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.model.DataLoader;
import com.priledor.CommentSpecialView;
import com.zc.hsxy.phaset.CommentListActivity;
import com.zc.hsxy.phaset.FragmentPageList;
import com.zc.hsxy.phaset.ImageTextActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home tab: the feed, the resource dispatcher, news, comments, votes, campus activities, columns, search. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeTest {

    /**
     * A new driver for each test, since JUnit builds a fresh instance of the class per test
     * method.
     */
    private final AppDriver mDriver = new AppDriver();

    /** Starts the app (logged in as the demo student or not); the home tab is the first one. */
    private Activity launch(boolean login) throws Exception {
        // Null logs no one in; the 1 is passed to the driver as it stands.
        Activity frame = mDriver.launch(login ? "20230001" : null, 1);
        // The frame is checked by its class name as a string.
        assertEquals("com.elmevia.FrameActivity", frame.getClass().getName());
        return frame;
    }

    @Test
    public void homeTabShowsTheFeedAndATapOpensTheArticleWithItsComments() throws Exception {
        Activity frame = launch(true);
        // The feed's first page must show both a news item and an activity.
        String home = screen(frame);
        assertTrue(home, home.contains("New library opens on the east campus"));
        assertTrue(home, home.contains("Freshman singing contest"));
        tapRow(frame, "New library opens on the east campus");
        Activity article = mDriver.current();
        assertEquals(InformationDetailsActivity.class, article.getClass());
        String text = screen(article);
        assertTrue(text, text.contains("New library opens on the east campus"));
        // The article's header counts its two stored comments.
        assertTrue(text, text.contains("Comments (2)"));
        assertTrue(text, text.contains("teacher: Finally a place to study at night!"));
        // A reply is shown as the writer, "replied to", the target and the text.
        assertTrue(text, text.contains("demo replied to teacher: See you there."));
    }

    @Test
    public void theFeedLoadsItsNextPageAtTheEnd() throws Exception {
        // The server list is edited in place, and the feed loads these appended records.
        JSONArray information = AppDriver.server().list("home_information");
        int seeded = information.length();
        for (int i = 0; i < 25; i++) {
            // Each added record gets a distinct createDate, one less per index.
            information.put(new JSONObject().put("id", "90" + i).put("name", "Old notice " + i).put("styleCode", 1)
                    .put("createDate", 1600000000000L - i));
        }
        // The finally block removes exactly the appended records from the end, so the list returns
        // to its seeded length even when an assertion fails.
        try {
            Activity frame = launch(true);
            ListView feed = (ListView) frame.findViewById(R.id.pullto_listview);
            // The wrapped adapter counts only the feed's items, without the header and footer
            // views the list adds.
            int shown = ((HeaderViewListAdapter) feed.getAdapter()).getWrappedAdapter().getCount();
            // With more than 20 records the first page stops at 20.
            assertEquals(20, shown);
            // Scrolling to the last position reaches the end of the list, which loads the next
            // page.
            feed.setSelection(feed.getAdapter().getCount() - 1);
            mDriver.settle();
            assertTrue(((HeaderViewListAdapter) feed.getAdapter()).getWrappedAdapter().getCount() > 20);
        } finally {
            while (information.length() > seeded) {
                information.remove(information.length() - 1);
            }
        }
    }

    @Test
    public void aRunningVoteOpensItsPageAndAnUnknownKindNothing() throws Exception {
        Activity frame = launch(true);
        // activityStatus 1 marks the vote as running, so its url is opened.
        JSONObject vote = new JSONObject().put("id", "2").put("activityStatus", 1).put("url", "http://localhost/vote.html");
        // Kind 22 is dispatched as a vote, which starts the web view screen with the item's url.
        Intent page = opened(frame, 22, vote);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://localhost/vote.html", page.getStringExtra("url"));
        // getNextStartedActivity gives null when the dispatcher started nothing for kind 77.
        assertNull(opened(frame, 77, new JSONObject().put("id", "5")));
    }

    @Test
    public void backInTheLogosPageGoesBackWhileItHasHistoryThenCloses() throws Exception {
        Activity frame = launch(false);
        // The logo opens the web view screen even when no one is logged in.
        frame.findViewById(R.id.view_logo).performClick();
        mDriver.settle();
        WebViewActivity web = (WebViewActivity) mDriver.current();
        WebView view = (WebView) web.findViewById(R.id.webview);
        // the page and a link followed in it make the web view's history
        shadowOf(view).pushEntryToHistory(view.getUrl());
        shadowOf(view).pushEntryToHistory(view.getUrl() + "#more");
        // The first Back goes back one page in the web view and keeps the screen open.
        pressBack(web);
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());
        // The second Back, with no history left, closes the screen.
        pressBack(web);
        assertTrue(web.isFinishing());
    }

    @Test
    public void anArticleBecomesAFavouriteFromItsShareBoard() throws Exception {
        Activity frame = launch(true);
        tapRow(frame, "New library opens on the east campus");
        Activity article = mDriver.current();
        article.findViewById(R.id.ico_share).performClick();
        // The third item of the share board adds the article to favourites.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        mDriver.settle();
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        // The demo student is stored as userId 1; resourceType 4 with resourceId 1 names this
        // article.
        assertTrue(stored("favorites", "userId", "1", "resourceType", "4", "resourceId", "1"));
    }

    @Test
    public void aPictureSetShowsItsCaptionsAndTakesAComment() throws Exception {
        Activity frame = launch(true);
        tapRow(frame, "Photos: autumn sports meeting");
        Activity pictures = mDriver.current();
        assertEquals(ImageTextActivity.class, pictures.getClass());
        // The intro shows the picture's index over the total, then its caption.
        assertEquals("1/3 The opening ceremony", ((TextView) pictures.findViewById(R.id.tv_intro)).getText().toString());
        // Counts the picture set's comments on the server before sending, to compare against the
        // counter afterwards.
        int before = count("4", "3");
        send(pictures, "What a race!");
        // One more stored comment means the counter on screen reads before + 1; for example, 2
        // becomes "3".
        assertEquals("" + (before + 1), ((TextView) pictures.findViewById(R.id.tv_comment_count)).getText().toString());
        assertTrue(stored("discussions", "resourceType", "4", "resourceId", "3", "content", "What a race!"));
    }

    @Test
    public void theCommentListRepliesToOthersAndDeletesOwnComments() throws Exception {
        Activity comments = openComments(launch(true));
        assertEquals(CommentListActivity.class, comments.getClass());
        String text = screen(comments);
        assertTrue(text, text.contains("teacher: Is the east gate open early too?"));
        // a tap on another user's comment answers it
        rowOf(comments, "teacher: Is the east gate open early too?").findViewById(R.id.group_content).performClick();
        send(comments, "Yes, from 7:30.");
        // The reply is stored from user 1 to user 2, the teacher.
        assertTrue(stored("discussions", "resourceId", "2", "fromUserId", "1", "toUserId", "2", "content", "Yes, from 7:30."));
        text = screen(comments);
        assertTrue(text, text.contains("demo replied to teacher: Yes, from 7:30."));
        // a tap on one's own comment offers to delete it
        rowOf(comments, "demo replied to teacher: Yes, from 7:30.").findViewById(R.id.group_content).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        mDriver.settle();
        // The comment must be gone from both the server and the list.
        assertFalse(stored("discussions", "content", "Yes, from 7:30."));
        assertFalse(screen(comments).contains("Yes, from 7:30."));
    }

    @Test
    public void anEndedVoteOfTheFeedShowsItsResults() throws Exception {
        Activity frame = launch(true);
        // The feed opens a vote that has ended straight to its results.
        tapRow(frame, "Best canteen dish");
        Activity results = mDriver.current();
        assertEquals(VoteResultActivity.class, results.getClass());
        String text = screen(results);
        // The results show the total, each option with its number, and each option's share.
        assertTrue(text, text.contains("100 people voted"));
        assertTrue(text, text.contains("2: Dumplings"));
        assertTrue(text, text.contains("Votes: 50%"));
    }

    @Test
    public void joiningAnActivityAsksThenShowsJoined() throws Exception {
        Activity frame = launch(true);
        tapRow(frame, "Freshman singing contest");
        Activity details = mDriver.current();
        assertEquals(ActivityDetailsActivity.class, details.getClass());
        TextView join = (TextView) details.findViewById(R.id.textview_join);
        assertEquals("Join", join.getText().toString());
        join.performClick();
        // Joining first shows a dialog whose checkbox is ticked before confirming.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.checkBox)).setChecked(true);
        dialog.findViewById(R.id.btn_confirm).performClick();
        mDriver.settle();
        // After confirming, the button reads "Joined" and is disabled so the user cannot join
        // twice.
        assertEquals("Joined", join.getText().toString());
        assertFalse(join.isEnabled());
        // The boolean is compared as the string "true", which optString also gives for a stored
        // true.
        assertTrue(stored("home_applications", "userId", "1", "resourceId", "1", "isInform", true));
    }

    @Test
    public void theColumnHostShowsTheNewsColumnAndTheActivityColumn() throws Exception {
        launch(true);
        // no screen of the first commit hosts the linked columns: a plain fragment activity does
        FragmentActivity host = (FragmentActivity) mDriver.start(new Intent(AppDriver.app(), FragmentActivity.class));
        FragmentPageList columns = new FragmentPageList();
        // Two columns are given; only the news column carries a stylecode.
        columns.setData(new JSONObject().put("columns", new JSONArray()
                .put(new JSONObject().put("parentcode", "channel_1").put("code", "ColumnCode_news").put("name", "News").put("stylecode", "1"))
                .put(new JSONObject().put("parentcode", "channel_4").put("code", "ColumnCode_activity").put("name", "Activities"))));
        // commitNow attaches the fragment at once, so its column view exists before settling.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, columns).commitNow();
        mDriver.settle();
        String news = screen(host);
        assertTrue(news, news.contains("Photos: autumn sports meeting"));
        // The news column shows its own items, not the ones of other columns such as the exam
        // timetable.
        assertFalse(news, news.contains("Exam week timetable"));
        // Tapping the column's title switches to the activity column; clickText does not settle,
        // so the next line does.
        clickText(host, "Activities");
        mDriver.settle();
        assertTrue(screen(host).contains("Robotics workshop"));
        tapRow(host, "Robotics workshop");
        Activity details = mDriver.current();
        assertEquals(ActivityDetailsActivity.class, details.getClass());
        // The opened activity shows its place, taken from the activity column's data.
        assertTrue(screen(details).contains("Lab building 3"));
    }

    @Test
    public void theFramesSearchFindsNewsAndOpensIt() throws Exception {
        Activity frame = launch(true);
        frame.findViewById(R.id.group_unlinkage_search).performClick();
        mDriver.settle();
        Activity search = mDriver.current();
        assertEquals(SearchActivity.class, search.getClass());
        EditText edit = search.findViewById(R.id.editview);
        edit.setText("library");
        // The keyboard's search action runs the search, as no button is tapped.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        mDriver.settle();
        ExpandableListView results = search.findViewById(R.id.expandablelistview);
        String text = screen(search);
        assertTrue(text, text.contains("Library opens at 8:00 during exams"));
        // Converts child 0 of group 0 to its flat position in the expandable list.
        int flat = results.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        // Passes the row's view, which is the child at the flat position less the first visible
        // one.
        results.performItemClick(results.getChildAt(flat - results.getFirstVisiblePosition()), flat, 0);
        mDriver.settle();
        assertEquals(InformationDetailsActivity.class, mDriver.current().getClass());
    }

    // ---------------------------------------------------------------- rules and errors

    @Test
    public void sendingACommentAsksToLogInFirst() throws Exception {
        // Logged out, the comment list still opens, but sending is stopped.
        Activity comments = openComments(launch(false));
        send(comments, "Hello");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's message asks the user to log in first, and nothing may be stored.
        assertEquals("Please log in first", shadowOf(dialog).getMessage().toString());
        assertFalse(stored("discussions", "content", "Hello"));
    }

    @Test
    public void aCommentOfMoreThan300CharactersIsRefused() throws Exception {
        Activity comments = openComments(launch(true));
        // A char array starts as 301 '\0' characters, each replaced by 'x', one over the
        // 300-character limit.
        String tooLong = new String(new char[301]).replace('\0', 'x');
        send(comments, tooLong);
        // The refusal uses the app's own string resource as its toast.
        assertEquals(comments.getString(R.string.publish_content_up), ShadowToast.getTextOfLatestToast());
        assertFalse(stored("discussions", "content", tooLong));
    }

    @Test
    public void anArticleClosedToCommentsHidesTheCommentBar() throws Exception {
        Activity frame = launch(true);
        tapRow(frame, "Library opens at 8:00 during exams");
        // The comment bar is hidden for this article, so no comment can be typed.
        assertEquals(View.GONE, mDriver.current().findViewById(R.id.group_comment_default).getVisibility());
    }

    @Test
    public void aFullActivityCannotBeJoined() throws Exception {
        Activity frame = launch(true);
        tapRow(frame, "Robotics workshop");
        // No settle is needed: the toast shows at once and nothing starts.
        mDriver.current().findViewById(R.id.textview_join).performClick();
        // The limit of one joiner is already reached, so the join is refused with a toast.
        assertEquals("At most 1 people can join", ShadowToast.getTextOfLatestToast());
        assertFalse(stored("home_applications", "userId", "1", "resourceId", "2"));
    }

    // ---------------------------------------------------------------- helpers

    /** The screen as text; comments keep their spaces as no-break spaces (EmojiUtils.convertToTag). */
    private static String screen(Activity activity) {
        // Replacing the no-break spaces with plain spaces lets tests match comment text as typed.
        return AppDriver.screenText(activity).replace('\u00a0', ' ');
    }

    /** The comment list of "Exam week timetable", opened from the article's comment footer. */
    private Activity openComments(Activity frame) throws Exception {
        // Opens the exam timetable article, then its full comment list from the footer.
        tapRow(frame, "Exam week timetable");
        clickText(mDriver.current(), "View all comments");
        mDriver.settle();
        return mDriver.current();
    }

    /** The screen the dispatcher starts for an item, as the feed calls it. */
    private static Intent opened(Activity frame, int kind, JSONObject item) {
        // Calls the dispatcher as the feed does, with the frame as the starting context.
        DataLoader.getInstance().openResource(frame, kind, item);
        // Takes the next started intent from the application's queue, or null if none was started.
        return shadowOf(AppDriver.app()).getNextStartedActivity();
    }

    /** The hardware Back key, pressed and released. */
    private static void pressBack(Activity screen) {
        // Sends both the down and the up event, as a real key press does.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Types the comment into the screen's comment box and taps its send button. */
    private void send(Activity screen, String comment) throws Exception {
        // The box's first child is its bar, and the bar's last child is the send button.
        CommentSpecialView box = (CommentSpecialView) screen.findViewById(R.id.view_comment_special);
        box.getEditView().setText(comment);
        ViewGroup bar = (ViewGroup) box.getChildAt(0);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        mDriver.settle();
    }

    /** Taps the list row showing the text, as a finger does. */
    private void tapRow(Activity screen, String text) throws Exception {
        // findPart returns the view showing the text, or null when nothing does.
        View row = findPart(screen.getWindow().getDecorView(), text);
        if (row == null) {
            throw new AssertionError("nothing shows " + text + "\n" + screen(screen));
        }
        // Climbs from that view to the row that is a direct child of a ListView.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        // Uses the row's own position and the adapter's id at that position, as a real tap does.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        mDriver.settle();
    }

    private static void clickText(Activity screen, String text) {
        View view = findPart(screen.getWindow().getDecorView(), text);
        // Climbs from the view showing the text to the nearest clickable ancestor; the text must
        // be on screen.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The row of the screen's list that shows the text. */
    private static View rowOf(Activity screen, String text) {
        // Only rows laid out as views are searched, so the row must be on screen.
        ListView list = (ListView) screen.findViewById(R.id.pullto_listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findPart(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + "\n" + screen(screen));
    }

    private static int count(String type, String id) throws Exception {
        int n = 0;
        JSONArray records = AppDriver.server().list("discussions");
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            // Counts discussions whose resourceType and resourceId both match, read as strings.
            n += record.optString("resourceType").equals(type) && record.optString("resourceId").equals(id) ? 1 : 0;
        }
        return n;
    }

    /** Whether the server keeps a record of the list with these values. */
    private static boolean stored(String list, Object... keyValues) throws Exception {
        // keyValues holds keys at even indexes and their values at odd ones, so its length must be
        // even.
        JSONArray records = AppDriver.server().list(list);
        for (int i = 0; i < records.length(); i++) {
            boolean match = true;
            for (int k = 0; k < keyValues.length; k += 2) {
                // Every pair must match, as strings, for the record to count; for example,
                // ("userId", "1") matches a record whose userId is the number 1.
                match &= String.valueOf(keyValues[k + 1]).equals(records.getJSONObject(i).optString((String) keyValues[k]));
            }
            if (match) {
                return true;
            }
        }
        return false;
    }
}
