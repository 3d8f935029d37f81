/*
 * FrameLayout that shows one material's title and a grid of image URLs, optionally followed by an
 * "add" cell. The constructors inflate nothing; setData builds the content. So the caller sets the
 * URL list and the add flag (setImgUrlList, setAuditStatus or setIsNeedAdd) before setData, and
 * calls updateAdapter after changing them. Tapping an image opens PhotoViewer over the whole list
 * and then calls the listener with null. Tapping the add cell calls the listener with that cell's
 * view.
 */
package com.zc.hsxy.phaset.unioffices;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.photoalbum.Bimp;
import com.priledor.photoview.PhotoViewer;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;
import com.util.StaticGridView;
import com.util.Utils;
import com.zc.hsxy.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 	图片上传组件
 *
 */
public class ImageUploadView extends FrameLayout {

	ViewGroup mGroupView;
	Context mContext;
	/**
	 * setImgUrlList stores the caller's list object itself, so the caller's later additions show
	 * up once updateAdapter runs.
	 */
	ArrayList<String> mImgUrlList = new ArrayList<String>();//保存单个材料的图片地址集合
	GridAdapter mGridAdapter;
	//是否需要添加图片
	boolean mIsNeedAdd = true;
	
	public ImageUploadView(Context context) {
		super(context);
	}

	public ImageUploadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageUploadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Inflates the layout into this view; it is called only from setData, right after
	 * removeAllViews, so each setData rebuilds the content once.
	 */
	private void initView(Context context) {
		mContext = context;
		
		mGroupView = (ViewGroup) View.inflate(context, R.layout.group_transact_imageupload, this);
	}

	/**
	 * Gets the tapped add cell's view, or null after a photo viewer has been opened, which lets
	 * the host tell the two cases apart.
	 */
	OnClickListener mListener;
	
	public void setOnShowListener(OnClickListener listener) {
		mListener = listener;
	}
	
	public void setImgUrlList(ArrayList<String> imgUrlList) {
		mImgUrlList = imgUrlList;
	}

	/**
	 * Statuses 4, 5 and 101 allow adding images; any other status makes the grid read-only.
	 */
	public void setAuditStatus(int status) {
		switch (status) {
		case 4:
		case 5:
		case 101:
			mIsNeedAdd = true;
			break;
		default:
			mIsNeedAdd = false;
			break;
		}
	}
	
	public void setIsNeedAdd(boolean flag) {
		mIsNeedAdd = flag;
	}
	
