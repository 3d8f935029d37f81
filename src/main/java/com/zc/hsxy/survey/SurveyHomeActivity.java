/*
 * Shows a paged survey list under a banner header, loaded through DataLoader. A pull-to-refresh
 * asks for page 1 and replaces the item and banner arrays, while a load-more raises the page
 * number and appends the reply to the item array. Both requests use the same task type, so
 * taskFinished tells them apart by the mIsReadMore flag set just before each request. Rows are
 * drawn from the shared mItemList, and a tap passes that row's JSON object on to
 * DataLoader.openResource.
 */
package com.zc.hsxy.survey;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;
import com.util.Utils;
import com.zc.hsxy.ListViewPullActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.phaset_unlinkage.HomePageTypeBar;
import com.zc.hsxy.survey.view.SurveyHomeHeaderView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SurveyHomeActivity extends ListViewPullActivity{

	/**
	 * A reply with at least this many items keeps load-more enabled; fewer marks the last page.
	 */
	private static final int PageSize = 20;
	private int mPageNo = 1;
	/**
	 * True only between a load-more request and its handled reply; taskFinished uses it to choose
	 * between appending and replacing.
	 */
	private boolean mIsReadMore = false;

	/**
	 * Replaced only when a refresh reply carries a non-empty banners array, so the previous
	 * banners stay otherwise.
	 */
	JSONArray mBannerList;
	JSONArray mItemList;

	private SurveyHomeHeaderView mHeaderView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(getString(R.string.survey_home_title));
		mListView.setBackgroundColor(getResources().getColor(R.color.white));
		mListView.startRefresh();
	}

	@Override
	public void getHeaderView() {

		mHeaderView = new SurveyHomeHeaderView(this);
		// Kept hidden until a refresh reply brings at least one banner.
		mHeaderView.setVisibility(View.GONE);

		mListView.addHeaderView(mHeaderView);
	}

	@Override
	public void getAdapter() {

		mListAdapter = new ContentAdapter() {

			@Override
			public int getCount() {
				// A null or empty item array gives an empty list rather than a crash.
				return mItemList != null && mItemList.length() != 0 ? mItemList.length() : 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder;
				if(convertView == null){
					convertView = View.inflate(SurveyHomeActivity.this, R.layout.itemcell_unlinkage_homepage_type_onepic_small, null);
					viewHolder = new ViewHolder(convertView);
					convertView.setTag(viewHolder);
				}else{
					viewHolder = (ViewHolder) convertView.getTag();
				}
				JSONObject obj = mItemList.optJSONObject(position);
				if(obj != null){
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.group_fl.getLayoutParams();
					// The image frame takes a third of the screen width less 30 dp; if 30 dp comes
					// to 90 px on a 1080 px wide screen, the frame is (1080 - 90) / 3 = 330 px
					// wide.
					lp.width = (int) ((getResources().getDisplayMetrics().widthPixels - Utils.dipToPixels(SurveyHomeActivity.this, 30.0f)) / 3.0f);
					viewHolder.group_fl.setLayoutParams(lp);
					try {
						// An image failure is caught so the row still gets its name and type bar.
						ImageLoader.getInstance().displayImage(obj.optString("image"), viewHolder.pic_iv, ImageLoaderConfigs.displayImageOptionsBg);
					} catch (Exception e) {
						e.printStackTrace();
					}
					viewHolder.name_tv.setText(obj.optString("name"));
					viewHolder.homePageTypeBar_fl.setData(obj);
				}
				return convertView;
			}
		};

	}

	@Override
	public void OnItemClickListener(AdapterView<?> parent, View view,
			int position, long id) {
		if(mItemList != null && mItemList.length() != 0){
			// Subtracts 2 from the list position to reach the item index, so position 2 opens the
			// first item; positions 0 and 1 give a negative index, for which optJSONObject returns
			// null and nothing opens.
			JSONObject obj = mItemList.optJSONObject(position-2);
			if(obj != null){
				if(obj.has("pageView")){
					try{
						// Raises the view count in the shared list object itself, so the row's
						// data shows the extra view; objects without the key are left unchanged.
						obj.put("pageView", obj.optInt("pageView", 0) + 1);
					}catch(Exception e){

					}
				}
				DataLoader.getInstance().openResource(SurveyHomeActivity.this, 23, obj);
			}
		}
	}

	@Override
	public void OnRefreshListener() {
		// Resetting the page and the flag makes the reply replace the list instead of being
		// appended.
		mPageNo = 1;
		mIsReadMore = false;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", mPageNo);
		params.put("pageSize", PageSize);
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_SurveyHome, params, this);
	}

	@Override
	public void OnRemoreListener() {
		// The page number goes up before the request is sent and is rolled back in taskFinished if
		// the request fails.
		mPageNo++;
		mIsReadMore = true;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pageNo", mPageNo);
		params.put("pageSize", PageSize);
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_SurveyHome, params, this);
	}

	@Override
	public void taskFinished(TaskType id, Object result, boolean result_from_history) {
		super.taskFinished(id, result, result_from_history);
		
		if(mListView!=null){
			mListView.complete();
		}
		
		if(result != null){
			// Only a failed load-more of this task rolls back; e.g. page 3 failing sets mPageNo
			// back to 2, so the next load-more asks for page 3 again.
			if(id == TaskType.TaskOrMethod_SurveyHome && mIsReadMore && (result instanceof Error || result instanceof Exception || result instanceof String)){
				// A failed load-more gives back its page number so the same page is asked for again.
				mPageNo--;
				mIsReadMore = false;
			}
			if(result instanceof Error){
				Toast.makeText(SurveyHomeActivity.this, ((Error)result).getMessage(), Toast.LENGTH_SHORT).show();
			}else if(result instanceof Exception){
				Toast.makeText(SurveyHomeActivity.this, ((Exception)result).getMessage(), Toast.LENGTH_SHORT).show();
			}else if(result instanceof String){
				Toast.makeText(SurveyHomeActivity.this, (String)result, Toast.LENGTH_SHORT).show();
			}else{
				switch(id){
					case TaskOrMethod_SurveyHome:
						if(result instanceof JSONObject){
							JSONObject mDataObj = (JSONObject)result;
							// A reply counts as data if either array is non-empty, so a
							// banners-only refresh still goes through this branch.
							if((mDataObj.optJSONArray("items") != null && mDataObj.optJSONArray("items").length() > 0) || mDataObj.optJSONArray("banners") != null && mDataObj.optJSONArray("banners").length() > 0){
								JSONArray tempInfoList = mDataObj.optJSONArray("items");
								// With PageSize 20, a page of 20 items keeps load-more on, while
								// 19 turns it off.
								if(tempInfoList != null && tempInfoList.length() > PageSize - 1){
									mListView.setRemoreable(true);
								}else{
									mListView.setRemoreable(false);
								}
								if(!mIsReadMore){
									if(mDataObj.optJSONArray("banners") != null && mDataObj.optJSONArray("banners").length() > 0){
										if(mHeaderView != null && mHeaderView.getVisibility() == View.GONE){
											mHeaderView.setVisibility(View.VISIBLE);
										}
										mBannerList=mDataObj.optJSONArray("banners");
									}
									// Replaced even when the reply had banners but no items array,
									// in which case the list shows no rows.
									mItemList=(tempInfoList);
									mHeaderView.setBannerList(mBannerList);
								}else{
									// The load-more flag is cleared here on a non-empty reply;
									// an error or an empty page clears it elsewhere.
									mIsReadMore = false;
									// The new page is joined onto the rows already shown.
									mItemList = DataLoader.getInstance().joinJSONArray(mItemList, tempInfoList);
								}
								if(mListAdapter != null){
									mListAdapter.notifyDataSetChanged();
								}
							}else if(mIsReadMore){
								// An empty load-more page ends paging and keeps the current list.
								mIsReadMore = false;
								mListView.setRemoreable(false);
							}else{
								// Any successful refresh reply with neither items nor banners
								// shows the no-data dialog, and
								// confirming it closes the activity.
								new AlertDialog.Builder(SurveyHomeActivity.this).setMessage(getString(R.string.no_data_inmediatery)).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										finish();
									}
								}).create().show();
							}

						}else{
							// A result of any other type turns load-more off without touching the
							// current list.
							mListView.setRemoreable(false);
						}
						break;
					default:
						break;
				}
			}
		}

	}

	/**
	 * Holds the row's child views, found once per inflated row and kept in its tag so recycled
	 * rows skip the lookups.
	 */
	static class ViewHolder {
		public FrameLayout group_fl;
		public ImageView pic_iv;
		public TextView name_tv;
		public HomePageTypeBar homePageTypeBar_fl;

		public ViewHolder(View view) {
			this.group_fl = (FrameLayout)view.findViewById(R.id.group_img);
			this.pic_iv = (ImageView)view.findViewById(R.id.img);
			this.name_tv = (TextView)view.findViewById(R.id.tv_name);
			this.homePageTypeBar_fl = (HomePageTypeBar) view.findViewById(R.id.view_typebar);
		}
	}

}
