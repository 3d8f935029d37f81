/*
 * Loads the user's addresses from the address-list task and lists them. The default address is
 * marked, and the row whose position equals the "index" extra is ticked. Picking a row sends event
 * 18 through EventManager and closes the screen, so the choice reaches whoever handles 18, not an
 * activity result. A Handler registered with EventManager reloads the list on event 19 and is
 * removed in onDestroy. The activity also stays in the app's store activity list while it lives.
 */
package com.zc.hsxy.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.EventManager;
import com.model.TaskType;
import com.util.ContentAdapter;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.PlatformApp;
import com.zc.hsxy.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's delivery addresses (UserAddressListUserAddress) with the chosen one (extra index)
 * ticked; a tap sends message 18 (name, phone, address, index, id, building) and closes. "Add"
 * opens StoreAddAddressActivity, whose message 19 reloads the list.
 */
public class StoreAddressPickerActivity extends BaseActivity {
	/**
	 * Starts empty so the adapter can draw before the first load; each successful load replaces
	 * it, never merges.
	 */
	private JSONArray mAddressList = new JSONArray();
	private ContentAdapter mAdapter;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((PlatformApp) getApplication()).addActivityStore(this);
		setContentView(R.layout.store_shopping_update_address);
		setTitleText(R.string.contacter_choose_address);
		// Read once, so a reload after event 19 keeps ticking the same position even if the list
		// has changed.
		final int index = getIntent().getIntExtra("index", 0);
		ListView listView = (ListView) findViewById(R.id.store_choose_address_listview);
		listView.setAdapter(mAdapter = new ContentAdapter() {
			@Override
			public int getCount() {
				return mAddressList.length();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(StoreAddressPickerActivity.this, R.layout.store_shopping_address_item, null);
				}
				// A building, when present, is appended in brackets: address "No. 3 Road" with
				// building "A2" shows "No. 3 Road(A2)".
				JSONObject obj = mAddressList.optJSONObject(position);
				((TextView) convertView.findViewById(R.id.address_name)).setText(obj.optString("name") + "  " + obj.optString("phone"));
				((TextView) convertView.findViewById(R.id.tv_address)).setText(Utils.isTextEmpty(obj.optString("building"))
						? obj.optString("address") : obj.optString("address") + "(" + obj.optString("building") + ")");
				// Only a mark of 1 shows the default badge.
				convertView.findViewById(R.id.address_default).setVisibility(obj.optInt("mark") == 1 ? View.VISIBLE : View.GONE);
				// INVISIBLE rather than GONE keeps the tick's space in every row, so the text does
				// not shift.
				convertView.findViewById(R.id.store_address_checked).setVisibility(position == index ? View.VISIBLE : View.INVISIBLE);
				return convertView;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONObject obj = mAddressList.optJSONObject(position);
				EventManager.getInstance().sendMessage(18, obj.optString("name"), obj.optString("phone"), obj.optString("address"),
						position, obj.optString("id"), obj.optString("building"));
				// Nothing is set as a result; the pick travels only in event 18.
				finish();
			}
		});
		findViewById(R.id.add_address).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Changes made on the add screen come back only through event 19.
				startActivity(new Intent(StoreAddressPickerActivity.this, StoreAddAddressActivity.class));
			}
		});
		// The handler is kept in mHandler so onDestroy can unregister this same instance.
		EventManager.getInstance().setHandlerListenner(mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 19) {
					loadAddress();
				}
			}
		});
		loadAddress();
	}

	private void loadAddress() {
		showDialogCustom(1001);
		// The task takes no parameters here.
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_UserAddressListUserAddress, null, this);
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		// On an Error the previous list stays as it was.
		if (result instanceof Error) {
			Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
		} else if (result instanceof JSONObject && ((JSONObject) result).optJSONArray("items") != null) {
			// A reply without an "items" array also leaves the list unchanged.
			mAddressList = ((JSONObject) result).optJSONArray("items");
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops event 19 from reloading into a destroyed screen.
		EventManager.getInstance().removeHandlerListenner(mHandler);
		((PlatformApp) getApplication()).removeActivityStore(this);
	}
}
