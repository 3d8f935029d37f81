/*
 * Shows paged user reviews of one goods item in a pull-to-refresh list. onCreate reads the goods
 * id and starts a refresh; OnRefreshListener requests page 1 and OnRemoreListener the next page,
 * both with a page size of 20. taskFinished either replaces or appends to mDataList depending on
 * mIsReadmore, turns loading more on only when a full page arrives, and steps the page number back
 * when a load-more request fails. The adapter draws each review with avatar, read-only star
 * rating, date, text and a three-column image grid whose taps open a PhotoViewer. The Handler
 * registered with EventManager in onCreate is removed in onDestroy.
 */
package com.zc.hsxy.phaset.deals;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.RatingBarView;
import com.priledor.photoview.PhotoViewer;
import com.model.DataLoader;
import com.model.EventManager;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;
import com.util.StaticGridView;
import com.zc.hsxy.ListViewPullActivity;
import com.zc.hsxy.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户评价
 *
 */
public class UserEvaluationActivity extends ListViewPullActivity {
	/**
	 * Number of the last page requested; OnRemoreListener raises it before sending and
	 * taskFinished lowers it again if that request fails.
	 */
	private int mPageNo = 1;
	/**
	 * True while a load-more request is pending; taskFinished uses it to choose between appending
	 * and replacing, then clears it.
	 */
	private boolean mIsReadmore = false;
	private int mStarNuml = 0;
	/**
	 * Goods id from the "id" extra (0 if absent), sent as goodsId.
	 */
	private int id;
	/**
	 * Stays null until the first successful load; the adapter's getCount and getItem treat null as
	 * an empty list.
	 */
	private JSONArray mDataList;
	private LinearLayout imgContainer;
	/**
	 * Screen width in pixels, used to size the review image cells.
	 */
	private int screenWidth;
	private Handler mHandler;

	/* (non-Javadoc)
	 * @see com.zc.hsxy.ListViewPullActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(R.string.make_evaluation);
		id = getIntent().getIntExtra("id", 0);
		mListView.startRefresh();
		screenWidth = Utils.getScreenWidth(this);
		// Registered here and removed in onDestroy, so EventManager does not keep the handler
		// after the activity is destroyed.
		EventManager.getInstance().setHandlerListenner(mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg){
				super.handleMessage(msg);
				switch (msg.what) {
				default:
					break;
				}
			}
		});
	}

	/* (non-Javadoc)
	 * @see com.zc.hsxy.ListViewPullActivity#getHeaderView()
	 */
	@Override
	public void getHeaderView() {
	}

