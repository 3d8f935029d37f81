/*
 * Shows and edits the logged-in user's profile, always read from DataLoader's user info. onCreate
 * requests TaskOrMethod_UserGetUser, and onResume draws the info currently held. Text rows open
 * MyAccountChangeActivity with request 1 and the phone row opens PhoneBindingActivity with request
 * 2. An OK result from either requests the user again. A new photo comes from the camera (10011)
 * or the album (10010), is prepared by Bimp.revitionImageSize, read back from Bimp.base64Arr and
 * sent with TaskOrMethod_UserUploadPhoto. The upload is followed by another UserGetUser, whose
 * finish redraws the page.
 */
package com.zc.hsxy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.model.CacheHandler;
import com.model.DataLoader;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.priledor.PhotoAlbumDialog;
import com.priledor.photoalbum.Bimp;
import com.priledor.photoalbum.PhotoAlbumActivity;
import com.zc.hsxy.phaset.register.IdentitySelectActivity;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The user's own account page: photo (camera or album, uploaded as the user's picture), nickname,
 * name, number, phone (bind or change), identity verification and the three profile texts. Each
 * change is followed by UserGetUser, which DataLoader keeps as the user info shown here.
 */
public class MyAccountActivity extends BaseActivity {

	JSONObject mUserInfo;
	PhotoAlbumDialog mPhotoAlbumDialog;
	/**
	 * This is the file the camera app writes to. It is set when the capture starts and read in
	 * onActivityResult to load the photo.
	 */
	String mCameraPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount);
		setTitleText(R.string.myaccount_title);
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_UserGetUser, null, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initView();
	}

	private void initView() {
		// Without user info the page closes instead of showing empty fields. The same check runs
		// on every resume and after every UserGetUser.
		mUserInfo = DataLoader.getInstance().getUserInfoObj();
		if (mUserInfo == null) {
			finish();
			return;
		}
		ImageLoader.getInstance().displayImage(mUserInfo.optString("gktx"), (ImageView) findViewById(R.id.imageview_avator),
				ImageLoaderConfigs.displayImageOptionsRound);
		((TextView) findViewById(R.id.textview_nickname)).setText(mUserInfo.optString("nickName"));
		((TextView) findViewById(R.id.textview_xm)).setText(mUserInfo.optString("xm"));
		((TextView) findViewById(R.id.textview_xh)).setText(mUserInfo.optString("xh"));
		// The number row is hidden when "xh" is empty or absent.
		findViewById(R.id.group_xh).setVisibility(mUserInfo.optString("xh").length() > 0 ? View.VISIBLE : View.GONE);
		((TextView) findViewById(R.id.textview_phone)).setText(mUserInfo.optString("phone"));
		// Status 2 shows verified and 1 pending. Anything else, including a missing key (which
		// optInt reads as 0), shows not verified.
		int verifyStatus = mUserInfo.optInt("verifyStatus");
		((TextView) findViewById(R.id.tv_identify_statu)).setText(verifyStatus == 2 ? R.string.myaccount_identify_done
				: verifyStatus == 1 ? R.string.myaccount_identify_wait : R.string.myaccount_identify_none);
		((TextView) findViewById(R.id.introduction_text)).setText(mUserInfo.optString("selfIntroduction"));
		((TextView) findViewById(R.id.specialty_text)).setText(mUserInfo.optString("speciality"));
		((TextView) findViewById(R.id.declaration_text)).setText(mUserInfo.optString("declaration"));
	}

	public void onItemClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.group_avatar:
			showPhotoDialog();
			break;
		case R.id.group_nickname:
			startChange(v, 0, "nickName");
			break;
		case R.id.group_introduce:
			startChange(v, 1, "selfIntroduction");
			break;
		case R.id.group_specialty:
			startChange(v, 2, "speciality");
			break;
		case R.id.group_declaration:
			startChange(v, 3, "declaration");
			break;
		case R.id.group_phone:
			intent = new Intent(this, PhoneBindingActivity.class);
			intent.putExtra("phone", mUserInfo.optString("phone"));
			// Tells PhoneBindingActivity whether a phone is already set: true when "phone" is
			// non-empty, false for a first binding.
			intent.putExtra("isBangding", mUserInfo.optString("phone").length() > 0);
			startActivityForResult(intent, 2);
			break;
		case R.id.group_identify:
			// a verified identity stays; otherwise (again) to the verification forms
			if (mUserInfo.optInt("verifyStatus") != 2) {
				startActivity(new Intent(this, IdentitySelectActivity.class));
			}
			break;
		default:
			break;
		}
	}

	// MyAccountChangeActivity edits one field: type, its row's label as hint, the current text
	private void startChange(View row, int type, String key) {
		Intent intent = new Intent(this, MyAccountChangeActivity.class);
		intent.putExtra("type", type);
		// The hint is the text of the row's first child, which has to be a TextView; any other
		// first child would make this cast throw.
		intent.putExtra("hint", ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString());
		intent.putExtra("content", mUserInfo.optString(key));
		startActivityForResult(intent, 1);
	}

	private void showPhotoDialog() {
		if (mPhotoAlbumDialog == null) {
			mPhotoAlbumDialog = new PhotoAlbumDialog(this);
			mPhotoAlbumDialog.setItemSelectListener(new PhotoAlbumDialog.OnItemSelectListener() {
				@Override
				public void onItemClick(int viewId) {
					Intent intent;
					switch (viewId) {
					case R.id.dialog_item1:
						// The capture intent gets a file URI from CacheHandler as EXTRA_OUTPUT, so
						// the camera writes the full-size photo to that file.
						File file = CacheHandler.getCameraImgPath(MyAccountActivity.this);
						mCameraPath = file.getAbsolutePath();
						intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
						startActivityForResult(intent, 10011);
						break;
					case R.id.dialog_item2:
						// Bimp's shared selection is cleared and its limit set to one, so the
						// album returns a single path in Bimp.drr.
						Bimp.drr.clear();
						Bimp.imgMaxSize = 1;
						startActivityForResult(new Intent(MyAccountActivity.this, PhotoAlbumActivity.class), 10010);
						break;
					default:
						break;
					}
				}
			});
		}
		mPhotoAlbumDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker, edit or capture ends here without any request.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == 10010 || requestCode == 10011) {
			// base64Arr is cleared first so that index 0 afterwards is the picture just chosen,
			// not one left over from before.
			Bimp.base64Arr.clear();
			try {
				// An album pick uses the first selected path and a camera shot the saved path. The
				// boolean is true only for camera shots.
				Bimp.revitionImageSize(requestCode == 10010 ? Bimp.drr.get(0) : mCameraPath, requestCode == 10011);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.publish_pic_fail, Toast.LENGTH_SHORT).show();
				return;
			}
			showDialogCustom(1001);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("imgStr", Bimp.base64Arr.get(0));
			params.put("resourceType", "1");
			DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_UserUploadPhoto, params, this);
		} else {
			// Any other OK result, such as from request 1 or 2, fetches the user info again so
			// initView shows the current values.
			DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_UserGetUser, null, this);
		}
	}

	@Override
	public void taskFinished(TaskType taskType, Object result, boolean isHistory) {
		super.taskFinished(taskType, result, isHistory);
		if (result instanceof Error) {
			Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		switch (taskType) {
		case TaskOrMethod_UserUploadPhoto:
			// The upload result is not read. A fresh UserGetUser follows, and its finish redraws
			// the page.
			DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_UserGetUser, null, this);
			break;
		case TaskOrMethod_UserGetUser:
			// initView reads the info from DataLoader, not from this result.
			initView();
			break;
		default:
			break;
		}
	}
}
