/*
 * Holds the texts and listeners and builds a new AlertDialog on each showDialog call. A null title
 * or button text leaves that part out. The left text becomes the negative button and the right
 * text the positive one.
 */
package com.priledor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message dialog with an optional title and up to two buttons; a button shows only when it has a
 * text. Each button runs its listener (if any) and closes the dialog.
 */
public class MsgDialog {

	public interface LeftBtnClickListener {
		public void onClick();
	}

	public interface RightBtnClickListener {
		public void onClick();
	}

	Context mContext;
	String mTitle;
	String mLeftBtnText;
	String mRightBtnText;
	String mContentMsg;
	LeftBtnClickListener mLeftBtnClickListener;
	RightBtnClickListener mRightBtnClickListener;

	public MsgDialog(Context context, String title, String leftBtnText, String rightBtnText, String contentMsg) {
		mContext = context;
		mTitle = title;
		mLeftBtnText = leftBtnText;
		mRightBtnText = rightBtnText;
		mContentMsg = contentMsg;
	}

	public void setLeftBtnClickListener(LeftBtnClickListener listener) {
		mLeftBtnClickListener = listener;
	}

	public void setRightClickListener(RightBtnClickListener listener) {
		mRightBtnClickListener = listener;
	}

	public void showDialog() {
		// Listeners are read from the fields when a button is clicked, so a setter called after
		// showDialog still affects the dialog already shown.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setMessage(mContentMsg);
		if (mTitle != null)
			builder.setTitle(mTitle);
		if (mLeftBtnText != null) {
			builder.setNegativeButton(mLeftBtnText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// AlertDialog closes itself after a button click, so the listener only has to
					// react.
					if (mLeftBtnClickListener != null)
						mLeftBtnClickListener.onClick();
				}
			});
		}
		if (mRightBtnText != null) {
			builder.setPositiveButton(mRightBtnText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (mRightBtnClickListener != null)
						mRightBtnClickListener.onClick();
				}
			});
		}
		builder.show();
	}
}
