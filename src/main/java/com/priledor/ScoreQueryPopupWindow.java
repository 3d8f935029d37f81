/*
 * A full-width, content-high popup window whose content is inflated from a layout holding one
 * ListView. The list's rows are built straight from the given JSON array. Each row shows the
 * entry's examApplyName and zkzh joined by a space, with totalScore beside them.
 */
package com.priledor;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.util.ContentAdapter;
import com.zc.hsxy.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Drop-down under an exam group listing its applied exams: course, ticket number and score.
 */
public class ScoreQueryPopupWindow extends PopupWindow {

	public ScoreQueryPopupWindow(final Activity activity, final JSONArray applyList) {
		super(View.inflate(activity, R.layout.popupwindow_score_query_listview, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		setBackgroundDrawable(new ColorDrawable(0xffffffff));
		setOutsideTouchable(true);
		ListView listView = (ListView) getContentView().findViewById(R.id.lv_popupwindow_score_query);
		listView.setAdapter(new ContentAdapter() {
			@Override
			public int getCount() {
				// The array is read live, so the row count follows its current length.
				return applyList.length();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused and only its two texts are rewritten.
				if (convertView == null) {
					convertView = View.inflate(activity, R.layout.popupwindow_score_query_list_content, null);
				}
				JSONObject item = applyList.optJSONObject(position);
				((TextView) convertView.findViewById(R.id.tv_score_query_content_name))
						.setText(item.optString("examApplyName") + " " + item.optString("zkzh"));
				((TextView) convertView.findViewById(R.id.tv_score_query_content_value))
						.setText(String.valueOf(item.optInt("totalScore")));
				return convertView;
			}
		});
	}
}
