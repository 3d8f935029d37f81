/*
 * Requests the user's English exam score on create and shows it when the task returns. A
 * successful result is parsed with Gson into mScoreEntity, which fills the summary views and later
 * supplies the extras for the details screen. Any failure ends the activity: a server message is
 * shown as a toast before finishing, while an Error result is shown in NoticeDialog, which
 * finishes the activity when it is confirmed or dismissed. Share results are forwarded to the
 * Umeng SDK in onActivityResult, and its resources are released in onDestroy.
 */
package com.zc.hsxy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.model.DataLoader;
import com.model.TaskType;
import com.model.UMShareBuilder;
import com.umeng.socialize.UMShareAPI;
import com.util.Utils;
import com.zc.hsxy.entity.EnglishScoreEntity;
import com.zc.hsxy.view.CustomDialog;

import org.json.JSONObject;

public class EnglishScoreQueryResultActivity extends BaseActivity {
	
	/**
	 * Id of the progress dialog shown while the score request runs; taskFinished hides it with
	 * removeDialogCustom.
	 */
	private final int DIALOG_QUERY = 0x0101;
	private LinearLayout mainLayout;
	
	/**
	 * Null until a successful response is parsed; onScoreDetailClick does nothing while it is
	 * null.
	 */
	private EnglishScoreEntity mScoreEntity;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_english_score_query_result);
		setTitleText(R.string.activity_english_score_query_result_title);
		showDialogCustom(DIALOG_QUERY);
		Utils.removeSoftKeyboard(this);
		mainLayout = (LinearLayout) findViewById(R.id.main_layout);

		// 请求查询结果的数据
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GetEnglishScore, null, this);
	}

	private void initData(){
		// The main layout is made visible only once score data is available.
		mainLayout.setVisibility(View.VISIBLE);
		Resources mResources = getResources();
		
		// These parses are not stored; a non-numeric score is ignored here and the text is shown as is.
		try {
			Double.parseDouble(mScoreEntity.getPassScore());
			Double.parseDouble(mScoreEntity.getTotalScore());
		} catch (NumberFormatException e) {
		}
		
		// 通过分数设置
		((TextView)findViewById(R.id.english_result_pass_score)).setText(
				String.format(mResources.getString(R.string.text_tgfs), mScoreEntity.getPassScore()));
		// 我的成绩
		((TextView)findViewById(R.id.english_result_my_score)).setText(mScoreEntity.getTotalScore());
		
		// 是否通过信息
		String type = mScoreEntity.getType();	
		// Chooses the pass or fail text; both formats take the exam type value.
		boolean isPass = mScoreEntity.getIsPass();
		if(isPass){
			((TextView) findViewById(R.id.english_result_info))
				.setText(String.format(mResources.getString(R.string.english_pass_info), type));
		}else {
			((TextView) findViewById(R.id.english_result_info))
				.setText(String.format(mResources.getString(R.string.english_not_pass_info), type));
		}
		// 学生姓名
		((TextView)findViewById(R.id.english_result_name)).setText(mScoreEntity.getXm());
		// 准考证号
		((TextView)findViewById(R.id.english_result_numb)).setText(mScoreEntity.getZkzh());
		// 所在班级平均
		((TextView)findViewById(R.id.english_result_class_avg)).setText(mScoreEntity.getBjAverage());
		// 所在班级排名
		((TextView)findViewById(R.id.english_result_class_rank)).setText(mScoreEntity.getBjRanking());
		// 所在学校平均分
		((TextView)findViewById(R.id.english_result_school_avg)).setText(mScoreEntity.getXxAverage());
		// 所在学校排名
		((TextView)findViewById(R.id.english_result_school_rank)).setText(mScoreEntity.getXxRanking());
	}
	
	public void onScoreDetailClick(View v){
		
		// Passes eight score fields as string extras; the keys must match those read by
		// EnglishScoreQueryResultDetailsActivity.
		if(mScoreEntity != null){
			Intent intent = new Intent(this,EnglishScoreQueryResultDetailsActivity.class);
			//学生姓名
			//学校名称
			//考试类型 
			//准考证号 
			//总分
			//听力
			//阅读
			//写作
				intent.putExtra("stuName", mScoreEntity.getXm());
				intent.putExtra("schName", mScoreEntity.getXxmc());
				intent.putExtra("examType", mScoreEntity.getType());
				intent.putExtra("stuZkzh", mScoreEntity.getZkzh());
				intent.putExtra("totalScore", mScoreEntity.getTotalScore());
				intent.putExtra("listenScore", mScoreEntity.getListenScore());
				intent.putExtra("readScore", mScoreEntity.getReadScore());
				intent.putExtra("writeScore", mScoreEntity.getWriteScore());
			startActivity(intent);
		}
	}
	

	public void onSharePkClick(View v){
		//使用友盟进行分享
		UMShareBuilder sBuilder = new UMShareBuilder(this);
		sBuilder.customSharePlatform(null, 4, 2);
	}
	
	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistoryData) {
		
		removeDialogCustom();
		
		// A null result leaves the screen as it is, with the progress dialog already removed.
		if(result == null){
			return;
		}
		
		if(result instanceof Error){
			final NoticeDialog noticeDialog = new NoticeDialog(this);
			// show() must come before setMessage, because Dialog.onCreate, which assigns
			// tvMessage, first runs during show().
			noticeDialog.show();
			noticeDialog.setMessage(((Error) result).getMessage());
			// Once a listener is set, the button calls onPositiveClick instead of dismiss, so the
			// activity is finished here.
			noticeDialog.setOnCDClickListener(new CustomDialog.OnCDClickListener() {

				@Override
				public void onPositiveClick(View v) {
					EnglishScoreQueryResultActivity.this.finish();
				}

				@Override
				public void onNegativeClick(View v) {
					
				}
			});
			return;
		}
		
		switch (type) {
		case TaskOrMethod_GetEnglishScore:
			// "1" marks success; the score object is read from the item field as a JSON string.
			String  resultString= ((JSONObject)result).optString("result").toString();
			if("1".equals(resultString)){
				  Gson gson = new Gson();
				  String jsonString = ((JSONObject)result).optString("item");
				   
				  // Gson fills the entity's fields from the JSON by matching names.
				  mScoreEntity = gson.fromJson(jsonString, EnglishScoreEntity.class) ;   		  
				  initData();
				
			}else{
				// Any other result code shows the server message and closes the screen.
				Toast.makeText(this,((JSONObject)result).optString("msg"), Toast.LENGTH_SHORT).show();
				this.finish();
			}
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to the share SDK so that a share started from this screen can
		// complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		UMShareAPI.get(this).release();
	}
	
	/**
	 * Single-button notice dialog; any dismissal, including a cancel from the back key, also
	 * finishes the activity.
	 */
	class NoticeDialog extends Dialog implements View.OnClickListener{
		
		private TextView tvMessage;
		private Button btnPos;
		
		private CustomDialog.OnCDClickListener listener;
		
		public NoticeDialog(Context context) {
			super(context, R.style.custom_dialog);
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.view_english_score_result_notice_dialog);
			btnPos = (Button) findViewById(R.id.btn_positive);
			btnPos.setOnClickListener(this);
			tvMessage = (TextView) findViewById(R.id.message);	
		}

		public void setMessage(String message){
			tvMessage.setText(message);			
		}
		
		@Override
		public void dismiss() {
			super.dismiss();
			// Closes the host activity together with the dialog.
			EnglishScoreQueryResultActivity.this.finish();
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_positive:
				// A listener replaces the default dismiss; without one the button dismisses, which
				// finishes the activity as well.
				if(listener != null){
					listener.onPositiveClick(v);
					return;
				}			
				dismiss();
				break;
			default:
				break;
			}
		}
		
		public void setOnCDClickListener(CustomDialog.OnCDClickListener listener) {
			this.listener = listener;
		}
	}
	
}
