/*
 * A ClickableSpan that paints text in the normal colour or the pressed colour, with a pressed
 * background, depending on a flag set from outside through setPressed. A tap first checks that the
 * user is signed in. It then opens the account page for the user's own id, or the person page for
 * any other non-empty id.
 */
package com.priledor;

import android.app.Activity;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.model.DataLoader;
import com.model.UIHelper;
import com.zc.hsxy.MyAccountActivity;
import com.zc.hsxy.PersonPageActivity;

/**
 * Clickable user name in a comment: coloured, highlighted while pressed (see
 * ConsumeTextView.LocalLinkMovementMethod), and a tap opens that user's page.
 */
public class TouchableSpan extends ClickableSpan {

	Activity mActivity;
	int mNormalTextColor;
	int mPressedTextColor;
	int mPressedBackgroundColor;
	/**
	 * Read only in updateDrawState, so a change shows after the text is redrawn.
	 */
	boolean mIsPressed = false;
	String mPressString;
	String mPressUserId;

	public TouchableSpan(Activity activity, int normalTextColor, int pressedTextColor, int pressedBackgroundColor) {
		mActivity = activity;
		mNormalTextColor = normalTextColor;
		mPressedTextColor = pressedTextColor;
		mPressedBackgroundColor = pressedBackgroundColor;
	}

	public void setPressString(String pressString) {
		mPressString = pressString;
	}

	public void setPressUserId(String userId) {
		mPressUserId = userId;
	}

	public void setPressed(boolean isPressed) {
		mIsPressed = isPressed;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(mIsPressed ? mPressedTextColor : mNormalTextColor);
		// A background of 0 is fully transparent, so no highlight shows when not pressed.
		ds.bgColor = mIsPressed ? mPressedBackgroundColor : 0;
		// Without this, ClickableSpan's default styling underlines the text.
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		// A signed-out user gets the login screen whatever the id is.
		if (!DataLoader.getInstance().isLogin()) {
			UIHelper.presentLoginActivity(mActivity);
			return;
		}
		// An empty or null id does nothing.
		if (mPressUserId == null || mPressUserId.length() == 0)
			return;
		Intent intent;
		// The signed-in user's own name opens the account page
		if (mPressUserId.equalsIgnoreCase(DataLoader.getInstance().getHeaderUsetId())) {
			intent = new Intent(mActivity, MyAccountActivity.class);
		} else {
			intent = new Intent(mActivity, PersonPageActivity.class);
			// The person page receives the user id under the key "id"; the account page gets no
			// extra.
			intent.putExtra("id", mPressUserId);
		}
		mActivity.startActivity(intent);
	}
}
