/*
 * Collects a staff member's name, phone, card number, organization and department and submits them
 * for verification with user type 2. onCreate loads the organization list, and taskFinished stores
 * it in mDataList and preselects the first organization and its first department. The user can
 * change both through popups, or fill them from a staff lookup by name and mobile number, which
 * also sets mId. onIdentifyClick needs both codes set and sends them together with the labels
 * currently shown; every reply comes back through taskFinished and is handled by task type.
 */
package com.zc.hsxy.phaset.register;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.priledor.OrgDepartPopupView;
import com.model.DataLoader;
import com.model.SharedPreferenceHandler;
import com.model.TaskType;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.PlatformApp;
import com.zc.hsxy.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class IdentifyTeacherActivity extends BaseActivity {
	/**
	 * Organization entries, each with organizationCode, organization and a departments array of
	 * departmentCode/department objects; it stays null until the organization task returns items.
	 */
	JSONArray mDataList;
	/**
	 * Both codes must be non-empty before onIdentifyClick submits; setOrganization, a popup pick
	 * or the staff lookup sets them.
	 */
	String mOrganizationCode;
	String mDepartmentCode;
	/**
	 * Set only by the staff lookup and added to the request as id when non-empty.
	 */
	String mId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identify_teacher);
		setTitleText(R.string.identify_teacher);
		// A phone handed over from the selection screen is shown and locked against editing.
		if (getIntent().hasExtra("phone")) {
			((EditText) findViewById(R.id.edt_phone)).setText(getIntent()
					.getStringExtra("phone"));
			findViewById(R.id.edt_phone).setEnabled(false);
		}
		// The organization list is fetched at once; its reply fills the organization and
		// department rows.
		showDialogCustom(1001);
		DataLoader.getInstance().startTaskForResult(
				TaskType.TaskOrMethod_UserGetOrganization, null, this);
	}

	public void onECardGetClick(View v) {
		String name = ((EditText) findViewById(R.id.edt_xm)).getText()
				.toString();
		if (Utils.isTextEmpty(name)) {
			Toast.makeText(this, R.string.identify_xm_hint, Toast.LENGTH_SHORT)
					.show();
		} else {
			String phone = ((EditText) findViewById(R.id.edt_phone)).getText()
					.toString();
			// The lookup needs a number that passes Utils.isMobileNO, whereas onIdentifyClick only
			// requires the phone to be non-empty.
			if (!Utils.isMobileNO(phone)) {
				Toast.makeText(this, R.string.identify_onecard_hint,
						Toast.LENGTH_SHORT).show();
			} else {
				showDialogCustom(1001);
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("name", name);
				params.put("phone", phone);

				DataLoader.getInstance().startTaskForResult(
						TaskType.TaskOrMethod_UserGetStaff, params, this);
			}
		}
	}

	public void onIdentifyClick(View v) {
		String name = ((EditText) findViewById(R.id.edt_xm)).getText()
				.toString();
		if (Utils.isTextEmpty(name)) {
			Toast.makeText(this, R.string.identify_xm_hint, Toast.LENGTH_SHORT)
					.show();
		} else {
			String phone = ((EditText) findViewById(R.id.edt_phone)).getText()
					.toString();
			if (Utils.isTextEmpty(phone)) {
				Toast.makeText(this, R.string.identify_phone_hint,
						Toast.LENGTH_SHORT).show();
			} else {
				String onecard = ((EditText) findViewById(R.id.edt_onecard))
						.getText().toString();

				// The card number may be empty; only a missing organization or department code
				// blocks the request.
				if (Utils.isTextEmpty(mOrganizationCode)
						|| Utils.isTextEmpty(mDepartmentCode)) {
					Toast.makeText(this, R.string.identify_jigou_bumen_null,
							Toast.LENGTH_SHORT).show();
				} else {
					showDialogCustom(1001);
					HashMap<String, Object> datas = new HashMap<String, Object>();
					datas.put("userType", 2);
					// id is sent only after a lookup returned one, so a fully manual entry leaves
					// it out.
					if (!Utils.isTextEmpty(mId)) {
						datas.put("id", mId);
					}
					datas.put("name", name);
					datas.put("phone", phone);
					datas.put("ecardNo", onecard);
					datas.put("organizationCode", mOrganizationCode);
					// The names come from the on-screen labels, which every path that sets a code
					// also updates.
					datas.put("organization", ((TextView) findViewById(R.id.tv_jigou)).getText().toString());
					datas.put("departmentCode", mDepartmentCode);
					datas.put("department", ((TextView) findViewById(R.id.tv_bumen)).getText().toString());
					datas.put("userId",
							SharedPreferenceHandler.getXPSUserId(this));

					HashMap<String, Object> ps = new HashMap<String, Object>();
					ps.put("data", new Gson().toJson(datas));

					DataLoader.getInstance()
							.startTaskForResult(
									TaskType.TaskOrMethod_UserVerifyUserType,
									ps,
									this);
				}
			}
		}
	}

	public void onPopupClcik(View v) {
		OrgDepartPopupView popup = new OrgDepartPopupView(this);

		// The tapped row decides the popup's contents: all organizations, or the departments of
		// the organization currently selected.
		switch (v.getId()) {
		case R.id.group_jigou:
			popup.setDataList(mDataList);
			popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					try {
						mOrganizationCode = mDataList.optJSONObject(position)
								.optString("organizationCode");
						((TextView) findViewById(R.id.tv_jigou)).setText(mDataList
								.optJSONObject(position).optString("organization"));
						// preselect the first department of the chosen organization
						JSONArray array = mDataList.optJSONObject(position).optJSONArray("departments");
						// An organization without departments clears the department code and
						// label, so onIdentifyClick blocks until one with departments is chosen.
						if(array != null && array.length() != 0){
							JSONObject obj = array.optJSONObject(0);
							mDepartmentCode = obj.optString("departmentCode");
							((TextView) findViewById(R.id.tv_bumen)).setText(obj
									.optString("department"));
						} else {
							mDepartmentCode = null;
							((TextView) findViewById(R.id.tv_bumen)).setText("");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			break;

		case R.id.group_bumen:

			// Looked up at click time and captured as final, so the listener reads positions from
			// the same list the popup shows.
			final JSONArray departList = getDepartmenList();

			popup.setDataList(departList);
			popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					try {
						mDepartmentCode = departList.optJSONObject(position)
								.optString("departmentCode");
						((TextView) findViewById(R.id.tv_bumen)).setText(departList
								.optJSONObject(position).optString("department"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			break;

		default:
			break;
		}
		popup.showPopup(v);
	}

	/**
	 * Returns the departments array of the first entry whose organizationCode matches
	 * mOrganizationCode ignoring case, e.g. a stored ab123 matches an entry AB123. It returns null
	 * when mDataList is empty, nothing matches, or mOrganizationCode is null, since
	 * equalsIgnoreCase(null) is false.
	 */
	private JSONArray getDepartmenList() {
		JSONArray array = null;
		if (mDataList != null && mDataList.length() != 0) {
			for (int i = 0; i < mDataList.length(); i++) {
				JSONObject obj = mDataList.optJSONObject(i);
				if (obj != null
						&& obj.optString("organizationCode").equalsIgnoreCase(
								mOrganizationCode)) {
					return obj.optJSONArray("departments");
				}
			}
		}
		return array;
	}

	/**
	 * Preselects only the first organization, and only if it has a departments key; otherwise both
	 * codes keep their current values. The first department is set only when that array is
	 * non-empty.
	 */
	private void setOrganization() {
		if (mDataList != null && mDataList.length() != 0) {
			JSONObject obj = mDataList.optJSONObject(0);
			if (obj != null && obj.has("departments")) {
				mOrganizationCode = obj.optString("organizationCode");
				((TextView) findViewById(R.id.tv_jigou)).setText(obj
						.optString("organization"));
				JSONArray array = obj.optJSONArray("departments");
				if (array != null && array.length() != 0) {
					obj = array.optJSONObject(0);
					mDepartmentCode = obj.optString("departmentCode");
					((TextView) findViewById(R.id.tv_bumen)).setText(obj
							.optString("department"));
				}
			}
		}
	}

	public void taskFinished(TaskType taskType, Object result, boolean islocal) {
		super.taskFinished(taskType, result, islocal);
		removeDialogCustom();
		if (result != null) {
			if (result instanceof Error) {
				Toast.makeText(this, ((Error) result).getMessage(),
						Toast.LENGTH_SHORT).show();
			} else {
				switch (taskType) {
				case TaskOrMethod_UserGetOrganization:
					if (result instanceof JSONObject
							&& ((JSONObject) result).has("items")) {
						mDataList = ((JSONObject) result).optJSONArray("items");
						// The list is cached in preferences only when it has at least one entry.
						if (mDataList != null && mDataList.length() > 0) {
							SharedPreferenceHandler.saveOrganization(this,
									mDataList.toString());
						}
					}

					// Runs even when the reply has no items; mDataList then keeps its earlier
					// value, and if that is null or empty nothing is preselected.
					setOrganization();
					break;

				case TaskOrMethod_UserGetStaff:
					if (result instanceof JSONObject
							&& ((JSONObject) result).has("item")) {
						JSONObject item = ((JSONObject) result)
								.optJSONObject("item");
						// optString yields an empty string for a missing key, so an item without
						// id leaves mId empty and triggers the not-found toast below. The codes
						// are still overwritten, and empty ones make onIdentifyClick refuse to
						// submit.
						mId = item.optString("id");
						mOrganizationCode = item
								.optString("organizationCode");
						mDepartmentCode = item.optString("departmentCode");
						((TextView) findViewById(R.id.edt_onecard)).setText(item.optString("ecardNo"));
						((TextView) findViewById(R.id.tv_jigou)).setText(item.optString("organization"));
						((TextView) findViewById(R.id.tv_bumen)).setText(item.optString("department"));
						if (Utils.isTextEmpty(mId)) {
							Toast.makeText(this,
									R.string.identify_onecard_get_null,
									Toast.LENGTH_SHORT).show();
						}
					}
					break;

				case TaskOrMethod_UserVerifyUserType:
					// A user refresh with no listener is started only outside registration.
					if (!getIntent().getBooleanExtra("fromRegister", false)) {
						DataLoader.getInstance().startTaskForResult(
								TaskType.TaskOrMethod_UserGetUser, null, null);
					}
					// The dialog cannot be cancelled; confirming removes the selection screen's
					// entry from PlatformApp and finishes this form.
					new AlertDialog.Builder(this)
							.setMessage(((JSONObject) result).optString("msg"))
							.setCancelable(false)
							.setPositiveButton(R.string.confirm,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											((PlatformApp) getApplication())
													.removeActivityByName(IdentitySelectActivity.class
															.getName()
															.toString());
											finish();
										}
									}).show();
					break;

				default:
					break;
				}
			}
		}
	}
}
