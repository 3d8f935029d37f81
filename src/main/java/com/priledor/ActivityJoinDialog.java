package com.priledor;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zc.hsxy.R;

/**
 * Asks before joining an activity; the check box chooses whether friends are told (isInform).
 * The confirm and cancel buttons close the dialog and are passed on to the check listener.
 */
public class ActivityJoinDialog extends Dialog {

	CheckBox mCheckBox;
	View.OnClickListener mOnCheckListener;

	public ActivityJoinDialog(Activity activity, String name) {
		super(activity, R.style.transparentFrameWindowStyleJoinActivity);
		setContentView(R.layout.view_dialog_activity_join);
		((TextView) findViewById(R.id.textview_title)).setText(name);
		mCheckBox = (CheckBox) findViewById(R.id.checkBox);
		// Both buttons share this listener; the host tells them apart by v.getId() and reads
		// getIsCheck().
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes on either button, before and whatever the listener does.
				dismiss();
				if (mOnCheckListener != null) {
					mOnCheckListener.onClick(v);
				}
			}
		};
		findViewById(R.id.btn_confirm).setOnClickListener(listener);
		findViewById(R.id.btn_cancel_back).setOnClickListener(listener);
	}

	/**
	 * The check box keeps its state after dismiss, so this can be read from the listener.
	 */
	public boolean getIsCheck() {
		return mCheckBox.isChecked();
	}

	public void setOnCheckListener(View.OnClickListener listener) {
		mOnCheckListener = listener;
	}
}
