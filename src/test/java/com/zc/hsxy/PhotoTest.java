/*
 * Drives the app under Robolectric through its picture flows: picking device pictures in the album
 * picker and handing them to a form, paging, zooming and saving pictures in the picture-set page
 * and the popup viewer, and the share board's mail and favourite entries. A nested content
 * provider answers MediaStore picture queries from a static row list, and setUp fills that list
 * with three small JPEGs it writes to disk. setUp also resets the static picked-picture state in
 * Bimp and the image loader's memory cache before each test. Helpers build touch gestures at a
 * view's centre and search view trees by id or by shown text.
 */
package com.zc.hsxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.LruCache;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.model.CacheHandler;
import com.model.DataLoader;
import com.util.MD5;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.priledor.photoalbum.Bimp;
import com.priledor.photoalbum.PhotoAlbumActivity;
import com.priledor.photoview.PhotoView;
import com.zc.hsxy.phaset.ImageTextActivity;
import com.zc.hsxy.phaset.deals.UserEvaluationActivity;
import com.zc.hsxy.phaset.register.IdentifyCompanyActivity;
import com.zc.hsxy.phaset.register.IdentitySelectActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Photo album picker, photo viewer (pages, zoom, save) and the share board. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {

    /**
     * One driver per test instance; the tests start or launch activities through it and read the
     * foreground one back with current().
     */
    private final AppDriver driver = new AppDriver();

    /** The device's picture table: one row (id, path, album) per picture the test "took". */
    public static class DevicePictures extends ContentProvider {
        /**
         * Static so the provider instance created by Robolectric sees the rows the test adds; each
         * row is {id string, absolute file path, album name}, and setUp clears it before adding
         * rows.
         */
        static final List<Object[]> ROWS = new ArrayList<Object[]>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are exactly the requested projection, in the caller's order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : ROWS) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Each requested column picks a slot of the row: _ID gives slot 0, DATA gives
                    // slot 1, and any other column gets slot 2, the album name. So a projection
                    // {DATA, X} yields rows like {path, "Camera"}.
                    values[i] = row[projection[i].equals(MediaStore.Images.Media._ID) ? 0
                            : projection[i].equals(MediaStore.Images.Media.DATA) ? 1 : 2];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports the JPEG type, matching the files takePicture writes.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes leave ROWS as it is: insert gives no uri, and delete and update below report
            // zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The image loader is configured with the same application object the driver hands out.
        AppDriver.prepare();
        ImageLoaderConfigs.initImageLoader(AppDriver.app());
        // a fresh process, as the fresh data dir of each test: nothing picked, no picture in memory
        // whose disk-cache file (this test's data dir) is missing
        Bimp.drr.clear();
        // drr holds the picked file paths (the album tests compare its entries with row paths);
        // bmp and base64Arr are emptied with it so no earlier pick is carried into a test.
        Bimp.bmp.clear();
        Bimp.base64Arr.clear();
        // Reset because one test lowers the limit to 1, and the "Done(1/9)" label expects 9.
        Bimp.imgMaxSize = 9;
        // mMemoryCache is private, so reflection is the only way to reach and empty it.
        java.lang.reflect.Field memory = ImageLoader.class.getDeclaredField("mMemoryCache");
        memory.setAccessible(true);
        ((LruCache<?, ?>) memory.get(ImageLoader.getInstance())).evictAll();
        // Registered under the MediaStore authority, so media picture queries from the app land in
        // DevicePictures.
        Robolectric.setupContentProvider(DevicePictures.class, MediaStore.AUTHORITY);
        // Cleared after registering and before the three pictures, so file names start at IMG_0
        // and ids at "1".
        DevicePictures.ROWS.clear();
        // Two Camera pictures (rows 0 and 1, red and blue) and one Screenshots picture; the album
        // list therefore shows Camera with "(2)".
        takePicture("Camera", Color.RED);
        takePicture("Camera", Color.BLUE);
        takePicture("Screenshots", Color.GREEN);
    }

    /** A JPEG in the pictures folder, listed in the device's picture table. */
    private static String takePicture(String album, int color) throws Exception {
        // Each album gets its own folder under the app's external files dir; mkdirs is a no-op
        // when it already exists.
        File dir = new File(AppDriver.app().getExternalFilesDir(null), album);
        dir.mkdirs();
        // Named from the current row count, so names run IMG_0, IMG_1, IMG_2 and stay unique
        // across albums.
        File file = new File(dir, "IMG_" + DevicePictures.ROWS.size() + ".jpg");
        // 64 pixels wide; the tests later decode uploaded or shown pictures and check that width.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The id is the row count plus one, so the first row gets "1"; the row is added after the
        // file is written, so the table only lists existing files.
        DevicePictures.ROWS.add(new Object[] {String.valueOf(DevicePictures.ROWS.size() + 1), file.getAbsolutePath(), album});
        return file.getAbsolutePath();
    }

    private Activity openAlbum() throws Exception {
        // Started directly, without a form waiting for its result.
        Activity album = driver.start(new Intent(AppDriver.app(), PhotoAlbumActivity.class));
        driver.settleQuietly();
        return album;
    }

    private static void clickItem(android.widget.AbsListView list, int position) {
        // getChildAt counts only the visible children, so the first visible position is
        // subtracted; the position also serves as the item id.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    /** Camera or album dialog of a form's picture slot, "album", one picture of the first album. */
    private void pickFromAlbum(Activity form, int slot, int picture) throws Exception {
        // The slot's click opens the camera-or-album menu as the latest dialog.
        assertTrue(form.findViewById(slot).performClick());
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        // The second menu item is the album choice; the menu must close on it.
        menu.findViewById(R.id.dialog_item2).performClick();
        assertFalse(menu.isShowing());
        driver.settleQuietly();
        Activity album = driver.current();
        assertEquals(PhotoAlbumActivity.class, album.getClass());
        // Row 0 of the album list is the first album, Camera, which opens its picture grid.
        clickItem((ListView) album.findViewById(R.id.listview), 0);
        driver.settleQuietly();
        clickItem((GridView) album.findViewById(R.id.gridview), picture);
        album.findViewById(R.id.textview_done).performClick();
        // The album's result is handed to the form by hand; Robolectric matches the album's
        // starting intent against the form's earlier startActivityForResult to recover the request
        // code.
        shadowOf(form).receiveResult(album.getIntent(), shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        driver.settleQuietly();
    }

    @Test
    public void companyVerificationUploadsThePicturesPickedFromTheAlbum() throws Exception {
        // a new account, not yet verified, as the registration leaves it; its "Me" page, its account page
        AppDriver.server().list("users").put(new JSONObject().put("id", "photo1").put("account", "13900000991").put("sign", 1)
                .put("password", MD5.getStringMD5String(MD5.getStringMD5String("YOUR_PASSWORD_SALT" + "demo1234")))
                .put("user", new JSONObject().put("id", "photo1").put("userType", 1).put("phone", "13900000991")));
        // Logs in as the account just added to the server.
        Activity frame = driver.launch("13900000991", 1);
        ((ViewGroup) frame.findViewById(R.id.view_channel_tabbar)).getChildAt(4).performClick();
        // Tab 4 of the tab bar is the "Me" page.
        driver.settleQuietly();
        // The header opens the account page, whose identify row leads to the identity choice.
        assertTrue(frame.findViewById(R.id.mycenter_group_header).performClick());
        driver.settleQuietly();
        assertTrue(driver.current().findViewById(R.id.group_identify).performClick());
        driver.settleQuietly();
        Activity select = driver.current();
        assertEquals(IdentitySelectActivity.class, select.getClass());
        assertTrue(select.findViewById(R.id.group_company).performClick());
        driver.settleQuietly();
        Activity company = driver.current();
        assertEquals(IdentifyCompanyActivity.class, company.getClass());

        // Front card gets Camera picture 0, back card picture 1, and the licence picture 0 again,
        // so two slots may share a file.
        pickFromAlbum(company, R.id.group_sfz_zheng, 0);
        Drawable shown = ((ImageView) company.findViewById(R.id.img_sfz_zheng)).getDrawable();
        // Width 64 shows the picked JPEG itself reached the slot.
        assertEquals(64, shown.getIntrinsicWidth());    // the picked picture is in its slot
        pickFromAlbum(company, R.id.group_sfz_fan, 1);
        pickFromAlbum(company, R.id.group_yyzz, 0);
        ((EditText) company.findViewById(R.id.edt_xm)).setText("Qian Li");
        ((EditText) company.findViewById(R.id.edt_sfz)).setText("330106198001010011");
        ((EditText) company.findViewById(R.id.edt_company_name)).setText("Campus Print Ltd");
        ((EditText) company.findViewById(R.id.edt_company_code)).setText("91330100MA0001");
        // Submits the three pictures with the typed fields.
        assertTrue(company.findViewById(R.id.tv_identify).performClick());
        driver.settleQuietly();

        // The server record's nested user object is what the submission changes.
        JSONObject user = AppDriver.server().findById("users", "photo1").getJSONObject("user");
        // The account added above has userType 1; a successful company verification leaves it at
        // 4.
        assertEquals(4, user.getInt("userType"));
        assertEquals("Campus Print Ltd", user.getString("companyName"));
        for (String key : new String[] {"imageFront", "imageReverse", "imageLicense"}) {
            // Each picture field holds a uri whose id query parameter names a record in
            // account_photos.
            String id = Uri.parse(user.getString(key)).getQueryParameter("id");
            byte[] jpeg = Base64.decode(AppDriver.server().findById("account_photos", id).getString("data"), Base64.DEFAULT);
            // The stored data is base64 JPEG; decoding it to width 64 proves the picked file was
            // uploaded.
            assertEquals(64, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
        }
    }

    @Test
    public void albumListsTheDevicePicturesByAlbumAndReturnsThePicked() throws Exception {
        Activity album = openAlbum();
        String screen = AppDriver.screenText(album);
        // The album row shows Camera with its picture count (2) alongside Screenshots.
        assertTrue(screen, screen.contains("Camera") && screen.contains("(2)") && screen.contains("Screenshots"));

        clickItem((ListView) album.findViewById(R.id.listview), 0);
        driver.settleQuietly();
        GridView grid = album.findViewById(R.id.gridview);
        // Only Camera's two pictures are in its grid.
        assertEquals(2, grid.getAdapter().getCount());
        // Grid item 1 is row 1's file, which the last assertion checks in drr.
        clickItem(grid, 1);
        // The label reads picked count over the limit: one of nine.
        assertEquals("Done(1/9)", ((TextView) album.findViewById(R.id.textview_done)).getText().toString());

        album.findViewById(R.id.textview_done).performClick();
        // Done returns RESULT_OK, finishes the picker and leaves the pick in Bimp.drr.
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        assertTrue(album.isFinishing());
        assertEquals(1, Bimp.drr.size());
        assertEquals(DevicePictures.ROWS.get(1)[1], Bimp.drr.get(0));
    }

    @Test
    public void albumRefusesPicturesOverTheLimitAndBackLeavesUnchanged() throws Exception {
        // With a limit of one, the second click must be refused.
        Bimp.imgMaxSize = 1;
        Activity album = openAlbum();
        clickItem((ListView) album.findViewById(R.id.listview), 0);
        GridView grid = album.findViewById(R.id.gridview);
        // The grid is looked up before settling, but clicked only after.
        driver.settleQuietly();
        clickItem(grid, 0);
        clickItem(grid, 1);
        // The refused click shows a toast and leaves the count at 1/1.
        assertEquals("You can choose at most 1 pictures", ShadowToast.getTextOfLatestToast());
        assertEquals("Done(1/1)", ((TextView) album.findViewById(R.id.textview_done)).getText().toString());

        album.onBackPressed();      // back to the album list, then out
        assertTrue(album.findViewById(R.id.listview).isShown());
        album.onBackPressed();
        assertTrue(album.isFinishing());
        // Leaving by back reports RESULT_CANCELED and drr is empty, though one picture had been
        // clicked in the grid.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(album).getResultCode());
        assertEquals(0, Bimp.drr.size());
    }

    // ---------------------------------------------------------------- photo pages and share

    /** The picture set of the home data, tapped in the home tab's feed. */
    private Activity openPictureSet() throws Exception {
        // The home feed of a fresh launch holds the picture set entry.
        ListView feed = driver.launch().findViewById(R.id.pullto_listview);
        for (int i = 0; i < feed.getCount(); i++) {
            // A fresh row is built from the adapter for every position, so entries not on screen
            // can still be searched by text.
            View row = feed.getAdapter().getView(i, null, feed);
            if (shows(row, "Photos: autumn sports meeting")) {
                // The fresh row is the clicked view; the loop stops at the first match. With no
                // match nothing is clicked and the class check below fails.
                feed.performItemClick(row, i, i);
                break;
            }
        }
        driver.settleQuietly();
        Activity pictures = driver.current();
        assertEquals(ImageTextActivity.class, pictures.getClass());
        return pictures;
    }

    private static void touch(View view, int action, long downTime, long time) {
        // The event sits at the view's centre with no meta state; DOWN and UP of one gesture share
        // a downTime.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the MotionEvent pool once the view has handled it.
        event.recycle();
    }

    private static float scale(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        // Reads the horizontal scale of the image matrix, which the zoom assertions compare.
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void pictureSetPagesZoomsAndSavesAPictureToTheGallery() throws Exception {
        Activity pictures = openPictureSet();
        ViewPager pager = pictures.findViewById(R.id.viewpager_photoview);
        // Three pages; each caption is "page/count" followed by that page's text.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1/3 The opening ceremony", ((TextView) pictures.findViewById(R.id.tv_intro)).getText().toString());
        pager.setCurrentItem(1);
        driver.settleQuietly();
        assertEquals("2/3 The relay race", ((TextView) pictures.findViewById(R.id.tv_intro)).getText().toString());
        // Child 1 of the pager is taken as the view of the second page.
        PhotoView photo = (PhotoView) pager.getChildAt(1).findViewById(R.id.photoview);
        // The served picture is 160 wide, unlike the 64-wide device pictures.
        assertEquals(160, photo.getDrawable().getIntrinsicWidth());    // the served picture

        // a double tap zooms in around the tap, a second one back
        float fitted = scale(photo);
        // Two taps 100 ms apart (first UP at t+50, second DOWN at t+150) fall inside Android's
        // default double-tap timeout of 300 ms.
        long t = SystemClock.uptimeMillis();
        touch(photo, MotionEvent.ACTION_DOWN, t, t);
        touch(photo, MotionEvent.ACTION_UP, t, t + 50);
        touch(photo, MotionEvent.ACTION_DOWN, t + 150, t + 150);
        touch(photo, MotionEvent.ACTION_UP, t + 150, t + 200);
        driver.settleQuietly();
        // One double tap doubles the fitted scale, within 0.01.
        assertEquals(2 * fitted, scale(photo), 0.01);
        // a single tap swaps the captions for the page count
        t = SystemClock.uptimeMillis();
        touch(photo, MotionEvent.ACTION_DOWN, t, t);
        touch(photo, MotionEvent.ACTION_UP, t, t + 50);
        driver.settleQuietly();
        // After the single tap the page count is visible and the bottom captions are gone.
        assertEquals(View.VISIBLE, pictures.findViewById(R.id.tv_pagetag).getVisibility());
        assertEquals(View.GONE, pictures.findViewById(R.id.group_intro_bottom).getVisibility());

        // a long press offers to save the picture into the user's picture folder
        t = SystemClock.uptimeMillis();
        touch(photo, MotionEvent.ACTION_DOWN, t, t);
        // Holding for one second on the main looper passes the default long-press timeout of 500
        // ms before the UP arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(photo, MotionEvent.ACTION_UP, t, SystemClock.uptimeMillis());
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        menu.findViewById(R.id.tv_save).performClick();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // Exactly one file is in the user's picture folder, and its width of 160 shows it is the
        // shown picture.
        File[] saved = CacheHandler.getUserSaveImageCacheDir(pictures).listFiles();
        assertEquals(1, saved.length);
        assertEquals(160, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
    }

    @Test
    public void shareBoardReportsTheChosenEntryToThePage() throws Exception {
        Activity pictures = openPictureSet();
        pictures.findViewById(R.id.group_share).performClick();
        // The share button opens an AlertDialog whose list holds the entries.
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(board.isShowing());
        ListView entries = board.getListView();
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            labels.add(entries.getAdapter().getItem(i).toString());
        }
        // Four entries in this order; index 1 is mail and index 2 is favourite below.
        assertEquals(Arrays.asList("短信", "邮件", "收藏", "应用内好友"), labels);

        // e-mail: the device's mail chooser gets the article; nothing is sent from here
        clickItem(entries, 1);
        // The app starts a chooser that carries the ACTION_SEND intent as its EXTRA_INTENT.
        Intent chooser = shadowOf(AppDriver.app()).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Photos: autumn sports meeting", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // favourite: asks for a login first, then stores the favourite on the server
        pictures.findViewById(R.id.group_share).performClick();
        // The board is opened again before this choice; with no login the favourite entry asks for
        // one.
        clickItem(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 2);
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
        driver.settleQuietly();
        Activity login = driver.current();
        assertEquals(LoginActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.editview_name)).setText("20230203");
        ((EditText) login.findViewById(R.id.editview_password)).setText("demo1234");
        login.findViewById(R.id.textview_login).performClick();
        driver.settleQuietly();
        // The login on the login page succeeds before the favourite is tried again.
        assertTrue(DataLoader.getInstance().isLogin());
        pictures.findViewById(R.id.group_share).performClick();
        // The same favourite entry, now logged in, stores the favourite.
        clickItem(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 2);
        driver.settleQuietly();
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        JSONArray favorites = AppDriver.server().list("favorites");
        // The last element of the list is the one just added.
        JSONObject last = favorites.getJSONObject(favorites.length() - 1);
        assertEquals("203", last.getString("userId"));
        assertEquals("3", last.getString("resourceId"));
    }

    private static boolean shows(View view, String text) {
        // Depth-first search for a TextView whose whole text equals the given text.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        // The loop condition both skips views that are not groups and bounds the index, so a leaf
        // ends the search at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aPostsPictureListOpensTheViewerAtTheTappedPicture() throws Exception {
        // The existing comment marks this as a post opened as its list would open it.
        DataLoader.getInstance().openResource(driver.launch("20230001", 1), 9, new JSONObject().put("id", "2"));   // a post, as its list opens it
        driver.settleQuietly();
        // Count 0 only matters for adapter views; a plain group with this id matches on the id
        // alone.
        ViewGroup pictures = (ViewGroup) find(driver.current().getWindow().getDecorView(), R.id.group_imglist, 0);
        assertEquals(3, pictures.getChildCount());
        // Tapping the third of the three pictures.
        assertTrue(pictures.getChildAt(2).performClick());
        driver.settleQuietly();
        PopupWindow viewer = shadowOf(AppDriver.app()).getLatestPopupWindow();
        assertTrue(viewer.isShowing());
        // The viewer opens at the tapped picture: "3/3", pager index 2.
        assertEquals("3/3", ((TextView) viewer.getContentView().findViewById(R.id.textview_pageguide)).getText().toString());
        assertEquals(3, ((ViewPager) viewer.getContentView().findViewById(R.id.photoview_viewpager)).getCurrentItem() + 1);
    }

    /** The first view under root with the id, whose adapter (if any) holds count items. */
    private static View find(View root, int id, int count) {
        // A view matches by id, and an adapter view must also hold exactly count items; this picks
        // one grid out of several sharing an id.
        if (root.getId() == id && (!(root instanceof AdapterView) || ((AdapterView<?>) root).getCount() == count)) {
            return root;
        }
        // Children are searched in order, depth first; the first match wins and null means none.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id, count);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The picture of the page on screen. */
    private static View currentPhoto(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page on screen is the child whose left edge equals the pager's scroll; e.g. on
            // page 2 of width W, scrollX is 2W and so is that child's left. Returns null when none
            // matches.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i).findViewById(R.id.photoview);
            }
        }
        return null;
    }

    private void longPress(View view) throws Exception {
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, t, t);
        // The same one-second hold as in the picture-set test, long enough for a long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(view, MotionEvent.ACTION_UP, t, SystemClock.uptimeMillis());
        // The save item of the menu the long press opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).performClick();
    }

    @Test
    public void photoViewerOpensAtTheTappedPhotoPagesAndSavesOrFailsToSave() throws Exception {
        // a buyer's evaluation with three photos, the last one gone from the server
        JSONArray photos = new JSONArray();
        // Three photo paths, the last one without a file on the server.
        for (String name : new String[] {"ceremony", "relay", "missing"}) {
            photos.put(new JSONObject().put("path", "/static/photo/" + name + ".png"));
        }
        // The evaluation is appended to the server's live list, which the finally block restores.
        JSONArray evaluations = AppDriver.server().list("pay_dealEvaluations");
        evaluations.put(new JSONObject().put("id", "photo1").put("goodsId", "1").put("nickName", "Chen Yu").put("image", "")
                .put("evaluate", 5).put("content", "See the photos").put("createDate", 1757600000000L).put("images", photos));
        try {
            Activity list = driver.start(new Intent(AppDriver.app(), UserEvaluationActivity.class).putExtra("id", 1));
            driver.settleQuietly();
            // Count 3 picks this evaluation's photo grid among the grids sharing the id.
            AdapterView<?> grid = (AdapterView<?>) find(list.getWindow().getDecorView(), R.id.staticGridview, 3);
            // Tapping photo 2 must open the viewer at "2/3".
            grid.performItemClick(grid.getChildAt(1), 1, 1);
            driver.settleQuietly();
            PopupWindow viewer = shadowOf(AppDriver.app()).getLatestPopupWindow();
            assertTrue(viewer.isShowing());
            TextView pageGuide = viewer.getContentView().findViewById(R.id.textview_pageguide);
            assertEquals("2/3", pageGuide.getText().toString());

            ViewPager pager = viewer.getContentView().findViewById(R.id.photoview_viewpager);
            // The page on screen is the loaded second photo, so saving it succeeds.
            longPress(currentPhoto(pager));
            assertEquals("Saved", ShadowToast.getTextOfLatestToast());
            File[] saved = CacheHandler.getUserSaveImageCacheDir(list).listFiles();
            assertEquals(1, saved.length);
            // Width 160 shows the saved file is the served photo.
            assertEquals(160, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());

            // Jumps straight to page 3 without animation, so scrollX lands on that page.
            pager.setCurrentItem(2, false);
            driver.settleQuietly();
            assertEquals("3/3", pageGuide.getText().toString());
            View page = currentPhoto(pager);
            longPress(page);
            assertEquals("Save failed", ShadowToast.getTextOfLatestToast());   // never loaded, nothing to save

            // A single tap on a page closes the viewer popup.
            long t = SystemClock.uptimeMillis();
            touch(page, MotionEvent.ACTION_DOWN, t, t);
            touch(page, MotionEvent.ACTION_UP, t, t + 50);
            driver.settleQuietly();
            assertFalse(viewer.isShowing());
        } finally {
            // Removes the added evaluation even when an assertion fails, so the list is left as it
            // was found.
            evaluations.remove(evaluations.length() - 1);
        }
    }
}
