/*
 * Lists the options in a pop-up as a single-choice list, where a tap on a row selects it at once
 * and passes its index with 0 for the second and third values; Android-PickerView's picker shows
 * up to three linked wheels and reports the index chosen in each.
 */
package com.bigkoo.pickerview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * Stands in for Android-PickerView's OptionsPopupWindow (not served): a pop-up listing the options;
 * tapping one reports its index, closing it any other way reports a cancel.
 */
public class OptionsPopupWindow {
	private PopupWindow mPopup;
	private ListView mListView;
	private OnOptionsSelectListener mSelectListener;
	private OnOptionsCancelListener mCancelListener;
	private boolean mSelected;

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	public interface OnOptionsCancelListener {
		void onOptionsCancel();
	}

	public OptionsPopupWindow(Activity activity) {
		mPopup = new PopupWindow(activity);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		TextView cancel = new TextView(activity);
		cancel.setText(android.R.string.cancel);
		cancel.setGravity(Gravity.RIGHT);
		cancel.setPadding(30, 20, 30, 20);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		root.addView(cancel);
		mListView = new ListView(activity);
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSelected = true;
				dismiss();
				if (mSelectListener != null) {
					mSelectListener.onOptionsSelect(position, 0, 0);
				}
			}
		});
		root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
		mPopup.setContentView(root);
		mPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopup.setFocusable(true);
		mPopup.setOutsideTouchable(true);
		mPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (!mSelected && mCancelListener != null) {
					mCancelListener.onOptionsCancel();
				}
			}
		});
	}

	public void setPicker(List<String> options) {
		mListView.setAdapter(new ArrayAdapter<String>(mListView.getContext(),
				android.R.layout.simple_list_item_single_choice, options));
	}

	public void setSelectOptions(int option) {
		mListView.setItemChecked(option, true);
		mListView.setSelection(option);
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
		mSelectListener = listener;
	}

	public void setOnOptionsCancelListener(OnOptionsCancelListener listener) {
		mCancelListener = listener;
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		mSelected = false;
		mPopup.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		mPopup.dismiss();
	}
}
