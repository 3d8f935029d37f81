/*
 * Shows a paged list of group-buying activities, 20 per request: pull-to-refresh reloads page 1
 * and load-more asks for the next page. mPageNo and mIsReadmore record which kind of request is
 * pending. taskFinished uses them to either replace mDataList or append to it, then decides
 * whether more pages may exist. Rows show an image, name, digest and a price in one of two
 * formats, and tapping a row opens GroupBuyDetailActivity with the item's id. A Handler is
 * registered with EventManager in onCreate and removed in onDestroy.
 */
package com.zc.hsxy.phaset.deals;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.EventManager;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;
import com.zc.hsxy.ListViewPullActivity;
import com.zc.hsxy.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 团购列表view
 */
public class GroupBuyListActivity extends ListViewPullActivity{

	private JSONArray mDataList;
	/**
	 * 1-based index of the most recently requested page.
	 */
	private int mPageNo = 1;
	/**
	 * True while a load-more request is pending; it tells taskFinished to append rather than
	 * replace.
	 */
	private boolean mIsReadmore = false;
	private Handler mHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setTitleText(R.string.groupbuying);
		
		// A refresh starts as soon as the screen opens, before the handler below is registered.
		mListView.startRefresh();
		
		// The handler only passes messages to the superclass; the instance is kept so onDestroy
		// can unregister the same object.
		EventManager.getInstance().setHandlerListenner(mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		});
		
	}


	@Override
	public void getHeaderView() {
	}

	@Override
	public void getAdapter() {
		mListAdapter = new ContentAdapter(){

			@Override
			public int getCount() {
				return mDataList != null?mDataList.length():0;
			}

			@Override
			public Object getItem(int position) {
				JSONObject object = null;
				if(mDataList != null){
					object = mDataList.optJSONObject(position);
				}
				return object;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}
		
			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				if(convertView == null){
					// Inflated without a parent, and reused when the list passes back a recycled
					// view.
					convertView = LayoutInflater.from(GroupBuyListActivity.this).inflate(R.layout.item_group_buy_list, null);
				}
				
				TextView mTextView = null;
				
				//背景图
				ImageLoader.getInstance().displayImage(mDataList.optJSONObject(position).optString("image"), 
						(ImageView) convertView.findViewById(R.id.image_iv), ImageLoaderConfigs.displayImageOptionsBg);
				
				//标题
				((TextView) convertView.findViewById(R.id.titlebar_tv)).setText(mDataList.optJSONObject(position).optString("name"));
				//快捷信息
				mTextView =  (TextView) convertView.findViewById(R.id.infor_tv);
				// The price below uses price_pattern when detailNumber is above 1 and
				// price_pattern2 otherwise, with minPrice formatted by doubleTransOne in both
				// cases.
				mTextView.setText(mDataList.optJSONObject(position).optString("digest"));
				//价格设置1
				if(mDataList.optJSONObject(position).optInt("detailNumber") > 1){
					((TextView) convertView.findViewById(R.id.price_tv)).setText(String.format(getString(R.string.price_pattern),Utils.doubleTransOne(mDataList.optJSONObject(position).optDouble("minPrice"))));
				}else{
					//价格设置2
					((TextView) convertView.findViewById(R.id.price_tv)).setText(String.format(getString(R.string.price_pattern2),Utils.doubleTransOne(mDataList.optJSONObject(position).optDouble("minPrice"))));
				}
				
				//设置分割线无显示
				if(position == mDataList.length()-1){
					// The divider is hidden only on the last row, and reset to VISIBLE otherwise
					// because a recycled view may have been the last row before.
					convertView.findViewById(R.id.bottomline).setVisibility(View.GONE);
				}else{
					convertView.findViewById(R.id.bottomline).setVisibility(View.VISIBLE);
				}
				
				return convertView;
			}
			
		};
	}

	@Override
	public void OnItemClickListener(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent(GroupBuyListActivity.this,GroupBuyDetailActivity.class);
		if(mListAdapter != null){
			// The click position is shifted down by one before lookup, so click position 1 maps to
			// adapter item 0.
			JSONObject object = (JSONObject) mListAdapter.getItem(position-1);
			if(object != null){
				// If no item is found, the detail screen is opened without an id extra.
				intent.putExtra("id", Long.parseLong(object.optString("id")));
			}
		}
		startActivity(intent);
	}

	@Override
	public void OnRefreshListener() {
		// Refresh resets to page 1 and clears the read-more flag, so the result replaces the list.
		mPageNo = 1;
		mIsReadmore = false;
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GroupBuyingGetActivityList,DataLoader.getInstance().getGroupBuyingListParams(mPageNo,20),this);
	}

	@Override
	public void OnRemoreListener() {
		// The page number is advanced before the request and rolled back in taskFinished if an
		// Error comes back.
		mPageNo += 1;
		mIsReadmore = true;
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GroupBuyingGetActivityList,DataLoader.getInstance().getGroupBuyingListParams(mPageNo,20),this);
	}

	@Override
	public void taskFinished(TaskType taskType, Object object, boolean isCache) {
		super.taskFinished(taskType, object, isCache);
		if(mListView != null){
			// Stops the pull indicator for every result, errors included.
			mListView.complete();
		}
		if(object != null){
			if(object instanceof Error){
				if(mIsReadmore && taskType == TaskType.TaskOrMethod_GroupBuyingGetActivityList){
					// An Error on a load-more request undoes the increment, so the next load-more
					// asks for the same page again.
					mPageNo -= 1;
					mIsReadmore = false;
				}
				Toast.makeText(GroupBuyListActivity.this, ((Error)object).getMessage(), Toast.LENGTH_SHORT).show();
			}else if(object instanceof Exception){
				Toast.makeText(GroupBuyListActivity.this, ((Exception)object).getMessage(), Toast.LENGTH_SHORT).show();
			}else if(object instanceof String){
				Toast.makeText(GroupBuyListActivity.this, (String)object, Toast.LENGTH_SHORT).show();
			}else{
				switch (taskType) {
					case TaskOrMethod_GroupBuyingGetActivityList:// 获取团购列表

						if(object instanceof JSONObject){
							if(((JSONObject) object).has("items")){
								JSONArray tempList = ((JSONObject) object).optJSONArray("items");
								// A full page of 20 enables load-more; for example, 20 items turn
								// it on and 12 turn it off.
								if(tempList != null && tempList.length() > 19){
									mListView.setRemoreable(true);
								}else{
									mListView.setRemoreable(false);
								}
								if(mIsReadmore){
									mIsReadmore = false;
									// joinJSONArray adds the new page after the items already
									// loaded.
									mDataList = DataLoader.getInstance().joinJSONArray(mDataList, tempList);
								}else{
									mDataList = tempList;
								}
							}else{
								mListView.setRemoreable(false);
							}
						}else{
							mListView.setRemoreable(false);
						}
						if(mListAdapter != null){
							// Notified even when no items came back, so the list reflects the
							// current mDataList.
							mListAdapter.notifyDataSetChanged();
						}
						break;

					default:
						break;
				}
			}
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the handler registered in onCreate.
		EventManager.getInstance().removeHandlerListenner(mHandler);
	}
}
