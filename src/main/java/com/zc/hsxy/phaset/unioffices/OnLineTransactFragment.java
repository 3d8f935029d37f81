/*
 * Builds and runs an online application form inside a pull-to-refresh list. setData must be called
 * before onCreate, because the header setup reads mDataObj at once. initViews turns the work
 * object's items into one input view per item, with view id item index + 1000, plus optional fee,
 * opinion and action-button views. The bottom buttons send submit, cancel or order tasks through
 * DataLoader, and each reply reaches taskFinished, which usually rebuilds the form. Image items
 * keep paths in mImgUrlMap keyed by view id. EventManager events 3 (delete images) and 29
 * (refresh) arrive through a handler that is registered in onCreate and removed in onDestroy.
 */
package com.zc.hsxy.phaset.unioffices;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.PhotoAlbumDialog;
import com.priledor.PullToRefreshListView;
import com.priledor.photoalbum.Bimp;
import com.priledor.photoalbum.FileUtils;
import com.priledor.photoalbum.PhotoAlbumActivity;
import com.model.CacheHandler;
import com.model.DataLoader;
import com.model.EventManager;
import com.model.TaskType;
import com.util.ContentAdapter;
import com.util.Utils;
import com.zc.hsxy.BaseFragment;
import com.zc.hsxy.PlatformApp;
import com.zc.hsxy.R;
import com.zc.hsxy.pay.CommodityDetails;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnLineTransactFragment extends BaseFragment{
	final static int SpecialId = 1000;
	/**
	 * Audit status that onRedoClick sets locally. It shows the opinion view, can uncover the form,
	 * and startCommit sends it back to the server as 1.
	 */
	final static int AuditStatus101 = 101;
	final static int SpecialFeesId = 1001;
	final static int SpecialFeesSingleId = 1002;
	
	/**
	 * The "items" array of mDataObj. Position i in this array matches the form view with id i +
	 * 1000, both when the form is built and when it is submitted.
	 */
	JSONArray mDataList;
	JSONObject mDataObj;
	ContentAdapter mAdapter;
	ViewGroup mHeaderView;
	/**
	 * Id of the image view whose picker was opened last. Uploads, deletions and the picker limit
	 * check all act on the list stored under this id.
	 */
	int mImgSelectId;
	/**
	 * Comma-joined ids of the chosen fee options, built by onCommitClick and sent by startCommit.
	 */
	String mCostItems = "";
	/**
	 * Image paths for each image-upload view, keyed by view id. Filled from the item's "result",
	 * added to on upload, trimmed by event 3, and joined with commas on submit.
	 */
	HashMap<Integer, ArrayList<String>> mImgUrlMap = new HashMap<Integer, ArrayList<String>>();
	/**
	 * Answers built lazily for one submit. The list is dropped before collecting, when a required
	 * answer is missing, and after every finished task.
	 */
	JSONArray mCommitItems;
	/**
	 * Amount sent with a submit. It starts at the work object's "cost" and is replaced by the sum
	 * of the chosen fees when fee options exist.
	 */
	double mPayCost;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_unioffices_onlinetransac_list);
		
		// The header must be inflated before initListView adds it to the list. Both look up views
		// in the layout set just above.
		initHeaderView();
		initListView();
		EventManager.getInstance().setHandlerListenner(mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// msg.obj is cast before the switch, so every message this handler receives is
				// expected to carry an Object[] or null.
				Object[] objs = (Object[]) msg.obj;
				switch (msg.what) {
				case 3:
					try {
						// Event 3 carries a map from image index to a delete flag, for the image
						// view last opened.
						if(objs != null && objs[0] != null && objs[0] instanceof HashMap<?, ?>){
							HashMap<Integer, Boolean> map = (HashMap<Integer, Boolean>) objs[0];
							if(map != null && map.size() != 0){
								ArrayList<Integer> mDeleteList = new ArrayList<Integer>();
								for(int index : map.keySet()){
									if(map.get(index)){
										mDeleteList.add(index);
									}
								}
								
								// Reversed so that, when indexes were collected in ascending
								// order, the later ones are removed first and the earlier ones do
								// not shift. For example, deleting 1 and 3 from [a,b,c,d] removes
								// d, then b, leaving [a,c].
								Collections.reverse(mDeleteList);
								for(int index : mDeleteList){
									// The key is an unboxed int, so this calls remove by position,
									// not remove by value.
									mImgUrlMap.get(mImgSelectId).remove(index);
								}
								
								ImageUploadView imageUploadView = (ImageUploadView) mHeaderView.findViewById(mImgSelectId);
								imageUploadView.setImgUrlList(mImgUrlMap.get(mImgSelectId));
								imageUploadView.updateAdapter();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Event 29 closes any loading dialog and reloads the work from the server.
				case 29:
					try {
						removeDialogCustom();
						if(mListView != null){
							mListView.startRefresh();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
			
		});
	}

	PullToRefreshListView mListView = null;
	private void initHeaderView(){
		mHeaderView = (ViewGroup) ViewGroup.inflate(mActivity, R.layout.fragment_unioffices_onlinetransac, null);
		// "way" false shows the "offlineMes" text and hides the form. "way" true with "isUnit" 0
		// shows a fixed notice instead. Only the remaining case builds the form.
		if(mDataObj.optBoolean("way", false)){
			if(mDataObj.optInt("isUnit", 1) == 0){
				mMainLayout.findViewById(R.id.tv_ungoing).setVisibility(View.VISIBLE);
				((TextView)mMainLayout.findViewById(R.id.tv_ungoing)).setText(R.string.unioffices_isunit);
				mHeaderView.findViewById(R.id.group_content_frame).setVisibility(View.GONE);
				mMainLayout.findViewById(R.id.group_content_bottom).setVisibility(View.GONE);
				mMainLayout.findViewById(R.id.line_bottom).setVisibility(View.GONE);
			}else{
				mMainLayout.findViewById(R.id.tv_ungoing).setVisibility(View.GONE);
				mHeaderView.findViewById(R.id.group_content_frame).setVisibility(View.VISIBLE);
				mMainLayout.findViewById(R.id.group_content_bottom).setVisibility(View.VISIBLE);
				initViews();
			}
		}else{
			mMainLayout.findViewById(R.id.tv_ungoing).setVisibility(View.VISIBLE);
			((TextView)mMainLayout.findViewById(R.id.tv_ungoing)).setText(mDataObj.optString("offlineMes"));
			mHeaderView.findViewById(R.id.group_content_frame).setVisibility(View.GONE);
			mMainLayout.findViewById(R.id.group_content_bottom).setVisibility(View.GONE);
			mMainLayout.findViewById(R.id.line_bottom).setVisibility(View.GONE);
		}
		
		// Returning true consumes every touch on the notice view, so while it is shown the list
		// behind it cannot be touched.
		mMainLayout.findViewById(R.id.tv_ungoing).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}
	
	private void initListView() {
		mListView = (PullToRefreshListView) mMainLayout.findViewById(R.id.listview);

		// Lets the list take focus before its children, such as the header's text fields.
		mListView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		mListView.addHeaderView(mHeaderView, null, true);
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				// Prefers the "platform_id" extra, sent as orderNum. Without it, the "id" extra is
				// sent. The reply is handled in taskFinished under
				// TaskOrMethod_CommonWorkGetCommonWork.
				if(mActivity.getIntent() != null && !Utils.isTextEmpty(mActivity.getIntent().getStringExtra("platform_id"))){
					params.put("orderNum", mActivity.getIntent().getStringExtra("platform_id"));
				}else{
					params.put("id", mActivity.getIntent().getStringExtra("id"));
				}
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_CommonWorkGetCommonWork,
						params, OnLineTransactFragment.this);
			}
		});
		
		mListView.setAdapter(mAdapter = new ContentAdapter());
		mListView.setRemoreable(false);
	}
	
	/**
	 * Stores the work object. mDataList is replaced only when the object has "items"; otherwise
	 * the earlier list stays.
	 */
	public void setData(JSONObject obj){
		mDataObj = obj;
		if(obj != null && obj.has("items")){
			mDataList = obj.optJSONArray("items");
		}
	}
	
	private void initViews(){
		// Both containers are emptied first, so this can run again after a refresh, submit, cancel
		// or redo without adding duplicate views.
		if(mDataList != null){
			((LinearLayout) mHeaderView.findViewById(R.id.group_content)).removeAllViews();
			((LinearLayout) mMainLayout.findViewById(R.id.group_content_bottom)).removeAllViews();
			
			for(int i = 0; i < mDataList.length(); i++){
				JSONObject obj = mDataList.optJSONObject(i);
				// An item with no "questionType" counts as type 0 and is then chosen by its
				// "type". Items with neither key get no view, and onCommitClick skips them the
				// same way.
				if(obj != null && (obj.has("type") || obj.has("questionType"))){
					int questionType = obj.optInt("questionType", 0);
					switch(questionType){
					case 0:
						switch(obj.optInt("type", 0)){
						case 0:
							SingleSelectView singleSelectView = new SingleSelectView(mActivity);
							singleSelectView.setId(i +1000);
							singleSelectView.setData(mActivity, obj);
							((LinearLayout) mHeaderView.findViewById(R.id.group_content)).addView(singleSelectView);
							break;
						case 1:
							MultiSelectView multiSelectView = new MultiSelectView(mActivity);
							multiSelectView.setId(i +1000);
							multiSelectView.setData(mActivity, obj);
							((LinearLayout) mHeaderView.findViewById(R.id.group_content)).addView(multiSelectView);
							
							break;
						case 2:
							TransactEdtTextView transactEdtTextView = new TransactEdtTextView(mActivity);
							transactEdtTextView.setId(i +1000);
							// A "row" of 1 selects the setData overload that takes an extra true
							// flag.
							if(obj.optInt("row") == 1){
								transactEdtTextView.setData(mActivity, obj, true);
							}else{
								transactEdtTextView.setData(mActivity, obj);
							}
							((LinearLayout) mHeaderView.findViewById(R.id.group_content)).addView(transactEdtTextView);
							break;
						case 3:
							SpinnerView spinnerView = new SpinnerView(mActivity);
							spinnerView.setId(i +1000);
							spinnerView.setData(mActivity, obj);
							((LinearLayout) mHeaderView.findViewById(R.id.group_content)).addView(spinnerView);
							
							break;
						case 4:
							final ImageUploadView imageUploadView = new ImageUploadView(mActivity);
							imageUploadView.setId(i +1000);
							// The audit status is passed before setData, so it is already set when
							// the view builds itself.
							imageUploadView.setAuditStatus(mDataObj.optInt("auditStatus"));
							imageUploadView.setData(mActivity, obj);
							((LinearLayout) mHeaderView.findViewById(R.id.group_content)).addView(imageUploadView);
							// The listener records this view's id before opening the shared picker
							// dialog, so later uploads land in this view's list.
							imageUploadView.setOnShowListener(new View.OnClickListener(){

								@Override
								public void onClick(View v) {
									mImgSelectId = imageUploadView.getId();
									if(v != null){
										showImgDialog();
									}
								}
								
							});
							
							// Reusing the same list when the form is rebuilt keeps the ArrayList
							// that was handed to the view, and reloads it from "result".
							if(mImgUrlMap.containsKey(imageUploadView.getId())){
								mImgUrlMap.get(imageUploadView.getId()).clear();
							}else{
								mImgUrlMap.put(imageUploadView.getId(), new ArrayList<String>());
							}
							
							
							// "result" holds saved images as a comma-separated string. For
							// example, "a.jpg,b.jpg" becomes two entries.
							String imgs = obj.optString("result");
							if(!Utils.isTextEmpty(imgs)){
								if(imgs.contains(",")){
									String[] imgStr = imgs.split(",");
									for(String path : imgStr){
										mImgUrlMap.get(imageUploadView.getId()).add(path);
									}
								}else{
									mImgUrlMap.get(imageUploadView.getId()).add(imgs);
								}
								
								imageUploadView.setImgUrlList(mImgUrlMap.get(imageUploadView.getId()));
								imageUploadView.updateAdapter();
							}
							

							
							
							break;
						}
						break;
					case 9:
						// With no "gktx" value in the user info, the item becomes a one-image
						// upload. With a value, a UserAvatarView is shown; it gets no id, and
						// onCommitClick sends "gktx" directly.
						if(Utils.isTextEmpty(DataLoader.getInstance().getUsetInfoKey("gktx"))){
							final ImageUploadView imageUploadView = new ImageUploadView(mActivity);
							imageUploadView.setId(i +1000);
							imageUploadView.setMaxImgSize(1);
							imageUploadView.setAuditStatus(mDataObj.optInt("auditStatus"));
							imageUploadView.setData(mActivity, obj);
							((LinearLayout) mHeaderView.findViewById(R.id.group_content)).addView(imageUploadView);
							imageUploadView.setOnShowListener(new View.OnClickListener(){
	
								@Override
								public void onClick(View v) {
									mImgSelectId = imageUploadView.getId();
									if(v != null){
										showImgDialog();
									}
								}
								
							});
							
							if(mImgUrlMap.containsKey(imageUploadView.getId())){
								mImgUrlMap.get(imageUploadView.getId()).clear();
							}else{
								mImgUrlMap.put(imageUploadView.getId(), new ArrayList<String>());
							}
							
							
							String imgs = obj.optString("result");
							if(!Utils.isTextEmpty(imgs)){
								if(imgs.contains(",")){
									String[] imgStr = imgs.split(",");
									for(String path : imgStr){
										mImgUrlMap.get(imageUploadView.getId()).add(path);
									}
								}else{
									mImgUrlMap.get(imageUploadView.getId()).add(imgs);
								}
								
								imageUploadView.setImgUrlList(mImgUrlMap.get(imageUploadView.getId()));
								imageUploadView.updateAdapter();
							}
						}else{
							UserAvatarView userAvatarView = new UserAvatarView(mActivity);
							userAvatarView.setData(mActivity, obj);
							((LinearLayout) mHeaderView.findViewById(R.id.group_content)).addView(userAvatarView);
						}
						break;
					default:
						QuestionTypeView questionTypeView = new QuestionTypeView(mActivity);
						questionTypeView.setId(i +1000);
						questionTypeView.setData(mActivity, obj);
						((LinearLayout) mHeaderView.findViewById(R.id.group_content)).addView(questionTypeView);
						
						break;
					}
				}
			}
			
			
			// Fee choices appear only when "isfree" is 2 and "moreCost" exists. moreCostType 1
			// adds a single-choice view with id 2002, type 2 a multi-choice view with id 2001.
			if(mDataObj.optInt("isfree", 0) == 2 && mDataObj.has("moreCost")){
				int moreCostType = mDataObj.optInt("moreCostType", 0);
				switch(moreCostType){
				case 1:
					SingleFeesView singleFeesView = new SingleFeesView(mActivity);
					singleFeesView.setId(2002);
					singleFeesView.setData(mActivity, mDataObj);
					((LinearLayout) mHeaderView.findViewById(R.id.group_content)).addView(singleFeesView);
					break;
				case 2:
					MultiFeesView multiFeesView = new MultiFeesView(mActivity);
					multiFeesView.setId(2001);
					multiFeesView.setData(mActivity, mDataObj);
					((LinearLayout) mHeaderView.findViewById(R.id.group_content)).addView(multiFeesView);
					break;
				}
			}
			
			
			// The opinion view appears for status 1 and for the local redo status 101.
			switch(mDataObj.optInt("auditStatus")){
				case 1: 
				case AuditStatus101:
					OpinionView opinionView = new OpinionView(mActivity);
					opinionView.setData(mActivity, mDataObj);
					((LinearLayout) mHeaderView.findViewById(R.id.group_content)).addView(opinionView);
					break;
				default:
					break;
			}
			
			
			TransactBottomBtnView transactBottomBtnView = new TransactBottomBtnView(mActivity);
			// A missing "auditStatus" is passed to the buttons as 5.
			transactBottomBtnView.setData(mActivity, mDataObj.optInt("auditStatus", 5), mDataObj);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.bottomMargin = Utils.dipToPixels(mActivity, 5);
			lp.topMargin = Utils.dipToPixels(mActivity, 5);
			lp.leftMargin = Utils.dipToPixels(mActivity, 10);
			lp.rightMargin = Utils.dipToPixels(mActivity, 10);
			((LinearLayout) mMainLayout.findViewById(R.id.group_content_bottom)).addView(transactBottomBtnView, lp);
			// Button codes 0 to 3 map to submit, cancel, pay and redo. Every handler below
			// rebuilds or refreshes the form.
			transactBottomBtnView.setBtnListener(new TransactBottomBtnView.OnBtnListener(){
				@Override
				public void onClick(int trs) {
					switch(trs){
					case 0: //提交
						onCommitClick();
						break;
					case 1: //取消
						onCancleClick();
						break;
					case 2: //支付
						onPayClick();
						break;
					case 3: //重做
						onRedoClick();
						break;
					}
				}
			});
			
			// 遮罩层拦截点击，使表单不可编辑
			switch(mDataObj.optInt("commonStatus", 1)){
			// A missing "commonStatus" counts as 1, so the form is locked. Any value other than 1,
			// 2 or 3 leaves the cover as it was.
			case 1:
			case 3:
				mHeaderView.findViewById(R.id.view_cover).setVisibility(View.VISIBLE);
				// The empty listener makes the cover consume clicks instead of passing them to the
				// fields below.
				mHeaderView.findViewById(R.id.view_cover).setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						
					}
					
				});
				break;
			case 2:
				// With commonStatus 2, the form is editable only for audit status 4, 5 or 101.
				switch(mDataObj.optInt("auditStatus")){
				case 4:
				case 5:
				case 101: //重做
					mHeaderView.findViewById(R.id.view_cover).setVisibility(View.GONE);
					break;
				default:
					mHeaderView.findViewById(R.id.view_cover).setVisibility(View.VISIBLE);
					mHeaderView.findViewById(R.id.view_cover).setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							
						}
						
					});
					break;
				}
				break;
			}
		}
	}
	
	
	/**
	 * Walks mDataList in the same order as initViews and reads each view back by id i + 1000. It
	 * stops at the first required item without an answer and shows a dialog naming that item. If
	 * every item passes, it works out the fees and calls startCommit.
	 */
	public void onCommitClick(){
		if(mDataList == null || mDataList.length() == 0){
			Toast.makeText(getContext(), R.string.unioffices_no_matter, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Clears answers left over from an earlier attempt.
		resetCommitItems();
		for(int i = 0; i < mDataList.length(); i++){
			JSONObject obj = mDataList.optJSONObject(i);
			if(obj != null && (obj.has("type") || obj.has("questionType"))){
				int questionType = obj.optInt("questionType", 0);
				switch(questionType){
				case 0:
					switch(obj.optInt("type", 0)){
					case 0: //单选
						SingleSelectView singleSelectView = (SingleSelectView) mHeaderView.findViewById(i +1000);
						String checkId = singleSelectView.getCheckId();
						// An empty id or "-1" means nothing is chosen. An optional single choice
						// is still sent, even as "-1".
						if(obj.optBoolean("isRequired", false) && (Utils.isTextEmpty(checkId) || checkId.equalsIgnoreCase("-1"))){
							String msg = String.format(mActivity.getResources().getString(R.string.unioffices_multi_notify), obj.optString("name"));
							new AlertDialog.Builder(mActivity)
							.setMessage(msg)
							.setPositiveButton(R.string.confirm, null)
							.show();
							return;
						}else{
							addCommitItem(obj.optString("id"), singleSelectView.getCheckId());
						}
						
						break;
					case 1: //多选
						MultiSelectView multiSelectView = (MultiSelectView) mHeaderView.findViewById(i +1000);
						HashMap<Integer, String> map = multiSelectView.getSelectMap();
						if(obj.optBoolean("isRequired", false) && (map == null || map.size() == 0)){
							resetCommitItems();
							String msg = String.format(mActivity.getResources().getString(R.string.unioffices_multi_notify), obj.optString("name"));
							new AlertDialog.Builder(mActivity).setMessage(msg).setPositiveButton(R.string.confirm, null).show();
							return;
						}else{
							String values = "";
							if(map != null && map.size() > 0){
								for(int id : map.keySet()){
									// Selected keys are joined with commas. For example, keys 3
									// and 7 give "3,7" after the trailing comma is cut. Key order
									// follows the HashMap.
									values += id +",";
								}
								
								if(!Utils.isTextEmpty(values) && values.endsWith(",")){
									values = values.substring(0, values.length() - 1);
								}
								addCommitItem(obj.optString("id"), values);
							}
						}
						// An optional multi choice with nothing picked is not sent at all.
						break;
					case 2: //输入
						TransactEdtTextView transactEdtTextView = (TransactEdtTextView) mHeaderView.findViewById(i +1000);
						String content = transactEdtTextView.getText();
						// An optional text field is sent only when it is not empty.
						if(!obj.optBoolean("isRequired", false)){
							if(!Utils.isTextEmpty(content)){
								addCommitItem(obj.optString("id"), transactEdtTextView.getText());
							}
						}else{
							if(Utils.isTextEmpty(content)){
								resetCommitItems();
								String msg = String.format(mActivity.getResources().getString(R.string.unioffices_edt_notify), obj.optString("name"));
								new AlertDialog.Builder(mActivity).setMessage(msg).setPositiveButton(R.string.confirm, null).show();
								return;
							}else{
								addCommitItem(obj.optString("id"), transactEdtTextView.getText());
							}
						}
						break;
					case 3: //下拉
						SpinnerView spinnerView = (SpinnerView) mHeaderView.findViewById(i +1000);
						// The spinner's value is always sent, with no required check.
						addCommitItem(obj.optString("id"), spinnerView.getSelectId());
						break;
					case 4: //图片
						// Reads the same mImgUrlMap list that the upload callbacks fill.
						if(obj.optBoolean("isRequired", false) && (mImgUrlMap.get(i +1000) == null || mImgUrlMap.get(i +1000).size() == 0)){
							resetCommitItems();
							String msg = String.format(mActivity.getResources().getString(R.string.unioffices_image_notify), obj.optString("name"));
							new AlertDialog.Builder(mActivity).setMessage(msg).setPositiveButton(R.string.confirm, null).show();
							return;
						}else{
							if(mImgUrlMap.get(i +1000) != null && mImgUrlMap.get(i +1000).size() > 0){
								String imgs = "";
								for(String s : mImgUrlMap.get(i +1000)){
									imgs += s + ",";
								}
								
								if(!Utils.isTextEmpty(imgs) && imgs.endsWith(",")){
									imgs = imgs.substring(0, imgs.length() - 1);
								}
								
								if(!Utils.isTextEmpty(imgs)){
									addCommitItem(obj.optString("id"), imgs);
								}
							}
						}
						break;
					}
					break;
				case 9:
					// A required avatar counts as missing only when there is no "gktx" value and
					// no uploaded image.
					if(obj.optBoolean("isRequired", false) && Utils.isTextEmpty(DataLoader.getInstance().getUsetInfoKey("gktx")) && (mImgUrlMap.get(i +1000) == null || mImgUrlMap.get(i +1000).size() == 0)){
						resetCommitItems();
						String msg = String.format(mActivity.getResources().getString(R.string.unioffices_image_notify), obj.optString("name"));
						new AlertDialog.Builder(mActivity).setMessage(msg).setPositiveButton(R.string.confirm, null).show();
						return;
					}else{
						if(Utils.isTextEmpty(DataLoader.getInstance().getUsetInfoKey("gktx"))){
							if(mImgUrlMap.get(i +1000) != null && mImgUrlMap.get(i +1000).size() > 0){
								String imgs = "";
								for(String s : mImgUrlMap.get(i +1000)){
									imgs += s + ",";
								}
								
								if(!Utils.isTextEmpty(imgs) && imgs.endsWith(",")){
									imgs = imgs.substring(0, imgs.length() - 1);
								}
								if(!Utils.isTextEmpty(imgs)){
									addCommitItem(obj.optString("id"), imgs);
								}
							}
						}else{
							addCommitItem(obj.optString("id"), DataLoader.getInstance().getUsetInfoKey("gktx"));
						}
					}
					break;
				default:
					QuestionTypeView questionTypeView = (QuestionTypeView) mHeaderView.findViewById(i +1000);
					if(questionTypeView.isRequired() && Utils.isTextEmpty(questionTypeView.getValue())){
						new AlertDialog.Builder(mActivity).setMessage(questionTypeView.getName() +"不能为空!").setPositiveButton(R.string.confirm, null).show();
						return;
					}else{
						addCommitItem(obj.optString("id"), questionTypeView.getValue());
					}
					break;
				}
			}
		}
		
		// Starts from the base "cost" (0 when absent). mCostItems stays empty unless fee options
		// are shown.
		mPayCost = mDataObj.optDouble("cost", 0);
		mCostItems = "";
		if(mDataObj.optInt("isfree", 0) == 2 && mDataObj.has("moreCost")){
			int moreCostType = mDataObj.optInt("moreCostType", 0);
			switch(moreCostType){
			case 1:
				SingleFeesView singleFeesView = (SingleFeesView) mHeaderView.findViewById(2002);
				String checkId = singleFeesView.getCheckId();
				// A fee choice is always required once the fee view is shown, whatever the item's
				// "isRequired" says.
				if(Utils.isTextEmpty(checkId) || checkId.equalsIgnoreCase("-1")){
					String msg = String.format(mActivity.getResources().getString(R.string.unioffices_multi_notify), mDataObj.optString("moreCostTitle"));
					new AlertDialog.Builder(mActivity).setMessage(msg).setPositiveButton(R.string.confirm, null).show();
					return;
				}else{
					mPayCost = 0;
					mCostItems = singleFeesView.getCheckId();
					mPayCost += singleFeesView.getCheckCost();
				}
				break;
			case 2:
				MultiFeesView multiFeesView = (MultiFeesView) mHeaderView.findViewById(2001);
				HashMap<Integer, Double> map = multiFeesView.getSelectMap();
				if(map == null || map.size() == 0){
					String msg = String.format(mActivity.getResources().getString(R.string.unioffices_multi_notify), mDataObj.optString("moreCostTitle"));
					new AlertDialog.Builder(mActivity).setMessage(msg).setPositiveButton(R.string.confirm, null).show();
					return;
				}else{
					// The sum of the chosen fees replaces the base cost. For example, {2: 10.0, 5:
					// 15.5} gives mPayCost 25.5 and mCostItems "2,5".
					mPayCost = 0;
					for(int id : map.keySet()){
						mCostItems += id +",";
						mPayCost += map.get(id);
					}
					if(!Utils.isTextEmpty(mCostItems) && mCostItems.endsWith(",")){
						mCostItems = mCostItems.substring(0, mCostItems.length() - 1);
					}
				}
				break;
			}
		}
		
		// Reached only when every check has passed.
		startCommit();
	}
	
	
	/**
	 * Creates the array on first use after a reset, so addCommitItem never sees null.
	 */
	private JSONArray getCommitItems(){
		if(mCommitItems == null){
			mCommitItems = new JSONArray();
		}
		return mCommitItems;
	}
	
	private void resetCommitItems(){
		if(mCommitItems != null){
			mCommitItems = null;
		}
	}
	
	/**
	 * Each answer is stored as an {"id", "value"} object.
	 */
	private void addCommitItem(String id, String value){
		try {
			JSONObject obj = new JSONObject();
			obj.put("id", id);
			obj.put("value", value);
			getCommitItems().put(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Sends one JSON string under "items". It holds id, auditStatus, costItems, items and cost. A
	 * loading dialog is shown first, and taskFinished dismisses it.
	 */
	private void startCommit(){
		showDialogCustom();
		try {
			int auditStatus = mDataObj.optInt("auditStatus", 5);
			// The local redo status is sent as 1.
			if(auditStatus == AuditStatus101){
				auditStatus = 1;
			}
			
			JSONObject obj = new JSONObject();
			// Uses the work object's numeric id when it has one, otherwise the "id" string extra
			// of the activity.
			if(mDataObj.has("id") && mDataObj != null){
				obj.put("id", mDataObj.optLong("id"));
			}else{
				obj.put("id", mActivity.getIntent().getStringExtra("id"));
			}
			obj.put("auditStatus", auditStatus);
			obj.put("costItems", mCostItems);
			obj.put("items", getCommitItems());
			obj.put("cost", mPayCost);
			HashMap<String, Object> values = new HashMap<String, Object>();
			values.put("items", obj.toString());
			DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_CommonWorkSubmitCommonWork, values, this);
		} catch (Exception e) {
			e.printStackTrace();
			removeDialogCustom();
			resetCommitItems();
		}
	}
	
	
	/**
	 * Asks the server to cancel this work. On success taskFinished sets auditStatus to 5 and
	 * rebuilds the form. On error it offers a refresh.
	 */
	private void onCancleClick(){
		showDialogCustom();
		HashMap<String, Object> params = new HashMap<String, Object>();
		if(mDataObj.has("id") && mDataObj != null){
			params.put("id", mDataObj.optLong("id"));
		}else{
			params.put("id", mActivity.getIntent().getStringExtra("id"));
		}
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_CommonWorkCancelCommonWork, params, this);
	}
	
	/**
	 * Redo works only on the client. It marks the work with status 101 and rebuilds, which adds
	 * the opinion view and, when commonStatus is 2, uncovers the form.
	 */
	private void onRedoClick(){
		if(mDataObj != null){
			try {
				mDataObj.put("auditStatus", AuditStatus101);
			} catch (Exception e) {
				e.printStackTrace();
			}
			initViews();
		}
	}
	
	/**
	 * Creates a payment order with resourceType 19 for this work. On success taskFinished opens
	 * CommodityDetails with the order data.
	 */
	private void onPayClick(){
		showDialogCustom();
		HashMap<String, Object> payParams = new HashMap<String, Object>();
		payParams.put("resourceType", 19);
		if(mDataObj.has("id") && mDataObj != null){
			payParams.put("resourceId", mDataObj.optLong("id"));
		}else{
			payParams.put("resourceId", mActivity.getIntent().getStringExtra("id"));
		}
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_SaveNewOrders, payParams, this);
	}
	PhotoAlbumDialog mPhotoAlbumDialog;
	private void showImgDialog(){
		// The dialog is built once and then reused. Its listener reads mImgSelectId at click time,
		// so it serves whichever image view opened it.
		if(mPhotoAlbumDialog == null){
			mPhotoAlbumDialog = new PhotoAlbumDialog(mActivity);
			mPhotoAlbumDialog.setItemSelectListener(new PhotoAlbumDialog.OnItemSelectListener() {

				@Override
				public void onItemClick(int position) {
					// Clears the shared picker state, so the camera callback can take the first
					// encoded entry as its own.
					cleanBimp();
					Bimp.imgMaxSize = 6;
					((PlatformApp)mActivity.getApplication()).tybsImgSize = mImgUrlMap.get(mImgSelectId).size();
					// With 6 images already attached, a notice is shown and no picker opens.
					if (mImgUrlMap.get(mImgSelectId).size() == Bimp.imgMaxSize) {
						Toast.makeText(mActivity,String.format(mActivity.getResources().getString(R.string.photoalbum_most_pic), Bimp.imgMaxSize+""), Toast.LENGTH_SHORT).show();
					} else{
						switch (position) {
	
						case R.id.dialog_item1:// 拍照
							
							File file = CacheHandler.getCameraImgPath(mActivity);
							
							// The path is kept so onActivityResult can find the photo once the
							// camera returns.
							mCameraPath = file.getAbsolutePath();
							//指定照相机拍照后照片存储的路径
							Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
							
							startActivityForResult(intentFromCapture, 10011);
	
							break;
						case R.id.dialog_item2:// 选择照片
							Intent intent = new Intent(mActivity, PhotoAlbumActivity.class);
							startActivityForResult(intent, 10010);
							break;
						case R.id.dialog_item3:// 取消
							mPhotoAlbumDialog.cancel();
							break;
						}
					}
				}
	
			});
		}
		
		mPhotoAlbumDialog.show();
	}
	
	
	/**
	 * Uploads one base64-encoded image. The reply reaches taskFinished under
	 * TaskOrMethod_UserUploadPhoto and is added to the current image view.
	 */
	private void startUpload(String imgStr){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("imgStr", imgStr);
		params.put("resourceType", "19");
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_UserUploadPhoto, params, this);
	}
	
	/**
	 * Set before the last upload of a batch is sent. The first upload reply seen while it is set
	 * clears it and closes the loading dialog.
	 */
	boolean mIsImgUploadFinish = false;
	String mCameraPath;
	@Override
	public void onActivityResult(final int requestCode,final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored.
		if (resultCode == Activity.RESULT_OK && resultCode != 0) {
			switch (requestCode) {
			// Request 10010 is the album picker, whose choices are in Bimp.drr.
			case 10010: // 相册回调
				showDialogCustom();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						int i = 0;
						try {
							// Each path is encoded by Bimp.revitionImageSize. The newest entry in
							// Bimp.base64Arr is then uploaded as that path's data.
							for (String path : Bimp.drr) {
								i++;
								// The flag is raised on the last path, before its upload is sent.
								if(i == Bimp.drr.size()){
									mIsImgUploadFinish = true;
								}
								Bimp.revitionImageSize(path, false);
								startUpload(Bimp.base64Arr.get(Bimp.base64Arr.size() - 1));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// The picker state is cleared after all uploads are sent. The replies only
						// need the paths the server returns.
						cleanBimp();
					}
				}, 300);

				break;
			// Request 10011 is the camera. Its file path was saved in mCameraPath when the capture
			// started.
			case 10011: // 相机回调
				showDialogCustom();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// A single photo is its own last upload, so the flag is set at once.
						mIsImgUploadFinish = true;
						try {
							Bimp.revitionImageSize(mCameraPath, true);
							
							// Index 0 works because Bimp was cleared when the picker item was
							// chosen.
							startUpload(Bimp.base64Arr.get(0));
						} catch (Exception e) {
							e.printStackTrace();
							// On failure nothing is sent, so the flag and the dialog are reset
							// here instead of in taskFinished.
							mIsImgUploadFinish = false;
							removeDialogCustom();
						}

						cleanBimp();
					}
				}, 200);

				break;
			}
		}
	}

	// 清空选中的图片
	private void cleanBimp() {
		// Bimp's lists are shared state, so each is emptied and replaced with a new list.
		if (Bimp.drr.size() != 0) {
			Bimp.drr.clear();
			Bimp.drr = new ArrayList<String>();
		}
		if (Bimp.bmp.size() != 0) {
			Bimp.bmp.clear();
			Bimp.bmp = new ArrayList<Bitmap>();
		}
		
		if(Bimp.base64Arr.size() != 0){
			Bimp.base64Arr.clear();
			Bimp.base64Arr = new ArrayList<String>();
		}

		Bimp.max = 0;
		// Puts the image limit back to 9. showImgDialog lowers it to 6 before each pick.
		Bimp.imgMaxSize = 9;
		FileUtils.deleteDir();
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		cleanBimp();
		// Unregistering stops EventManager from sending events 3 and 29 to this fragment after it
		// is gone.
		EventManager.getInstance().removeHandlerListenner(mHandler);
	}
	
	Handler mHandler;
	
	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		// Answers are dropped after any task, so every submit collects them again from the views.
		resetCommitItems();
		if(mListView != null){
			// Ends the pull-to-refresh indicator, whatever the task was.
			mListView.complete();
		}
		if(result == null){
			removeDialogCustom();
		}else if(result instanceof Error){
			removeDialogCustom();
			try {
				if(type == TaskType.TaskOrMethod_CommonWorkCancelCommonWork){
					// A failed cancel shows a dialog that cannot be dismissed by tapping outside.
					// Its confirm button reloads the work. Other errors only show a short toast.
					new AlertDialog.Builder(mActivity)
					.setCancelable(false)
					.setMessage(((Error) result).getMessage())
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton){
							mListView.startRefresh();
						}
					})
					.show();
				}else{
					Toast.makeText(mActivity, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			switch(type){
			case TaskOrMethod_CommonWorkSubmitCommonWork:
				removeDialogCustom();
				if(result instanceof JSONObject){
					// A successful submit returns the saved work under "item", and the form is
					// rebuilt from it.
					setData(((JSONObject)result).optJSONObject("item"));
					initViews();
					
					try {
						new AlertDialog.Builder(mActivity).setMessage(R.string.identify_commit_succeed).setPositiveButton(R.string.confirm, null).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case TaskOrMethod_CommonWorkCancelCommonWork:
				removeDialogCustom();
				
				try {
					new AlertDialog.Builder(mActivity).setMessage(R.string.unioffices_auditStatus_7).setPositiveButton(R.string.confirm, null).show();
					// Sends event 28 to the other EventManager listeners, then marks the work
					// cancelled locally as status 5.
					EventManager.getInstance().sendMessage(28);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if(mDataObj != null){
					try {
						mDataObj.put("auditStatus", 5);
					} catch (Exception e) {
						e.printStackTrace();
					}
					initViews();
				}
				break;
			case TaskOrMethod_UserUploadPhoto:
				// Only the reply seen while the flag is set closes the loading dialog. Replies in
				// between just add their path.
				if(mIsImgUploadFinish){
					mIsImgUploadFinish = false;
					removeDialogCustom();
				}
				if(result instanceof JSONObject){
					if(((JSONObject)result).has("item")){
						JSONObject item = ((JSONObject)result).optJSONObject("item");
						// The server's "path" is added to the view last opened, then the view
						// redraws from the same list.
						mImgUrlMap.get(mImgSelectId).add(item.optString("path"));
						
						ImageUploadView imageUploadView = (ImageUploadView) mHeaderView.findViewById(mImgSelectId);
						imageUploadView.setImgUrlList(mImgUrlMap.get(mImgSelectId));
						imageUploadView.updateAdapter();
					}
				}
				break;
			case TaskOrMethod_CommonWorkGetCommonWork:
				removeDialogCustom();
				if(result instanceof JSONObject ){
					if(((JSONObject)result).has("item")){
						// With no "item" in the reply, the current work object is kept and the
						// form is rebuilt from it.
						mDataObj = ((JSONObject)result).optJSONObject("item");
					}
				}
				setData(mDataObj);
				initViews();
				break;
			case TaskOrMethod_SaveNewOrders:
				removeDialogCustom();
				if(result instanceof JSONObject){
					if(((JSONObject)result).has("item")){
						JSONObject item = ((JSONObject)result).optJSONObject("item");
						// Opens the payment screen with the new order's number, description,
						// amount and payment tools, using pay_type 5 and the isTybs flag.
						Intent intent = new Intent(mActivity, CommodityDetails.class);
						intent.putExtra("orderNum", item.optString("orderNum"));
						intent.putExtra("isTybs", true);
						intent.putExtra("pay_show", ((JSONObject)result).optString("payTools"));
						intent.putExtra("name", item.optString("description"));
						intent.putExtra("money", item.optDouble("money"));
						intent.putExtra("pay_type", 5);
						startActivity(intent);
						
						// Event 28 is sent after the payment screen starts, the same as after a
						// successful cancel.
						EventManager.getInstance().sendMessage(28);
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
}
