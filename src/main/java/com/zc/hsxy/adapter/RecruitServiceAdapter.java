/*
 * Binds recruit items to reusable SecondHandandLostRecruitItem rows. Item status, the isMySelf
 * flag and the edit-mode flag decide whether each row shows the in-progress badge, the edit/finish
 * buttons and the selection checkbox. Check changes and button clicks go, with the row position,
 * to the inherited mClickListener when one is set. setEdit switches edit mode and redraws every
 * row so that visibility follows the new mode.
 */
package com.zc.hsxy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.util.Utils;
import com.zc.hsxy.R;
import com.zc.hsxy.entity.RecruitServiceEntity;
import com.zc.hsxy.view.SecondHandandLostRecruitItem;

public class RecruitServiceAdapter extends
		SHLBaseAdapter<RecruitServiceEntity.RecruitItemsEntity> {
	private boolean isEdit=false;
	private boolean isMySelf = false;//是否是我的招聘，如果是，需要做一些逻辑处理
	
	public RecruitServiceAdapter(Context context,boolean isGoing,boolean isComplete,boolean isMySelf){
		super(context);
		this.context=context;
		this.isMySelf = isMySelf;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final RecruitServiceEntity.RecruitItemsEntity mItemsEntity=(RecruitServiceEntity.RecruitItemsEntity) getItem(position);
		
		if(convertView == null){
			convertView = new SecondHandandLostRecruitItem(context);
		}
		// The cast holds because this adapter creates its rows only as
		// SecondHandandLostRecruitItem.
		final SecondHandandLostRecruitItem recruitItem=(SecondHandandLostRecruitItem) convertView;
		
		//判断是否显示招聘中：如果是我的招聘且是招聘中
		if("1".equals(mItemsEntity.getStatus()) && isMySelf){
			// The badge needs both status "1" and isMySelf, so other users' listings never show
			// it.
			recruitItem.shlrTvGoing.setVisibility(View.VISIBLE);
		}else{
			recruitItem.shlrTvGoing.setVisibility(View.GONE);
		}
		
		recruitItem.shlrTitle.setText(mItemsEntity.getName());
		final String[] jobType=context.getResources().getStringArray(R.array.activity_publish_recruit_job_type);
		// The people count is formatted into text_job_num, and a job-type label is appended.
		// jobNature 1 takes the first entry of the job-type array, and any other value, such as 0
		// or 2, takes the second.
		recruitItem.shlrStatus.setText(String.format(context.getResources().getString(R.string.text_job_num),mItemsEntity.getPeopleNum())
				+(mItemsEntity.getJobNature() == 1 ? jobType[0] : jobType[1]));
		recruitItem.shlrContent.setText(mItemsEntity.getJobContent());
		recruitItem.shlrAddress.setText(mItemsEntity.getUserName());
		recruitItem.shlrDate.setText(Utils.getAlmostTime(mItemsEntity.getCreateDate()));
		
		//如果是我自己发布的，就设置 编辑、完成按钮的可见性
		if(isMySelf){
			// Entering edit mode hides the edit/finish layout even on the user's own in-progress
			// items. Items with any other status never show it.
			if("1".equalsIgnoreCase(mItemsEntity.getStatus()) && !isEdit){//状态1：招聘中
				recruitItem.shlrEditLayout.setVisibility(View.VISIBLE);
			}else{
				recruitItem.shlrEditLayout.setVisibility(View.GONE);
			}
		}else{
			recruitItem.shlrEditLayout.setVisibility(View.GONE);
		}
		
		//选择按钮
		if(isEdit){
			// The checkbox shows the entity's isSelect flag, so the selection survives row
			// recycling only if the entity itself is updated.
			recruitItem.shlrCBox.setVisibility(View.VISIBLE);
			recruitItem.shlrCBox.setOnCheckedChangeListener(null);
			recruitItem.shlrCBox.setChecked(mItemsEntity.isSelect());
		}else{
			recruitItem.shlrCBox.setVisibility(View.GONE);
		}
		// The old listener is detached before setChecked runs above, so rebinding a recycled
		// row does not report a check change for the position it showed before.
		recruitItem.shlrCBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked){
				if(mClickListener != null){
					// Only the new state and position are reported, and the adapter never writes
					// isChecked back to the entity, so the listener has to update isSelect itself.
					mClickListener.onChecked(isChecked,position);
				}
			}
		});
		
		//完成按钮的点击事件
		recruitItem.shlrBtnFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mClickListener != null){
					mClickListener.onFinishClick(recruitItem.shlrBtnFinish,position);
				}
			}
		});
		
		//编辑的点击事件
		recruitItem.shlrBtnEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mClickListener != null){
					mClickListener.onEditClick(recruitItem.shlrBtnEdit,position);
				}
			}
		});
		
		// The page-view count is concatenated directly with a localized suffix.
		recruitItem.shlrViewNum.setText(mItemsEntity.getPageView()
				+ context.getString(R.string.second_hand_search_tv_person));
		
		return convertView;
	}
	
	public boolean isEdit() {
		return isEdit;
	}

	/**
	 * notifyDataSetChanged rebinds every visible row, so the checkbox and edit-layout visibility
	 * switch at once.
	 */
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
		notifyDataSetChanged();
	}
}
