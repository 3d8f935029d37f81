package com.priledor;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.zc.hsxy.R;

/**
 * Bottom menu for adding a picture: take a picture (dialog_item1), choose from the album
 * (dialog_item2) or cancel (dialog_item3); the dialog closes and reports the view id.
 */
public class PhotoAlbumDialog extends Dialog implements View.OnClickListener {

	public interface OnItemSelectListener {
		public void onItemClick(int viewId);
	}

	OnItemSelectListener mItemSelectListener;

	public PhotoAlbumDialog(Activity activity) {
		super(activity, R.style.transparentFrameWindowStyleJoinActivity);
		setContentView(R.layout.photoalbum_dialog_buttom);
		// Full-width window at the bottom of the screen.
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		findViewById(R.id.dialog_item1).setOnClickListener(this);
		findViewById(R.id.dialog_item2).setOnClickListener(this);
		findViewById(R.id.dialog_item3).setOnClickListener(this);
	}

	public void setItemSelectListener(OnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Closes on every item, cancel included, which is reported too; the listener tells them
		// apart by id.
		dismiss();
		if (mItemSelectListener != null) {
			mItemSelectListener.onItemClick(v.getId());
		}
	}
}
