package com.zc.hsxy.alumnus_center.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text that starts collapsed to a number of lines; a tap expands it, another tap collapses it.
 */
public class ExpandTextView extends LinearLayout {
	private TextView mTextView;
	/**
	 * MAX_VALUE until setMaxLines is called, so by default the text is not cut.
	 */
	private int mMaxLines = Integer.MAX_VALUE;
	private boolean mIsExpanded = false;

	public ExpandTextView(Context context) {
		this(context, null);
	}

	public ExpandTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTextView = new TextView(context);
		addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The whole layout is the click target; each tap flips the state.
				mIsExpanded = !mIsExpanded;
				mTextView.setMaxLines(mIsExpanded ? Integer.MAX_VALUE : mMaxLines);
			}
		});
	}

	// width available to the text, in pixels
	public void initWidth(int width) {
		mTextView.setWidth(width);
	}

	public void setMaxLines(int maxLines) {
		mMaxLines = maxLines;
		// While expanded the new limit is only stored; it applies on the next collapse.
		mTextView.setMaxLines(mIsExpanded ? Integer.MAX_VALUE : maxLines);
	}

	public void setTextColor(int color) {
		mTextView.setTextColor(color);
	}

	// sets the text, shown collapsed
	public void setCloseText(String text) {
		// Resetting the state keeps the next tap an expand rather than a collapse.
		mIsExpanded = false;
		mTextView.setMaxLines(mMaxLines);
		mTextView.setText(text);
	}
}
