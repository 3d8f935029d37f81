/*
 * Presents one level of a nested option list for a friend-adding setting, taking its entries from
 * the "array" extra as JSON text. Entries may be objects labelled by "name" or "title", or plain
 * strings. While the "layer" extra is above 0, a tap on an entry with an "item" array opens
 * another instance for that sub-array with layer reduced by one. At layer 0 a tap, or a tap on the
 * fixed "unlimited" header at any layer, sends message type 4 through EventManager with the
 * "index" extra and then asks PlatformApp to remove every activity of this class, each instance
 * having registered itself in onCreate.
 */
package com.zc.hsxy;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.EventManager;
import com.util.ContentAdapter;
import com.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendAddSettingActivity extends ListViewActivity {

	private JSONArray mArray = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMainLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		((PlatformApp) getApplication()).addActivity(this);
		// The screen title comes from the "name" extra, which the parent level sets to the tapped
		// entry's name.
		setTitleText(getIntent().getStringExtra("name"));
		try {
			// A missing or malformed extra leaves mArray null, and getCount then reports zero
			// rows.
			String array = getIntent().getStringExtra("array");
			if (array != null) {
				mArray = new JSONArray(array);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// mArray is filled after super.onCreate, so an adapter that already exists is told to read
		// the new count.
		if (mListAdapter != null) {
			mListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void getHeaderView() {

	}

	@Override
	public void getFooterView() {

	}

	@Override
	public void getAdapter() {
		View headerView = LayoutInflater.from(this).inflate(R.layout.header_friend_add_setting, null);
		// The header is fixed at 45 dp, the same height the rows use.
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils.dipToPixels(this, 45)));
		((TextView) headerView.findViewById(R.id.name_header_setting)).setText(R.string.unlimited_setting_add_friend);
		headerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends message type 4 with the originating index, the unlimited label text and
				// false, then asks PlatformApp to remove the activities registered under this
				// class name.
				EventManager.getInstance().sendMessage(4, getIntent().getIntExtra("index", 0),
						getResources().getString(R.string.unlimited_setting_add_friend), false);
				((PlatformApp) getApplication()).removeActivityByName(FriendAddSettingActivity.class.getName());
			}
		});
		// Added as not selectable, so taps on it go only to its own listener; it still occupies
		// list position 0.
		mListView.addHeaderView(headerView, null, false);
		this.mListAdapter = new ContentAdapter() {

			@Override
			public int getCount() {
				return mArray != null && mArray.length() > 0 ? mArray.length() : 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(FriendAddSettingActivity.this).inflate(R.layout.listcell_add_firend_setting, null);
					convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils.dipToPixels(FriendAddSettingActivity.this, 45)));
				}
				JSONObject obj = mArray.optJSONObject(position);
				String name = null;
				// If an object has neither "name" nor "title", name stays null and the row shows
				// no text.
				if (obj != null) {
					if (obj.has("name") ) {
						name = obj.optString("name");
					}else if(obj.has("title")){
						name = obj.optString("title");
					}
				} else {
					// Non-object entries are treated as plain strings.
					name = mArray.optString(position);
				}
				// At layer 0 taps make the final choice instead of opening a deeper level, so the
				// drill-down arrow is hidden.
				if (getIntent().getIntExtra("layer", 0) == 0) {
					((ImageView) convertView.findViewById(R.id.arrow_setting)).setVisibility(View.GONE);
				}
				((TextView) convertView.findViewById(R.id.name_setting)).setText(name);
				return convertView;
			}
		};
	}

	@Override
	public void OnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
		if (mArray != null && mArray.length() > 0) {
			// Subtracts one for the header: list position 1 maps to array index 0.
			itemClick(position - 1);
		}
	}

	private void itemClick(int position) {
		if (getIntent().getIntExtra("layer", 0) > 0) {
			// Only entries carrying an "item" key open a deeper level; a tap on any other entry at
			// this layer does nothing.
			if (this.mArray.optJSONObject(position) != null && this.mArray.optJSONObject(position).has("item")) {
				JSONArray array = this.mArray.optJSONObject(position).optJSONArray("item");
				Intent mIntent = new Intent(this, FriendAddSettingActivity.class);
				if (array != null) {
					mIntent.putExtra("array", array.toString());
				}
				// Example: a chain started at layer 2 opens 1 and then 0, and the tap at layer 0
				// makes the selection.
				int layer = getIntent().getIntExtra("layer", 0) - 1;
				mIntent.putExtra("name", this.mArray.optJSONObject(position).optString("name"));
				mIntent.putExtra("layer", layer);
				// The index is passed on unchanged so the final message reports the same origin as
				// the first level.
				mIntent.putExtra("index", getIntent().getIntExtra("index", 0));
				startActivity(mIntent);
			}
		} else {
			if (this.mArray.optJSONObject(position) != null) {
				JSONObject obj = this.mArray.optJSONObject(position);
				// Object entries are sent as their JSON text; plain string entries are sent with a
				// true flag instead.
				EventManager.getInstance().sendMessage(4, getIntent().getIntExtra("index", 0), obj.toString());
			} else {
				EventManager.getInstance().sendMessage(4, getIntent().getIntExtra("index", 0),
						this.mArray.optString(position), true);
			}
			((PlatformApp) getApplication()).removeActivityByName(FriendAddSettingActivity.class.getName());
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters from PlatformApp, matching the addActivity call in onCreate.
		super.onDestroy();
		((PlatformApp) getApplication()).removeActivity(this);
	}
}
