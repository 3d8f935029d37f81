/*
 * Shows the photos of the user in the "friendId" extra in a grid. onCreate sets up the grid and
 * starts the photo request; taskFinished stores the "items" array and refreshes the grid.
 */
package com.zc.hsxy;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All photos of a user ("friendId").
 */
public class AlbumActivity extends BaseActivity {
	private JSONArray mPhotoArr;
	private ContentAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		setTitleText(R.string.album_title);
		// Four square cells per row: a 1080 px screen gives (1080 - 50) / 4 = 257 px each.
		final int iconWidth = (mScreenWidth - 50) / 4;
		((GridView) findViewById(R.id.gridview)).setAdapter(mAdapter = new ContentAdapter() {
			@Override
			public int getCount() {
				// Empty until the request returns, and empty again if the reply has no "items"
				// array.
				return mPhotoArr == null ? 0 : mPhotoArr.length();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null)
					convertView = View.inflate(AlbumActivity.this, R.layout.listcell_index_album, null);
				ImageView image = (ImageView) convertView.findViewById(R.id.image);
				image.getLayoutParams().width = iconWidth;
				image.getLayoutParams().height = iconWidth;
				JSONObject obj = mPhotoArr.optJSONObject(position);
				if (obj != null)
					ImageLoader.getInstance().displayImage(obj.optString("path"), image, ImageLoaderConfigs.displayImageOptionsBg);
				return convertView;
			}
		});
		// The loading dialog stays up until BaseActivity.taskFinished closes it.
		showDialogCustom(1001);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("otherId", getIntent().getStringExtra("friendId"));
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_UserGetPhoto, params, this);
	}

	@Override
	public void taskFinished(TaskType taskType, Object result, boolean isHistory) {
		super.taskFinished(taskType, result, isHistory);
		// An error only shows a toast; the grid keeps what it had.
		if (result instanceof Error) {
			Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
		} else if (result instanceof JSONObject) {
			mPhotoArr = ((JSONObject) result).optJSONArray("items");
			mAdapter.notifyDataSetChanged();
		}
	}
}
