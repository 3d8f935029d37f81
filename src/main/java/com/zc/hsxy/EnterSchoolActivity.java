/*
 * Shows the user's enrolment checklist: onCreate shows a loading dialog and requests the enrolment
 * progress task, and taskFinished receives the reply, takes its "items" array and builds the list.
 * The list header reports how many items are complete out of the total and draws a red bar whose
 * width in dp equals the completion percentage. Each row shows an item's name, intro and done
 * state. Incomplete rows start expanded and completed ones collapsed, and taps toggle a row, with
 * mStatus remembering each toggle by position so the choice survives view recycling.
 */
package com.zc.hsxy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.PullToRefreshListView;
import com.model.DataLoader;
import com.model.TaskType;
import com.util.ContentAdapter;
import com.util.Utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class EnterSchoolActivity extends BaseActivity {

	private PullToRefreshListView mListView = null;
	private JSONArray mDataArr = null;
	private ContentAdapter mAdapter = null;
	private RelativeLayout mHeaderLayout = null;

	/**
	 * Keyed by row position as a decimal string (for example "3"); true means expanded, false
	 * collapsed. Entries are written only by row taps and take precedence over the default
	 * expansion chosen from "isComplete".
	 */
	private HashMap<String, Boolean> mStatus = new HashMap<String, Boolean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter_school);
		setTitleText(R.string.enter_school_title);
		// The dialog stays up until taskFinished removes it, which it does on the null, Error and
		// progress-result paths.
		showDialogCustom(1001);
		// This activity is passed as the callback, so the reply arrives in taskFinished below.
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_EnrolProgress, null, this);
	}

	private void initListView() {
		// With no items the online question button is hidden and no header or adapter is created,
		// which leaves mAdapter null.
		if (mDataArr == null || mDataArr.length() <= 0) {
			((TextView) findViewById(R.id.enter_school_question_online_button)).setVisibility(View.GONE);
			return;
		}
		mListView = (PullToRefreshListView) findViewById(R.id.enter_school_listview);
		// Held as a double so the division below is floating-point rather than integer division.
		double hasComplete = 0;
		for (int i = 0; i < mDataArr.length(); i++) {
			JSONObject obj = mDataArr.optJSONObject(i);
			if (obj.optBoolean("isComplete")) {
				hasComplete++;
			}
		}
		// Example: 3 of 8 complete gives 3 / 8 * 100 = 37.5, cast down to 37; the value always
		// falls between 0 and 100.
		int parcent = (int) (hasComplete / mDataArr.length() * 100);
		mHeaderLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.listcell_enter_school_header, null);
		// The red bar is parcent dp wide, so a fully complete list gives a 100 dp bar; the height
		// fills the header.
		mHeaderLayout.findViewById(R.id.header_view_red).setLayoutParams(new RelativeLayout.LayoutParams(Utils.dipToPixels(this, parcent), RelativeLayout.LayoutParams.MATCH_PARENT));

		((TextView) mHeaderLayout.findViewById(R.id.header_text1)).setText((int) hasComplete + "");
		((TextView) mHeaderLayout.findViewById(R.id.header_text3)).setText(mDataArr.length() + "");
		// The header is added before setAdapter is called below, the order older ListView versions
		// require.
		mListView.addHeaderView(mHeaderLayout);
		mAdapter = new ContentAdapter() {

			@Override
			public int getCount() {
				return mDataArr != null && mDataArr.length() > 0 ? mDataArr.length() : 0;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				// Row views are recycled, so each branch below resets visibility and the arrow
				// instead of relying on what a reused view showed before.
				if (convertView == null) {
					convertView = LayoutInflater.from(EnterSchoolActivity.this).inflate(R.layout.listcell_enter_school_content, null);
				}
				JSONObject obj = mDataArr.optJSONObject(position);
				final LinearLayout contentTextView = (LinearLayout) convertView.findViewById(R.id.ist_item_content_layout);
				final View view = convertView.findViewById(R.id.list_item_up_down);
				if (obj != null) {
					if (obj.optBoolean("isComplete")) {
						convertView.findViewById(R.id.list_item_status).setBackgroundResource(R.drawable.bg_list_item_statu_done);
						((TextView) convertView.findViewById(R.id.list_item_completed_text)).setText(R.string.enter_school_content_text1);
						((TextView) convertView.findViewById(R.id.list_item_completed_text)).setTextColor(Color.parseColor("#7fbf36"));
						contentTextView.setVisibility(View.GONE);
						view.setBackgroundResource(R.drawable.arrow_pack_up2);
					} else {
						convertView.findViewById(R.id.list_item_status).setBackgroundResource(R.drawable.bg_list_item_statu);
						((TextView) convertView.findViewById(R.id.list_item_completed_text)).setText(R.string.enter_school_content_text2);
						((TextView) convertView.findViewById(R.id.list_item_completed_text)).setTextColor(Color.parseColor("#b6b6b6"));
						contentTextView.setVisibility(View.VISIBLE);
						view.setBackgroundResource(R.drawable.arrow_unfold2);
					}
					((TextView) convertView.findViewById(R.id.list_item_text)).setText(obj.optString("name"));
					((TextView) convertView.findViewById(R.id.list_item_content_text)).setText(obj.optString("intro"));
				}

				// Applied after the default state, so a row the user expanded or collapsed keeps
				// that state when it scrolls back into view.
				if (mStatus != null && mStatus.size() > 0) {
					if (mStatus.containsKey(position + "")) {
						if (mStatus.get(position + "")) {
							contentTextView.setVisibility(View.VISIBLE);
							view.setBackgroundResource(R.drawable.arrow_unfold2);
						} else {
							contentTextView.setVisibility(View.GONE);
							view.setBackgroundResource(R.drawable.arrow_pack_up2);
						}
					}
				}
				// The listener is re-attached on every bind so the captured index and views match
				// the position this view now shows.
				final int index = position;
				convertView.findViewById(R.id.list_item_layout).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The toggle is decided by the content's current visibility, and the new
						// state is recorded in mStatus for later binds.
						switch (contentTextView.getVisibility()) {
						case View.GONE:
							view.setBackgroundResource(R.drawable.arrow_unfold2);
							contentTextView.setVisibility(View.VISIBLE);
							mStatus.put(index + "", true);
							break;
						case View.VISIBLE:
							view.setBackgroundResource(R.drawable.arrow_pack_up2);
							contentTextView.setVisibility(View.GONE);
							mStatus.put(index + "", false);
							break;
						default:
							break;
						}
					}
				});
				return convertView;
			}
		};
		mListView.setAdapter(mAdapter);
	}

	public void onClickOnlineButton(View view) {
		startActivity(new Intent(this, OnlineConsultActivity.class));
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		// A null result only dismisses the dialog, so no list is built.
		if (result == null) {
			removeDialogCustom();
		} else if (result instanceof Error) {
			removeDialogCustom();
			Error error = (Error) result;
			Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
		} else {
			switch (type) {
			case TaskOrMethod_EnrolProgress:
				removeDialogCustom();
				// Only a JSON object carrying "items" builds the list; any other result is ignored
				// after the dialog is dismissed.
				if (result instanceof JSONObject && ((JSONObject) result).has("items")) {
					mDataArr = ((JSONObject) result).optJSONArray("items");
					initListView();
					// mAdapter is still null when the items array was empty, because initListView
					// returned early.
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
				}

				break;

			default:
				break;
			}
		}
	}
}
