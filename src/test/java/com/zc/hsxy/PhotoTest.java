package com.zc.hsxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.model.DataLoader;
import com.model.Task;
import com.priledor.photoalbum.Bimp;
import com.priledor.photoalbum.PhotoAlbumActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Photo album picker, photo viewer (pages, zoom, save) and the share board. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {

    private final AppDriver driver = new AppDriver();

    /** The device's picture table: one row (id, path, album) per picture the test "took". */
    public static class DevicePictures extends ContentProvider {
        static final List<Object[]> ROWS = new ArrayList<Object[]>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : ROWS) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row[projection[i].equals(MediaStore.Images.Media._ID) ? 0
                            : projection[i].equals(MediaStore.Images.Media.DATA) ? 1 : 2];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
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
        AppDriver.server();
        Task.setApplicationContext(AppDriver.app());
        DataLoader.setApplicationContext(AppDriver.app());
        Robolectric.setupContentProvider(DevicePictures.class, MediaStore.AUTHORITY);
        DevicePictures.ROWS.clear();
        takePicture("Camera", Color.RED);
        takePicture("Camera", Color.BLUE);
        takePicture("Screenshots", Color.GREEN);
    }

    @After
    public void tearDown() {
        Bimp.drr.clear();
        Bimp.bmp.clear();
        Bimp.base64Arr.clear();
        Bimp.imgMaxSize = 9;
    }

    /** A JPEG in the pictures folder, listed in the device's picture table. */
    private static String takePicture(String album, int color) throws Exception {
        File dir = new File(AppDriver.app().getExternalFilesDir(null), album);
        dir.mkdirs();
        File file = new File(dir, "IMG_" + DevicePictures.ROWS.size() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        DevicePictures.ROWS.add(new Object[] {String.valueOf(DevicePictures.ROWS.size() + 1), file.getAbsolutePath(), album});
        return file.getAbsolutePath();
    }

    private Activity openAlbum() throws Exception {
        Activity album = driver.start(new Intent(AppDriver.app(), PhotoAlbumActivity.class));
        driver.settle();
        return album;
    }

    private static void clickItem(android.widget.AbsListView list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    @Test
    public void albumListsTheDevicePicturesByAlbumAndReturnsThePicked() throws Exception {
        Activity album = openAlbum();
        String screen = AppDriver.screenText(album);
        assertTrue(screen, screen.contains("Camera") && screen.contains("(2)") && screen.contains("Screenshots"));

        clickItem((ListView) album.findViewById(R.id.listview), 0);
        driver.settle();
        GridView grid = album.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        clickItem(grid, 1);
        assertEquals("Done(1/9)", ((TextView) album.findViewById(R.id.textview_done)).getText().toString());

        album.findViewById(R.id.textview_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        assertTrue(album.isFinishing());
        assertEquals(1, Bimp.drr.size());
        assertEquals(DevicePictures.ROWS.get(1)[1], Bimp.drr.get(0));
    }

    @Test
    public void albumRefusesPicturesOverTheLimitAndBackLeavesUnchanged() throws Exception {
        Bimp.imgMaxSize = 1;
        Activity album = openAlbum();
        clickItem((ListView) album.findViewById(R.id.listview), 0);
        GridView grid = album.findViewById(R.id.gridview);
        driver.settle();
        clickItem(grid, 0);
        clickItem(grid, 1);
        assertEquals("You can choose at most 1 pictures", ShadowToast.getTextOfLatestToast());
        assertEquals("Done(1/1)", ((TextView) album.findViewById(R.id.textview_done)).getText().toString());

        album.onBackPressed();      // back to the album list, then out
        assertTrue(album.findViewById(R.id.listview).isShown());
        album.onBackPressed();
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(album).getResultCode());
        assertEquals(0, Bimp.drr.size());
    }
}
