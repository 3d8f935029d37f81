/*
 * Collects a company identification request: a person's name, an ID number, the company name and
 * code, and three photos. Each photo is taken with the camera or picked from the album through
 * PhotoAlbumDialog. onActivityResult stores the string that Bimp produces for the photo in
 * mImgUrlMap, under the slot chosen by the last tapped image view. On submit, if any server path
 * is missing, the photos are uploaded one by one in slot order 1, 2, 3, each upload being started
 * from taskFinished when the previous one succeeds. The returned paths are then sent with the text
 * fields in one verification request. The static Bimp state is cleared before each pick and when
 * the activity is destroyed.
 */
package com.zc.hsxy.phaset.register;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.priledor.PhotoAlbumDialog;
import com.priledor.photoalbum.Bimp;
import com.priledor.photoalbum.FileUtils;
import com.priledor.photoalbum.PhotoAlbumActivity;
import com.model.CacheHandler;
import com.model.DataLoader;
import com.model.SharedPreferenceHandler;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.PlatformApp;
import com.zc.hsxy.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class IdentifyCompanyActivity extends BaseActivity {
	PhotoAlbumDialog mPhotoAlbumDialog;
	/**
	 * The 1-based slot of the upload in progress; startUpload increments it before sending, so 0
	 * means nothing has been sent yet.
	 */
	int mUploadIndex = 0;
	/**
	 * Server paths returned by the uploads; when all three are non-empty, submitting skips the
	 * uploads.
	 */
	String mImageFrontUrl;
	String mImageReverseUrl;
	String mImageLicenseUrl;
	/**
	 * The slot the next photo fills: 1, 2 or 3 for group_sfz_zheng, group_sfz_fan and group_yyzz.
	 */
	int mImgType = 0;
	/**
	 * Seeded with empty strings, so get never returns null and an untouched slot fails the empty
	 * check on submit.
	 */
	HashMap<Integer, String> mImgUrlMap = new HashMap<Integer, String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identify_company);
		setTitleText(R.string.identify_company);

		mImgUrlMap.put(1, "");
		mImgUrlMap.put(2, "");
		mImgUrlMap.put(3, "");
		
		// Height of group_img_sfz: half of (screen width minus 30dp), divided by 1.45. For
		// example, a width of 1080px at density 3 gives (990 / 2) / 1.45 = 341px.
		int realHeight = (int) (((mScreenWidth - Utils.dipToPixels(this, 30)) / 2.0f) / 1.45f);
		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) findViewById(R.id.group_img_sfz).getLayoutParams();
		lp1.height = realHeight;
		findViewById(R.id.group_img_sfz).setLayoutParams(lp1);
		
		// The group_yyzz height keeps a 2.4:1 ratio over the screen width minus 20dp; for example,
		// 1020 / 2.4 = 425px.
		float bigImgWidth = (mScreenWidth - Utils.dipToPixels(this, 20));
		int realBigHeight = (int) (bigImgWidth / 2.4);
		LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) findViewById(R.id.group_yyzz).getLayoutParams();
		lp3.height = realBigHeight;
		findViewById(R.id.group_yyzz).setLayoutParams(lp3);
	}
	
	public void onImgClick(View v) {
		switch (v.getId()) {
		case R.id.group_sfz_zheng:
			mImgType = 1;
			break;
		case R.id.group_sfz_fan:
			mImgType = 2;
			break;
		case R.id.group_yyzz:
			mImgType = 3;
			break;
		}
		// The dialog is built once and reused; which slot the photo fills is decided by mImgType
		// when the result arrives.
		if (mPhotoAlbumDialog == null) {
			mPhotoAlbumDialog = new PhotoAlbumDialog(IdentifyCompanyActivity.this);
			mPhotoAlbumDialog.setItemSelectListener(new PhotoAlbumDialog.OnItemSelectListener() {
				@Override
				public void onItemClick(int viewID) {
					Intent intent;
					switch (viewID) {
					case R.id.dialog_item1:
						// Cleared first so that index 0 of Bimp's lists will hold this photo.
						cleanBimp();
						File file = CacheHandler.getCameraImgPath(IdentifyCompanyActivity.this);
						// Kept for onActivityResult, because the camera writes the photo to the
						// EXTRA_OUTPUT file rather than returning it.
						mCameraPath = file.getAbsolutePath();
						intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
						startActivityForResult(intent, 10011);
						break;
					case R.id.dialog_item2:
						cleanBimp();
						// Limits the album to a single pick; cleanBimp later restores the limit to
						// 9.
						Bimp.imgMaxSize = 1;
						intent = new Intent(IdentifyCompanyActivity.this, PhotoAlbumActivity.class);
						startActivityForResult(intent, 10010);
						break;
					case R.id.dialog_item3:
						mPhotoAlbumDialog.cancel();
						break;
					}
				}
			});
		}
		mPhotoAlbumDialog.show();
	}

	public void onIdentifyClick(View v) {
		String xm = ((EditText) findViewById(R.id.edt_xm)).getText().toString();
		if (Utils.isTextEmpty(xm)) {
			Toast.makeText(this, R.string.identify_xm_hint, Toast.LENGTH_SHORT).show();
			return;
		}
		String sfz = ((EditText) findViewById(R.id.edt_sfz)).getText().toString();
		if (Utils.isTextEmpty(sfz)) {
			Toast.makeText(this, R.string.identify_sfz_hint, Toast.LENGTH_SHORT).show();
			return;
		}
		String company_name = ((EditText) findViewById(R.id.edt_company_name)).getText().toString();
		if (Utils.isTextEmpty(company_name)) {
			Toast.makeText(this, R.string.identify_company_name_hint, Toast.LENGTH_SHORT).show();
			return;
		}
		String company_code = ((EditText) findViewById(R.id.edt_company_code)).getText().toString();
		if (Utils.isTextEmpty(company_code)) {
			Toast.makeText(this, R.string.identify_company_code_hint, Toast.LENGTH_SHORT).show();
			return;
		}
		// The local photos are only needed when an upload is still required; all three must have
		// been picked first.
		if (Utils.isTextEmpty(mImageFrontUrl) || Utils.isTextEmpty(mImageReverseUrl) || Utils.isTextEmpty(mImageLicenseUrl)) {
			if (Utils.isTextEmpty(mImgUrlMap.get(1))) {
				Toast.makeText(this, R.string.identify_img_zheng_hint, Toast.LENGTH_SHORT).show();
				return;
			}
			if (Utils.isTextEmpty(mImgUrlMap.get(2))) {
				Toast.makeText(this, R.string.identify_img_fan_hint, Toast.LENGTH_SHORT).show();
				return;
			}
			if (Utils.isTextEmpty(mImgUrlMap.get(3))) {
				Toast.makeText(this, R.string.identify_img_yyzz_hint, Toast.LENGTH_SHORT).show();
				return;
			}
			showDialogCustom(1002);
			// Reset to 0 so that startUpload's increment starts at slot 1.
			mUploadIndex = 0;
			startUpload();
			return;
		} else {
			showDialogCustom(1002);
			startIdentify();
		}
	}

	private void startUpload() {
		// Incremented before reading, so each call sends the next slot's string.
		mUploadIndex++;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("imgStr", mImgUrlMap.get(mUploadIndex));
		params.put("resourceType", "25");
		
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_UserUploadPhoto, params , this);
	}
	
	/**
	 * The fields are serialised with Gson into a single "data" parameter, together with the
	 * uploaded paths and the stored user id.
	 */
	private void startIdentify() {
		
		HashMap<String, Object> values = new HashMap<String, Object>();
		values.put("userType", 4);
		values.put("name", ((EditText) findViewById(R.id.edt_xm)).getText().toString());
		values.put("sfzh", ((EditText) findViewById(R.id.edt_sfz)).getText().toString());
		values.put("companyName", ((EditText) findViewById(R.id.edt_company_name)).getText().toString());
		values.put("organizationCode", ((EditText) findViewById(R.id.edt_company_code)).getText().toString());
		values.put("imageFront", mImageFrontUrl);
		values.put("imageReverse", mImageReverseUrl);
		values.put("imageLicense", mImageLicenseUrl);
		values.put("userId", SharedPreferenceHandler.getXPSUserId(this));
		
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("data", new Gson().toJson(values));
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_UserVerifyUserType, params, this);
	}

	/** Resets the shared photo album selection state and its temp files. */
	private void cleanBimp() {
		// Bimp's lists are static and shared with the album screen, so leftovers from a previous
		// pick are removed here.
		if (Bimp.drr.size() != 0) {
			Bimp.drr.clear();
			Bimp.drr = new ArrayList<String>();
		}
		if (Bimp.bmp.size() != 0) {
			Bimp.bmp.clear();
			Bimp.bmp = new ArrayList<>();
		}
		if (Bimp.base64Arr.size() != 0) {
			Bimp.base64Arr.clear();
			Bimp.base64Arr = new ArrayList<String>();
		}
		// Restores the selection defaults.
		Bimp.max = 0;
		Bimp.imgMaxSize = 9;
		FileUtils.deleteDir();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cleanBimp();
	}

	String mCameraPath;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 10010:
			try {
				// For an album pick, Bimp processes the first selected path; if that throws,
				// nothing is stored and the slot keeps its old image.
				Bimp.revitionImageSize(Bimp.drr.get(0), false);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// The slot takes the first processed string, and the preview is loaded from the local
			// file.
			mImgUrlMap.put(mImgType, Bimp.base64Arr.get(0));
			switch (mImgType) {
			case 1:
				ImageLoader.getInstance().displayImage("file://" + Bimp.drr.get(0), (ImageView) findViewById(R.id.img_sfz_zheng),
						ImageLoaderConfigs.displayImageOptions);
				break;
			case 2:
				ImageLoader.getInstance().displayImage("file://" + Bimp.drr.get(0), (ImageView) findViewById(R.id.img_sfz_fan),
						ImageLoaderConfigs.displayImageOptions);
				break;
			case 3:
				ImageLoader.getInstance().displayImage("file://" + Bimp.drr.get(0), (ImageView) findViewById(R.id.img_yyzz),
						ImageLoaderConfigs.displayImageOptions);
				break;
			}
			break;
		case 10011:
			try {
				// Same processing for the camera file, with the flag set to true.
				Bimp.revitionImageSize(mCameraPath, true);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			mImgUrlMap.put(mImgType, Bimp.base64Arr.get(0));
			switch (mImgType) {
			case 1:
				ImageLoader.getInstance().displayImage("file://" + mCameraPath, (ImageView) findViewById(R.id.img_sfz_zheng),
						ImageLoaderConfigs.displayImageOptions);
				break;
			case 2:
				ImageLoader.getInstance().displayImage("file://" + mCameraPath, (ImageView) findViewById(R.id.img_sfz_fan),
						ImageLoaderConfigs.displayImageOptions);
				break;
			case 3:
				ImageLoader.getInstance().displayImage("file://" + mCameraPath, (ImageView) findViewById(R.id.img_yyzz),
						ImageLoaderConfigs.displayImageOptions);
				break;
			}
			break;
		}

	}

	@Override
	public void taskFinished(TaskType taskType, Object data, boolean isFromCache) {
		super.taskFinished(taskType, data, isFromCache);
		// With no data, only the progress dialog is closed.
		if (data == null) {
			removeDialogCustom();
		} else if (data instanceof Error) {
			removeDialogCustom();
			// If an upload fails, cancelling clears all three paths so the next submit uploads
			// every photo again. Retrying decrements the index so that startUpload sends the same
			// slot again.
			if (taskType == TaskType.TaskOrMethod_UserUploadPhoto) {
				new AlertDialog.Builder(this) 
				.setCancelable(false)
				.setMessage(R.string.publish_pic_fail) 
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						mImageFrontUrl = "";
						mImageReverseUrl = "";
						mImageLicenseUrl = "";
						mUploadIndex = 0;
					}})
				.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						showDialogCustom(1001);
						mUploadIndex--;
						startUpload();
					}}).show();				
			} else {
				Toast.makeText(this, ((Error) data).getMessage(), Toast.LENGTH_SHORT).show();
			}
		} else {
			switch (taskType) {
			case TaskOrMethod_UserVerifyUserType:
				removeDialogCustom();
				// The user is reloaded with no listener, unless the screen was opened with the
				// "fromRegister" extra.
				if (!getIntent().getBooleanExtra("fromRegister", false)) {
					DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_UserGetUser, null, null);
				}
				new AlertDialog.Builder(this)
				.setMessage(((JSONObject) data).optString("msg"))
				.setCancelable(false)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						((PlatformApp) getApplication())
							.removeActivityByName(IdentitySelectActivity.class.getName().toString());
						finish();
					}
				}).show();				
				break;
			// A successful upload leaves the progress dialog open; it is only removed when the
			// verification result arrives.
			case TaskOrMethod_UserUploadPhoto:
				if (data instanceof JSONObject) {
					if (((JSONObject) data).has("item")) {
						JSONObject item = ((JSONObject) data).optJSONObject("item");
						// Stores the returned path for the slot just uploaded. For example, after
						// index 2, mImageReverseUrl is set and slot 3 is sent; after index 3,
						// verification starts.
						switch (mUploadIndex) {
						case 1:
							mImageFrontUrl = item.optString("path");
							break;
						case 2:
							mImageReverseUrl = item.optString("path");
							break;
						case 3:
							mImageLicenseUrl = item.optString("path");
							break;
						}
						if (mUploadIndex == 3) {
							startIdentify();
						} else {
							startUpload();
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