	/**
	 * A null obj leaves the view empty. The list and add flag must already be set, because the
	 * placeholder and the adapter count read them.
	 */
	public void setData(Context context, JSONObject obj) {
		removeAllViews();
		
		if(obj == null) {
			return ;
		}

		initView(context);
		
		mGroupView.findViewById(R.id.tv_null).setVisibility(View.GONE);
		// The "tv_null" placeholder appears only when there are no images and adding is off.
		if((mImgUrlList == null || mImgUrlList.size()==0) && !mIsNeedAdd) {
			mGroupView.findViewById(R.id.tv_null).setVisibility(View.VISIBLE);
		}
		String ss = obj.optString("name");
		// isRequired defaults to false; when true, the text_need_full string is appended to the
		// name.
		if(obj.optBoolean("isRequired", false)) {
			ss = ss + context.getResources().getString(R.string.text_need_full);
		}
		((TextView)mGroupView.findViewById(R.id.tv_name)).setText(ss);
		
		//图片列表
		StaticGridView gridview = (StaticGridView) mGroupView.findViewById(R.id.gridview);
		gridview.setAdapter(mGridAdapter = new GridAdapter());
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Sets the static Bimp.imgMaxSize to 6 on every tap, separately from this view's
				// MaxImgSize field.
				Bimp.imgMaxSize = 6;
				// With exactly 6 images there is no add cell, so every position is an image and
				// opens the viewer.
				if (mImgUrlList.size() == Bimp.imgMaxSize) {//限制图片数量，去掉 加号图片
					HashMap<Integer, Boolean> selectionMap = new HashMap<Integer, Boolean>();
					for (int i = 0; i < mImgUrlList.size(); i++) {
						selectionMap.put(i, false);
					}
					PhotoViewer viewer = new PhotoViewer(mContext, position);
					viewer.setOnlineImgList(mImgUrlList);
					viewer.setInvertSelectionMap(selectionMap);
					viewer.showPhotoViewer(view);
					if (mListener != null) mListener.onClick(null);
				} else {//未限制数量
					// The position equal to the list size is the trailing add cell; with 3 images,
					// positions 0 to 2 are images and 3 is the add cell.
					if (position == mImgUrlList.size()) {//+号图片
						if (position == Bimp.imgMaxSize) {
							Toast.makeText(mContext, String.format(mContext.getResources().getString(R.string.photoalbum_most_pic), Bimp.imgMaxSize + ""), Toast.LENGTH_SHORT).show();
						} else {
							if (mListener != null)
								mListener.onClick(view);
						}
					} else {//显示图片
						// Every index is marked unselected before the viewer opens at the tapped
						// position.
						HashMap<Integer, Boolean> selectionMap = new HashMap<Integer, Boolean>();
						for (int i = 0; i < mImgUrlList.size(); i++) {
							selectionMap.put(i, false);
						}
						PhotoViewer viewer = new PhotoViewer(mContext, position);
						viewer.setOnlineImgList(mImgUrlList);
						viewer.setInvertSelectionMap(selectionMap);
						viewer.showPhotoViewer(view);
						if (mListener != null) mListener.onClick(null);
					}
				}
			}
		});
	}
	
	/**
	 * Call this after changing the list or the add flag. The try block catches the
	 * NullPointerException thrown when setData has not built mGroupView yet.
	 */
	public void updateAdapter() {
		if(mGridAdapter != null) {
			mGridAdapter.notifyDataSetChanged();
		}
		try{
			mGroupView.findViewById(R.id.tv_null).setVisibility(View.GONE);
			
			if((mImgUrlList == null || mImgUrlList.size()==0) && !mIsNeedAdd) {
				mGroupView.findViewById(R.id.tv_null).setVisibility(View.VISIBLE);
			}
		}catch (Exception e){
			e.printStackTrace();
		}


	}
	
	public String getImageUrlList() {
		return "";
	}
	
	/**
	 * Cap used by the adapter to hide the add cell once the list reaches this size; defaults to 6.
	 */
	private int MaxImgSize = 6;
	public void setMaxImgSize(int size) {
		MaxImgSize = size;
	}
	
	public class GridAdapter extends ContentAdapter {
		@Override
		public int getCount() {
			if(mIsNeedAdd) {
				// One extra cell is appended for adding unless the list is full; with a cap of 6,
				// 4 images give 5 cells and 6 images give 6.
				return mImgUrlList.size() == MaxImgSize ? mImgUrlList.size() : mImgUrlList.size() + 1;
			} else {
				return mImgUrlList.size();
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null) {
				convertView = View.inflate(mContext, R.layout.photoalbumitem_published_grid, null);
				// Square cells with an edge of (screen width − 50 dp) / 4. For example, at 1080 px
				// width and density 3, (1080 − 150) / 4 = 232 px.
				int size = (mContext.getResources().getDisplayMetrics().widthPixels - Utils.dipToPixels(mContext, 50))/4;
				@SuppressWarnings("deprecation")
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(size, size);
				convertView.setLayoutParams(lp);
			}
			if (mIsNeedAdd) {
				if (mImgUrlList.size() == MaxImgSize) {
					// Clears any add-icon background that a recycled cell may still carry.
					convertView.findViewById(R.id.image).setBackgroundResource(0);
					ImageLoader.getInstance().displayImage(mImgUrlList.get(position), (ImageView) convertView.findViewById(R.id.image), ImageLoaderConfigs.displayImageOptionsBg);
				} else {
					if (position == mImgUrlList.size()) {// 添加图标
						// The add cell shows the btn_addpicture drawable as its background, with
						// an empty URL passed in place of an image.
						ImageLoader.getInstance().displayImage("", (ImageView) convertView.findViewById(R.id.image), ImageLoaderConfigs.displayImageOptions);
						convertView.findViewById(R.id.image).setBackgroundResource(R.drawable.btn_addpicture);
					} else {//显示图片
						convertView.findViewById(R.id.image).setBackgroundResource(0);
						ImageLoader.getInstance().displayImage(mImgUrlList.get(position), (ImageView) convertView.findViewById(R.id.image), ImageLoaderConfigs.displayImageOptionsBg);
					}
				}
			} else {
				convertView.findViewById(R.id.image).setBackgroundResource(0);
				ImageLoader.getInstance().displayImage(mImgUrlList.get(position), (ImageView) convertView.findViewById(R.id.image), ImageLoaderConfigs.displayImageOptionsBg);
			}
			
			return convertView;
		}
	}
}
