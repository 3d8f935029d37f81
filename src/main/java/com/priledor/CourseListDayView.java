package com.priledor;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zc.hsxy.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One day column of the course timetable: a box per course (section, name, room, teacher).
 */
public class CourseListDayView extends LinearLayout {

	public CourseListDayView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public CourseListDayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** items null or empty clears the day. */
	public void setDayData(Activity activity, JSONArray items) {
		removeAllViews();
		// An empty array runs the loop zero times, so it clears the day as well.
		if (items == null) {
			return;
		}
		// 4 dp in pixels, e.g. 12 px at density 3.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		for (int i = 0; i < items.length(); i++) {
			JSONObject course = items.optJSONObject(i);
			// Entries that are not objects are skipped.
			if (course == null) {
				continue;
			}
			TextView cell = new TextView(activity);
			cell.setGravity(Gravity.CENTER);
			// five columns side by side: small text so a course name fits its column
			cell.setPadding(padding / 2, padding, padding / 2, padding);
			cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			cell.setBackgroundResource(R.drawable.period_box);
			// optString gives "" for a missing key, so missing fields leave gaps in the text.
			cell.setText(course.optString("jc") + " " + course.optString("name") + "\n"
					+ course.optString("address") + " " + course.optString("teacher"));
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Gap between boxes equals the padding.
			params.bottomMargin = padding;
			addView(cell, params);
		}
	}
}
