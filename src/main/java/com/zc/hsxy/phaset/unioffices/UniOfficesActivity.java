/*
 * Detail screen for one service item. onCreate prepares the tab fragments, shows a progress dialog
 * and requests the item. taskFinished then stores the record, fills the header and builds the tab
 * bar. The tab bar and fragment switching are set up only from setDataInfo when a record exists,
 * so a failed or empty reply shows no tabs. mDataObj is the shared record read by the header, the
 * second fragment and the public getters, which return defaults while it is null.
 */
package com.zc.hsxy.phaset.unioffices;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.DefineHandler;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.TabBarView;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 办事大厅详情页
 */
public class UniOfficesActivity extends BaseActivity{

	TabBarView mTabBarView;
	Fragment[] mFragment;
	String[]   mTabNames;
	FragmentManager mFragmentManager;
	FragmentTransaction mFragmentTransaction;
	/**
	 * Tab positions already pushed to the back stack. Each position is pushed at most once.
	 */
	ArrayList<Integer> mIdList = new ArrayList<Integer>();
	Fragment mCurrentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unioffices);
		setTitleText(R.string.unioffices_title);
		mTabNames = getResources().getStringArray(R.array.unioffices);
		mFragmentManager = getSupportFragmentManager();
		mFragment = new Fragment[mTabNames.length];
		mFragment[0] = new InstructionsFragment();
		// This fragment later gets the record in setDataInfo, through a cast on position 1.
		mFragment[1] = new OnLineTransactFragment();
		mFragment[2] = new OnLineConsultFragment();

		// The dialog stays up until taskFinished removes it, whether the reply is data or an
		// error.
		showDialogCustom(1001);

		HashMap<String,Object> params = new HashMap<String,Object>();
		// A non-empty platform_id extra is sent as orderNum. Otherwise the id extra is sent as id,
		// so the request carries one of the two keys.
		if (getIntent() != null && !Utils.isTextEmpty(getIntent().getStringExtra("platform_id"))) {
			params.put("orderNum", getIntent().getStringExtra("platform_id"));
		}else{
			//业务id
			params.put("id", getIntent().getStringExtra("id"));
		}
		// The reply comes back through taskFinished under this task type.
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_CommonWorkGetCommonWork,params,UniOfficesActivity.this);
	}

	@Override
	public void onBackClick(View v) {
		finish();
	}

	/**
	 * Needs mTabNames and mFragment already set. It is called from setDataInfo, after a record has
	 * arrived.
	 */
	private void initTabBarView(){
		mTabBarView = (TabBarView) findViewById(R.id.tabbar);
		mTabBarView.setAdapter(new TabBarView.TabBarAdapter() {
			@Override
			public View getSeletedView(int position, View convertView) {
				if (convertView == null) {
					convertView = View.inflate(UniOfficesActivity.this,R.layout.itemcell_unioffices_tab,null);
				}
				((TextView)convertView.findViewById(R.id.tv_tab)).setText(mTabNames[position]);
				((TextView)convertView.findViewById(R.id.tv_tab)).setTextColor(Color.parseColor("#ffffff"));
				convertView.findViewById(R.id.view_line).setVisibility(View.VISIBLE);

				// The selected tab gets a left, center or right background by position, and the
				// last tab hides its divider line.
				switch (position){
					case 0:{
						convertView.findViewById(R.id.tv_tab).setBackgroundResource(R.drawable.bg_unioffices_tab_left);
					}break;
					case 1:{
						convertView.findViewById(R.id.tv_tab).setBackgroundResource(R.drawable.bg_unioffices_tab_center);
					}break;
					case 2:{
						convertView.findViewById(R.id.view_line).setVisibility(View.GONE);
						convertView.findViewById(R.id.tv_tab).setBackgroundResource(R.drawable.bg_unioffices_tab_right);
					}break;
				}

				return convertView;
			}

			@Override
			public View getNOSeletedView(int position, View convertView) {
				if (convertView == null) {
					convertView = View.inflate(UniOfficesActivity.this,R.layout.itemcell_unioffices_tab,null);
				}
				((TextView)convertView.findViewById(R.id.tv_tab)).setText(mTabNames[position]);
				((TextView)convertView.findViewById(R.id.tv_tab)).setTextColor(Color.parseColor("#bababa"));
				convertView.findViewById(R.id.tv_tab).setBackgroundResource(0);
				convertView.findViewById(R.id.view_line).setVisibility(View.VISIBLE);
				if (position == 2){
						convertView.findViewById(R.id.view_line).setVisibility(View.GONE);
				}
				return convertView;
			}

			@Override
			public int getCount() {
				return mTabNames.length;
			}
		});

		mTabBarView.setOnItemSelectedListener(new TabBarView.OnItemSelectedListeners() {
			@Override
			public void onItemSelected(int position) {
				mCurrentFragment = mFragment[position];
				mFragmentTransaction = mFragmentManager.beginTransaction();
				// Each selection replaces the content area with that tab's fragment. The first
				// selection of a position also adds the transaction to the back stack; later ones
				// do not. commitAllowingStateLoss lets the commit go through even after the state
				// has been saved.
				mFragmentTransaction.replace(R.id.layout_content,mFragment[position]);

				if (!mIdList.contains(position)) {
					mIdList.add(position);
					mFragmentTransaction.addToBackStack(null);
				}
				mFragmentTransaction.commitAllowingStateLoss();

			}
		});
		// Starts on the first tab.
		mTabBarView.selectItem(0);
	}

	JSONObject mDataObj;
	private void setDataInfo(){
		// A null record hides the whole content layout.
		if (mDataObj == null){
			findViewById(R.id.activity_layout).setVisibility(View.GONE);
		}else{
			findViewById(R.id.activity_layout).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.tv_name)).setText(mDataObj.optString("name"));
			((TextView)findViewById(R.id.tv_introduction)).setText(mDataObj.optString("introduction"));
			ImageLoader.getInstance().displayImage(mDataObj.optString("image"),(ImageView)findViewById(R.id.imageview), ImageLoaderConfigs.displayImageOptionsRoundServices);

			((OnLineTransactFragment)mFragment[1]).setData(mDataObj);

			initTabBarView();
		}
	}

	public String getDescription(){
		return mDataObj == null ? "" : mDataObj.optString("description");
	}
	public String getId(){
		return mDataObj == null ? "" : mDataObj.optString("id");
	}

	/**
	 * With no record, the type is the QAType_TYBS constant turned into a string.
	 */
	public String getTypeNum(){
		return mDataObj == null ? String.valueOf(DefineHandler.QAType_TYBS) : mDataObj.optString("typeNum");
	}

	/**
	 * Returns 0.00 when there is no record or the record has no cost.
	 */
	public double getCost(){
		return mDataObj == null ? 0.00 : mDataObj.optDouble("cost",0.00);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		// Releasing the back key finishes the activity at once and reports the event as handled,
		// without passing it to the normal dispatch. Every other event goes through super.
		if (event.getKeyCode()==KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
			finish();
		}else{
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	@Override
	public void taskFinished(TaskType taskType, Object data,
			boolean isHistoryCache) {
		super.taskFinished(taskType, data, isHistoryCache);
		removeDialogCustom();
		// Null data does nothing beyond closing the dialog. An Error shows its message as a toast.
		if(data!=null){
			if(data instanceof Error){
				Toast.makeText(this, ((Error) data).getMessage(),Toast.LENGTH_SHORT).show();
			}else {
				switch (taskType) {
					case TaskOrMethod_CommonWorkGetCommonWork:{
						if (data instanceof JSONObject) {
							// setDataInfo runs even when there is no item key and mDataObj keeps
							// its old value. On the first reply that value is null, so the layout
							// is hidden.
							if (((JSONObject) data).has("item")){
								mDataObj = ((JSONObject) data).optJSONObject("item");
							}
						}
						setDataInfo();
					}break;

				}
			}
		}
	}
	

}
