/*
 * Builds a comment input bar in code: a row with an emoji toggle, a stretching edit field and a
 * send label, above an eight-column emoji grid that starts hidden. The toggle swaps between the
 * grid and the soft keyboard, so the bar itself opens only one of them at a time. Tapping a grid
 * cell inserts that emoji at the cursor, and send is routed through onSend. resetCustomEditview
 * returns the bar to its empty, hinted state and then notifies the reset listener.
 */
package com.priledor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.util.ContentAdapter;
import com.util.StaticGridView;
import com.util.Utils;
import com.zc.hsxy.R;

/**
 * Comment input bar: emoji switch, edit field and send button, with an emoji panel below. The
 * host shows and hides the bar itself (onGlobalChange); send goes to the listener or, without
 * one, to the host activity's onSendClick(View).
 */
public class CommentSpecialView extends LinearLayout {

	/**
	 * Called at the end of resetCustomEditview, after the field has been emptied and its hint
	 * restored.
	 */
	public interface OnResetViewListener {
		public void onResetView();
	}

	/** Emoji offered in the panel (all known to EmojiUtils) */
	static final int EMOJI_FIRST = 0x1f600, EMOJI_COUNT = 56;

	EditText mEditView;
	StaticGridView mEmojiView;
	/**
	 * Hint read from resources in init; resetCustomEditview puts it back after setEditViewHint has
	 * replaced it.
	 */
	String mDefaultHint;
	OnClickListener mOnSendListener;
	OnResetViewListener mOnResetViewListener;

	public CommentSpecialView(Context context) {
		super(context);
		init(context);
	}

	public CommentSpecialView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Both constructors end here, so instances inflated from XML and instances built in code get
	 * the same children.
	 */
	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		int pad = Utils.dipToPixels(context, 8);

		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setPadding(pad, pad, pad, pad);
		TextView emojiBtn = new TextView(context);
		emojiBtn.setText(new String(Character.toChars(0x263a)));
		emojiBtn.setTextSize(22);
		emojiBtn.setPadding(0, 0, pad, 0);
		emojiBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setEmojiShow(!isEmojiShow());
			}
		});
		bar.addView(emojiBtn);

		mEditView = new EditText(context);
		mDefaultHint = context.getString(R.string.comment_hint);
		mEditView.setHint(mDefaultHint);
		mEditView.setTextSize(14);
		mEditView.setMaxLines(4);
		// Zero width with weight 1 makes the field take all the width left between the two
		// buttons.
		bar.addView(mEditView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		TextView sendBtn = new TextView(context);
		sendBtn.setText(R.string.comment_send);
		sendBtn.setTextSize(15);
		sendBtn.setTextColor(Color.rgb(222, 80, 79));
		sendBtn.setPadding(pad, 0, 0, 0);
		sendBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onSend(v);
			}
		});
		bar.addView(sendBtn);
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mEmojiView = new StaticGridView(context);
		mEmojiView.setNumColumns(8);
		mEmojiView.setPadding(pad, 0, pad, pad);
		mEmojiView.setAdapter(new ContentAdapter() {
			@Override
			public int getCount() {
				return EMOJI_COUNT;
			}

			@Override
			public Object getItem(int position) {
				// Code points run consecutively from EMOJI_FIRST, so position 3 gives EMOJI_FIRST
				// + 3. They lie above 0xFFFF, so Character.toChars returns a surrogate pair and
				// each String is two chars long.
				return new String(Character.toChars(EMOJI_FIRST + position));
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled cells can be cast straight to TextView because this adapter creates
				// only TextViews.
				TextView textView = convertView == null ? new TextView(getContext()) : (TextView) convertView;
				textView.setGravity(Gravity.CENTER);
				textView.setTextSize(22);
				textView.setText((String) getItem(position));
				return textView;
			}
		});
		mEmojiView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getSelectionStart returns -1 when the field has no cursor; clamping to 0 inserts
				// at the front instead of passing a negative index.
				int start = Math.max(mEditView.getSelectionStart(), 0);
				mEditView.getText().insert(start, (String) parent.getItemAtPosition(position));
			}
		});
		mEmojiView.setVisibility(View.GONE);
		addView(mEmojiView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * An explicit send listener wins; only without one is the click forwarded to the host by
	 * reflection.
	 */
	private void onSend(View v) {
		if (mOnSendListener != null) {
			mOnSendListener.onClick(v);
			return;
		}
		// Like android:onClick="onSendClick" on the host
		try {
			// getMethod finds only public methods, so the host's onSendClick(View) must be public.
			// A missing method, or an exception thrown inside it, is caught here and only printed.
			getContext().getClass().getMethod("onSendClick", View.class).invoke(getContext(), v);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Showing the grid first hides the keyboard and also makes the whole bar visible, since the
	 * host may have hidden it. Hiding the grid gives focus back to the field and opens the
	 * keyboard.
	 */
	private void setEmojiShow(boolean show) {
		if (show) {
			hideKeyBoard(null);
			mEmojiView.setVisibility(View.VISIBLE);
			setVisibility(View.VISIBLE);
		} else {
			mEmojiView.setVisibility(View.GONE);
			requestFouce();
		}
	}

	public EditText getEditView() {
		return mEditView;
	}

	/**
	 * The grid's visibility is the only record of whether the panel is open; no separate flag is
	 * kept.
	 */
	public boolean isEmojiShow() {
		return mEmojiView.getVisibility() == View.VISIBLE;
	}

	/** Focuses the edit field and opens the keyboard */
	public void requestFouce() {
		mEditView.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEditView, InputMethodManager.SHOW_IMPLICIT);
	}

	public void hideKeyBoard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditView.getWindowToken(), 0);
	}

	/** Closes keyboard and emoji panel, empties the field and restores the hint */
	public void resetCustomEditview(Activity activity) {
		hideKeyBoard(activity);
		mEmojiView.setVisibility(View.GONE);
		mEditView.setText("");
		mEditView.setHint(mDefaultHint);
		mEditView.clearFocus();
		if (mOnResetViewListener != null)
			mOnResetViewListener.onResetView();
	}

	public void setEditViewHint(String hint) {
		mEditView.setHint(hint);
	}

	public void setEditViewText(String text) {
		mEditView.setText(text);
	}

	public void setOnSendListener(OnClickListener listener) {
		mOnSendListener = listener;
	}

	public void setOnResetViewListener(OnResetViewListener listener) {
		mOnResetViewListener = listener;
	}
}
