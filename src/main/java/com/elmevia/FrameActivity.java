/*
 * Hosts the app's main tabbed screen. On creation it tints the status bar, handles push
 * registration and an earlier failed login, then builds one TabBarItem and one fragment per
 * configured tab code and wires a TabBarView whose listeners swap fragments into the content area.
 * Active tab changes are counted per tab code in a JSON object, which is saved to preferences when
 * the user confirms exit. A five-second timer uploads counts saved earlier, and a successful
 * upload clears the stored copy. EventBus messages switch to the first or last tab, and releasing
 * the back key asks before the process is ended.
 */
package com.elmevia;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.qrcode.QRcodeCaptureActivity;
import com.model.Configs;
import com.model.DataLoader;
import com.model.DefineHandler;
import com.model.EventMessage;
import com.model.SharedPreferenceHandler;
import com.model.TaskListener;
import com.model.TaskType;
import com.model.UIHelper;
import com.model.image.ImageLoader;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.util.Utils;
import com.zc.hsxy.PlatformApp;
import com.zc.hsxy.R;
import com.zc.hsxy.SearchActivity;
import com.zc.hsxy.WebViewActivity;
import com.zc.hsxy.phaset.FragmentHall;
import com.zc.hsxy.phaset.FragmentPersonPage;
import com.zc.hsxy.phaset.TabBarView;
import com.zc.hsxy.phaset_unlinkage.FragmentHomepage;
import com.zc.hsxy.phaset_unlinkage.FragmentLife;
import com.zc.hsxy.phaset_unlinkage.FragmentSchoolmate;
import com.zc.hsxy.phaset_unlinkage.model.TabBarItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class FrameActivity extends FragmentActivity implements TaskListener{
	/**
	 * mCurrentTab is the tab whose fragment is shown; mLastTab is the last actively selected tab,
	 * so tapping the tab that is already selected does not add a click.
	 */
	int mCurrentTab = 0;
	int mLastTab = 0;
	private FrameLayout mTobBarLayout;

	Handler mHandler;
	ProgressDialog mProgressDialog;
    TabBarView mTabBarView;
    private ArrayList<TabBarItem> tabBarItems = new ArrayList<TabBarItem>();
    
    
    protected FragmentTransaction mFragmentTransaction;		//fragment事务
    protected FragmentManager mFragmentManager;				//管理碎片
    protected Fragment mCurrentFragment;					//当前fragment
    protected Fragment[] mFragment;
    
    /**
     * Tab positions whose replace transaction has already been added to the back stack, so each
     * tab adds at most one back-stack entry.
     */
    private ArrayList<Integer> mIdList = new ArrayList<Integer>();
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate; without it EventBus keeps delivering to a
		// destroyed activity.
		EventBus.getDefault().unregister(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices skip it while the tint
		// manager is still set up.
		if (Build.VERSION.SDK_INT >= 19) {
			//透明状态栏    
			setTranslucentStatus(true); 
		}	
		SystemBarTintManager tintManager = new SystemBarTintManager(this);    
		tintManager.setStatusBarTintEnabled(true); 
		tintManager.setNavigationBarTintEnabled(true);   
		
		tintManager.setTintColor(getResources().getColor(R.color.color_main_tone));
		
	
		setContentView(R.layout.activity_newphase_homepage);
		
		// Must be looked up before setupTabBarData, because the tab selection listener shows and
		// hides this layout.
		mTobBarLayout=(FrameLayout)findViewById(R.id.group_topbar);
		
		PushAgent.getInstance(this).onAppStart();
				
		checkPushId();
		initLoginStatu();

		
		setupTabBarData();
		
		EventBus.getDefault().register(this);  
		
		// Counts down five seconds, then onFinish uploads any click data saved by an earlier exit.
		mCountDownTimer.start();
		
	}

	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void Event(EventMessage ev) {	
		// Ignores events that arrive before the tab bar exists.
		if(mTabBarView==null)
			return;
		
		switch(ev.getType()){
		// Type 2 selects the last tab, which the login check in setupTabBar guards; type 3 selects
		// the first tab; other types are ignored.
		case 2:

			mTabBarView.selectItem(tabBarItems.size()-1, false);
			break;
		case 3:

			mTabBarView.selectItem(0, false);
			break;
		}
	}

	 private void setupTabBarData() {
		    // Default titles and both icon arrays are indexed by a fixed slot picked from the tab
		    // code, not by i. If mTabCode is {"channel_1","channel_5"}, the second tab uses slot
		    // 4: defaultTitles[4], tab_me_nor and tab_me_pre.
		    String[] defaultTitles = getResources().getStringArray(R.array.channel_name_unlinkage);
		    int[] icon_resourceIds ={R.drawable.tab_home_nor,R.drawable.ico_xiaoyuan,
		    		R.drawable.tab_life_nor,R.drawable.tab_cm_nor,R.drawable.tab_me_nor};
		    int[] highlight_icon_resourceIds={R.drawable.tab_home_pre,R.drawable.ico_xiaoyuan_p,
		    		R.drawable.tab_life_pre,R.drawable.tab_cm_pre,R.drawable.tab_me_pre};
		    
            mFragmentManager = getSupportFragmentManager();
            mFragment = new Fragment[Configs.mTabCode.length];            
            for(int i=0;i<Configs.mTabCode.length;i++) {
            	TabBarItem subItem=new TabBarItem();
            	// An unrecognised code keeps slot 0 (home title and icons) and leaves mFragment[i]
            	// null.
            	int index = 0;
	
            	
            	switch(Configs.mTabCode[i]){
            	case "channel_1":
 
            		subItem.setChannelType(TabBarItem.ChannelType_Homepage);;
            		mFragment[i] = new FragmentHomepage();
                    index =0;
                    break;
            	case "channel_2":

            		subItem.setChannelType(TabBarItem.ChannelType_Hall);
            		mFragment[i] = new FragmentHall();
                    index =1;
                    break;
            	case "channel_3":

            		subItem.setChannelType(TabBarItem.ChannelType_Life);
            		mFragment[i] = new FragmentLife();
                    index =2;
                    // Side effect: configuring a life tab turns on the store channel flag in
                    // Configs.
                    Configs.IsShowStoreChannel = true;
                    break;
            	case "channel_4":
		
            		index =3;
            		subItem.setChannelType(TabBarItem.ChannelType_Schoolmate);
            		mFragment[i] = new FragmentSchoolmate();
            		break;
            	case "channel_5":

            		index =4;
            		subItem.setChannelType(TabBarItem.ChannelType_PersonPage);
            		mFragment[i] = new FragmentPersonPage();
                    break;
            	default:
            		break;
            	
            	}
            	
            	
            	// The Configs image and name arrays are read with i, so each must be at least as
            	// long as mTabCode.
            	subItem.setIcon_url(Configs.mTabImgs[i]);
            	subItem.setHighlight_icon_url(Configs.mTabImgsSeleted[i]);
            	subItem.setOnline_title(Configs.mTabNames[i]);	              
            	subItem.setTitle(defaultTitles[index]);
            	subItem.setIcon_resourcesId(icon_resourceIds[index]);
            	subItem.setHighlight_icon_resourcesId(highlight_icon_resourceIds[index]);
            	
            	ImageLoader.getInstance().displayImage(Configs.mTabImgsSeleted[i]);
            	ImageLoader.getInstance().displayImage(Configs.mTabImgs[i]);
            	
               	tabBarItems.add(subItem);          
            }
	      
	    // Runs only after every item has been added, because the adapter's getCount reads
	    // tabBarItems.
	    setupTabBar();
	 }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears only the translucent-status bit and keeps the other flags; the change
            // takes effect when setAttributes reapplies the params.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

	
	protected void setupTabBar(){
		try {
			String settingString = SharedPreferenceHandler.getSetting(FrameActivity.this);
			// If reading or parsing fails, obj keeps its previous value (null at first) and the
			// error is only printed.
			obj = new JSONObject(settingString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		mTabBarView = (TabBarView) findViewById(R.id.view_channel_tabbar);	
		mTabBarView.setVisibility(View.VISIBLE);	
		mTabBarView.setAdapter(new TabBarView.TabBarAdapter() {
			
			@Override
			public View getSeletedView(int position, View convertView) {
				if (convertView == null)
					convertView = ViewGroup.inflate(FrameActivity.this, R.layout.channel_item, null);
			
				ImageView icon_iv = (ImageView) convertView.findViewById(R.id.view_tab);
				TextView title_tv = (TextView) convertView.findViewById(R.id.textview_tab);
				
				TabBarItem item = tabBarItems.get(position);
				// The online title wins whenever it is non-null; otherwise the resource title is
				// shown.
				title_tv.setText(item.getOnline_title()!=null?item.getOnline_title():item.getTitle());
				ImageLoader.getInstance().displayImage(item.getHighlight_icon_url(), icon_iv, item.getHighlight_icon_resourcesId());
				title_tv.setTextColor(getResources().getColor(R.color.color_main_tone));
				
				// Hidden first because convertView may be reused; the badge appears only on the
				// last tab, for a logged-in user with a non-zero unread count.
				convertView.findViewById(R.id.icon_unread).setVisibility(View.GONE);
				if(position == getCount()-1 && DefineHandler.getAllUnreadCount(FrameActivity.this)!=0 && DataLoader.getInstance().isLogin())
					convertView.findViewById(R.id.icon_unread).setVisibility(View.VISIBLE);
				return convertView;
			}

			@Override
			public View getNOSeletedView(int position, View convertView) {
				if (convertView == null)
					convertView = ViewGroup.inflate(FrameActivity.this, R.layout.channel_item, null);

				ImageView icon_iv = (ImageView) convertView.findViewById(R.id.view_tab);
				TextView title_tv = (TextView) convertView.findViewById(R.id.textview_tab);
				
				TabBarItem item = tabBarItems.get(position);
				title_tv.setText(item.getOnline_title()!=null?item.getOnline_title():item.getTitle());
				
				ImageLoader.getInstance().displayImage(item.getIcon_url(), icon_iv, item.getIcon_resourcesId());
				// Unselected tabs use fixed grey text, while the selected view uses the main tone
				// colour.
				title_tv.setTextColor(Color.parseColor("#868686"));

				convertView.findViewById(R.id.icon_unread).setVisibility(View.GONE);
				if(position == getCount()-1 && DefineHandler.getAllUnreadCount(FrameActivity.this)!=0 && DataLoader.getInstance().isLogin())
					convertView.findViewById(R.id.icon_unread).setVisibility(View.VISIBLE);
				return convertView;
			}

			@Override
			public int getCount() {
				return tabBarItems.size();
			}
		});
		
		mTabBarView.setOnItemSelectedBeforeListeners(new TabBarView.onItemSelectedBeforeListeners() {
			
			@Override
			public boolean onItemSelectedBefore(int postion) {
				// Selecting the last tab while logged out opens the login screen and returns true;
				// every other case returns false.
				if (postion == tabBarItems.size() - 1 && !DataLoader.getInstance().isLogin()) {
					UIHelper.presentLoginActivity(FrameActivity.this);
					return true;
				}
				return false;
			}
		});
        mTabBarView.setOnItemSelectedListener(new TabBarView.OnItemSelectedListeners() {
			@Override
			public void onItemSelected(int position,boolean isPassive) {
				TabBarItem item = tabBarItems.get(position);

				// The top bar is visible only for the homepage and hall tabs.
				if(item.getChannelType()==TabBarItem.ChannelType_Homepage
						||item.getChannelType()==TabBarItem.ChannelType_Hall){
					mTobBarLayout.setVisibility(View.VISIBLE);
				}
				else{
					mTobBarLayout.setVisibility(View.GONE);
				}
				
				// The hall tab shows its title, online first, in place of the logo; every other
				// tab shows the logo.
				if(item.getChannelType()==TabBarItem.ChannelType_Hall){
					
					if(!TextUtils.isEmpty(item.getOnline_title())){
						((TextView)findViewById(R.id.campus_title)).setText(item.getOnline_title());
					}else{
						((TextView)findViewById(R.id.campus_title)).setText(item.getTitle());
					}
					
					findViewById(R.id.campus_title).setVisibility(View.VISIBLE);
					findViewById(R.id.view_logo).setVisibility(View.GONE);
				}
				else{
					findViewById(R.id.campus_title).setVisibility(View.GONE);
					findViewById(R.id.view_logo).setVisibility(View.VISIBLE);
				}
					
				
		       // Passive selections only update the header; click counting and fragment swapping
		       // happen only for active ones.
		       if(!isPassive){
		           try {
						if(mLastTab != position){
							// Created lazily with a zero for every tab code. Count rises only when
							// position differs from mLastTab: going 0→2→2 adds 1 for the third
							// code.
							if(columnClickObj == null){
								columnClickObj = new JSONObject();
								for(int i=0;i<Configs.mTabCode.length;i++)
						        	columnClickObj.putOpt(Configs.mTabCode[i],0); 							
							}
							int number = columnClickObj.optInt(Configs.mTabCode[position],0);
							number +=1;
							columnClickObj.putOpt(Configs.mTabCode[position],number); 
						}
						mLastTab = position;
					} catch (JSONException e) {
						e.printStackTrace();
					} 
				   
				   
				   
				   
					mCurrentTab = position;
					// Tracks the shown fragment so onActivityResult can forward results to it.
					mCurrentFragment = mFragment[position];//确定当前fragment
					 /*fragment管理*/
					mFragmentTransaction = mFragmentManager.beginTransaction();//获得fragment事务  开启fragment事务
					// replace removes whatever fragment is in layout_content, and
					// commitAllowingStateLoss avoids an exception when committing after state has
					// been saved.
					mFragmentTransaction.replace(R.id.layout_content, mFragment[position]);//替换/添加fragment													
					// Only a tab's first display is pushed onto the back stack.
					if (!mIdList.contains(position)) {
						mIdList.add(position);
						mFragmentTransaction.addToBackStack(null);
					}		
					mFragmentTransaction.commitAllowingStateLoss();//提交事务
		       }
			}
		});
        mTabBarView.selectItem(0, false);
        mTobBarLayout.setVisibility(View.VISIBLE);
	}

	
	/**
	 * Click counts kept only in memory until the exit dialog saves them.
	 */
	private JSONObject columnClickObj;
	
	/**
	 * Five-second total with one-second ticks; the ticks do nothing.
	 */
	private CountDownTimer mCountDownTimer = new CountDownTimer(5 * 1000, 1000) {// 5s后上传
		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {
		    String data = SharedPreferenceHandler.getColumnClickObj(FrameActivity.this);	    
		    // Nothing is sent when no counts were saved by an earlier exit.
		    if(!Utils.isTextEmptyNull(data)){
		    	HashMap<String, Object> param = new HashMap<String, Object>();
		    	param.put("data", data);
		    	DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_AppmenubarColumnOneClick, param, FrameActivity.this);
		    }
		}
	};
	
	private void initLoginStatu() {
		// The flag is reset before anything else, so the login-failed dialog appears once; stored
		// preferences are wiped before the user is offered the login screen.
		if (((PlatformApp) getApplication()).isLoginFailed) {
			((PlatformApp) getApplication()).isLoginFailed = false;
			try {
				SharedPreferenceHandler.removeAllSharedPreference(this);
			} catch (Exception e) {
				e.printStackTrace();
			}

			new AlertDialog.Builder(FrameActivity.this)
					.setCancelable(false)
					.setMessage(
							getResources().getString(R.string.login_fail))
					.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									UIHelper.presentLoginActivity(FrameActivity.this);
								}
							}).setNegativeButton(R.string.cancel, null).show();
		}

	}
	
	private void checkPushId() {
		try {
			String device_token = SharedPreferenceHandler
					.getUmengRegistrar(FrameActivity.this);
			// Registers with the push service only when no device token is stored; a successful
			// registration stores the token, and failures are ignored.
			if (Utils.isTextEmpty(device_token)) {
				PushAgent.getInstance(FrameActivity.this).register(
						new IUmengRegisterCallback() {

							@Override
							public void onSuccess(String deviceToken) {
								try {
									SharedPreferenceHandler.saveUmengRegistrar(FrameActivity.this, deviceToken);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(String s, String s1) {

							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Shared click handler dispatched by view id; the logo opens a web view whose url is the
     * "operate" setting.
     */
    public void onUnLinkageTabBarClick(View v){
    	switch (v.getId()) {
		case R.id.group_unlinkage_qr:
			this.startActivity(new Intent(this, QRcodeCaptureActivity.class));
			break;
		case R.id.group_unlinkage_search:
			this.startActivity(new Intent(this, SearchActivity.class));

			break;
		case R.id.view_logo:
			Intent i = new Intent(this, WebViewActivity.class);
			i.putExtra("url", DataLoader.getInstance().getSettingKey("operate"));
			startActivity(i);
			break;
		default:
			break;
		}
    }
       
    public void onSchoolMateClick(View v){
    
    } 
    
    /**
     * Forwards the click to the first person-page tab's fragment; the cast holds because channel_5
     * is the only code that creates that channel type and a FragmentPersonPage.
     */
    public void onPersonPageClick(View v){
       	for(int i=0;i<tabBarItems.size();i++){
    		TabBarItem sub=tabBarItems.get(i);
    		if(sub.getChannelType()==TabBarItem.ChannelType_PersonPage){
    			FragmentPersonPage fragmentPersonPage=(FragmentPersonPage)mFragment[i];
    		    fragmentPersonPage.onPersonPageClick(v);
    		    break;
    		}
    	}
    }  
	protected void showExitAlertDialog(){
		new AlertDialog.Builder(this)
		.setMessage(R.string.confirm_or_not)
		.setNegativeButton(R.string.cancel, null)
		.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				try {
					// Saving the counts here lets the next launch's timer upload them; the stored
					// push message is cleared at the same time.
					if(columnClickObj!=null){
						SharedPreferenceHandler.saveColumnClickObj(FrameActivity.this, columnClickObj.toString());
					}
					SharedPreferenceHandler.savePushMsg(FrameActivity.this, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reports process end to analytics, finishes, then ends the whole process.
				MobclickAgent.onKillProcess(FrameActivity.this);			 
				FrameActivity.this.finish();
				System.exit(0);
			}
		})
		.show();
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {  // 按返回键
		boolean  isJumpOut=true;
        // Back is handled on key release and returns true, so the system's default back handling
        // never runs; other keys go to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK  
        		&& event.getAction() == KeyEvent.ACTION_UP){
        	showExitAlertDialog();
        }else {
        	isJumpOut =super.dispatchKeyEvent(event);
        }   
		return isJumpOut;
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Refreshes only when the shown fragment is FragmentLife and the result is RESULT_OK.
		case 121: // 二手
			if (mCurrentFragment instanceof FragmentLife) {
				if (resultCode == RESULT_OK) {
					((FragmentLife) mCurrentFragment).refreshEasyBuyAndUseMarket();
				}
			}
			break;
		}
	}
	JSONObject obj;
	
	@Override
	public void taskStarted(TaskType type) {
		

		
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		if (result != null) {
			// Error results from any task are shown as a short toast.
			if (result instanceof Error) {
				Toast.makeText(this, ((Error) result).getMessage(),
						Toast.LENGTH_SHORT).show();
			} else
				switch (type) {
				case TaskOrMethod_AppmenubarColumnOneClick:				
					// A JSONObject response clears the saved counts, so the next launch does not
					// upload them again.
					if(result instanceof JSONObject){
						SharedPreferenceHandler.saveColumnClickObj(FrameActivity.this, null);
					}
					break;	
				default:
					break;
				}
		}

		
	}

	@Override
	public void taskIsCanceled(TaskType type) {
		
	}

}
