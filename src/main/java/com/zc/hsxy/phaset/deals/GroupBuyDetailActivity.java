/*
 * Shows one group-buy deal and lets the user pick a combo, share the deal and go on to order it.
 * onCreate starts an asynchronous goods-info load for the "id" extra and sets up still-empty label
 * and combo adapters. taskFinished then stores the returned "item" object and fills the header,
 * countdown, banner gallery, labels, combo list, first evaluation and HTML notice, and finally
 * shows the share button. The countdown switches the buy button between disabled, active and ended
 * through setOnGoingShoppingButton. The fields itemObject, detaillList and detaillObj carry the
 * loaded data to the combo list and to the order screen.
 */
package com.zc.hsxy.phaset.deals;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.CustomWebView;
import com.priledor.ListViewForScrollView;
import com.priledor.RatingBarView;
import com.priledor.photoview.PhotoViewer;
import com.model.DataLoader;
import com.model.TaskType;
import com.model.UIHelper;
import com.model.UMShareBuilder;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.umeng.socialize.UMShareAPI;
import com.util.AutoGallery;
import com.util.ContentAdapter;
import com.util.PageGuide;
import com.util.StaticGridView;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.ContactListActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.store.StickyScrollView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 团购详情页
 */

public class GroupBuyDetailActivity extends BaseActivity{

    /**
     * Banner gallery that cycles endlessly through imageList; its adapter reports a virtual count
     * and maps positions back with a modulo.
     */
    private AutoGallery mAutoGallery;

    /**
     * Dot indicator kept in step with the gallery's selected image.
     */
    private PageGuide mPageGuide;

    /**
     * Screen width in pixels, set only by initGallery; initStoreEvaluation reads it to size the
     * thumbnails, so it stays 0 unless the item had an "imageList".
     */
    private int screenWidth;

    private CustomWebView mCustomWebView;

    /**
     * Banner images from the item; each entry is an object whose "path" is loaded into the gallery
     * and passed to PhotoViewer.
     */
    private JSONArray imageList;

    /**
     * Label strings; the label adapter reports a count of 0 while this is null.
     */
    private JSONArray labelList;
    
    /**
     * The "item" object from the goods-info result; null until taskFinished receives it, which is
     * why the share, dial and order paths read it only after loading.
     */
    private JSONObject itemObject;
    
    private RushBuyCountDownTimerView countDownView;
    
    /**
     * Length of the sale window in milliseconds (endTime minus startTime), used to reload the
     * countdown when the waiting phase ends.
     */
    private long rushbuyTime;

    /**
     * Index of the combo row last clicked; binding row 0 reads it to choose detaillObj.
     */
    private int mPricePosition = 0;
    
    /**
     * Combo options from the item's "detailList"; the combo adapter shows nothing while it is null
     * or empty.
     */
    private JSONArray detaillList;
    /**
     * Currently selected combo, or null when the user has unchecked it; the buy button refuses to
     * open the order screen while it is null.
     */
    private JSONObject detaillObj;

    private ListViewForScrollView mListView;

    private TextView detail_title;

    /**
     * Divider under the top bar, shown only once the page has scrolled through the full fade
     * distance.
     */
    private View mBottomline;

    /**
     * Evaluations from the item; only the first one is displayed on this screen.
     */
    private JSONArray evaluateList;
    
    /**
     * Alpha bounds for the top bar fade, from fully transparent to fully opaque.
     */
    private static final int START_ALPHA = 0;

    private static final int END_ALPHA = 255;
    
    /**
     * Background of the top bar whose alpha follows the scroll offset.
     */
    private Drawable drawable;
    
    private TextView rushBuy;
    
    /**
     * Rebuilt on every call to setOnGoingShoppingButton, so each button state gets its own
     * drawable.
     */
    private StateListDrawable listDrawable;

    private StaticGridView lableGridView;

    private ContentAdapter mCombomAdapter;
    
    private ContentAdapter lableAdapter;

    private LinearLayout imgContainer;
    
    /**
     * Scroll distance over which the top bar fades in; offsets beyond it are clamped.
     */
    private int fadingHeight = 300;

