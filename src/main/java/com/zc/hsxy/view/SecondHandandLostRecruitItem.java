/*
 * Inflates the recruit row layout into this LinearLayout and looks up its child views once,
 * storing them in public fields. A list adapter can then set them directly on each bind without
 * calling findViewById again.
 */
package com.zc.hsxy.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zc.hsxy.R;

/**
 * Row view for a recruit list; its public fields are bound once in the constructor so callers can
 * fill them directly.
 */
public class SecondHandandLostRecruitItem extends LinearLayout {
	public CheckBox shlrCBox;
	public TextView shlrTitle;
	public TextView shlrTvGoing;
	public TextView shlrStatus;
	public TextView shlrContent;
	public TextView shlrAddress;
	public TextView shlrDate;
	public TextView shlrViewNum;
	public View shlrEditLayout;
	public Button shlrBtnEdit;
	public Button shlrBtnFinish;

	public SecondHandandLostRecruitItem(Context context) {
		super(context);
		// With this as the root, the layout is attached as children and the returned view is this
		// layout itself, so the lookups below search the inflated children.
		View view = View.inflate(context, R.layout.fm_secend_handand_lost_recruit_item, this);
		shlrCBox = (CheckBox) view.findViewById(R.id.recruit_service_cb_select);
		shlrTitle = (TextView) view.findViewById(R.id.recruit_service_tv_title);
		shlrTvGoing = (TextView) view.findViewById(R.id.recruit_service_tv_isgoing);
		shlrStatus = (TextView) view.findViewById(R.id.recruit_service_tv_status);
		shlrContent = (TextView) view.findViewById(R.id.recruit_service_tv_desc);
		shlrAddress = (TextView) view.findViewById(R.id.recruit_service_tv_address);
		shlrDate = (TextView) view.findViewById(R.id.recruit_service_tv_date);
		shlrViewNum = (TextView) view.findViewById(R.id.secend_handend_lost_item_viewnum);
		shlrEditLayout = view.findViewById(R.id.recruit_service_layout_edit);
		shlrBtnEdit = (Button) view.findViewById(R.id.btn_edit);
		shlrBtnFinish = (Button) view.findViewById(R.id.btn_finish);
	}
}
