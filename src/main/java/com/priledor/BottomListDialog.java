/*
 * Builds a bottom-anchored list dialog with one button per string passed in and a final cancel
 * button, all stacked in a vertical layout. The constructor builds the whole view and the Dialog
 * at once, so show() only displays it. Any tap goes through one shared click listener, which reads
 * the button's tag, passes it to the registered OnItemSelectListener if one is set, and then
 * cancels the dialog. The context must be an Activity, because the window position is read from
 * its WindowManager.
 */
package com.priledor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.util.Utils;
import com.zc.hsxy.R;

import java.util.ArrayList;

public class BottomListDialog {

	public interface OnItemSelectListener {
		public void onItemClick(int position);
	}
	
	OnItemSelectListener mOnItemSelectListener;
	ArrayList<String> mItemText;
	Dialog mDialog;
	Context mContext;
	LinearLayout view;
	
	/**
	 * Item buttons carry their index as the tag and the cancel button carries -1. The listener
	 * therefore gets -1 for cancel and 0 to n-1 for items. The dialog is cancelled even when no
	 * listener is registered.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = (Integer) v.getTag();
			if (mOnItemSelectListener != null) {
				mOnItemSelectListener.onItemClick(id);
			}
			mDialog.cancel();
		}
	};
	
	/**
	 * The list is read only during construction, so later changes to itemText do not reach the
	 * buttons already built.
	 */
	public BottomListDialog(Context context, ArrayList<String> itemText) {
		mContext = context;
		this.mItemText = itemText;
		initView();
	}
	
	private void initView() {
		view = new LinearLayout(mContext);
		view.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(ll);
		view.setBackgroundColor(Color.rgb(166, 166, 166));
		
		for (int i = 0; i < mItemText.size(); i++) {
			Button itemBtn = new Button(mContext);
			itemBtn.setText(mItemText.get(i));
				itemBtn.setTextColor(Color.rgb(75, 75, 75));
			itemBtn.setPadding(0, Utils.dipToPixels(mContext, 10),0,Utils.dipToPixels(mContext, 10));
			itemBtn.setBackgroundResource(R.drawable.bottom_pop_selector);
			itemBtn.setTextSize(16);
			ViewGroup.LayoutParams btnItemStyle = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dipToPixels(mContext, 50));
			itemBtn.setLayoutParams(btnItemStyle);
			itemBtn.setTag(i);
			itemBtn.setOnClickListener(clickListener);
			// The check always passes inside the loop, so a thin divider is added above every item
			// button, including the first.
			if (i < mItemText.size()) {
				TextView tvLine = new TextView(mContext);
				tvLine.setBackgroundColor(Color.rgb(210, 210, 210));
				ViewGroup.LayoutParams tvLineStyle = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Utils.dipToPixels(mContext, 0.5f));
				tvLine.setLayoutParams(tvLineStyle);
				view.addView(tvLine);
			}
			view.addView(itemBtn);
		}
		Button cancelBtn = new Button(mContext);
		cancelBtn.setText(mContext.getString(R.string.cancel));
		cancelBtn.setTextColor(Color.rgb(75, 75, 75));
		cancelBtn.setPadding(0,Utils.dipToPixels(mContext, 5),0,Utils.dipToPixels(mContext, 10));
		
		cancelBtn.setBackgroundResource(R.drawable.bottom_pop_selector);
		cancelBtn.setTextSize(16);
		// topMargin is set on this same params object after it is attached, so the cancel button
		// still sits 5dp below the last item.
		LinearLayout.LayoutParams btnItemStyle1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dipToPixels(mContext, 50));
		cancelBtn.setLayoutParams(btnItemStyle1);
		btnItemStyle1.topMargin = Utils.dipToPixels(mContext, 5);
		cancelBtn.setTag(-1);
		cancelBtn.setOnClickListener(clickListener);
		view.addView(cancelBtn);
	
		mDialog = new Dialog(mContext, R.style.transparentFrameWindowStyle);
		mDialog.setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = mDialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// The casts need an Activity context; any other Context throws ClassCastException here.
		// The vertical offset is set to the full display height in pixels.
		wl.y = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the screen width and
		// fits the height of its buttons.
		wl.width = -1;
		wl.height = -2;
		mDialog.onWindowAttributesChanged(wl);
		mDialog.setCanceledOnTouchOutside(true);
	}

	public void show() {
		// The isShowing guard keeps a second show() call from re-showing a dialog that is already
		// visible.
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
	}

	public boolean isShowing() {
		if (mDialog == null) {
			return false;
		} else {
			return mDialog.isShowing();
		}
	}

	public void setItemSelectListener(OnItemSelectListener onItemSelectListener) {
		this.mOnItemSelectListener = onItemSelectListener;
	}
}
