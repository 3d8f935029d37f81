/*
 * Shows a titled drop-down built from a JSON object's "items" and records the chosen item's id and
 * name. setData inflates the layout, attaches a SpinnerAdapterView over the items, forwards taps
 * on the surrounding group to the spinner, and selects the first item flagged "checked", or else
 * the first item. The selection listener is the only writer of mSelectId and mSelectName, so the
 * getters return null until a selection has been reported.
 */
package com.zc.hsxy.phaset.unioffices;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zc.hsxy.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpinnerView extends FrameLayout {
	ViewGroup mGroupView;
	Spinner mSpinner;
	JSONArray mDataList;
	String mSelectId ;
	String mSelectName;
	public SpinnerView(Context context) {
		super(context);
	}
	public SpinnerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public SpinnerView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	private void initView(Context context){
		mGroupView = (ViewGroup) View.inflate(context, R.layout.group_transact_spinnerview, this);
		mSpinner = (Spinner) mGroupView.findViewById(R.id.spinner);
	}
	
	public void setData(Context context,JSONObject obj){
		removeAllViews();
		if(obj != null){
			initView(context);
			String name = obj.optString("name");
			if(obj.optBoolean("isRequired", false)){
				name += context.getResources().getString(R.string.text_need_full);
			}
			((TextView)mGroupView.findViewById(R.id.tv_name)).setText(name);
			mDataList = obj.optJSONArray("items");
			// With no items, only the title is shown and no adapter or listeners are attached.
			if(mDataList == null || mDataList.length() == 0)
				return;
			mSpinner.setAdapter(new SpinnerAdapterView(context,mDataList));
			// Taps anywhere on group_spinner open the spinner as if it had been tapped itself.
			mGroupView.findViewById(R.id.group_spinner).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mSpinner.performClick();
				}
			});
			// Runs for the initial selection as well as for user picks, copying the item's id and
			// name into the fields and into tv_select.
			mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					if(mDataList == null || mDataList.length() == 0)
						return ;
					JSONObject temp = mDataList.optJSONObject(position);
					if(temp != null){
						mSelectId = temp.optString("id");
						mSelectName = temp.optString("name");
						((TextView)mGroupView.findViewById(R.id.tv_select)).setText(temp.optString("name"));
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
				
			});
			// Example: if only the third item has "checked": true, checkid is 2; if none is
			// flagged, index 0 is selected.
			int checkid = 0;
			JSONObject temp;
			for (int i = 0; i < mDataList.length(); i++) {
				temp = mDataList.optJSONObject(i);
				if(temp != null && temp.optBoolean("checked", false)){
					checkid = i;
					// Stops at the first flagged item, so later flags are ignored.
					break;
				}
			}
			mSpinner.setSelection(checkid, true);
		}
	}
	
	public String getSelectId(){
		return mSelectId;
	}
	
	public String getSelectName(){
		return mSelectName;
	}
}