    /**
     * Runs once: inflates the layout, hides the base navigation bar, shows loading dialog 1001 and
     * requests the goods info; everything data-dependent waits for taskFinished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_buy_detail);
        getNavibar().setVisibility(View.GONE);
        mCustomWebView = (CustomWebView) findViewById(R.id.content_webview);
        showDialogCustom(1001);
        // Falls back to 0 when the "id" extra is missing; the request is still sent with that
        // value.
        long id  = getIntent().getLongExtra("id",0);
        // Passes this activity as the listener, so the result arrives in taskFinished, which also
        // removes the loading dialog.
        DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GroupBuyingGetGoodsInfo,
                DataLoader.getInstance().getGroupBuyingGoodsInfo(id),
                this);
        
        lableGridView = (StaticGridView) findViewById(R.id.labelGridview);
        // The adapter reads labelList lazily, so it can be attached now with a count of 0 and
        // refreshed by notifyDataSetChanged once taskFinished assigns the list.
        lableGridView.setAdapter(lableAdapter = new ContentAdapter() {
            @Override
            public int getCount() {
                return labelList != null && labelList.length() > 0 ? labelList.length() : 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(GroupBuyDetailActivity.this, R.layout.item_groupbuying_info_lable, null);
                }
                TextView lableText = (TextView) convertView.findViewById(R.id.lableText);
                lableText.setText(labelList.optString(position));
                return convertView;
            }
        });

        // Wires the scroll fade and the combo list before any data exists; the combo adapter also
        // starts with a count of 0.
        initComboData();
    }

    /**
     * Chooses one of three sale phases by comparing the item's start and end times with the
     * server's "nowTime", so the device clock plays no part. Example: nowTime 1000000, startTime
     * 1060000 and endTime 1180000 give startTimeDistance 60000 (not started yet), a 60 second
     * countdown to the start, and rushbuyTime 120000 for the running phase that follows.
     */
    private void initCountDownTimer(){

        countDownView = (RushBuyCountDownTimerView) findViewById(R.id.countDownContainer);
        try{
            // optString returns an empty string for a missing field, and parseLong then throws;
            // the catch below logs it and leaves the button and countdown untouched.
            long nowTime = Long.parseLong(itemObject.optString("nowTime"));
            
            long endTimeDistance = Long.parseLong(itemObject.optString("endTime")) - nowTime;

            long startTimeDistance = Long.parseLong(itemObject.optString("startTime")) - nowTime;

            rushbuyTime = Long.parseLong(itemObject.optString("endTime")) - Long.parseLong(itemObject.optString("startTime")) ;
            
            rushBuy = (TextView)findViewById(R.id.nowGoShopping);
            // The end time is not ahead of now, so the sale is over and no countdown is started.
            if(endTimeDistance <= 0){
                countDownView.outOfDate();
                rushBuy.setText(getString(R.string.status_end));
            }else{
                rushBuy.setText(getString(R.string.rushbuy_rightnow));
                countDownView.setServiceNowTime(nowTime);
                // A positive distance to the start means the sale has not begun: count down to the
                // start with the button disabled.
                if(startTimeDistance > 0 ){
                    countDownView.coutDownTextChange(getResources().getString(R.string.start_times));
                    countDownView.setStartTime(Long.parseLong(itemObject.optString("startTime")));
                    // isGoingRushBuy records the phase; timeEnd reads it to decide whether the
                    // countdown that just finished was to the start or to the end.
                    countDownView.isGoingRushBuy = false;
                    setOnGoingShoppingButton(false);
                    onCountDowning(startTimeDistance);
                }else{
                    countDownView.coutDownTextChange(getResources().getString(R.string.count_down_text));
                    countDownView.setStartTime(Long.parseLong(itemObject.optString("endTime")));
                    countDownView.isGoingRushBuy = true;
                    setOnGoingShoppingButton(true);
                    onCountDowning(endTimeDistance);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Splits a millisecond distance into days, hours, minutes and seconds by integer division,
     * then starts the view's countdown. Example: 90061000 ms is 90061 s, giving 1 day (86400 s),
     * then 3661 s left making 1 hour, 61 s making 1 minute, and 1 second.
     */
    private void onCountDowning(long timeDistance){
        long second = timeDistance / 1000L;
            
        int days = (int) second / (60 * 60 * 24);
        
        int hours = (int) (second - days * (60 * 60 * 24)) / (3600);
        
        int minutes = (int) (second - days * (60 * 60 * 24) - hours * 3600) / (60);
        
        int seconds = (int)second - days * (60 * 60 * 24) - hours * 3600 - minutes*60;
        
        System.out.println(days+"天"+hours+"时"+minutes+"分"+seconds+"秒");
        
        countDownView.setTime(days, hours, minutes, seconds);
        countDownView.start();
        
        // The listener is attached on each call and handles both phases, using isGoingRushBuy to
        // tell them apart.
        countDownView.setClockListener(new RushBuyCountDownTimerView.ClockListener() {
            @Override
            public void timeEnd() {
                // End of the waiting phase: the sale opens, so the button is activated and the
                // countdown is reloaded with the whole sale window. Example: rushbuyTime 120000
                // gives time 120, which is 0 days, 0 hours, 2 minutes and 0 seconds.
                if (!countDownView.isGoingRushBuy) {
                    countDownView.isGoingRushBuy = true;
                    rushBuy.setText(getString(R.string.rushbuy_rightnow));
                    setOnGoingShoppingButton(true);
                    // Marks the view for a second run; the new duration follows in setTime.
                    countDownView.restart = true;
                    
                    int time = (int) (rushbuyTime / 1000);
                    
                    int days = time / (60 * 60 * 24);
                    
                    int hours = (time - days * (60 * 60 * 24)) / (3600);
                    
                    int minutes = (time - days * (60 * 60 * 24) - hours * 3600) / (60);
                    
                    int seconds = time - days * (60 * 60 * 24) - hours * 3600 - minutes *60;
                    
                    System.out.println(days+"天"+hours+"时"+minutes+"分"+seconds+"秒");
                    
                    countDownView.setTime(days, hours, minutes, seconds);
                    
                    countDownView.coutDownTextChange(getResources().getString(R.string.count_down_text));
                    
                }else{
                    // End of the running phase: the sale has ended and the button is disabled.
                    countDownView.isGoingRushBuy = false;
                    rushBuy.setText(getString(R.string.status_end));
                    setOnGoingShoppingButton(false);
                }
            }
            
            @Override
            public void remainFiveMinutes() {
                // The five-minute warning text depends on whether the countdown is to the start or
                // to the end.
                if(!countDownView.isGoingRushBuy){
                    Toast.makeText(GroupBuyDetailActivity.this, getString(R.string.remain_start), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(GroupBuyDetailActivity.this, getString(R.string.remain_end), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Active state gives the button a red pressed/unpressed background, white text and an order
     * click handler; inactive state gives it a gray background, the normal text color and makes it
     * non-clickable.
     */
    public void setOnGoingShoppingButton(boolean isOnGoingShopping) {   
        listDrawable = new StateListDrawable();  
        if (isOnGoingShopping) {
            Drawable shap = getResources().getDrawable(R.drawable.red_shape);
            // A negative state attribute matches when the view is not pressed; the state list
            // picks the first entry that matches, so the pressed entry applies only while pressed.
            listDrawable.addState(new int[] { -android.R.attr.state_pressed }, shap);
            
            Drawable pressShap = getResources().getDrawable(R.drawable.red_shape2);
            listDrawable.addState(new int[] { android.R.attr.state_pressed }, pressShap); 
            
            rushBuy.setClickable(true);
            rushBuy.setTextColor(Color.WHITE);
            // setBackground is used on newer SDK levels and the deprecated setBackgroundDrawable
            // otherwise.
            if(Build.VERSION.SDK_INT >= 17){
                rushBuy.setTextColor(getResources().getColor(R.color.white));
                rushBuy.setBackground(listDrawable);
            }else{
                rushBuy.setBackgroundDrawable(listDrawable);
            }
            rushBuy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean login = DataLoader.getInstance().isLogin();
                    // Ordering requires a login; without one the login screen is opened and
                    // nothing else happens.
                    if (!login) {
                        UIHelper.presentLoginActivity(GroupBuyDetailActivity.this);
                    }else{
                        // Both the item and the chosen combo are passed on as JSON strings;
                        // detaillObj is null only after the user has unchecked the selected row.
                        if (detaillObj != null) {
                            startActivity(new Intent(GroupBuyDetailActivity.this, SubmitOrderActivity.class)
                                                .putExtra("itemObject", itemObject.toString())
                                                .putExtra("detaillObj", detaillObj.toString()));
                        }else{
                            Toast.makeText(GroupBuyDetailActivity.this, getString(R.string.choose_combo), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }else{
            rushBuy.setClickable(false);
            rushBuy.setTextColor(getResources().getColor(R.color.text));
            rushBuy.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_gray_p));
        }
    }

    /**
     * Resets the scroll to the top, starts the top bar fully transparent, links its alpha to the
     * scroll offset and sets up the combo list and its row-click selection.
     */
    private void initComboData() {

        ((StickyScrollView) findViewById(R.id.groupbuy_scrollview)).smoothScrollTo(0, 0);

        drawable = findViewById(R.id.groupbuying_top_layout).getBackground();

        // mutate gives this view its own drawable state, so changing its alpha does not change
        // other users of the same background resource.
        drawable.mutate().setAlpha(START_ALPHA);

        mBottomline = findViewById(R.id.view_nav_line);

        detail_title = (TextView) findViewById(R.id.detail_title);
        detail_title.setText(R.string.detail);

        ((StickyScrollView) findViewById(R.id.groupbuy_scrollview))
                .setOnScrollListener(new StickyScrollView.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged(int l, int t, int oldl, int oldt) {

                        // Clamps the offset to the range 0 to fadingHeight so the alpha stays
                        // between 0 and 255.
                        if (t > fadingHeight) {
                            t = fadingHeight;
                        } else if (t < 0) {
                            t = 0;
                        }

                        // At the full fade distance only the divider is shown; below it both the
                        // title and the divider are hidden.
                        if (t >= fadingHeight) {
                            mBottomline.setVisibility(View.VISIBLE);
                        } else {
                            detail_title.setVisibility(View.GONE);
                            mBottomline.setVisibility(View.GONE);
                        }

                        // Scales the offset linearly onto the alpha range with integer division;
                        // for example an offset of 150 gives 150 * 255 / 300 = 127.
                        drawable.mutate().setAlpha(
                                START_ALPHA + (t * (END_ALPHA - START_ALPHA)
                                        / fadingHeight));
                    }
                });

        mListView = (ListViewForScrollView) findViewById(R.id.listviewCombo);
        mListView.setAdapter(mCombomAdapter = new ContentAdapter() {

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(GroupBuyDetailActivity.this).inflate(
                                R.layout.item_combo_groupbuying, null);
                }
                // detaillList is non-null here because getCount returns 0 while it is null.
                final JSONObject jsonObject = detaillList.optJSONObject(position);
                ((TextView) convertView.findViewById(R.id.roomSpe)).setText(jsonObject.optString("name"));

                ((TextView) convertView.findViewById(R.id.personNum)).setText(jsonObject.optString("digest"));

                ((TextView) convertView.findViewById(R.id.originalCost)).setText(String.format(
                        getString(R.string.price_old),
                        new DecimalFormat(getString(R.string.pay_commodity_details_format))
                                .format(jsonObject.optDouble("money"))));

                ((TextView) convertView.findViewById(R.id.originalCost)).getPaint().setFlags(
                        Paint.STRIKE_THRU_TEXT_FLAG); // 中间加横线
                
                ((TextView) convertView.findViewById(R.id.realCost)).setText("¥ "
                        + new DecimalFormat(getString(R.string.pay_commodity_details_format)).format(jsonObject
                                .optDouble("price")));

                final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.selectCcheckBox);
                // Binding row 0 checks its box and sets detaillObj to the combo at mPricePosition,
                // which is 0 until a row has been clicked, so the first combo is selected by
                // default.
                if (position == 0) {
                    checkBox.setChecked(true);
                    detaillObj = detaillList.optJSONObject(mPricePosition);
                } else {
                    checkBox.setChecked(false);
                }

                checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    }
                });
                return convertView;
            }

            @Override
            public int getCount() {
                return detaillList != null && detaillList.length() > 0 ? detaillList.length()
                        : 0;

            }

        });

        // Toggles the clicked row: checking it selects that combo and unchecks the others, while
        // unchecking it clears the selection and restores the first combo's prices in the header.
        mListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CheckBox cb = (CheckBox) view.findViewById(R.id.selectCcheckBox);
                // Recorded before the toggle, so it changes even when the click unchecks the row.
                mPricePosition = position;
                if (cb.isChecked()) {
                    cb.setChecked(false);
                    // With no combo selected the buy button shows the choose-combo toast instead
                    // of opening the order screen.
                    detaillObj = null;
                    ((TextView) findViewById(R.id.goodPrice)).setText(new DecimalFormat(
                            getString(R.string.pay_commodity_details_format)).format(detaillList
                            .optJSONObject(0).optDouble("price")));
                    ((TextView) findViewById(R.id.goodPriceOld)).setText(String.format(
                            getString(R.string.price_old), new DecimalFormat(
                                    getString(R.string.pay_commodity_details_format))
                                    .format(detaillList.optJSONObject(0).optDouble("money"))));
                } else {
                    cb.setChecked(true);

                    detaillObj = detaillList.optJSONObject(position);

                    ((TextView) findViewById(R.id.goodPrice)).setText(new DecimalFormat(
                            getString(R.string.pay_commodity_details_format)).format(detaillObj
                            .optDouble("price")));
                    ((TextView) findViewById(R.id.goodPriceOld)).setText(String.format(
                                    getString(R.string.price_old), new DecimalFormat(
                                            getString(R.string.pay_commodity_details_format)).format(detaillObj
                                            .optDouble("money"))));
                    // Child i of the list is taken to be row i; every row other than the clicked
                    // one is unchecked so at most one stays selected.
                    if (detaillList != null) {
                        for (int i = 0; i < detaillList.length(); i++) {
                            if (i != position) {
                                CheckBox checkBox1 = (CheckBox) parent.getChildAt(i).findViewById(R.id.selectCcheckBox);
                                checkBox1.setChecked(false);
                            }
                        }
                    }
                }

            }
        });

    }

    /**
     * Fills the evaluation block from the first entry only: nickname, a read-only star rating, the
     * date, the text, a round avatar and a grid of attached images.
     */
    private void initStoreEvaluation() {

        ((TextView) findViewById(R.id.userName)).setText(evaluateList.optJSONObject(0)
                .optString("nickName"));

        ((RatingBarView) findViewById(R.id.startNums)).setStar(evaluateList.optJSONObject(0).optInt("evaluate"),true);

        // Disabling each child of the rating bar keeps the shown rating from being changed by
        // touch.
        for (int i = 0; i < ((RatingBarView) findViewById(R.id.startNums)).getChildCount(); i++) {
            ((RatingBarView) findViewById(R.id.startNums)).getChildAt(i).setEnabled(false);
        }

        final Calendar calendar = Calendar.getInstance();

        // createDate is read as epoch milliseconds and formatted as a year-month-day date.
        calendar.setTimeInMillis(evaluateList.optJSONObject(0).optLong("createDate"));

        final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        ((TextView) findViewById(R.id.startTimes)).setText(df.format(calendar.getTime()));

        ((TextView) findViewById(R.id.evaluateContent)).setText(evaluateList.optJSONObject(0)
                .optString("content"));

        ImageLoader.getInstance().displayImage(evaluateList.optJSONObject(0).optString("image"),
                (ImageView) findViewById(R.id.avator), ImageLoaderConfigs.displayImageOptionsRound);
        // Three square thumbnails share the screen width minus the value dipPx returns for 90.
        // Example: a screenWidth of 1080 and a dipPx result of 270 give (1080 - 270) / 3 = 270
        // pixels per side.
        final int widthImg = (screenWidth - com.util.Utils
        .dipPx(this, 90)) / 3;
        
        final JSONArray images = evaluateList.optJSONObject(0).optJSONArray("images");
        
        StaticGridView mGridView = (StaticGridView) findViewById(R.id.staticGridview);
        mGridView.setAdapter(new ContentAdapter() {

            @Override
            public int getCount() {
                return images != null && images.length() > 0 ? images.length()
                        : 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(
                            GroupBuyDetailActivity.this, R.layout.item_staticgridview_image, null);

                    // The square size is set only when a new cell is inflated; reused cells keep
                    // it.
                    convertView.findViewById(R.id.container_img).setLayoutParams(
                            new AbsListView.LayoutParams(widthImg, widthImg));
                }

                ImageView imageView = (ImageView) convertView.findViewById(R.id.goodsImg);
                ImageLoader.getInstance().displayImage(
                        images.optJSONObject(position).optString("path"), imageView,
                        ImageLoaderConfigs.displayImageOptionsBg);
                return convertView;
            }

        });

        // Opens the photo viewer at the tapped image with the whole image array, attached to the
        // activity's main layout.
        mGridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PhotoViewer photoViewer = new PhotoViewer(GroupBuyDetailActivity.this,
                        position);
                photoViewer.setPathArr(images);
                photoViewer.showPhotoViewer(mMainLayout);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The web view gets the activity's resume and pause events through its own onCusResume and
        // onCusPause methods.
        if (mCustomWebView != null)
            mCustomWebView.onCusResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCustomWebView != null)
            mCustomWebView.onCusPause(this);
    }

    
    /**
     * Sizes the banner to half the screen width and the countdown bar to 13% of it (for 1080
     * pixels that is 540 and 140), then sets up an auto-scrolling, endlessly repeating gallery
     * with dot indicators.
     */
    private void initGallery(){
        
        screenWidth = Utils.getScreenWidth(this);
        
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                (int)(screenWidth * 0.5f));
        findViewById(R.id.fremelayout_container).setLayoutParams(lp);

        LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT,
                (int)(screenWidth * 0.13f));
        findViewById(R.id.count_down_layout).setLayoutParams(lp2);

        mAutoGallery = (AutoGallery)findViewById(R.id.gallery);
        
        // Starts far into the virtual range so the user can scroll backwards as well as forwards;
        // the start is a multiple of the image count, so the modulo maps it to the first image.
        mAutoGallery.setSelection(imageList.length() * 1000000);
        
        mAutoGallery.setLength(imageList.length());
        
        // The gallery is given a duration of 4000 along with the image count before auto-scroll is
        // switched on.
        mAutoGallery.setDuration(4000);
        
        mAutoGallery.setAutoScroll();
        
        mPageGuide = (PageGuide)findViewById(R.id.pageguide);
        
        mPageGuide.setRes(R.drawable.bg_newphase_banner_pageguide_p,
                R.drawable.bg_newphase_banner_pageguide_n);
        
        mPageGuide.setParams(imageList.length(),com.util.Utils.dipToPixels(this, 11),com.util.Utils.dipToPixels(this, 3));
        
        mAutoGallery.setAdapter(new ContentAdapter(){

            @Override
            public int getCount() {
                // Integer.MAX_VALUE virtual items make the gallery appear endless; an empty or
                // missing list gives 0 so nothing is shown.
                return imageList == null || imageList.length() == 0 ? 0 : Integer.MAX_VALUE;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Maps a virtual position onto a real image index; with 3 images, position 3000001
                // becomes 1.
                if (position >= imageList.length())
                    position %= imageList.length();
                if (convertView == null) {
                    convertView = LayoutInflater.from(GroupBuyDetailActivity.this)
                            .inflate(R.layout.store_page_item, null);
                    Gallery.LayoutParams params = new Gallery.LayoutParams(
                            LayoutParams.MATCH_PARENT, com.util.Utils.getScreenWidth(GroupBuyDetailActivity.this)/2);
                    convertView.setLayoutParams(params);
                }
                JSONObject obj = imageList.optJSONObject(position);
                ImageView imageView = (ImageView)convertView.findViewById(R.id.images);
                ImageLoader.getInstance().displayImage(obj.optString("path"), imageView,
                        ImageLoaderConfigs.displayImageOptionsBg);
                return convertView;
            }
        });
        
        mAutoGallery.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Applies the same modulo so the dot indicator marks the real image index.
                if(position >= imageList.length())
                    position %= imageList.length();
                mPageGuide.setSelect(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {;}
        });
        
        mAutoGallery.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards the modulo against an empty list, which would otherwise divide by zero.
                if (imageList == null || imageList.length() == 0)
                    return;
                if (position >= imageList.length())
                    position %= imageList.length();
                PhotoViewer photoViewer = new PhotoViewer(GroupBuyDetailActivity.this,
                        position);
                photoViewer.setPathArr(imageList);
                photoViewer.showPhotoViewer(view);
            }
        });
    }

    /**
     * Reveals the share button and, on click, shares a payload of the item's image, digest, name
     * and id; the friend option requires a user id and opens the login screen when there is none.
     */
    private void onSharedOnclick() {
        findViewById(R.id.groupbuying_info_share).setVisibility(View.VISIBLE);
        findViewById(R.id.groupbuying_info_share).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(itemObject != null){
                    // Share content is built only when itemObject has been loaded; otherwise the
                    // click does nothing.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("image", itemObject.optString("image"));
                        jsonObject.put("content", itemObject.optString("digest"));
                        jsonObject.put("name", itemObject.optString("name"));
                        jsonObject.put("id", itemObject.optString("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    new UMShareBuilder(GroupBuyDetailActivity.this)
                    .customSharePlatform(jsonObject,2,4)
                    .setOnFriendClick(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String uId = DataLoader.getInstance().getHeaderUsetId();
                            // A null or empty user id counts as logged out.
                            if (uId == null || uId.length() == 0) {
                                UIHelper.presentLoginActivity(GroupBuyDetailActivity.this);
                                return;
                            }
                            startActivity(new Intent(GroupBuyDetailActivity.this, ContactListActivity.class));
                        }
                    });
                }
            }
        });
    }

    /**
     * Handles the goods-info result after removing the loading dialog. An Error or Exception
     * result shows an alert and a String result shows a toast, and each returns early, so the
     * share button stays hidden. A JSONObject with an "item" key fills every section of the page.
     */
    @Override
    public void taskFinished(TaskType type, Object result, boolean isHistory) {
        super.taskFinished(type, result, isHistory);
        removeDialogCustom();
        if (result != null) {
            if (result instanceof Error) {
                Utils.alertDialogSetResultOK(this, ((Error) result).getMessage());
                return;
            }
            if (result instanceof Exception) {
                Utils.alertDialogSetResultOK(this, ((Exception) result).getMessage());
                return;
            }
            if (result instanceof String) {
                Toast.makeText(this, (String) result, Toast.LENGTH_SHORT).show();
                return;
            }
            switch (type) {
                case TaskOrMethod_GroupBuyingGetGoodsInfo:
                    // Content and the buy bar become visible for this task type even when the
                    // result has no "item".
                    findViewById(R.id.scroll_container).setVisibility(View.VISIBLE);
                    findViewById(R.id.goshoppingLayout).setVisibility(View.VISIBLE);
                    if(result instanceof JSONObject && ((JSONObject)result).has("item")){
                        itemObject = ((JSONObject)result).optJSONObject("item");

                        // Runs first so the buy button's text and state are set before the rest of
                        // the page fills in.
                        initCountDownTimer();
                        
                        ((TextView) findViewById(R.id.shopName)).setText(itemObject.optString("name"));
                        
                        ((TextView) findViewById(R.id.shopSalesInfo)).setText(itemObject.optString("digest"));
                        ((TextView) findViewById(R.id.shopSalesInfo)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG ); //下划线
                        // A missing or empty "totalEvaluate" is shown as a count of "0".
                        if(!com.util.Utils.isTextEmpty(itemObject.optString("totalEvaluate"))){
                            ((TextView) findViewById(R.id.evaluateNums)).setText(String.format(
                                    getString(R.string.evaluate_number), String.valueOf(itemObject.optInt("totalEvaluate"))));
                        }else{
                            ((TextView) findViewById(R.id.evaluateNums)).setText(String.format(
                                    getString(R.string.evaluate_number), "0"));
                        }
                        //最低价
                        if(itemObject.optInt("detailNumber") > 1){
                            ((TextView)findViewById(R.id.lowestPrice)).setText(String.format(getString(R.string.price_pattern3),
                                    Utils.doubleTransOne(itemObject.optDouble("minPrice"))));
                        }else{
                            ((TextView)findViewById(R.id.lowestPrice)).setText("¥ " + Utils.doubleTransOne(itemObject.optDouble("minPrice")));
                        }
                        
                        ((TextView) findViewById(R.id.shopNameInfo)).setText(itemObject.optString("companyName"));
                        
                        ((TextView) findViewById(R.id.shopAddressInfo)).setText(String.format(getString(R.string.groupbuy_address), itemObject.optString("address")));
                        
                        // initGallery also sets screenWidth, which initStoreEvaluation reads
                        // further down.
                        if(itemObject.has("imageList")){
                            imageList = itemObject.optJSONArray("imageList");

                            initGallery();
                        }
                        if(itemObject.has("labelList")){
                            labelList = itemObject.optJSONArray("labelList");
                            
                            // An empty or missing label array hides the whole label section.
                            if( labelList == null || labelList.length() == 0){
                                findViewById(R.id.lablelLayout).setVisibility(View.GONE);
                            }else{
                                if(lableAdapter != null){
                                    lableAdapter.notifyDataSetChanged();
                                }
                            }
                            
                        }
                        
                        if(itemObject.has("detailList")){
                            detaillList = itemObject.optJSONArray("detailList");
                            
                            if(detaillList != null && detaillList.length() > 0){
                                // The header shows the first combo's prices, matching the default
                                // selection of row 0.
                                if(detaillList.optJSONObject(0).has("price")){
                                    ((TextView) findViewById(R.id.goodPrice)).setText(new DecimalFormat(
                                            getString(R.string.pay_commodity_details_format)).format(detaillList
                                            .optJSONObject(0).optDouble("price")));
                                }
                                if(detaillList.optJSONObject(0).has("money")){
                                    ((TextView) findViewById(R.id.goodPriceOld)).setText(String
                                            .format(getString(R.string.price_old), new DecimalFormat(
                                                    getString(R.string.pay_commodity_details_format))
                                                    .format(detaillList.optJSONObject(0).optDouble("money"))));
                                }
                                ((TextView) findViewById(R.id.goodPriceOld)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中间加横线
                                if (mCombomAdapter != null) {
                                    mCombomAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        
                        evaluateList = itemObject.optJSONArray("evaluateList");
                        // Without evaluations both the evaluation block and the see-all entry are
                        // hidden.
                        if(evaluateList != null && evaluateList.length() > 0){
                            initStoreEvaluation();
                        }else{
                            findViewById(R.id.evaluation_item).setVisibility(View.GONE);//用户评价
                            findViewById(R.id.allEvaluation).setVisibility(View.GONE);//查看所有的评价
                        }
                        
                        if(itemObject.has("content")){
                            // Non-empty HTML content goes into the web view; otherwise the notice
                            // section is hidden.
                            if(!com.util.Utils.isTextEmpty(itemObject.optString("content")) && itemObject.optString("content").length() > 0){
                                mCustomWebView.loadUrlHtml(this, itemObject.optString("content"));
                            }else{
                                findViewById(R.id.rushbuy_notice).setVisibility(View.GONE);
                            }
                        }else{
                            findViewById(R.id.rushbuy_notice).setVisibility(View.GONE);//抢购说明
                        }
                        
                    }
                    
                    break;

                default:
                    break;
            }
            // Runs for every non-error result, whatever the task type.
            onSharedOnclick();
        }
    }
    
    /**
     * Stops the countdown, removes the web view from the main layout before destroying it, and
     * releases the share API held for this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownView != null)
            countDownView.stop();
        if (mCustomWebView != null) {
            mCustomWebView.setVisibility(View.GONE);
            if (mMainLayout != null) {
                mMainLayout.removeView(mCustomWebView);
            }
            mCustomWebView.removeAllViews();
            mCustomWebView.destroy();
        }
        UMShareAPI.get(this).release();
    }

    /**
     * Opens the dialer with the item's telephone number filled in; ACTION_DIAL does not place the
     * call itself.
     */
    public void dialPhoneNumbers(View v) {
        if (itemObject != null) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                    + itemObject.optString("telephone"))).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * evaluateList is assigned only from itemObject, so when it is non-null itemObject is loaded
     * and its id can be passed.
     */
    public void lookAtAllEvaluation(View v) {
        if (evaluateList != null) {
            startActivity(new Intent(GroupBuyDetailActivity.this,
                    UserEvaluationActivity.class).putExtra("id", itemObject.optInt("id")));
        }
    }
    /**
     * Passes activity results on to UMShareAPI so share flows started from this screen receive
     * their results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get( this ).onActivityResult(requestCode, resultCode, data);
    }
    
}
