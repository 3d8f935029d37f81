/*
 * A horizontal row view that inflates its item layout into itself and exposes each child widget as
 * a public field, so the code that builds the row fills in, shows or hides the checkbox, image,
 * texts, price block, edit buttons and view count directly, without its own lookups.
 */
package com.zc.hsxy.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zc.hsxy.R;

public class SecondHandandLostItem  extends LinearLayout{
	public CheckBox  shlCBox ;
	public ImageView shlImage;
	public TextView  shlTitle;
    public TextView  shlGoing;
    public TextView  shlContent;
    public LinearLayout shlPriceLayout;
    public TextView  shlPrice;
    public TextView  shlDate;
    public LinearLayout shlEditLayout;
    public Button btnEdit;
    public Button btnFinish;
    public TextView  shlViewNum;
	/**
	 * Only a Context constructor exists, so this row can be created from code but cannot be
	 * inflated from an XML layout, which needs a (Context, AttributeSet) constructor.
	 */
	public SecondHandandLostItem(Context context) {
		super(context);
		initView(context);
	}
	private void initView(Context context) {
		// Passing this as the root attaches the inflated children to this LinearLayout, and the
		// returned view is this object, so the lookups below search the new children.
		View   view   = View.inflate(context, R.layout.fm_secend_handand_lost_item, this);
		// Each cast assumes the layout declares that id with a matching widget type: a wrong type
		// throws ClassCastException, and a missing id leaves the field null.
		shlCBox       = (CheckBox) view.findViewById(R.id.secend_handend_lost_item_select);
		shlImage      = (ImageView) view.findViewById(R.id.secend_handend_lost_item_image);
		shlTitle      = (TextView)view.findViewById(R.id.secend_handend_lost_item_title);
		shlGoing      = (TextView)view.findViewById(R.id.secend_handend_lost_item_s);
		shlContent    = (TextView)view.findViewById(R.id.secend_handend_lost_item_content);
		shlPriceLayout= (LinearLayout)view.findViewById(R.id.linear_price_layout);
		shlPrice      = (TextView)view.findViewById(R.id.secend_handend_lost_item_price);
		shlDate       = (TextView)view.findViewById(R.id.secend_handend_lost_item_date);
		shlEditLayout = (LinearLayout) view.findViewById(R.id.secend_handend_lost_item_edit);
		btnEdit       = (Button) view.findViewById(R.id.btn_edit);
		btnFinish     = (Button) view.findViewById(R.id.btn_finish);
		shlViewNum    = (TextView)view.findViewById(R.id.secend_handend_lost_item_viewnum);
	}

}
