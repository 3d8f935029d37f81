/*
 * Renders each DonationApplyEntity as a labelled input row, picking the layout and keyboard from
 * the entity type and isHorizontal. Every edit is written straight back into the entity through
 * updataDataList, so the list returned by getDataList always holds the form's current values.
 * mTouchItemPosition records which row's EditText was last touched, so that after the rows are
 * rebuilt, focus and the caret return to that row.
 */
package com.zc.hsxy.alumnus_center.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.zc.hsxy.R;
import com.zc.hsxy.alumnus_center.entity.DonationApplyEntity;

import java.util.List;

/**
 * @Description: (捐赠申请Adatper)   
 */
public class DonationApplyAdatper extends BaseAdapter {
	Context mContext;
	List<DonationApplyEntity> mDataList;
	
	/**
	 * Selects the horizontal layouts and drops the trailing colon from the title.
	 */
	boolean isHorizontal = false; // 是否水平
	/**
	 * -1 means no field touched yet; set by the touch listener.
	 */
	private int mTouchItemPosition = -1;  // editText touch
	
	public DonationApplyAdatper(Context context, boolean isHorizontal) {
		this.mContext = context;
		this.isHorizontal = isHorizontal;
	}
	@Override
	public int getCount() {
		return mDataList != null && mDataList.size() > 0 ? mDataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		// A new view is inflated on each call rather than reusing contentView, so each new
		// TextWatcher goes on a fresh EditText and no earlier row's watcher stays attached.
		DonationApplyEntity entity = mDataList.get(position);

		// 按类型选择布局，并设置EditText的InputType
		switch (entity.getType()) {
		case 0 :	// 字符串 
			contentView = View.inflate(mContext, isHorizontal ? R.layout.donation_single_horizontal_input_view : R.layout.donation_single_input_view, null);
			break;
		case 1 : 	// 大文本
			contentView = View.inflate(mContext, R.layout.donation_multiple_input_view, null);
			break;
		case 2 : 	// 电话号码
			contentView = View.inflate(mContext, isHorizontal ? R.layout.donation_single_horizontal_input_view : R.layout.donation_single_input_view, null);
			EditText phone = (EditText) contentView.findViewById(R.id.et_content);
			phone.setInputType(InputType.TYPE_CLASS_PHONE);
			break;
		case 3 : 	// 邮箱
			contentView = View.inflate(mContext, isHorizontal ? R.layout.donation_single_horizontal_input_view : R.layout.donation_single_input_view, null);
			EditText email = (EditText) contentView.findViewById(R.id.et_content);
			email.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
			break;
		case 4 : 	// 金额		
			contentView = View.inflate(mContext, isHorizontal ? R.layout.donation_price_horizontal_input_view : R.layout.donation_price_input_view, null);
			EditText price = (EditText) contentView.findViewById(R.id.et_content);
			// Number class without decimal flags, so the keyboard offers whole numbers.
			price.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		case 5 :
			contentView = View.inflate(mContext, isHorizontal ? R.layout.donation_single_horizontal_input_view : R.layout.donation_single_input_view, null);
			break;
		default:
			break;
		}
		TextView title = (TextView) contentView.findViewById(R.id.tv_title);
		title.setText(isHorizontal ? entity.getName() : entity.getName() + ":");
		EditText et_content = (EditText) contentView.findViewById(R.id.et_content);
		// The position is stored on the view so the touch listener can read which row was touched.
		et_content.setTag(position);
		et_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The watcher captured this row's position, so each keystroke updates that entity.
				updataDataList(s, position);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		et_content.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mTouchItemPosition = (Integer) v.getTag();
				// Returning false leaves the EditText to handle the touch as usual.
				return false;
			}
		});
		// setText runs after the watcher is attached, so it writes the same value back into the
		// entity; blank values are not set.
		if (entity.getValue() != null && entity.getValue().trim().length() > 0) {
			et_content.setText(entity.getValue());
		}
		// Refocuses the last touched field and puts the caret at the end of its text.
		if (mTouchItemPosition == position) {
			et_content.requestFocus();
			et_content.setSelection(et_content.getText().length());
		} else {
			et_content.clearFocus();
		}
		
		return contentView;
	}

	private void updataDataList(CharSequence s, int position) {
		DonationApplyEntity entity = mDataList.get(position);
		// Stored trimmed, e.g. " abc " becomes "abc".
		entity.setValue(s.toString().trim());
	}
	
	public void setDataList(List<DonationApplyEntity> mDataList) {
		this.mDataList = mDataList;
		notifyDataSetChanged();
	}
	
	public List<DonationApplyEntity> getDataList() {
		return this.mDataList;
	}

}
