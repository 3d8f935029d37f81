/*
 * Shows a new student's personal and parent details and lets the user edit and submit them.
 * onCreate hides the content and starts a fetch. taskFinished stores the returned student and
 * family objects, initdata fills the form from them, and init switches the screen between
 * read-only and editable according to isEdit. The title-bar text toggles isEdit. The submit button
 * checks the personal fields, and getJSONObj then builds the payload for the save task; a
 * successful save locks the form again.
 */
package com.zc.hsxy.phaset.newcomers;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新生入学信息上报界面
 */
@Deprecated
public class NewcomersInformationReportActivity extends BaseActivity implements View.OnClickListener  {
	
	private JSONObject itemJsonObj;			//新生入学信息实体JSON
	/**
	 * Holds the fetched "student" object; besides filling the form, its "id" is sent back on save.
	 */
	private JSONObject studentJSONObj;		//学生JSON实体
	/**
	 * Holds the fetched "family" object; its "fId" and "mId" are sent back on save.
	 */
	private JSONObject familyJSONObj;		//家庭信息JSON实体
	/**
	 * Starts true, so the form opens editable when no saved data arrives. initdata sets it false
	 * once both objects are present, and the title-bar toggle flips it.
	 */
	private boolean isEdit = true;			//是否可编辑
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_newcomers_information_report);
		
		// Content stays hidden until the fetch answers with a non-error result, so an empty form
		// is never shown while loading.
		findViewById(R.id.all_view).setVisibility(View.GONE);
		// The title-bar publish text serves here as the edit toggle; onClick handles it under the
		// same id.
		mMainLayout.findViewById(R.id.textview_publish).setVisibility(View.VISIBLE);
		((TextView)mMainLayout.findViewById(R.id.textview_publish)).setText(R.string.enrol_information_report_edit);
		mMainLayout.findViewById(R.id.textview_publish).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		setTitleText(R.string.enrol_information_report_title);
		
		showDialogCustom(1001);
		// The fetch is started with null parameters; its answer arrives in taskFinished as
		// TaskOrMethod_EnrolGetStudentInfo.
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_EnrolGetStudentInfo, null, this);
	}
	
	
	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		// Runs before any check, so a null or error result does not leave the dialog on screen.
		removeDialogCustom();
		// A null result does nothing further, so after a failed fetch the content stays hidden.
		if (result != null) {
			if (result instanceof Error) {
				// An Error result only shows its message; for the fetch this also leaves the
				// content hidden.
				Toast.makeText(this, ((Error)result).getMessage(), Toast.LENGTH_SHORT).show();
			}else {
				switch (type) {
				//查询入学信息任务
				case TaskOrMethod_EnrolGetStudentInfo:
					// Both keys must be present. Otherwise the fields stay null, and initdata
					// leaves the form empty and editable.
					if (result instanceof JSONObject&&((JSONObject)result).has("student")&&((JSONObject)result).has("family")) {
						studentJSONObj = ((JSONObject)result).optJSONObject("student");
						familyJSONObj = ((JSONObject)result).optJSONObject("family");
					}
					// initdata always runs, even without data, because it is what calls init to
					// apply the edit mode.
					initdata();
					findViewById(R.id.all_view).setVisibility(View.VISIBLE);
					break;
				//保存入学信息任务
				case TaskOrMethod_EnrolSaveStudentInfo:
					// Success means only a "result" value equal to the string "1". Any other
					// answer leaves the form as it was and shows no message.
					if (result instanceof JSONObject&&((JSONObject)result).has("result")&&((JSONObject)result).optString("result").equals("1")) {
						// Lets the caller know the information was saved.
						setResult(RESULT_OK);
						Toast.makeText(this, getString(R.string.information_report_toast_submit), Toast.LENGTH_LONG).show();
						// Locks the form with the same steps as init's read-only branch, and
						// brings back the toggle so the user can edit again.
						isEdit = false;
						setEditTextEnabled(isEdit);
						setEditTextBackground(0);
						findViewById(R.id.button_module).setVisibility(View.GONE);
						mMainLayout.findViewById(R.id.textview_publish).setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
			}
		}
	};
	
	
	/**
	 * 加载数据
	 */
	private void initdata() {
		// Fills only the fields whose keys exist in the fetched objects and leaves the others as
		// they were. Nothing is filled unless both objects arrived.
		if (familyJSONObj != null&&studentJSONObj != null) {
			//个人基本信息
			if (studentJSONObj != null&&studentJSONObj.has("name")) {
				((EditText)findViewById(R.id.et_personal_xm)).setText(studentJSONObj.optString("name"));
			}
			if (studentJSONObj != null&&studentJSONObj.has("phone")) {
				((EditText)findViewById(R.id.et_personal_tel)).setText(studentJSONObj.optString("phone"));
			}
			if (studentJSONObj != null&&studentJSONObj.has("qq")) {
				((EditText)findViewById(R.id.et_personal_qq)).setText(studentJSONObj.optString("qq"));
			}
			if (studentJSONObj != null&&studentJSONObj.has("email")) {
				((EditText)findViewById(R.id.et_personal_email)).setText(studentJSONObj.optString("email"));
			}
			if (studentJSONObj != null&&studentJSONObj.has("address")) {
				((EditText)findViewById(R.id.et_personal_address)).setText(studentJSONObj.optString("address"));
			}
			if (studentJSONObj != null&&studentJSONObj.has("postCode")) {
				((EditText)findViewById(R.id.et_personal_num)).setText(studentJSONObj.optString("postCode"));
			}
			if (studentJSONObj != null&&studentJSONObj.has("nativePlace")) {
				((EditText)findViewById(R.id.et_personal_jg)).setText(studentJSONObj.optString("nativePlace"));
			}
			//父母信息
			if (familyJSONObj != null&&familyJSONObj.has("fName")) {
				((EditText)findViewById(R.id.et_father_xm)).setText(familyJSONObj.optString("fName"));
			}
			if (familyJSONObj != null&&familyJSONObj.has("fPhone")) {
				((EditText)findViewById(R.id.et_father_tel)).setText(familyJSONObj.optString("fPhone"));
			}
			if (familyJSONObj != null&&familyJSONObj.has("fWorkUnit")) {
				((EditText)findViewById(R.id.et_father_job)).setText(familyJSONObj.optString("fWorkUnit"));
			}
			if (familyJSONObj != null&&familyJSONObj.has("mName")) {
				((EditText)findViewById(R.id.et_mother_xm)).setText(familyJSONObj.optString("mName"));
			}
			if (familyJSONObj != null&&familyJSONObj.has("mPhone")) {
				((EditText)findViewById(R.id.et_mother_tel)).setText(familyJSONObj.optString("mPhone"));
			}
			if (familyJSONObj != null&&familyJSONObj.has("mWorkUnit")) {
				((EditText)findViewById(R.id.et_mother_job)).setText(familyJSONObj.optString("mWorkUnit"));
			}
			
			// Once saved data is shown, the form opens read-only. With either object missing this
			// line is skipped and isEdit keeps its value.
			isEdit = false;
		}
		
		// Called outside the if, so the mode is applied whether or not data was filled in.
		init();
	}
	
	/**
	 * 初始化界面
	 */
	private void init() {
		// In edit mode the toggle is hidden and the submit area shown; in read-only mode it is the
		// opposite, so only one of the two is visible at a time.
		if (isEdit) {
			mMainLayout.findViewById(R.id.textview_publish).setVisibility(View.GONE);
			findViewById(R.id.button_module).setVisibility(View.VISIBLE);
			// Edit mode outlines each field's container with a grey-line drawable; the 0 in the
			// other branch removes the background.
			setEditTextBackground(R.drawable.shape_newcomers_information_report_grayline);
			setEditTextEnabled(true);
		}else {
			mMainLayout.findViewById(R.id.textview_publish).setVisibility(View.VISIBLE);
			findViewById(R.id.button_module).setVisibility(View.GONE);
			setEditTextBackground(0);
			setEditTextEnabled(false);
		}
	}
	
	
	/**
	 * 编辑框可否编辑
	 * @param enabled
	 */
	private void setEditTextEnabled(boolean enabled) {
		//个人信息
		findViewById(R.id.et_personal_xm).setFocusable(enabled);
		// Turns focus off or on for all thirteen EditTexts (seven personal, three father, three
		// mother). Both setFocusable and setFocusableInTouchMode are set, because a field also
		// needs touch-mode focus before it can be tapped into for typing.
		findViewById(R.id.et_personal_tel).setFocusable(enabled);
		findViewById(R.id.et_personal_qq).setFocusable(enabled);
		findViewById(R.id.et_personal_email).setFocusable(enabled);
		findViewById(R.id.et_personal_address).setFocusable(enabled);
		findViewById(R.id.et_personal_num).setFocusable(enabled);
		findViewById(R.id.et_personal_jg).setFocusable(enabled);
		//父亲信息
		findViewById(R.id.et_father_xm).setFocusable(enabled);
		findViewById(R.id.et_father_tel).setFocusable(enabled);
		findViewById(R.id.et_father_job).setFocusable(enabled);
		//母亲信息
		findViewById(R.id.et_mother_xm).setFocusable(enabled);
		findViewById(R.id.et_mother_tel).setFocusable(enabled);
		findViewById(R.id.et_mother_job).setFocusable(enabled);
		
		//个人信息
		findViewById(R.id.et_personal_xm).setFocusableInTouchMode(enabled);
		findViewById(R.id.et_personal_tel).setFocusableInTouchMode(enabled);
		findViewById(R.id.et_personal_qq).setFocusableInTouchMode(enabled);
		findViewById(R.id.et_personal_email).setFocusableInTouchMode(enabled);
		findViewById(R.id.et_personal_address).setFocusableInTouchMode(enabled);
		findViewById(R.id.et_personal_num).setFocusableInTouchMode(enabled);
		findViewById(R.id.et_personal_jg).setFocusableInTouchMode(enabled);
		//父亲信息
		findViewById(R.id.et_father_xm).setFocusableInTouchMode(enabled);
		findViewById(R.id.et_father_tel).setFocusableInTouchMode(enabled);
		findViewById(R.id.et_father_job).setFocusableInTouchMode(enabled);
		//母亲信息
		findViewById(R.id.et_mother_xm).setFocusableInTouchMode(enabled);
		findViewById(R.id.et_mother_tel).setFocusableInTouchMode(enabled);
		findViewById(R.id.et_mother_job).setFocusableInTouchMode(enabled);
	}
	
	/**
	 * 设置编辑框背景
	 * @param background
	 */
	private void setEditTextBackground(int background) {
		//个人信息
		findViewById(R.id.personal_xm).setBackgroundResource(background);
		// Sets the background on each field's container view (the ids without the et_ prefix), not
		// on the EditText itself; passing 0 removes it.
		findViewById(R.id.personal_tel).setBackgroundResource(background);
		findViewById(R.id.personal_qq).setBackgroundResource(background);
		findViewById(R.id.personal_email).setBackgroundResource(background);
		findViewById(R.id.personal_address).setBackgroundResource(background);
		findViewById(R.id.personal_num).setBackgroundResource(background);
		findViewById(R.id.personal_jg).setBackgroundResource(background);
		//父亲信息
		findViewById(R.id.father_xm).setBackgroundResource(background);
		findViewById(R.id.father_tel).setBackgroundResource(background);
		findViewById(R.id.father_job).setBackgroundResource(background);
		//母亲信息
		findViewById(R.id.mother_xm).setBackgroundResource(background);
		findViewById(R.id.mother_tel).setBackgroundResource(background);
		findViewById(R.id.mother_job).setBackgroundResource(background);
	}
	
	/**
	 * 获取JSOBObj,以便上交
	 * @return
	 */
	private JSONObject getJSONObj() {
		// Builds {"student": {...}, "family": {...}} from the current text of all thirteen fields,
		// so whatever is in the form is what gets sent.
		JSONObject tempJson = new JSONObject();	//上交JSONObj
		JSONObject studentJSON = new JSONObject();	//student JSONObj
		JSONObject familyJSON = new JSONObject();	//family JSONObj
		try {
			studentJSON.put("name", ((EditText)findViewById(R.id.et_personal_xm)).getText().toString());
			studentJSON.put("phone", ((EditText)findViewById(R.id.et_personal_tel)).getText().toString());
			studentJSON.put("qq", ((EditText)findViewById(R.id.et_personal_qq)).getText().toString());
			studentJSON.put("email", ((EditText)findViewById(R.id.et_personal_email)).getText().toString());
			studentJSON.put("address", ((EditText)findViewById(R.id.et_personal_address)).getText().toString());
			studentJSON.put("postCode", ((EditText)findViewById(R.id.et_personal_num)).getText().toString());
			studentJSON.put("nativePlace", ((EditText)findViewById(R.id.et_personal_jg)).getText().toString());
			// Copies the ids from the fetched objects so the save refers to the existing records.
			// optInt gives 0 when a key is missing, and with no fetched object the id keys are
			// left out.
			if (studentJSONObj != null) {
				studentJSON.put("id", studentJSONObj.optInt("id"));
			}
			
			if (familyJSONObj != null) {
				familyJSON.put("fId", familyJSONObj.optInt("fId"));
				familyJSON.put("mId", familyJSONObj.optInt("mId"));
			}
			familyJSON.put("fName", ((EditText)findViewById(R.id.et_father_xm)).getText().toString());
			familyJSON.put("fPhone", ((EditText)findViewById(R.id.et_father_tel)).getText().toString());
			familyJSON.put("fWorkUnit", ((EditText)findViewById(R.id.et_father_job)).getText().toString());
			familyJSON.put("mName", ((EditText)findViewById(R.id.et_mother_xm)).getText().toString());
			familyJSON.put("mPhone", ((EditText)findViewById(R.id.et_mother_tel)).getText().toString());
			familyJSON.put("mWorkUnit", ((EditText)findViewById(R.id.et_mother_job)).getText().toString());
			
			tempJson.put("student", studentJSON);
			tempJson.put("family", familyJSON);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tempJson;
	}
	
	/**
	 * 判断关键信息是否为空
	 * @return
	 */
	private boolean isInformationEmpty() {
		// True as soon as any of the seven personal fields is empty, checked in order: name,
		// phone, QQ, email, address, post code, native place. Parent fields are not required.
		return (Utils.isTextEmpty(((EditText)findViewById(R.id.et_personal_xm)).getText().toString())?true:
			Utils.isTextEmpty(((EditText)findViewById(R.id.et_personal_tel)).getText().toString())?true:
			Utils.isTextEmpty(((EditText)findViewById(R.id.et_personal_qq)).getText().toString())?true:
			Utils.isTextEmpty(((EditText)findViewById(R.id.et_personal_email)).getText().toString())?true:
			Utils.isTextEmpty(((EditText)findViewById(R.id.et_personal_address)).getText().toString())?true:
			Utils.isTextEmpty(((EditText)findViewById(R.id.et_personal_num)).getText().toString())?true:
			Utils.isTextEmpty(((EditText)findViewById(R.id.et_personal_jg)).getText().toString()));
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.textview_publish:
			// Flipping isEdit and running init again switches between read-only and editable
			// without reloading data; unsaved edits stay in the fields.
			isEdit = !isEdit;
			init();
			break;
		case R.id.btn_submit:
			// Checks run in order: required fields, then the phone through Utils.isMobileNO, then
			// that the email merely contains "@". The first failure shows its toast and nothing is
			// sent.
			if (isInformationEmpty()) {
				Toast.makeText(this, getString(R.string.enrol_information_report_toast1), Toast.LENGTH_SHORT).show();
			}else if(!Utils.isMobileNO(((EditText)findViewById(R.id.et_personal_tel)).getText().toString())){
				Toast.makeText(this, getString(R.string.enrol_information_report_toast2), Toast.LENGTH_SHORT).show();
			}else if(!(((EditText)findViewById(R.id.et_personal_email)).getText().toString()).contains("@")){
				Toast.makeText(this, getString(R.string.enrol_information_report_toast3), Toast.LENGTH_SHORT).show();
			}else {
				// The payload is turned into a string for getEnrolSaveStudentInfoParams; the
				// answer returns to taskFinished as TaskOrMethod_EnrolSaveStudentInfo.
				JSONObject informationJsonObj = getJSONObj();
				DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_EnrolSaveStudentInfo,
						DataLoader.getInstance().getEnrolSaveStudentInfoParams(informationJsonObj.toString()), this);
			}
			break;
		default:
			break;
		}
	}

}