	/* (non-Javadoc)
	 * @see com.zc.hsxy.ListViewPullActivity#getAdapter()
	 */
	@Override
	public void getAdapter() {
		mListAdapter = new ContentAdapter() {
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				if(convertView == null){
					convertView = LayoutInflater.from(UserEvaluationActivity.this).inflate(R.layout.item_evaluate_contents, null);
				}
				JSONObject jsonObject = mDataList.optJSONObject(position);
				ImageLoader.getInstance().displayImage(jsonObject.optString("image"), ((ImageView)convertView.findViewById(R.id.avator)), ImageLoaderConfigs.displayImageOptionsRound);
				((TextView)convertView.findViewById(R.id.userName)).setText(jsonObject.optString("nickName"));
				((RatingBarView)convertView.findViewById(R.id.startNums)).setStar(jsonObject.optInt("evaluate"),true);
				// Every star child is disabled so the rating is display-only.
				for(int i=0;i<((RatingBarView)convertView.findViewById(R.id.startNums)).getChildCount();i++){
					((RatingBarView)convertView.findViewById(R.id.startNums)).getChildAt(i).setEnabled(false);
				}
				((TextView)convertView.findViewById(R.id.startTimes)).setText(Utils.getDatePatternTwo(jsonObject.optLong("createDate")));
				((TextView)convertView.findViewById(R.id.evaluateContent)).setText(jsonObject.optString("content"));
				// A review's image list may be null, which the grid adapter counts as zero cells.
				final JSONArray jsonArray = jsonObject.optJSONArray("images");
				// Square cell side: (screen width - 90dp) / 3, e.g. 1080 px with 90dp = 270 px
				// gives (1080 - 270) / 3 = 270 px.
				final int widthImg = (screenWidth - com.util.Utils.dipPx(UserEvaluationActivity.this, 90))/3;
				StaticGridView mGridView = ((StaticGridView)convertView.findViewById(R.id.staticGridview));
				// A new grid adapter is attached on every bind, because convertView may be
				// recycled from a different review.
				mGridView.setAdapter(new ContentAdapter() {
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						if(convertView == null){
							convertView = View.inflate(UserEvaluationActivity.this, R.layout.item_staticgridview_image, null);
							// Cell size is applied only when the cell is inflated; recycled cells
							// keep it, and the width is the same for every review.
							convertView.findViewById(R.id.container_img).setLayoutParams(new AbsListView.LayoutParams(widthImg, widthImg));
						}
						ImageLoader.getInstance().displayImage(jsonArray.optJSONObject(position).optString("path"), ((ImageView)convertView.findViewById(R.id.goodsImg)), ImageLoaderConfigs.displayImageOptionsBg);
						return convertView;
					}

					@Override
					public int getCount() {
						return (jsonArray != null && jsonArray.length() > 0) ? jsonArray.length() : 0;
					}
				});
				mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The viewer opens at the tapped index over the review's whole image array
						// and is shown in mMainLayout.
						PhotoViewer photoViewer = new PhotoViewer(UserEvaluationActivity.this, position);
						photoViewer.setPathArr(jsonArray);
						photoViewer.showPhotoViewer(mMainLayout);
					}
				});
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return mDataList != null ? mDataList.optJSONObject(position) : null;
			}

			@Override
			public int getCount() {
				return mDataList != null ? mDataList.length() : 0;
			}
		};
	}

	/* (non-Javadoc)
	 * @see com.zc.hsxy.ListViewPullActivity#OnItemClickListener(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void OnItemClickListener(AdapterView<?> parent, View view,int position, long id) {
	}

	/* (non-Javadoc)
	 * @see com.zc.hsxy.ListViewPullActivity#OnRefreshListener()
	 */
	@Override
	public void OnRefreshListener() {
		// A refresh always restarts at page 1. mIsReadmore is cleared, so the result replaces the
		// list.
		mPageNo = 1;
		mIsReadmore = false;
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("goodsId", id);
		param.put("pageNo", mPageNo);
		param.put("pageSize", 20);
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GroupBuyingGoodsEvaluate, param, this);

	}

	/* (non-Javadoc)
	 * @see com.zc.hsxy.ListViewPullActivity#OnRemoreListener()
	 */
	@Override
	public void OnRemoreListener() {
		// The page is advanced before the request is sent; a failure reported to taskFinished
		// undoes this.
		mPageNo++;
		mIsReadmore = true;
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("goodsId", id);
		param.put("pageNo", mPageNo);
		param.put("pageSize", 20);
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GroupBuyingGoodsEvaluate, param, this);
	}

	@Override
	public void taskFinished(TaskType taskType, Object values, boolean reLoad) {
		super.taskFinished(taskType, values, reLoad);
		if(mListView != null){
			mListView.complete();
		}
		if (values != null) {
			// Only load-more failures roll back, e.g. a failed request for page 3 returns mPageNo
			// to 2; a failed refresh leaves it at 1.
			if (mIsReadmore && (values instanceof Error || values instanceof Exception || values instanceof String)) {
				mPageNo--;
				mIsReadmore = false;
			}
			if(values instanceof Error){
				Toast.makeText(this, ((Error)values).getMessage(), Toast.LENGTH_SHORT).show();
			}else if(values instanceof Exception){
				Toast.makeText(this, ((Exception)values).getMessage(), Toast.LENGTH_SHORT).show();
			}else if(values instanceof String){
				Toast.makeText(this, (String)values, Toast.LENGTH_SHORT).show();
			}else{
				switch (taskType) {
				case TaskOrMethod_GroupBuyingGoodsEvaluate:
					if (values instanceof JSONObject) {
						if (((JSONObject) values).has("items")) {
							JSONArray tempList = ((JSONObject) values).optJSONArray("items");
							// More than 19 items means a full page of 20, so another page may
							// exist; 20 items enable loading more, 7 disable it.
							if (tempList != null && tempList.length() > 19) {
								mListView.setRemoreable(true);
							} else {
								mListView.setRemoreable(false);
							}
							if (mIsReadmore) {
								mIsReadmore = false;
								// The new page is joined onto the end of the existing list.
								mDataList = DataLoader.getInstance().joinJSONArray(mDataList, tempList);
							} else {
								// A refresh replaces the whole list with page 1.
								mDataList = tempList;
							}
						} else {
							// A response without "items" disables loading more and leaves the
							// current list unchanged.
							mListView.setRemoreable(false);
						}
					} else {
						mListView.setRemoreable(false);
					}
					// The list is redrawn after every response for this task that was not a
					// failure, even if the data did not change.
					if (mListAdapter != null) {
						mListAdapter.notifyDataSetChanged();
					}
					break;
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the handler added in onCreate.
		EventManager.getInstance().removeHandlerListenner(mHandler);
	}
}
