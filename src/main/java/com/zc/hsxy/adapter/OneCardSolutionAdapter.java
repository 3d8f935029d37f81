/*
 * Builds each row of the one-card transaction list from an entity: a description, a signed amount
 * and a relative time. The row's three text views are looked up once, cached in a holder, and kept
 * on the row's tag, so recycled rows are only re-filled. The entity's code alone decides the
 * amount's sign and color.
 */
package com.zc.hsxy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.util.Utils;
import com.zc.hsxy.R;
import com.zc.hsxy.entity.OneCardSolutionEntity;

/**
 * 一卡通业务办理
 */
public class OneCardSolutionAdapter extends MBaseAdapter<OneCardSolutionEntity> {
	
	public OneCardSolutionAdapter(Context context) {
		super(context);
	}
	
	protected int code;
	protected int isSave;
	
	/**
	 * Caches the row's text views so that findViewById runs only when a row is first inflated.
	 */
	class ViewHolder{
		public TextView listName;
		public TextView listAmount;
		public TextView listDate;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OneCardSolutionEntity mCardSolutionEntity=(OneCardSolutionEntity) getItem(position);
		ViewHolder vHolder;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.activity_one_card_solution_list_item, null);
			vHolder=new ViewHolder();
			vHolder.listName=(TextView) convertView.findViewById(R.id.list_name);
			vHolder.listAmount=(TextView) convertView.findViewById(R.id.list_amount);
			vHolder.listDate=(TextView) convertView.findViewById(R.id.list_date);
			convertView.setTag(vHolder);
		}else {
			vHolder=(ViewHolder) convertView.getTag();
		}
		
		vHolder.listName.setText(mCardSolutionEntity.getDescribe());
		int color;
		// Code 2 gets a "+" prefix and one color, and any other code gets "-" and the other color.
		// For example, code 2 with opFare 10 puts "+10" into the list_amount_text format.
		if(mCardSolutionEntity.getCode() == 2){
			color=Color.rgb(221,81,79);
			vHolder.listAmount.setText(String.format(context.getResources().getString(R.string.list_amount_text), "+" + mCardSolutionEntity.getOpFare()));
		}else{
			color=Color.rgb(1,153,1);
			vHolder.listAmount.setText(String.format(context.getResources().getString(R.string.list_amount_text), "-" + mCardSolutionEntity.getOpFare()));
		}
		vHolder.listAmount.setTextColor(color);
		vHolder.listDate.setText(Utils.getAlmostTime(mCardSolutionEntity.getCreateDate()));
		
		return convertView;
	}
}
