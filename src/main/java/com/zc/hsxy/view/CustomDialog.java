package com.zc.hsxy.view;

import android.view.View;

/**
 * Two-button dialog contract: the screens report the positive and the negative button through it.
 */
public class CustomDialog {

	/**
	 * Implementers must handle both buttons.
	 */
	public interface OnCDClickListener {
		void onPositiveClick(View v);

		void onNegativeClick(View v);
	}
}
