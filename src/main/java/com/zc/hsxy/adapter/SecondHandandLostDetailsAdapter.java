/*
 * Supplies the image cells for a Gallery of a second-hand item's pictures. Each cell is inflated
 * from a layout, and the image at the entity's path is loaded through the ImageLoader singleton
 * with the background display options.
 */
package com.zc.hsxy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.zc.hsxy.R;
import com.zc.hsxy.entity.SecondHandEntity;

import java.util.List;

public class SecondHandandLostDetailsAdapter extends MBaseAdapter<SecondHandEntity.ItemsEntity.ImagesEntity>{

	public SecondHandandLostDetailsAdapter(Context context, List<SecondHandEntity.ItemsEntity.ImagesEntity> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SecondHandEntity.ItemsEntity.ImagesEntity mEntity=(SecondHandEntity.ItemsEntity.ImagesEntity) getItem(position);
		ImageView imageView=null;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.activity_second_handand_lost_details_head_item,null);
			// A Gallery child needs Gallery.LayoutParams, so the cell is sized to fill the width
			// and wrap its content in height.
			convertView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,Gallery.LayoutParams.WRAP_CONTENT));
			imageView=(ImageView) convertView.findViewById(R.id.imageview);
		}
		if(imageView != null){
			ImageLoader.getInstance().displayImage(mEntity.getPath(), imageView,ImageLoaderConfigs.displayImageOptionsBg);	
		}
		
		return convertView;
	}

}
