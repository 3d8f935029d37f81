/*
 * Builds a single-choice list of priced options from a JSON object and reports the chosen option's
 * id, label and cost. setData inflates the layout, parses "moreCost" into radio buttons whose view
 * ids are the option ids, and pre-checks those named in "costItems". mValueMap keeps each id's
 * price so getCheckCost can look it up from the RadioGroup's checked id. The getters return an
 * empty string or zero while no RadioGroup has been built.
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

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SingleFeesView extends FrameLayout{
	ViewGroup mGroupView;
	RadioGroup mRadioGroup;
	HashMap<Integer, Double> mValueMap = new HashMap<Integer, Double>();
	public SingleFeesView(Context context) {
		super(context);
	}
	public SingleFeesView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public SingleFeesView(Context context, AttributeSet attrs,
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
			
			((TextView)mGroupView.findViewById(R.id.tv_name)).setText(obj.optString("moreCostTitle"));
			JSONArray list = null;
			if(obj.has("moreCost")){
				try {
					// moreCost is read as a string and parsed again, so it must hold JSON array
					// text; a parse failure leaves list null, and the method returns with only the
					// title shown.
					list = new JSONArray(obj.optString("moreCost"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			String costItems = obj.optString("costItems");
			String[] itemsIds = null;
			// Only a comma-separated value is split; a single id such as "7" stays in costItems
			// and is matched by the else-if below.
			if(!Utils.isTextEmpty(costItems) && costItems.contains(",")){
				itemsIds = costItems.split(",");
			}
			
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
					// The JSON id becomes the view id, which is how getCheckId, getCheckText and
					// getCheckCost find the selection; a missing id gives 0.
					temp.setId(temObj.optInt("id", 0));
					// Example: key "Fee" with value 12.5 shows as "Fee \t¥12.50", with the price
					// forced to two decimals.
					temp.setText(temObj.optString("key")+" \t\u00a5" + new DecimalFormat("0.00").format(temObj.optDouble("value")));
					
					mValueMap.put(temObj.optInt("id", 0),temObj.optDouble("value", 0));
					
					RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					params.setMargins(Utils.dipToPixels(context, 10), 0, 0, Utils.dipToPixels(context, 10));
					temp.setLayoutParams(params);
					mRadioGroup.addView(temp);
					if(itemsIds != null && itemsIds.length > 0){
						for (int j = 0; j < itemsIds.length; j++) {
							// Ids are compared as strings, ignoring case, against each listed
							// entry; e.g. costItems "3,5" calls setChecked on the buttons with ids
							// 3 and 5.
							if(temObj.optString("id").equalsIgnoreCase(itemsIds[j])){
								temp.setChecked(true);
							}
						}
					}else if(!Utils.isTextEmpty(costItems)){
						if(temObj.optString("id").equalsIgnoreCase(costItems)){
							temp.setChecked(true);
						}
					}
				}
			}
			((LinearLayout)mGroupView.findViewById(R.id.group_select)).addView(mRadioGroup);
		}
	}
	
	public String getCheckId(){
		if(mRadioGroup == null)
			return "";
		else{
			// With nothing checked, RadioGroup reports -1, so this returns "-1" rather than an
			// empty string.
			return mRadioGroup.getCheckedRadioButtonId()+"";
		} 
	}
	
	public String getCheckText(){
		if(mRadioGroup == null)
			return "";
		else{
			// The checked button is found by id within this view's tree; with none checked the
			// lookup fails and the result is empty.
			RadioButton temp = ( RadioButton) findViewById(mRadioGroup.getCheckedRadioButtonId());
			return temp == null ? "" : temp.getText().toString();
		}
	}
	
	public double getCheckCost(){
		// No checked button (-1), or an id absent from the map, gives a cost of 0.
		if(mRadioGroup == null || !mValueMap.containsKey(mRadioGroup.getCheckedRadioButtonId()))
			return 0;
		else{
			return mValueMap.get(mRadioGroup.getCheckedRadioButtonId());
		}
	}
}
