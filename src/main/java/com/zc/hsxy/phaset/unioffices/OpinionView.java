/*
 * Shows the auditResult text of a JSON object in an inflated opinion layout; setData clears the
 * previous content, shows nothing when data is null, and inflates the layout afresh on each call.
 */
package com.zc.hsxy.phaset.unioffices;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zc.hsxy.R;

import org.json.JSONObject;

public class OpinionView extends FrameLayout {
	ViewGroup mGroupView;

	public OpinionView(Context context) {
		super(context);
	}

	public OpinionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initView(Context context) {
		// Inflating with this view as root attaches the layout, which is why setData removes all
		// views first.
		mGroupView = (ViewGroup) View.inflate(context,
				R.layout.group_opinion_view, OpinionView.this);
	}

	public void setData(Context context, JSONObject data) {
		this.removeAllViews();

		if (data == null)
			return;
		initView(context);

		((TextView) mGroupView.findViewById(R.id.tv_opinion)).setText(data
				.optString("auditResult"));

	}

}
