/*
 * Drives the schoolmates, messaging and favourites screens end to end under Robolectric, checking
 * both the text on screen and the records kept by AppDriver.server(). Each test gets a new
 * AppDriver from setUp and must call start before any other helper, because start sets mFrame. The
 * tab, subTab, meEntry and open helpers all act on mFrame. Each helper action is followed by
 * settleQuietly, so queued work has run before a test reads mDriver.current() or the screen. A
 * child's result reaches its parent only through deliverResult, so every flow that goes through a
 * child screen calls it before checking the parent.
 */
package com.zc.hsxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zc.hsxy.AppDriver.first;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.model.DataLoader;
import com.model.TaskType;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Schoolmates tab, hobby groups and posts, community structure, person pages and chats, my
 * messages and my favourites, from the app's start against the server replacement (its seed
 * records are put back for each test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MatesTest {
    /**
     * Driver for the running app; setUp replaces it before every test, so one test's launch is
     * never reused by the next.
     */
    AppDriver mDriver;
    /**
     * Activity returned by launch; tab, subTab, meEntry and open click on it or start from it, so
     * it is null until start has run.
     */
    Activity mFrame;

    @Before
    public void setUp() throws Exception {
        // Created before each test, so every test launches the app afresh through start.
        mDriver = new AppDriver();
    }

    /** Starts the app from its launcher, logged in with the account's saved credentials (none: null). */
    private void start(String account, int sign) throws Exception {
        // The sign value is passed straight to launch; the tests use 1 with "20230001", 2 with
        // "T1001" and 0 with no account.
        mFrame = mDriver.launch(account, sign);
        // A null account must leave the app logged out and any other account logged in; for
        // example, start(null, 0) expects isLogin() to be false.
        assertEquals(account != null, DataLoader.getInstance().isLogin());
    }

    @Test
    public void schoolmatesTabShowsPlazaHobbyGroupsCommunitiesAndNews() throws Exception {
        // 20 older pieces of schoolmates' news, for a second page
        JSONArray news = AppDriver.server().list("home_information");
        // The array from server() is changed in place, so the 20 extra rows must be added before
        // start for the first load to see them.
        for (int i = 0; i < 20; i++) {
            // The ids are made by string joining, giving "900" to "9019"; each createDate is one
            // millisecond apart, so "Old news 0" has the smallest value of the batch.
            news.put(new JSONObject().put("id", "90" + i).put("name", "Old news " + i).put("styleCode", 1)
                    .put("columnCode", "ColumnCode_schoolmate").put("createDate", 1700000000000L + i));
        }
        start("20230001", 1);
        // Index 3 of the channel tab bar's children, counted from zero.
        tab(3);
        String text = screen(mFrame);
        assertTrue(text, text.contains("Autumn photo walk") && text.contains("Looking for a team"));
        mDriver.clickText(mFrame, "Autumn photo walk");
        assertEquals("PostDetailsActivity", mDriver.current().getClass().getSimpleName());
        // Finishing the detail screen makes the main frame current again for the sub-tab clicks
        // that follow.
        mDriver.current().finish();
        subTab(1);
        text = screen(mFrame);
        // The header text pairs the category with its group count, so "Sports (2)" checks the
        // grouping as well as the names.
        assertTrue(text, text.contains("Sports (2)") && text.contains("Basketball") && text.contains("Photography"));
        subTab(2);
        text = screen(mFrame);
        assertTrue(text, text.contains("Robotics Club") && text.contains("42"));
        subTab(3);
        text = screen(mFrame);
        assertTrue(text, text.contains("Alumni return for the 60th anniversary"));
        // scrolled to the end, the second page follows the first
        ListView list = (ListView) AppDriver.rowOf(mFrame, "Alumni return for the 60th anniversary").getParent();
        list.setSelection(list.getCount() - 1);
        mDriver.settleQuietly();
        // Scrolled a second time because getCount grows once the page asked for by the first
        // scroll has arrived, so this call targets the new last row.
        list.setSelection(list.getCount() - 1);
        mDriver.settleQuietly();
        // "Old news 0" appears only if the extra page was loaded and appended below the first.
        assertTrue(screen(mFrame), screen(mFrame).contains("Old news 0"));
    }

    @Test
    public void aMemberAgreesToTheRulesAndPublishesAPostInAHobbyGroup() throws Exception {
        start("20230001", 1);
        tab(3);
        subTab(1);
        mDriver.clickText(mFrame, "Running");
        Activity group = mDriver.current();
        assertEquals("HobbyGroupListActivity", group.getClass().getSimpleName());
        // The count on the group screen goes from 0 to 1 after Follow, so the follow is shown
        // without reopening the screen.
        assertTrue(screen(group).contains("0 members"));
        mDriver.clickText(group, "Follow");
        assertTrue(screen(group).contains("1 members"));

        // first returns the first view with the id bottom inside the group screen; clicking it
        // opens the rules screen, not the editor.
        mDriver.click(first(group, R.id.bottom));
        Activity protocol = mDriver.current();
        assertEquals("PublishProtocolActivity", protocol.getClass().getSimpleName());
        // Continue stays disabled until the check box below is clicked.
        assertFalse(protocol.findViewById(R.id.textview_continue).isEnabled());
        mDriver.click(protocol.findViewById(R.id.group_check));
        mDriver.click(protocol.findViewById(R.id.textview_continue));
        // The group screen reacts to the rules screen's result by opening the editor, so the
        // result must be delivered before current() is read.
        deliverResult(group, protocol);
        Activity publish = mDriver.current();
        assertEquals("PublishActivity", publish.getClass().getSimpleName());

        // Sending with both fields empty is stopped on the device with a toast, and the screen
        // stays open.
        mDriver.click(publish.findViewById(R.id.textview_right_text));
        assertEquals("Please enter a title", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.edittext_title)).setText("Morning run on Saturday");
        ((EditText) publish.findViewById(R.id.edittext_content)).setText("Meet at the lake at 7:00.");
        mDriver.click(publish.findViewById(R.id.textview_right_text));
        assertTrue(publish.isFinishing());
        // The editor's result makes the group screen show the new post without a manual refresh.
        deliverResult(group, publish);
        assertTrue(screen(group).contains("Morning run on Saturday"));
        // The stored post carries the group it was published in, here "2" for Running.
        assertEquals("2", findPost("Morning run on Saturday").optString("hobbyGroupId"));
        mDriver.clickText(group, "My posts");
        assertTrue(screen(group).contains("Morning run on Saturday"));
    }

    @Test
    public void theServerRefusesAPostOfSomeoneWhoDidNotAgreeToTheRules() throws Exception {
        start("T1001", 2);
        // Opens the editor directly, which skips the rules screen that the previous test passes
        // through; the key "resouceType" is spelled as the screen reads it.
        open(new Intent().setClassName(mFrame, "com.zc.hsxy.PublishActivity").putExtra("hobbyGroupId", "1").putExtra("resouceType", 9));
        Activity publish = mDriver.current();
        ((EditText) publish.findViewById(R.id.edittext_title)).setText("Anyone for tennis?");
        ((EditText) publish.findViewById(R.id.edittext_content)).setText("Saturday afternoon.");
        mDriver.click(publish.findViewById(R.id.textview_right_text));
        assertEquals("Please agree to the posting rules first", ShadowToast.getTextOfLatestToast());
        // On refusal the editor stays open and keeps the typed text.
        assertFalse(publish.isFinishing());
        // findPost returns an empty object when no post has that name, so an empty id shows the
        // server stored nothing.
        assertEquals("", findPost("Anyone for tennis?").optString("id"));
    }

    @Test
    public void postDetailShowsItsCommentsAndTakesACommentAFavouriteASharingAndAReport() throws Exception {
        start("20230001", 1);
        tab(3);
        subTab(1);
        mDriver.clickText(mFrame, "Basketball");
        Activity group = mDriver.current();
        // the pinned post (its title is prefixed), opened by its digest
        mDriver.clickText(group, "Court 2 at 17:00, all levels welcome.");
        Activity post = mDriver.current();
        assertEquals("PostDetailsActivity", post.getClass().getSimpleName());
        String text = screen(post);
        // The author, the body and an existing comment must all be shown together.
        assertTrue(text, text.contains("Li Lei") && text.contains("Court 2 at 17:00, all levels welcome.") && text.contains("Count me in!"));
        // The detail screen adds one child to group_imglist for each picture of this post, and
        // this post has one.
        assertEquals(1, ((ViewGroup) post.findViewById(R.id.group_imglist)).getChildCount());

        // the comment bar opens the editor; the keyboard it brings up would show it
        mDriver.click(post.findViewById(R.id.group_comment_default));
        post.findViewById(R.id.view_comment_special).setVisibility(View.VISIBLE);
        // first with a class finds the first EditText inside the editor panel.
        EditText edit = (EditText) first(post.findViewById(R.id.view_comment_special), EditText.class);
        edit.setText("I will bring water");
        mDriver.clickText(post, "Send");
        text = screen(post);
        // The count goes to 2, the seeded "Count me in!" plus the new comment, and the new text is
        // listed at once.
        assertTrue(text, text.contains("I will bring water") && text.contains("Comments (2)"));

        // The share icon opens a list dialog; clickDialogItem settles first so the dialog exists
        // before it is read.
        post.findViewById(R.id.ico_share).performClick();
        clickDialogItem("收藏");
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        post.findViewById(R.id.ico_share).performClick();
        // The same item chosen again on the same post gives a different toast, so the server keeps
        // the post in favourites only once.
        clickDialogItem("收藏");
        assertEquals("Already in favorites", ShadowToast.getTextOfLatestToast());

        // shared with a friend: the friends list opens
        post.findViewById(R.id.ico_share).performClick();
        // This item opens the friends list instead of showing a toast.
        clickDialogItem("应用内好友");
        assertEquals("ContactListActivity", mDriver.current().getClass().getSimpleName());
        assertTrue(screen(mDriver.current()).contains("Zhang Wei"));
        mDriver.current().finish();

        post.findViewById(R.id.ico_share).performClick();
        clickDialogItem("举报");
        // The report reasons are in a second dialog, so the click searches that dialog's decor
        // view for the reason's text.
        mDriver.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Spam");
        assertEquals("Report sent", ShadowToast.getTextOfLatestToast());
        post.findViewById(R.id.ico_share).performClick();
        clickDialogItem("举报");
        // A second report is refused whatever reason is chosen.
        mDriver.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Other");
        assertEquals("You have already reported this post", ShadowToast.getTextOfLatestToast());

        // the author's picture opens the author's page
        mDriver.clickText(post, "Li Lei");
        assertEquals("PersonPageActivity", mDriver.current().getClass().getSimpleName());
        mDriver.current().finish();
        // Both child screens are finished so that the group screen, still open underneath, can be
        // clicked again.
        post.finish();
        // the group's "my replies" now holds the post
        mDriver.clickText(group, "My replies");
        text = screen(group);
        // "Looking for a team" must be absent, so the filter lists only posts the user has replied
        // to.
        assertTrue(text, text.contains("Pick-up game on Friday") && !text.contains("Looking for a team"));
    }

    @Test
    public void communityStructureShowsEarlierPeriodsAndTakesAnApplication() throws Exception {
        start("20230001", 1);
        tab(3);
        subTab(2);
        mDriver.clickText(mFrame, "Robotics Club");
        Activity structure = mDriver.current();
        assertEquals("CommunityOrganizStructeActivity", structure.getClass().getSimpleName());
        String text = screen(structure);
        // The current period's positions and holders are listed when the structure screen opens.
        assertTrue(text, text.contains("President") && text.contains("Li Lei") && text.contains("Secretary"));

        mDriver.click(structure.findViewById(R.id.textview_right_text));
        Activity previous = mDriver.current();
        // Computed from the calendar so the test keeps working in any year; in year Y it clicks
        // the row reading Y−1.
        String lastYear = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1);
        mDriver.clickText(previous, lastYear);
        // The structure screen reloads for the chosen period only after the list's result is
        // delivered.
        deliverResult(structure, previous);
        text = screen(structure);
        // The earlier period shows its own holder and none of the current one's.
        assertTrue(text, text.contains("Zhang Wei") && !text.contains("Li Lei"));

        mDriver.click(structure.findViewById(R.id.apply_btn_submit));
        Activity apply = mDriver.current();
        assertEquals("CommunityApplyPositionActivity", apply.getClass().getSimpleName());
        mDriver.click(apply.findViewById(R.id.apply_btn_submit));
        // An empty reason is refused on the device, before anything is sent.
        assertEquals("Please enter a reason", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.et_content)).setText("I kept the accounts of my class.");
        mDriver.click(apply.findViewById(R.id.apply_btn_submit));
        assertEquals("Application sent", ShadowToast.getTextOfLatestToast());
        assertTrue(apply.isFinishing());
        // Exactly one application is stored after one accepted submission.
        assertEquals(1, AppDriver.server().list("mates_positionApplies").length());

        // the position applied for is no longer offered
        mDriver.click(structure.findViewById(R.id.apply_btn_submit));
        // The position list on the newly opened apply screen holds plain strings, so
        // getItemAtPosition can be compared to a String.
        ListView positions = (ListView) mDriver.current().findViewById(R.id.listview);
        assertEquals(1, positions.getCount());
        // One position is left, because the position applied for was removed from the offer.
        assertEquals("Treasurer", positions.getItemAtPosition(0));
    }

    @Test
    public void personPageShowsTheUserAndAddsAFriendToChatWith() throws Exception {
        start("20230001", 1);
        // The person page is opened by user id through the extra "id".
        open(new Intent().setClassName(mFrame, "com.zc.hsxy.PersonPageActivity").putExtra("id", "11"));
        Activity person = mDriver.current();
        String text = screen(person);
        assertTrue(text, text.contains("Li Lei") && text.contains("Computer Science 2301") && text.contains("13800000011"));
        // The album preview holds two pictures, and the full album opened below must show the same
        // two.
        assertEquals(2, ((AdapterView<?>) person.findViewById(R.id.photo_album)).getCount());

        mDriver.click(person.findViewById(R.id.photo_album_layout));
        assertEquals(2, ((AdapterView<?>) mDriver.current().findViewById(R.id.gridview)).getCount());
        mDriver.current().finish();

        mDriver.click(person.findViewById(R.id.btn_add_friend));
        // This user is made a friend at once, unlike user 12 in the next test, who has to approve
        // first.
        assertEquals("You are now friends", ShadowToast.getTextOfLatestToast());
        mDriver.click(person.findViewById(R.id.btn_send_msg));
        Activity chat = mDriver.current();
        // Sending a message opens the chat screen, FeedbackActivity.
        assertEquals("FeedbackActivity", chat.getClass().getSimpleName());
        ((EditText) chat.findViewById(R.id.et_content)).setText("Game on Friday?");
        mDriver.click(chat.findViewById(R.id.tv_sendview));
        assertTrue(screen(chat).contains("Game on Friday?"));
        // The last record in the server's message list is taken to be the one just sent.
        JSONObject sent = last(AppDriver.server().list("messages"));
        assertEquals("11", sent.optString("toUserId"));
        assertEquals("Game on Friday?", sent.optString("content"));
    }

    @Test
    public void aUserWhoApprovesFriendsGetsARequestAndCannotBeWrittenTo() throws Exception {
        start("20230001", 1);
        open(new Intent().setClassName(mFrame, "com.zc.hsxy.PersonPageActivity").putExtra("id", "12"));
        Activity person = mDriver.current();
        // The album group is hidden on this user's page.
        assertEquals(View.GONE, person.findViewById(R.id.group_album).getVisibility());
        mDriver.click(person.findViewById(R.id.btn_add_friend));
        assertEquals("Friend request sent", ShadowToast.getTextOfLatestToast());
        // The request is stored as a message to user 12.
        assertEquals("12", last(AppDriver.server().list("messages")).optString("toUserId"));

        // The chat is opened with the partner given as a JSON string holding id and nickName, as
        // the chat screen reads it from the "data" extra.
        open(new Intent().setClassName(mFrame, "com.zc.hsxy.FeedbackActivity")
                .putExtra("data", new JSONObject().put("id", "12").put("nickName", "Han Meimei").toString()));
        Activity chat = mDriver.current();
        ((EditText) chat.findViewById(R.id.et_content)).setText("Hello");
        mDriver.click(chat.findViewById(R.id.tv_sendview));
        // Sending is refused because the two users are not friends, since the request above is
        // still waiting for approval.
        assertEquals("You can only write to your friends", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatShowsBothSidesOfAConversationFromTheFriendsList() throws Exception {
        start("20230001", 1);
        open(new Intent().setClassName(mFrame, "com.zc.hsxy.ContactListActivity"));
        mDriver.clickText(mDriver.current(), "Zhang Wei");
        Activity chat = mDriver.current();
        ListView list = (ListView) chat.findViewById(R.id.pullto_listview);
        String text = screen(chat);
        assertTrue(text, text.contains("Are you coming to the photo walk?") && text.contains("Yes, see you at the gate."));
        // ListView wraps its adapter in a HeaderViewListAdapter once headers or footers are added,
        // so the chat adapter is unwrapped first.
        ChatMsgViewAdapter adapter = (ChatMsgViewAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Row 0 is the partner's message, shown on the left; row 1 is the user's own, shown on the
        // right.
        assertEquals(adapter.ITEM_LEFT, adapter.getItemViewType(0));
        assertEquals(adapter.ITEM_RIGHT, adapter.getItemViewType(1));
    }

    @Test
    public void myMessagesOpenTheirScreensAndAStudentApprovesAParent() throws Exception {
        start("20230001", 1);
        Activity messages = meEntry(R.id.mycenter_message);
        assertEquals("MyMessageActivity", messages.getClass().getSimpleName());
        String text = screen(messages);
        // Announcements, chats, verification requests and post replies share one list.
        assertTrue(text, text.contains("Course selection for the spring term starts on January 5.")
                && text.contains("Zhang Wei") && text.contains("Verification") && text.contains("Looking for a team"));

        mDriver.clickText(messages, "Course selection for the spring term starts on January 5.");
        assertEquals("SystemAnnouncementActivity", mDriver.current().getClass().getSimpleName());
        text = screen(mDriver.current());
        assertTrue(text, text.contains("The library opens at 8:00 during the exams."));
        // Opening the announcement changes message 2's stored status to "10".
        assertEquals("10", AppDriver.server().findById("messages", "2").optString("status"));
        mDriver.current().finish();

        mDriver.clickText(messages, "Looking for a team");
        assertEquals("PostDetailsActivity", mDriver.current().getClass().getSimpleName());
        // a sized picture keeps its size; the next one, without a size, is as wide as the list
        ViewGroup images = (ViewGroup) mDriver.current().findViewById(R.id.group_imglist);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, images.getChildAt(1).getLayoutParams().width);
        mDriver.current().finish();

        mDriver.clickText(messages, "Zhang Wei");
        assertEquals("FeedbackActivity", mDriver.current().getClass().getSimpleName());
        // The row opens the chat with this partner, and its history includes the seeded "Bring a
        // tripod!".
        assertTrue(screen(mDriver.current()).contains("Bring a tripod!"));
        mDriver.current().finish();

        mDriver.clickText(messages, "Verification");
        Activity request = mDriver.current();
        assertEquals("IdentifyRequestActivity", request.getClass().getSimpleName());
        mDriver.click(request.findViewById(R.id.tv_agree));
        // Agreeing writes verifyStatus 2 both on request message 7 and on the nested user object
        // of user 13.
        assertEquals(2, AppDriver.server().findById("messages", "7").optInt("verifyStatus"));
        assertEquals(2, AppDriver.server().findById("users", "13").getJSONObject("user").optInt("verifyStatus"));
        // the request is handled once
        mDriver.click(request.findViewById(R.id.tv_reject));
        // Rejecting after agreeing is refused, so the first answer stands.
        assertEquals("This request has already been handled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOfficeDesksReplyIsItsOwnRowInMyMessagesAndOpensThatDesksChat() throws Exception {
        start("20230001", 1);
        // the office desk's (typeNum 4) seeded reply, unread beside the feedback desk's
        AppDriver.server().findById("messages", "9").put("status", "0");
        Activity messages = meEntry(R.id.mycenter_message);
        // the oldest rows, scrolled to
        ListView list = (ListView) messages.findViewById(R.id.pullto_listview);
        // The rows are scrolled to once so that the oldest ones are laid out and can be read and
        // clicked.
        list.setSelection(list.getCount() - 1);
        mDriver.settleQuietly();
        String text = screen(messages);
        assertTrue(text, text.contains("Your certificate is ready at the office from 9:00.")
                && text.contains("Thank you, the canteen now opens at 6:30."));

        mDriver.clickText(messages, "Your certificate is ready at the office from 9:00.");
        assertEquals("OnlineConsultActivity", mDriver.current().getClass().getSimpleName());
        text = screen(mDriver.current());
        // This desk's chat shows only its own reply, not the canteen reply from the feedback desk.
        assertTrue(text, text.contains("Your certificate is ready at the office from 9:00.") && !text.contains("canteen"));
        // Opening sets only message 9 to "10"; message 6 keeps "0", so each desk's unread state is
        // separate.
        assertEquals("10", AppDriver.server().findById("messages", "9").optString("status"));
        assertEquals("0", AppDriver.server().findById("messages", "6").optString("status"));
    }

    @Test
    public void myFavouritesListWhatIKeptAndDeleteInEditMode() throws Exception {
        start("T1001", 2);
        // Adds the favourite directly through DataLoader with no callback; the settle below lets
        // the request finish before the list is opened.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("resourceType", "2");
        params.put("resourceIds", "2");
        params.put("statuses", "0");
        DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_FavoriteApply, params, null);
        mDriver.settleQuietly();

        Activity favorites = meEntry(R.id.mycenter_collect);
        assertEquals("MyFavoriteActivity", favorites.getClass().getSimpleName());
        ((ViewGroup) favorites.findViewById(R.id.layout_tabbar)).getChildAt(2).performClick();
        mDriver.settleQuietly();
        assertTrue(screen(favorites).contains("Photography Society"));

        // Edit mode turns a click on a row into a selection instead of opening the item.
        mDriver.click(favorites.findViewById(R.id.ico_postedit));
        mDriver.clickText(favorites, "Photography Society");
        // Deletes the selected rows from the list and from the server.
        mDriver.click(favorites.findViewById(R.id.buttom));
        assertFalse(screen(favorites).contains("Photography Society"));
        JSONArray kept = AppDriver.server().list("favorites");
        // No stored favourite may remain with resourceType "2" for userId "2".
        for (int i = 0; i < kept.length(); i++) {
            assertFalse(kept.getJSONObject(i).optString("resourceType").equals("2") && kept.getJSONObject(i).optString("userId").equals("2"));
        }
    }

    @Test
    public void withoutLoginMessagesAndChatsAreRefused() throws Exception {
        start(null, 0);
        open(new Intent().setClassName(mFrame, "com.zc.hsxy.SystemAnnouncementActivity"));
        // Without a login the announcement screen shows a toast instead of loading.
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- helpers

    /** The screen as text; the emoji views show spaces as no-break spaces. */
    private static String screen(Activity activity) {
        // Assertions are written with plain spaces, so every no-break space is changed to a space
        // before matching.
        return AppDriver.screenText(activity).replace('\u00a0', ' ');
    }

    /**
     * Clicks the child at position, counted from zero, in the main channel tab bar.
     */
    private void tab(int position) throws Exception {
        ((ViewGroup) mFrame.findViewById(R.id.view_channel_tabbar)).getChildAt(position).performClick();
        mDriver.settleQuietly();
    }

    /**
     * Same as tab, but for the tab bar inside the schoolmates tab.
     */
    private void subTab(int position) throws Exception {
        ((ViewGroup) mFrame.findViewById(R.id.view_schoolmate_tabbar)).getChildAt(position).performClick();
        mDriver.settleQuietly();
    }

    /** A "Me" page entry. */
    private Activity meEntry(int id) throws Exception {
        // Index 4 of the channel tab bar is the "Me" page that holds these entries.
        tab(4);
        mDriver.click(mFrame.findViewById(id));
        return mDriver.current();
    }

    private void open(Intent intent) throws Exception {
        // Started from mFrame; after settling, mDriver.current() returns the new screen.
        mFrame.startActivity(intent);
        mDriver.settleQuietly();
    }

    /** Hands the finished child's result to the activity (or fragment) that started it. */
    private void deliverResult(Activity parent, Activity child) throws Exception {
        // receiveResult takes the child's starting intent to match the pending request, then
        // passes the child's result code and data to the parent.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        mDriver.settleQuietly();
    }

    /**
     * Searches mates_posts in order by exact name and returns the first match.
     */
    private static JSONObject findPost(String name) throws Exception {
        JSONArray posts = AppDriver.server().list("mates_posts");
        for (int i = 0; i < posts.length(); i++) {
            if (posts.getJSONObject(i).optString("name").equals(name)) {
                return posts.getJSONObject(i);
            }
        }
        // An empty object, not null, so callers can call optString and get "" when nothing
        // matches.
        return new JSONObject();
    }

    private static JSONObject last(JSONArray list) throws Exception {
        // An empty array gives index −1, and getJSONObject then throws a JSONException.
        return list.getJSONObject(list.length() - 1);
    }

    private void clickDialogItem(String label) throws Exception {
        // Settled first so that the dialog opened by the click is shown before getLatestDialog
        // reads it.
        mDriver.settleQuietly();
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = board.getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // Items are compared to the label with equals, so only an exact match is clicked.
            if (label.equals(items.getItemAtPosition(i))) {
                shadowOf(items).performItemClick(i);
                mDriver.settleQuietly();
                return;
            }
        }
        // Fails with the missing label when no item matches, instead of clicking nothing.
        throw new AssertionError("no item " + label);
    }
}
