/*
 * Shows a JSONArray of strings as a list in a bottom pop-up. mPosition holds the marked row; each
 * tap updates it and redraws the list, which draws the marked row larger and in black. The sure
 * button closes the pop-up and, when the mark is in range, passes its position and text to the
 * listener; cancel or a tap outside just closes it. Dimming is left to callers through
 * backgroundAlpha, and the dismiss listener always sets the alpha back to 1.
 */
package com.priledor;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.util.ContentAdapter;
import com.zc.hsxy.R;

import org.json.JSONArray;

/**
 * Bottom pop-up that lists text options: a tap marks one, "sure" reports it and closes the pop-up.
 * The host window is dimmed by backgroundAlpha while it shows.
 */
public class OptionsPickerPopuWindow {
	private Activity mActivity;
	private PopupWindow mPopupWindow;
	private JSONArray mOptions;
	/**
	 * Starts at 0, so the first option is marked before any tap and is what sure reports if the
	 * user taps nothing; it is not reset between shows.
	 */
	private int mPosition;
	private ContentAdapter mAdapter;
	private OnOptionsSelectListener mListener;

	public interface OnOptionsSelectListener {
		public void onOptionsSelect(int options1, String option1Txt);
	}

	public OptionsPickerPopuWindow(Activity activity, JSONArray options) {
		mActivity = activity;
		mOptions = options;
		View view = View.inflate(activity, R.layout.store_order_cancle_orders, null);
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Without a background drawable, setOutsideTouchable does not close the pop-up on outside
		// taps on older platform versions.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.popupwindow_animation_store_car);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		ListView listView = (ListView) view.findViewById(R.id.cancleOrderListview);
		listView.setAdapter(mAdapter = new ContentAdapter() {
			@Override
			public int getCount() {
				// A null array shows an empty list instead of failing.
				return mOptions == null ? 0 : mOptions.length();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(mActivity, R.layout.listcell_store_cancle_orders, null);
				}
				TextView textView = (TextView) convertView.findViewById(R.id.cancle_reason);
				textView.setText(mOptions.optString(position));
				// Rows are recycled, so size and colour are set on every bind and not only on the
				// marked row.
				textView.setTextSize(mPosition == position ? 20f : 15f);
				textView.setTextColor(mActivity.getResources().getColor(mPosition == position ? R.color.black : R.color.space_color));
				return convertView;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mPosition = position;
				mAdapter.notifyDataSetChanged();
			}
		});
		view.findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		view.findViewById(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Dismiss runs first, so the window alpha is already back at 1 when the listener
				// runs. The bounds check covers a null or empty array, where mPosition 0 is not a
				// valid index.
				if (mListener != null && mOptions != null && mPosition < mOptions.length()) {
					mListener.onOptionsSelect(mPosition, mOptions.optString(mPosition));
				}
			}
		});
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
		mListener = listener;
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		mPopupWindow.showAtLocation(parent, gravity, x, y);
	}

	public boolean isShowing() {
		return mPopupWindow.isShowing();
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}

	/**
	 * Sets the alpha of the activity's whole window: 1f is opaque, and lower values make the
	 * window behind the pop-up translucent.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		mActivity.getWindow().setAttributes(lp);
	}
}
