/*
 * Queries every external picture from MediaStore, newest first, and groups them by album. The
 * albums are shown in a list; tapping one sets mBucket and shows that album's grid, where pictures
 * are ticked. Ticks are stored on each ImageItem and in mSelectedList, so they persist across
 * albums until the activity ends. Back from a grid returns to the list, and back from the list
 * closes the screen. Done appends the ticked paths to Bimp.drr.
 */
package com.priledor.photoalbum;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.PlatformApp;
import com.zc.hsxy.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Album picker: the device's pictures (MediaStore) by album, then a grid to tick pictures in.
 * "Done" puts the ticked paths in Bimp.drr and answers RESULT_OK. At most Bimp.imgMaxSize
 * pictures minus the ones the form already holds (PlatformApp.tybsImgSize) can be ticked.
 */
public class PhotoAlbumActivity extends BaseActivity {

	/**
	 * Filled once by loadBuckets; the list adapter reads it directly.
	 */
	ArrayList<ImageBucket> mBucketList = new ArrayList<ImageBucket>();
	/** The album shown in the grid; null while the album list shows. */
	ImageBucket mBucket;
	/**
	 * Ticked pictures across all albums, in tick order; this order is kept in Bimp.drr.
	 */
	ArrayList<ImageItem> mSelectedList = new ArrayList<ImageItem>();
	/**
	 * With imgMaxSize 9 and 3 pictures already in the form, 6 can be ticked; at 9 or more already
	 * held, the limit is 0 or less and every new tick is refused.
	 */
	int mLimit;
	ContentAdapter mGridAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoalbum);
		setTitleText(R.string.album_title);
		mLimit = Bimp.imgMaxSize - ((PlatformApp) getApplication()).tybsImgSize;
		// Runs before the adapters are set, so the album list has its data at first layout.
		loadBuckets();

		// Four columns with 50 px left for spacing: on a 1080 px screen, each cell is (1080 - 50)
		// / 4 = 257 px square.
		final int iconWidth = (mScreenWidth - 50) / 4;
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(new ContentAdapter() {
			@Override
			public int getCount() {
				return mBucketList.size();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null)
					convertView = View.inflate(PhotoAlbumActivity.this, R.layout.photoalbumitem_image_bucket, null);
				ImageBucket bucket = mBucketList.get(position);
				((TextView) convertView.findViewById(R.id.textview_name)).setText(bucket.bucketName);
				((TextView) convertView.findViewById(R.id.textview_count)).setText("(" + bucket.count + ")");
				// Every album holds at least one picture, since albums are created on their first
				// picture. Index 0 is its newest picture because of the query order.
				ImageLoader.getInstance().displayImage("file://" + bucket.imageList.get(0).imagePath,
						(ImageView) convertView.findViewById(R.id.image), ImageLoaderConfigs.displayImageOptionsBg);
				return convertView;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid adapter reads mBucket, so setting it before notifyDataSetChanged fills
				// the grid with this album.
				mBucket = mBucketList.get(position);
				setTitleText(mBucket.bucketName);
				findViewById(R.id.listview).setVisibility(View.GONE);
				findViewById(R.id.gridview).setVisibility(View.VISIBLE);
				mGridAdapter.notifyDataSetChanged();
			}
		});

		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(mGridAdapter = new ContentAdapter() {
			@Override
			public int getCount() {
				// While the album list shows, the grid has no cells.
				return mBucket == null ? 0 : mBucket.imageList.size();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null)
					convertView = View.inflate(PhotoAlbumActivity.this, R.layout.photoalbumitem_image_grid, null);
				ImageItem item = mBucket.imageList.get(position);
				ImageView image = (ImageView) convertView.findViewById(R.id.image);
				// The size is set on each bind, including recycled cells.
				image.getLayoutParams().width = iconWidth;
				image.getLayoutParams().height = iconWidth;
				ImageLoader.getInstance().displayImage("file://" + item.imagePath, image, ImageLoaderConfigs.displayImageOptionsBg);
				((ImageView) convertView.findViewById(R.id.album_check)).setImageResource(
						item.isSelected ? R.drawable.list_option_tick : R.drawable.list_option_no);
				return convertView;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = mBucket.imageList.get(position);
				// Unticking is always allowed; the limit is checked only when adding.
				if (item.isSelected) {
					item.isSelected = false;
					mSelectedList.remove(item);
				} else if (mSelectedList.size() >= mLimit) {
					// The toast text is formatted with the limit as a string argument.
					Toast.makeText(PhotoAlbumActivity.this, String.format(getResources().getString(
							R.string.photoalbum_most_pic), mLimit + ""), Toast.LENGTH_SHORT).show();
				} else {
					item.isSelected = true;
					mSelectedList.add(item);
				}
				mGridAdapter.notifyDataSetChanged();
				// Refreshes the "done (n/limit)" counter after each tap.
				updateDone();
			}
		});
		// Shows "(0/limit)" before any tap.
		updateDone();
	}

	/** Groups the device's pictures, newest first, by album. */
	private void loadBuckets() {
		// Insertion order keeps albums in the order their newest picture appears, which is newest
		// first.
		LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
				null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves the album list empty.
		if (cursor == null)
			return;
		while (cursor.moveToNext()) {
			ImageItem item = new ImageItem();
			item.imageId = cursor.getString(0);
			item.imagePath = cursor.getString(1);
			String name = cursor.getString(2);
			// Albums are keyed by display name, so two folders with the same name share one entry.
			ImageBucket bucket = buckets.get(name);
			if (bucket == null) {
				bucket = new ImageBucket();
				bucket.bucketName = name;
				bucket.imageList = new ArrayList<ImageItem>();
				buckets.put(name, bucket);
			}
			bucket.imageList.add(item);
			bucket.count++;
		}
		// Closed once every row has been read.
		cursor.close();
		mBucketList.addAll(buckets.values());
	}

	private void updateDone() {
		((TextView) findViewById(R.id.textview_done)).setText(getResources().getString(R.string.photoalbum_done)
				+ "(" + mSelectedList.size() + "/" + mLimit + ")");
	}

	public void onDoneClick(View v) {
		// With nothing ticked, the screen closes without setting a result.
		if (mSelectedList.size() > 0) {
			for (ImageItem item : mSelectedList) {
				// Appended, so paths already in Bimp.drr from earlier picks stay ahead of these.
				Bimp.drr.add(item.imagePath);
			}
			setResult(Activity.RESULT_OK);
		}
		finish();
	}

	/** Back from an album's grid goes to the album list. */
	@Override
	public void onBackClick(View view) {
		// Returns to the album list; ticks made in the grid are kept.
		if (mBucket != null) {
			mBucket = null;
			setTitleText(R.string.album_title);
			findViewById(R.id.gridview).setVisibility(View.GONE);
			findViewById(R.id.listview).setVisibility(View.VISIBLE);
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// The hardware back key takes the same path as the title bar's back.
		onBackClick(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the form's count is for this pick only
		((PlatformApp) getApplication()).tybsImgSize = 0;
	}
}
