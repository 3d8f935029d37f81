/*
 * Displays SchoolListData items as rows, each with a name and an image drawn with round-service
 * display options. setDataList swaps in a new list and refreshes the view.
 */
package com.zc.hsxy.alumnus_center.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.zc.hsxy.R;
import com.zc.hsxy.alumnus_center.entity.SchoolListData;

import java.util.List;

/**
 * @Description: (学校各个组织列表)   
 */
public class SchoolListAdapter extends BaseAdapter {
	private List<SchoolListData> mDataList;
	private Context mContext;
	
	public SchoolListAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null or empty list gives a count of 0.
		return mDataList != null && mDataList.size() != 0 ? mDataList.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderSchoolList holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_school_organization, null);
			holder = new ViewHolderSchoolList();
			holder.iv_school_images = (ImageView) convertView.findViewById(R.id.iv_school_images);
			holder.tv_school_name = (TextView) convertView.findViewById(R.id.tv_school_name);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolderSchoolList) convertView.getTag();
		}
		SchoolListData datas = mDataList.get(position);
		// Null entries leave the recycled row's previous content in place.
		if (datas != null) {
			holder.tv_school_name.setText(datas.getName());
			// Exceptions from the image loader are caught so the row still shows its name.
			try {
				ImageLoader.getInstance().displayImage(datas.getImage(), holder.iv_school_images, ImageLoaderConfigs.displayImageOptionsRoundServices);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}
	
	public void setDataList(List<SchoolListData> mDataList) {
		this.mDataList = mDataList;
		notifyDataSetChanged();
	}

	class ViewHolderSchoolList {
		ImageView iv_school_images;
		TextView tv_school_name;
	}
	
}
