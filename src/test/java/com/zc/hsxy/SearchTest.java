/*
 * Drives the global search screen and checks what it lists and where its rows lead. Each test
 * either starts SearchActivity directly or reaches it from the Home tab's search box after a
 * logged-in launch. It then types a key, fires the keyboard's search action and waits for the app
 * to settle before reading the expandable result list or the screen text. Results come back
 * grouped by type. Child rows are clicked by their group and child index, and other rows are found
 * by their text through AppDriver.
 */
package com.zc.hsxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The global search: results grouped by type, "more" lists all of one type. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        // Runs before each test, ahead of any driver call the test makes.
        AppDriver.prepare();
    }

    /**
     * Starts search on its own, without a login. Setting the text alone does not search. The
     * IME_ACTION_SEARCH editor action is what sends it, and settle lets the results arrive before
     * the list is read.
     */
    private ExpandableListView search(String key) throws Exception {
        Activity search = driver.start(new Intent(AppDriver.app(), SearchActivity.class));
        EditText edit = search.findViewById(R.id.editview);
        edit.setText(key);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        driver.settle();
        return search.findViewById(R.id.expandablelistview);
    }

    private static void clickChild(ExpandableListView list, int group, int child) {
        // Turns a group and child pair into a flat row index that counts group headers. For group
        // 0, child 3, with group 0 expanded, that gives 4: the header is row 0 and the children
        // are rows 1 to 4.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // getChildAt counts only laid-out views, so the first visible position is subtracted. The
        // row must be on screen.
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
    }

    @Test
    public void searchShowsMatchesGroupedByType() throws Exception {
        ExpandableListView list = search("library");
        String screen = AppDriver.screenText(driver.current());
        assertTrue(screen, screen.contains("New library opens on the east campus"));
        assertTrue(screen, screen.contains("Library opens at 8:00 during exams"));
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());   // news, services
    }

    @Test
    public void moreListsAllResultsOfOneType() throws Exception {
        ExpandableListView list = search("o");   // all four activities: 3 shown + "more"
        // Group 0 holds the three activities shown plus the "more" row.
        assertEquals(4, list.getExpandableListAdapter().getChildrenCount(0));
        // Child 3 is the fourth row of the group, the "more" row.
        clickChild(list, 0, 3);
        driver.settle();
        Activity more = driver.current();
        assertEquals(SearchMoreActivity.class, more.getClass());
        String screen = AppDriver.screenText(more);
        assertTrue(screen, screen.contains("Freshman singing contest"));
        ListView results = more.findViewById(R.id.puulto_listview);
        // Header and footer views are taken off the adapter count so that only result rows remain:
        // all four activities.
        assertEquals(4, results.getAdapter().getCount() - results.getHeaderViewsCount() - results.getFooterViewsCount());
    }

    /** The Home tab's search box, searched for key. */
    private Activity searchFromFrame(String key) throws Exception {
        // Launches the frame logged in as the demo account.
        Activity frame = driver.launch("20230001", 1);
        // The Home tab's search box opens the search screen, which becomes the current activity
        // after settling.
        frame.findViewById(R.id.group_unlinkage_search).performClick();
        driver.settle();
        Activity search = driver.current();
        EditText edit = search.findViewById(R.id.editview);
        edit.setText(key);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        driver.settle();
        return search;
    }

    @Test
    public void aServiceFoundFromTheFrameShowsItsNameAndOpens() throws Exception {
        Activity search = searchFromFrame("card");
        driver.click(AppDriver.rowOf(search, "Campus Card"));
        assertEquals(PublishProtocolActivity.class, driver.current().getClass());
    }

    @Test
    public void aSchoolmatesPostIsFoundByItsTitleAndOpens() throws Exception {
        Activity search = searchFromFrame("photo walk");
        String screen = AppDriver.screenText(search);
        // The row shows both its type label and the post's title.
        assertTrue(screen, screen.contains("Post") && screen.contains("Autumn photo walk"));
        driver.click(AppDriver.rowOf(search, "Autumn photo walk"));
        assertEquals(PostDetailsActivity.class, driver.current().getClass());
        // The detail screen shows the post's body text, which proves the right post opened.
        assertNotNull(AppDriver.find(driver.current().getWindow().getDecorView(), "Meet at the east gate on Sunday morning."));
    }
}
