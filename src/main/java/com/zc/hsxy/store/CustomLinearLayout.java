/*
 * Compound view that inflates a shop layout into itself and exposes setters for the shop image URL
 * and the shop name.
 */
package com.zc.hsxy.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.zc.hsxy.R;

public class CustomLinearLayout extends LinearLayout{
	
	private Context mContext;
	private ImageView mImageView;
	private TextView mTextView;
	
	public CustomLinearLayout(Context context) {
		super(context);
	    mContext = context;
	    init();
	}
	
	public CustomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	    mContext = context;
	    init();
	}
	
	/**
	 * The layout is inflated with this view as root, so its children attach directly and
	 * findViewById can find them. Both constructors call this, so the fields are set before any
	 * setter runs.
	 */
	private void init(){
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		//定义自定义布局
		inflater.inflate(R.layout.store_home_page_shop,  this);
		// 得到内部的控件  
        mImageView = (ImageView) findViewById(R.id.shop_images); 
		mTextView = (TextView) findViewById(R.id.shop_name);			
	}
	
	public void setImages(String path){
		// The image is loaded through the shared ImageLoader with the common background display
		// options.
		ImageLoader.getInstance().displayImage(path, mImageView, ImageLoaderConfigs.displayImageOptionsBg);
	}
	
	public void setTextViewText(String text){
		mTextView.setText(text);
	}
}
