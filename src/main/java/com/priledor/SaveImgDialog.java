package com.priledor;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.zc.hsxy.R;

/**
 * Bottom menu shown on a long press on a picture: "save" reports its view id to the listener,
 * "cancel" only closes.
 */
public class SaveImgDialog extends Dialog {

	public interface OnItemSelectListener {
		public void onItemClick(int id);
	}

	OnItemSelectListener mItemSelectListener;

	public SaveImgDialog(Context context) {
		super(context, R.style.transparentFrameWindowStyleJoinActivity);
		setContentView(R.layout.dialog_saveimg);
		// Sits at the bottom edge of the screen.
		getWindow().setGravity(Gravity.BOTTOM);
		findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes before the listener runs.
				dismiss();
				if (mItemSelectListener != null) {
					// Only the save view has this click listener, so the id is always
					// R.id.tv_save.
					mItemSelectListener.onItemClick(v.getId());
				}
			}
		});
		findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel reports nothing to the listener.
				dismiss();
			}
		});
	}

	public void setItemSelectListener(OnItemSelectListener listener) {
		mItemSelectListener = listener;
	}
}
