/*
 * Loads a student's personal and parental details, shows them in a form that is either read-only
 * or editable, and submits the edited form. onCreate hides the form and requests the data.
 * taskFinished fills the form through initdata, which decides the isEdit mode. init then applies
 * that mode to the title-bar toggle, the submit area, the field backgrounds and focusability. The
 * title-bar toggle flips isEdit, and the submit button validates the student fields before sending
 * getJSONObj's output. A save reply whose "result" is "1" locks the form again.
 */
package com.zc.hsxy.phaset.enrollment.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

public class NewcomersInformationReportActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Whether the form is editable. It starts true, so the form stays editable if the load reply
	 * lacks student or family data. Otherwise initdata recomputes it, the toggle flips it and a
	 * successful save clears it.
	 */
	private boolean isEdit = true;

	/**
	 * The last loaded server objects. Their ids are sent back by getJSONObj so the save refers to
	 * the same records.
	 */
	private JSONObject studentJSONObj, familyJSONObj,itemJsonObj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newcomers_enrollment_information_report);
		// The form stays hidden until the student-info reply arrives, even a reply that carries no
		// data.
		findViewById(R.id.all_view).setVisibility(View.GONE);
		// The title-bar text view doubles as the edit toggle handled in onClick.
		mMainLayout.findViewById(R.id.textview_publish).setVisibility(View.VISIBLE);
		((TextView) mMainLayout.findViewById(R.id.textview_publish))
				.setText(R.string.enrol_information_report_edit);
		mMainLayout.findViewById(R.id.textview_publish).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		setTitleText(R.string.enrol_information_report_title);
		showDialogCustom(1001);
		DataLoader.getInstance().startTaskForResult(
				TaskType.TaskOrMethod_ApiGetStudentInfo, null, this);
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		// The dialog is dismissed for every reply, including errors and null results.
		removeDialogCustom();
		if (null != result) {
			if (result instanceof Error) {
				Toast.makeText(NewcomersInformationReportActivity.this,
						((Error) result).getMessage(), Toast.LENGTH_SHORT)
						.show();
			} else {
				switch (type) {
				case TaskOrMethod_ApiSaveStudentInfo:
					// Only a JSON reply whose "result" string is exactly "1" counts as saved. Any
					// other reply leaves the form as it was and shows no message.
					if (result instanceof JSONObject
							&& ((JSONObject) result).has("result")
							&& ((JSONObject) result).optString("result")
									.equals("1")) {
						setResult(RESULT_OK);
						Toast.makeText(
								NewcomersInformationReportActivity.this,
								getString(R.string.information_report_toast_submit),
								Toast.LENGTH_LONG).show();
						// Locks the form directly rather than through init: fields become
						// unfocusable, backgrounds are cleared, the submit area hides and the
						// toggle shows.
						isEdit = false;
						setEditTextEnabled(false);
						setEditTextBackground(0);
						findViewById(R.id.button_module).setVisibility(
								View.GONE);
						mMainLayout.findViewById(R.id.textview_publish)
								.setVisibility(View.VISIBLE);
					}
					break;
				case TaskOrMethod_ApiGetStudentInfo:
					// Both keys must be present, or neither object is stored. Both then stay null,
					// so initdata skips filling and keeps the current isEdit.
					if (result instanceof JSONObject
							&& ((JSONObject) result).has("student")
							&& ((JSONObject) result).has("family")) {
						studentJSONObj = ((JSONObject) result)
								.optJSONObject("student");
						familyJSONObj = ((JSONObject) result)
								.optJSONObject("family");
					}

					initdata();
					findViewById(R.id.all_view).setVisibility(View.VISIBLE);
					break;
				}
			}
		}
	}
	
	private void initdata() {
		// Starts read-only when both objects are present. Each student field whose value is the
		// text "null" in any case (for example "NULL") is blanked and forces edit mode. A missing
		// key leaves the field untouched and does not force edit.
		if (familyJSONObj != null && studentJSONObj != null) {
			isEdit = false;
			if (studentJSONObj != null && studentJSONObj.has("name")) {
				if ("null".equalsIgnoreCase(studentJSONObj.optString("name"))) {
					isEdit = true;
					((EditText) findViewById(R.id.et_personal_xm)).setText("");
				} else {
					((EditText) findViewById(R.id.et_personal_xm))
							.setText(studentJSONObj.optString("name"));
				}
			}
			if (studentJSONObj != null && studentJSONObj.has("phone")) {
				if ("null".equalsIgnoreCase(studentJSONObj.optString("phone"))) {
					isEdit = true;
					((EditText) findViewById(R.id.et_personal_tel)).setText("");
				} else {
					((EditText) findViewById(R.id.et_personal_tel))
							.setText(studentJSONObj.optString("phone"));
				}
			}
			if (studentJSONObj != null && studentJSONObj.has("qq")) {
				if ("null".equalsIgnoreCase(studentJSONObj.optString("qq"))) {
					isEdit = true;
					((EditText) findViewById(R.id.et_personal_qq)).setText("");
				} else {
					((EditText) findViewById(R.id.et_personal_qq))
							.setText(studentJSONObj.optString("qq"));
				}
			}
			if (studentJSONObj != null && studentJSONObj.has("email")) {
				if ("null".equalsIgnoreCase(studentJSONObj.optString("email"))) {
					isEdit = true;
					((EditText) findViewById(R.id.et_personal_email))
							.setText("");
				} else {
					((EditText) findViewById(R.id.et_personal_email))
							.setText(studentJSONObj.optString("email"));
				}
			}
			if (studentJSONObj != null && studentJSONObj.has("address")) {
				if ("null".equalsIgnoreCase(studentJSONObj.optString("address"))) {
					isEdit = true;
					((EditText) findViewById(R.id.et_personal_address))
							.setText("");
				} else {
					((EditText) findViewById(R.id.et_personal_address))
							.setText(studentJSONObj.optString("address"));
				}
			}
			if (studentJSONObj != null && studentJSONObj.has("postCode")) {
				if ("null".equalsIgnoreCase(studentJSONObj.optString("postCode"))) {
					isEdit = true;
					((EditText) findViewById(R.id.et_personal_num))
							.setText("");
				} else {
					((EditText) findViewById(R.id.et_personal_num))
							.setText(studentJSONObj.optString("postCode"));
				}
			}
			if (studentJSONObj != null && studentJSONObj.has("nativePlace")) {
				if ("null".equalsIgnoreCase(studentJSONObj.optString("nativePlace"))) {
					isEdit = true;
					((EditText) findViewById(R.id.et_personal_jg))
							.setText("");
				} else {
					((EditText) findViewById(R.id.et_personal_jg))
							.setText(studentJSONObj.optString("nativePlace"));
				}
			}

			// Parent fields are also blanked on "null" but never force edit mode. This matches
			// isInformationEmpty, which checks only the seven student fields.
			if (familyJSONObj != null && familyJSONObj.has("fName")) {
				if ("null".equalsIgnoreCase(familyJSONObj.optString("fName")))
					((EditText) findViewById(R.id.et_father_xm)).setText("");
				else
					((EditText) findViewById(R.id.et_father_xm)).setText(familyJSONObj
							.optString("fName"));
			}
			if (familyJSONObj != null && familyJSONObj.has("fPhone")) {
				if ("null".equalsIgnoreCase(familyJSONObj.optString("fPhone")))
					((EditText) findViewById(R.id.et_father_tel)).setText("");
				else
					((EditText) findViewById(R.id.et_father_tel)).setText(familyJSONObj
							.optString("fPhone"));
			}
			if (familyJSONObj != null && familyJSONObj.has("fWorkUnit")) {
				if ("null".equalsIgnoreCase(familyJSONObj.optString("fWorkUnit")))
					((EditText) findViewById(R.id.et_father_job)).setText("");
				else
					((EditText) findViewById(R.id.et_father_job))
							.setText(familyJSONObj.optString("fWorkUnit"));
			}

			if (familyJSONObj != null && familyJSONObj.has("mName")) {
				if ("null".equalsIgnoreCase(familyJSONObj.optString("mName")))
					((EditText) findViewById(R.id.et_mother_xm)).setText("");
				else
					((EditText) findViewById(R.id.et_mother_xm)).setText(familyJSONObj
							.optString("mName"));
			}

			if (familyJSONObj != null && familyJSONObj.has("mPhone")) {
				if ("null".equalsIgnoreCase(familyJSONObj.optString("mPhone")))
					((EditText) findViewById(R.id.et_mother_tel)).setText("");
				else
					((EditText) findViewById(R.id.et_mother_tel)).setText(familyJSONObj
							.optString("mPhone"));
			}
			if (familyJSONObj != null && familyJSONObj.has("mWorkUnit")) {
				if ("null".equalsIgnoreCase(familyJSONObj.optString("mWorkUnit")))
					((EditText) findViewById(R.id.et_mother_job)).setText("");
				else
					((EditText) findViewById(R.id.et_mother_job))
							.setText(familyJSONObj.optString("mWorkUnit"));
			}
		}
		// A "completeStatus" extra of 0 forces edit mode whatever the loaded data says. A missing
		// extra reads as -1 and changes nothing.
		if(getIntent().getIntExtra("completeStatus", -1) == 0)
			isEdit = true;
		init();
	}

	/**
	 * Applies isEdit. Edit mode hides the toggle, shows the submit area, draws gray outlines and
	 * makes the fields focusable; read-only mode does the reverse.
	 */
	private void init() {
		if (isEdit) {
			mMainLayout.findViewById(R.id.textview_publish)
					.setVisibility(View.GONE);
			findViewById(R.id.button_module).setVisibility(View.VISIBLE);
			setEditTextBackground(R.drawable.shape_newcomers_information_report_grayline);
			setEditTextEnabled(true);
		} else {
			mMainLayout.findViewById(R.id.textview_publish).setVisibility(
					View.VISIBLE);
			findViewById(R.id.button_module).setVisibility(View.GONE);
			setEditTextBackground(0);
			setEditTextEnabled(false);
		}
	}

	/**
	 * Enabling needs both flags, because setFocusable(true) alone does not make a view focusable
	 * in touch mode. Disabling stops the fields from taking focus but keeps their text.
	 */
	private void setEditTextEnabled(boolean bool) {
		findViewById(R.id.et_personal_xm).setFocusable(bool);
		findViewById(R.id.et_personal_tel).setFocusable(bool);
		findViewById(R.id.et_personal_qq).setFocusable(bool);
		findViewById(R.id.et_personal_email).setFocusable(bool);
		findViewById(R.id.et_personal_address).setFocusable(bool);
		findViewById(R.id.et_personal_num).setFocusable(bool);
		findViewById(R.id.et_personal_jg).setFocusable(bool);
		findViewById(R.id.et_father_xm).setFocusable(bool);
		findViewById(R.id.et_father_tel).setFocusable(bool);
		findViewById(R.id.et_father_job).setFocusable(bool);
		findViewById(R.id.et_mother_xm).setFocusable(bool);
		findViewById(R.id.et_mother_tel).setFocusable(bool);
		findViewById(R.id.et_mother_job).setFocusable(bool);

		findViewById(R.id.et_personal_xm).setFocusableInTouchMode(bool);
		findViewById(R.id.et_personal_tel).setFocusableInTouchMode(bool);
		findViewById(R.id.et_personal_qq).setFocusableInTouchMode(bool);
		findViewById(R.id.et_personal_email).setFocusableInTouchMode(bool);
		findViewById(R.id.et_personal_address).setFocusableInTouchMode(bool);
		findViewById(R.id.et_personal_num).setFocusableInTouchMode(bool);
		findViewById(R.id.et_personal_jg).setFocusableInTouchMode(bool);
		findViewById(R.id.et_father_xm).setFocusableInTouchMode(bool);
		findViewById(R.id.et_father_tel).setFocusableInTouchMode(bool);
		findViewById(R.id.et_father_job).setFocusableInTouchMode(bool);
		findViewById(R.id.et_mother_xm).setFocusableInTouchMode(bool);
		findViewById(R.id.et_mother_tel).setFocusableInTouchMode(bool);
		findViewById(R.id.et_mother_job).setFocusableInTouchMode(bool);
	}

	/**
	 * Sets the background on the container views around the thirteen inputs, not on the EditTexts
	 * themselves. An id of 0 removes the background.
	 */
	private void setEditTextBackground(int id) {
		findViewById(R.id.personal_xm).setBackgroundResource(id);
		findViewById(R.id.personal_tel).setBackgroundResource(id);
		findViewById(R.id.personal_qq).setBackgroundResource(id);
		findViewById(R.id.personal_email).setBackgroundResource(id);
		findViewById(R.id.personal_address).setBackgroundResource(id);
		findViewById(R.id.personal_num).setBackgroundResource(id);
		findViewById(R.id.personal_jg).setBackgroundResource(id);
		findViewById(R.id.father_xm).setBackgroundResource(id);
		findViewById(R.id.father_tel).setBackgroundResource(id);
		findViewById(R.id.father_job).setBackgroundResource(id);
		findViewById(R.id.mother_xm).setBackgroundResource(id);
		findViewById(R.id.mother_tel).setBackgroundResource(id);
		findViewById(R.id.mother_job).setBackgroundResource(id);
	}

	/**
	 * Builds {"student": {...}, "family": {...}} from the current field text. Record ids are added
	 * only when the matching object was loaded, and optInt yields 0 for a missing id. A
	 * JSONException is logged and the partly built object is still returned.
	 */
	private JSONObject getJSONObj() {
		JSONObject tempJson = new JSONObject();
		JSONObject studentJSON = new JSONObject();
		JSONObject familyJSON = new JSONObject();
		try {
			studentJSON.put("name", ((EditText) findViewById(R.id.et_personal_xm))
					.getText().toString());
			studentJSON.put("phone", ((EditText) findViewById(R.id.et_personal_tel))
					.getText().toString());
			studentJSON.put("qq", ((EditText) findViewById(R.id.et_personal_qq))
					.getText().toString());
			studentJSON
					.put("email", ((EditText) findViewById(R.id.et_personal_email))
							.getText().toString());
			studentJSON.put("address",
					((EditText) findViewById(R.id.et_personal_address)).getText()
							.toString());
			studentJSON.put("postCode", ((EditText) findViewById(R.id.et_personal_num)).getText()
					.toString());
			studentJSON.put("nativePlace", ((EditText) findViewById(R.id.et_personal_jg)).getText()
					.toString());
			if (studentJSONObj != null)
				studentJSON.put("id", studentJSONObj.optInt("id"));

			if (familyJSONObj != null) {
				familyJSON.put("fId", familyJSONObj.optInt("fId"));
				familyJSON.put("mId", familyJSONObj.optInt("mId"));
			}

			familyJSON.put("fName", ((EditText) findViewById(R.id.et_father_xm)).getText()
					.toString());
			familyJSON.put("fPhone", ((EditText) findViewById(R.id.et_father_tel)).getText()
					.toString());
			familyJSON.put("fWorkUnit", ((EditText) findViewById(R.id.et_father_job)).getText()
					.toString());
			familyJSON.put("mName", ((EditText) findViewById(R.id.et_mother_xm)).getText()
					.toString());
			familyJSON.put("mPhone", ((EditText) findViewById(R.id.et_mother_tel)).getText()
					.toString());
			familyJSON.put("mWorkUnit", ((EditText) findViewById(R.id.et_mother_job)).getText()
					.toString());
			tempJson.put("student", studentJSON);
			tempJson.put("family", familyJSON);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tempJson;
	}

	/**
	 * Equivalent to an OR across the seven student fields: it returns true as soon as one is empty
	 * by Utils.isTextEmpty. Parent fields are not checked.
	 */
	private boolean isInformationEmpty() {
		return Utils.isTextEmpty(((EditText) findViewById(R.id.et_personal_xm)).getText().toString()) ? true
				: Utils.isTextEmpty(((EditText) findViewById(R.id.et_personal_tel)).getText()
						.toString()) ? true
						: Utils.isTextEmpty(((EditText) findViewById(R.id.et_personal_qq)).getText()
								.toString()) ? true
								: Utils.isTextEmpty(((EditText) findViewById(R.id.et_personal_email)).getText()
										.toString()) ? true
										: Utils.isTextEmpty(((EditText) findViewById(
												R.id.et_personal_address)).getText().toString()) ? true
												: Utils.isTextEmpty(((EditText) findViewById(R.id.et_personal_num))
														.getText().toString()) ? true
														: Utils.isTextEmpty(((EditText) findViewById(
																R.id.et_personal_jg)).getText().toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Checks run in order and stop at the first failure: any empty student field, then the
			// phone via Utils.isMobileNO, then an email lacking "@". So "a@b" passes the last
			// check.
			if (isInformationEmpty()) {
				Toast.makeText(NewcomersInformationReportActivity.this,
						getString(R.string.enrol_information_report_toast1),
						Toast.LENGTH_SHORT).show();
			} else if (!Utils.isMobileNO(((EditText) findViewById(R.id.et_personal_tel)).getText()
					.toString())) {
				Toast.makeText(NewcomersInformationReportActivity.this,
						getString(R.string.enrol_information_report_toast2),
						Toast.LENGTH_SHORT).show();
			} else if (!((EditText) findViewById(R.id.et_personal_email)).getText().toString()
					.contains("@")) {
				Toast.makeText(NewcomersInformationReportActivity.this,
						getString(R.string.enrol_information_report_toast3),
						Toast.LENGTH_SHORT).show();
			} else {
				// The whole form is sent as one JSON string, and the reply is handled in
				// taskFinished.
				JSONObject informationJsonObj = getJSONObj();
				DataLoader.getInstance().startTaskForResult(
						TaskType.TaskOrMethod_ApiSaveStudentInfo,
						DataLoader.getInstance().getEnrolSaveStudentInfoParams(
								informationJsonObj.toString()), this);
			}
			break;
		case R.id.textview_publish:
			// The toggle only flips the mode and discards nothing, so text typed before switching
			// back to read-only stays in the fields.
			isEdit = !isEdit;
			init();
			break;

		}
	}
}
