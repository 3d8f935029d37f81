/*
 * Feeds a list of home-page entries from a JSONArray into a list adapter and draws each entry in
 * one of four row layouts. getItemViewType maps an entry's ownerResource code, and for some codes
 * its styleCode, to a layout type. getView then inflates or recycles a row of that type, caches
 * its child views in the matching holder and fills them from the same JSON object. Every row
 * except the community one passes the whole object to HomePageTypeBar.setData for its type, date
 * and count line. setData swaps the backing array and asks the list to redraw.
 */
package com.zc.hsxy.phaset_unlinkage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;
import com.util.Utils;
import com.zc.hsxy.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePageListAdapter extends ContentAdapter{
	
	/**
	 * Values of an entry's ownerResource field that getItemViewType branches on.
	 */
	public static final int OwnerResource_Community = 2;//学校社团
	public static final int OwnerResource_Activity = 3;//学校活动
	public static final int OwnerResource_Info = 4;//新闻公告
	public static final int OwnerResource_Service = 5;//生活服务
	public static final int OwnerResource_Tybs = 19;//体育部升
	public static final int OwnerResource_Post = 9;//表白墙
	public static final int OwnerResource_Vote = 22;//投票
	public static final int OwnerResource_Survey = 23;//问卷
	
	Context mContext;
	/**
	 * Backing rows, held as the reference passed to setData; null until setData is first called.
	 */
	JSONArray mDataList;
	
	public HomePageListAdapter(Context context) {
		super();
		mContext = context;
	}
	
	public void setData(JSONArray dataList) {
		mDataList = dataList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null array counts as no rows, so the list stays empty until setData runs.
		if (mDataList == null || mDataList.length() == 0)
			return 0;
		return mDataList.length();
	}


	/**
	 * Row layout types returned by getItemViewType. The list needs each value to lie between 0 and
	 * OwnerResource_TypeNum - 1, so a new layout needs both a new value here and a larger count.
	 */
	public static final int OwnerResource_TypeNum = 4;//有4种resourceType的类型
	public static final int OwnerResource_Type_Community = 0;//此条为社团
	public static final int OwnerResource_Type_OnePic_Small = 1;//此条为一张小图+文字
	public static final int OwnerResource_Type_OnePic_Big = 2;//此条为一张大图+文字
	public static final int OwnerResource_Type_ThreePic = 3;//此条为三张图+文字
	
	/**
	 * Picks the row layout for a position. Missing entries, entries without ownerResource, and
	 * codes that no case lists all fall back to the small one-picture row.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = OwnerResource_Type_OnePic_Small; //默认为一张小图+文字
		if (mDataList == null || mDataList.length() == 0)
			return type;

		JSONObject obj = mDataList.optJSONObject(position);
		if (obj == null || !obj.has("ownerResource"))
			return type;
		
		int ownerResource = obj.optInt("ownerResource", 1); 
		switch (ownerResource) {
		case OwnerResource_Community:
			type = OwnerResource_Type_Community; //此条为社团
			break;
		case OwnerResource_Activity:
		case OwnerResource_Tybs:
			type = OwnerResource_Type_OnePic_Big; //此条为一张大图+文字
			break;
		case OwnerResource_Info:
			// News entries choose their layout by styleCode. For example, ownerResource 4 with
			// styleCode 3 gives the three-picture row, while a missing styleCode reads as 0,
			// matches no case and keeps the small row.
			int style = obj.optInt("styleCode",0);
			switch (style) {
			case 1:
				type = OwnerResource_Type_OnePic_Small; //一张小图+文字
				break;
			case 2:
				type = OwnerResource_Type_OnePic_Big; //一张大图+文字
				break;
			case 3:
				type = OwnerResource_Type_ThreePic; //三张图+文字
				break;
			}
			break;
		case OwnerResource_Service:
			type = OwnerResource_Type_OnePic_Big; //此条为一张大图+文字
			break;
		case OwnerResource_Post:
			// Confession-wall entries use three pictures only for styleCode 3; any other value,
			// such as 2, gives the small row.
			int style2 = obj.optInt("styleCode",0);
			switch (style2) {
			case 3:
				type = OwnerResource_Type_ThreePic; //三张图+文字
				break;
			default:
				type = OwnerResource_Type_OnePic_Small; //一张小图+文字
				break;
			}
			break;
		case OwnerResource_Vote:
		case OwnerResource_Survey:
			type = OwnerResource_Type_OnePic_Small; //一张小图+文字
			break;
		}
		
		return type;
	}


	@Override
	public int getViewTypeCount() {
		return OwnerResource_TypeNum;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolderCommunity viewHolder0 = null; //社团
		ViewHolderOnePic_Small viewHolder1 = null; //一张小图+文字
		ViewHolderOnePic_Big viewHolder2 = null; //一张大图+文字
		ViewHolderThreePic viewHolder3 = null; //三张图+文字
		// The type is computed before recycling so that the holder casts below match the layout.
		// The list only hands back a convertView that was created for the same view type, which
		// keeps those casts valid.
		int type = getItemViewType(position);
		if (convertView == null) {
			
			// For a new row, inflate the layout for this type and store its holder in the view tag
			// so later recycles can skip findViewById.
			switch (type) {
			case OwnerResource_Type_Community:
				convertView = View.inflate(mContext, R.layout.itemcell_unlinkage_homepage_type_community, null);
				
				viewHolder0 = new ViewHolderCommunity();
				viewHolder0.pic_iv = (ImageView) convertView.findViewById(R.id.img);
				viewHolder0.name_tv = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder0.memberNumber_tv = (TextView) convertView.findViewById(R.id.tv_num);
				viewHolder0.createDate_tv = (TextView) convertView.findViewById(R.id.tv_date);
				viewHolder0.type_tv = (TextView) convertView.findViewById(R.id.tv_type);
				
				convertView.setTag(viewHolder0);
				break;
			case OwnerResource_Type_OnePic_Small:
				convertView = View.inflate(mContext, R.layout.itemcell_unlinkage_homepage_type_onepic_small, null);
				
				viewHolder1 = new ViewHolderOnePic_Small();
				viewHolder1.group_fl = (FrameLayout) convertView.findViewById(R.id.group_img);
				viewHolder1.pic_iv = (ImageView) convertView.findViewById(R.id.img);
				viewHolder1.name_tv = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder1.homePageTypeBar_fl = (HomePageTypeBar) convertView.findViewById(R.id.view_typebar);
				
				convertView.setTag(viewHolder1);
				break;
			case OwnerResource_Type_OnePic_Big:
				convertView = View.inflate(mContext, R.layout.itemcell_unlinkage_homepage_type_onepic_big, null);
				
				viewHolder2 = new ViewHolderOnePic_Big();
				viewHolder2.pic_iv = (ImageView) convertView.findViewById(R.id.img);
				viewHolder2.name_tv = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder2.homePageTypeBar_fl = (HomePageTypeBar) convertView.findViewById(R.id.view_typebar);
				
				convertView.setTag(viewHolder2);
				break;
			case OwnerResource_Type_ThreePic:
				convertView = View.inflate(mContext, R.layout.itemcell_unlinkage_homepage_type_threepic, null);
				
				viewHolder3 = new ViewHolderThreePic();
				viewHolder3.name_tv = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder3.homePageTypeBar_fl = (HomePageTypeBar) convertView.findViewById(R.id.view_typebar);
				viewHolder3.pic1_iv = (ImageView) convertView.findViewById(R.id.img_1);
				viewHolder3.pic2_iv = (ImageView) convertView.findViewById(R.id.img_2);
				viewHolder3.pic3_iv = (ImageView) convertView.findViewById(R.id.img_3);
					
				convertView.setTag(viewHolder3);
				break;

			}
		}
		else {
			// For a recycled row, recover the holder saved in the tag. Exactly one of the four
			// holder variables ends up non-null, the one matching type.
			switch (type) {
			case OwnerResource_Type_Community:
				viewHolder0 = (ViewHolderCommunity) convertView.getTag();
				break;
			case OwnerResource_Type_OnePic_Small:
				viewHolder1 = (ViewHolderOnePic_Small) convertView.getTag();
				break;
			case OwnerResource_Type_OnePic_Big:
				viewHolder2 = (ViewHolderOnePic_Big) convertView.getTag();
				break;
			case OwnerResource_Type_ThreePic:
				viewHolder3 = (ViewHolderThreePic) convertView.getTag();
				break;

			}
		}
		
		JSONObject obj = mDataList.optJSONObject(position);
		if (obj != null) {
			// Rows without logos get three empty URLs so every branch, including the three-picture
			// one that reads indices 0 to 2, has a string to hand the image loader. An array with
			// fewer than three entries still yields an empty string from optString for each
			// missing index.
			JSONArray logosArr = obj.optJSONArray("logos");
			if (logosArr == null || logosArr.length() == 0) {
				//假数据，当这条数据里没有logos时
				logosArr = new JSONArray();
				logosArr.put("");
				logosArr.put("");
				logosArr.put("");
			}
			
			switch (type) {
			case OwnerResource_Type_Community:
				try {
					ImageLoader.getInstance().displayImage(logosArr.optString(0), viewHolder0.pic_iv, ImageLoaderConfigs.displayImageOptions);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// The community row sets its own type label and shows memberNumber in the count
				// slot instead of using HomePageTypeBar.
				viewHolder0.type_tv.setText(R.string.unlinkage_hometype_community);
				viewHolder0.name_tv.setText(obj.optString("name"));
				viewHolder0.memberNumber_tv.setText(obj.optString("memberNumber"));

				String date0 = mContext.getResources().getString(R.string.unlinkage_createtime);
				// The string resource is used as a format pattern with one argument, the relative
				// time Utils.friendlyTime builds from the createDate number.
				date0 = String.format(date0, Utils.friendlyTime(mContext,obj.optLong("createDate")));
				viewHolder0.createDate_tv.setText(date0);
				
				break;
			case OwnerResource_Type_OnePic_Small:
				//计算此条的宽
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder1.group_fl.getLayoutParams();
				// Worked example: on a 1080-pixel-wide screen where Utils.dipToPixels(mContext,
				// 30) returns 90, the picture frame is (1080 - 90) / 3 = 330 pixels wide. The cast
				// above requires group_img's parent in the layout to be a RelativeLayout.
				params.width = (int) ((mContext.getResources().getDisplayMetrics().widthPixels-Utils.dipToPixels(mContext, 30))/3f); //宽为页面3等分之一
				viewHolder1.group_fl.setLayoutParams(params);
				
				try {
					ImageLoader.getInstance().displayImage(logosArr.optString(0), viewHolder1.pic_iv, ImageLoaderConfigs.displayImageOptionsBg);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				viewHolder1.name_tv.setText(obj.optString("name"));
				viewHolder1.homePageTypeBar_fl.setData(obj);
				
				break;
			case OwnerResource_Type_OnePic_Big:
				//改变该条高
				LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) viewHolder2.pic_iv.getLayoutParams();
				// The picture height comes from Utils.realUnlinkageOnePicHeight and is reapplied
				// on every bind. The cast above requires the image's parent to be a LinearLayout.
				params2.height = Utils.realUnlinkageOnePicHeight(mContext);
				viewHolder2.pic_iv.setLayoutParams(params2);
				
				viewHolder2.name_tv.setText(obj.optString("name"));
				viewHolder2.homePageTypeBar_fl.setData(obj);
				
				try {
					ImageLoader.getInstance().displayImage(logosArr.optString(0), viewHolder2.pic_iv, ImageLoaderConfigs.displayImageOptionsBg);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			case OwnerResource_Type_ThreePic:
				viewHolder3.name_tv.setText(obj.optString("name"));
				viewHolder3.homePageTypeBar_fl.setData(obj);

				// The three loads share one try block with an empty catch, so a throw while
				// loading the first picture leaves the second and third unloaded and logs nothing.
				try {
					ImageLoader.getInstance().displayImage(logosArr.optString(0), viewHolder3.pic1_iv, ImageLoaderConfigs.displayImageOptionsBg);
					ImageLoader.getInstance().displayImage(logosArr.optString(1), viewHolder3.pic2_iv, ImageLoaderConfigs.displayImageOptionsBg);
					ImageLoader.getInstance().displayImage(logosArr.optString(2), viewHolder3.pic3_iv, ImageLoaderConfigs.displayImageOptionsBg);
				} catch (Exception e) {
				}
				
				break;
			}
	
		}
		
		return convertView;
	}
	
	
	/**
	 * Holders cache the child views of each row layout, one class per view type, and are stored in
	 * the row's tag.
	 */
	class ViewHolderCommunity {
		ImageView pic_iv;
		TextView name_tv;
		TextView memberNumber_tv;
		TextView createDate_tv;
		TextView type_tv;
	}
	
	class ViewHolderOnePic_Small {
		FrameLayout group_fl;
		ImageView pic_iv;
		TextView name_tv;
		HomePageTypeBar homePageTypeBar_fl;
	}
	
	class ViewHolderOnePic_Big {
		ImageView pic_iv;
		TextView name_tv;
		HomePageTypeBar homePageTypeBar_fl;
	}
	
	class ViewHolderThreePic {
		TextView name_tv;
		HomePageTypeBar homePageTypeBar_fl;
		ImageView pic1_iv;
		ImageView pic2_iv;
		ImageView pic3_iv;
	}

	
}
