/*
 * Lists the payment discounts from a JSON array, with each row's label and amount chosen by
 * whichever key the entry carries, checked in the order fullDiscount, discount, isFirst. getItem
 * maps the same keys, in the same order, to DiscountType. discountPosition decides which row shows
 * the red check icon while the others show grey, and setCurrentPosition changes it. The extra
 * JSONObject is only held and returned by getObj.
 */
package com.zc.hsxy.store;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.util.ContentAdapter;
import com.util.Utils;
import com.zc.hsxy.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 付款活动
 */
public class DiscountAdapter extends ContentAdapter {

	private JSONArray mReduceArr;
	
	private final Activity mActivity;
	
	/**
	 * Starts at 0, so the first row is marked as selected until setCurrentPosition is called.
	 */
	int discountPosition = 0;
	
    public void setCurrentPosition(int selectedPosition){
    	discountPosition = selectedPosition;
    }
	
	private JSONObject mObj;

	public DiscountAdapter(JSONArray maReduceArr, Activity activity, JSONObject obj) {
		this.mReduceArr = maReduceArr;
		mActivity = activity;

		mObj = obj;
	}

	@Override
	public int getCount() {
		// Both a null array and an empty array give zero rows.
		return (mReduceArr != null && mReduceArr.length() > 0) ? mReduceArr.length() : 0;
	}

	
	public JSONObject getObj(){
		return mObj;
	}
	public String getItemString(int position, String key) {
		// optString returns an empty string when the entry lacks the key.
		return mReduceArr.optJSONObject(position).optString(key);
	}
	
	public enum DiscountType{
		FullDiscount, Discount, IsFirst/*首次购买*/, NoDiscount
	}

	@Override
	public DiscountType getItem(int position) {
		JSONObject obj = mReduceArr.optJSONObject(position);
		if(obj ==null){
			return DiscountType.NoDiscount;
		} else if(obj.has("fullDiscount")){//满减
			return DiscountType.FullDiscount;
		} else if(obj.has("discount")){//折扣
			return DiscountType.Discount;
		} else if(obj.has("isFirst")){//首次优惠--新人专享
			return DiscountType.IsFirst;
		}
		
		return DiscountType.NoDiscount;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.store_check_order_discount_listcell, null);
		}
		
		JSONObject obj = mReduceArr.optJSONObject(position);
		// The amount text is the reduce-money string followed by the raw value of the matched key.
		if(obj.has("fullDiscount")){//满减
			((TextView)convertView.findViewById(R.id.tvName)).setText(mActivity.getString(R.string.store_check_order_reduce));
			((TextView)convertView.findViewById(R.id.tvNum)).setText(mActivity.getString(R.string.money_sigh_reduce)+obj.optString("fullDiscount"));
		}else if(obj.has("discount")){//折扣
			((TextView)convertView.findViewById(R.id.tvName)).setText(mActivity.getString(R.string.store_check_order_discount));
			((TextView)convertView.findViewById(R.id.tvNum)).setText(mActivity.getString(R.string.money_sigh_reduce)+obj.optString("discount"));
		} else if(obj.has("isFirst")){//首次优惠--新人专享--rl_goods_new_custom
			((TextView)convertView.findViewById(R.id.tvName)).setText(mActivity.getString(R.string.rl_goods_new_custom));
			((TextView)convertView.findViewById(R.id.tvNum)).setText(mActivity.getString(R.string.money_sigh_reduce)+obj.optString("isFirst"));
		}
		
		// The check icon is swapped by comparing the row with discountPosition. The checked state
		// itself is not used.
		if(discountPosition==position){
			((CheckBox)convertView.findViewById(R.id.checkBox)).setButtonDrawable(mActivity.getResources().getDrawable(R.drawable.ico_gou_hong));
		}else{
			((CheckBox)convertView.findViewById(R.id.checkBox)).setButtonDrawable(mActivity.getResources().getDrawable(R.drawable.ico_gou_hui));
		}
		// With several discounts the checkbox is visible and the name has no left margin. With
		// exactly one, the checkbox is hidden and the name is indented 14dp.
		if(mReduceArr.length()>1){
			((CheckBox)convertView.findViewById(R.id.checkBox)).setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((TextView)convertView.findViewById(R.id.tvName)).getLayoutParams();
			// The layout params are changed in place and set again so the new margin is applied.
			params.leftMargin = 0;
			((TextView)convertView.findViewById(R.id.tvName)).setLayoutParams(params);
		}else{
			((CheckBox)convertView.findViewById(R.id.checkBox)).setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((TextView)convertView.findViewById(R.id.tvName)).getLayoutParams();
			params.leftMargin = Utils.dipToPixels(mActivity, 14);
			((TextView)convertView.findViewById(R.id.tvName)).setLayoutParams(params);
		}
		
		return convertView;
	}
}
