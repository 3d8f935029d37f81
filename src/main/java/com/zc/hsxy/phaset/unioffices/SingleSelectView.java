/*
 * Shows a titled single-choice list built from a JSON object's "items", then reports the checked
 * option's id and text. setData inflates the layout into this frame and fills a new RadioGroup,
 * one button per object entry. The getters only read that group, so they return empty strings
 * while none has been built.
 */
package com.zc.hsxy.phaset.unioffices;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.util.Utils;
import com.zc.hsxy.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class SingleSelectView extends FrameLayout {
	ViewGroup mGroupView;
	RadioGroup mRadioGroup;
	public SingleSelectView(Context context) {
		super(context);
	}
	public SingleSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public SingleSelectView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	private void initView(Context context){
		mGroupView = (ViewGroup) View.inflate(context, R.layout.group_single_select, this);
	}
	
	public void setData(Context context,JSONObject obj){
		removeAllViews();
		if(obj != null){
			initView(context);

			String name = obj.optString("name");
			if(obj.optBoolean("isRequired", false)){
				// The required marker is appended to the title text itself.
				name += context.getResources().getString(R.string.text_need_full);
			}
			((TextView)mGroupView.findViewById(R.id.tv_name)).setText(name);
			JSONArray list = obj.optJSONArray("items");
			// With no items, only the title is shown.
			if(list == null || list.length() == 0)
				return;
			((LinearLayout)mGroupView.findViewById(R.id.group_select)).removeAllViews();
			if(mRadioGroup != null){
				mRadioGroup.removeAllViews();
				mRadioGroup = null;
			}
			mRadioGroup = new RadioGroup(context);
			RadioButton temp;
			JSONObject temObj;
			for (int i = 0; i < list.length(); i++) {
				temObj = list.optJSONObject(i);
				if(temObj != null){
					temp = (RadioButton) View.inflate(context, R.layout.group_radiobutton, null);
					// Item ids become view ids so the checked id can be returned and looked up
					// again; a missing id becomes 0.
					temp.setId(temObj.optInt("id", 0));
					temp.setText(temObj.optString("name"));
					// The initial check state follows each item's "checked" flag, defaulting to
					// unchecked.
					temp.setChecked(temObj.optBoolean("checked", false));
					
					RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					params.setMargins(Utils.dipToPixels(context, 10), 0, 0, Utils.dipToPixels(context, 10));
					temp.setLayoutParams(params);
					
					mRadioGroup.addView(temp);
				}
			}
			((LinearLayout)mGroupView.findViewById(R.id.group_select)).addView(mRadioGroup);
		}
	}
	
	public String getCheckId(){
		if(mRadioGroup == null)
			return "";
		else{
			// With nothing checked, RadioGroup reports -1, so "-1" is returned.
			return mRadioGroup.getCheckedRadioButtonId()+"";
		} 
	}
	
	public String getCheckText(){
		if(mRadioGroup == null)
			return "";
		else{
			// The checked button is found by id in this view's tree; with none checked the result
			// is an empty string.
			RadioButton temp = ( RadioButton) findViewById(mRadioGroup.getCheckedRadioButtonId());
			return temp == null ? "" : temp.getText().toString();
		}
	}
}
