/*
 * Shows the comma-separated periods from the "previous_year" extra as a list and marks the one
 * equal to "current_year" with a status icon. A tap returns that period to the caller with
 * RESULT_OK and closes the screen. The array is split once in onCreate and shared by the adapter
 * and the click listener, so a row position indexes it directly.
 */
package com.zc.hsxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.util.ContentAdapter;

/**
 * Earlier periods of a community's structure: "previous_year" lists them comma separated; the
 * chosen one goes back as "currentYear".
 */
public class CommunityQueryPreviousActivity extends BaseActivity {
	/**
	 * Entries can keep the spaces around the commas, so every read trims them: "a, b" splits into
	 * "a" and " b", and the second row shows "b".
	 */
	private String[] mYears;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_query_previous);
		setTitleText(R.string.title_activity_community_query_previous);
		final String current = getIntent().getStringExtra("current_year");
		// The caller must pass "previous_year". The number of pieces after the split fixes the row
		// count.
		mYears = getIntent().getStringExtra("previous_year").split(",");
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(new ContentAdapter() {
			@Override
			public int getCount() {
				return mYears.length;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null)
					convertView = View.inflate(CommunityQueryPreviousActivity.this, R.layout.activity_comm_query_item, null);
				String year = mYears[position].trim();
				((TextView) convertView.findViewById(R.id.textview)).setText(year);
				// The icon shows only on a row whose trimmed text equals "current_year" exactly. A
				// missing "current_year" is null, which equals no row, so no row is marked.
				convertView.findViewById(R.id.img_icon_status).setVisibility(year.equals(current) ? View.VISIBLE : View.GONE);
				return convertView;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The value is trimmed so the caller gets exactly the text the row displayed.
				setResult(RESULT_OK, new Intent().putExtra("currentYear", mYears[position].trim()));
				finish();
			}
		});
	}
}
