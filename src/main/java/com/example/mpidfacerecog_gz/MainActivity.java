/*
 * Shows three buttons that each start CameraActivity for a result, passing the mode under the
 * "tag" extra and using the same number as the request code. The returned image path is then
 * logged and shown as a toast. Only the mode 2 button first checks the camera permission through
 * PackageManager.
 */
package com.example.mpidfacerecog_gz;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.example.mpidfacerecog_gz.util.MResource;

public class MainActivity extends Activity {

  /**
   * tag name
   */
  public static final String EXTRA_TAG_NAME = "tag";
  private Button startCamera0;
  private Button startCamera;
  private Button startCamera1;

  private static final String LOG_TAG = MainActivity.class.getSimpleName();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(MResource.getIdByName(getApplication(), "layout", "mpjar_activity_main"));

    initParams();
    

  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  	super.onActivityResult(requestCode, resultCode, data);
  	// Any result that carries data is shown, whatever resultCode is; request codes match the tag
  	// values 0, 1 and 2, and only code 2 also reads img_digit_path.
  	if(data != null){
  		String imgPath = data.getStringExtra("img_path");
  		
  		if (requestCode == 0) {
  			Log.i(LOG_TAG, "人脸与身份证检测识别返回图片路径：" + imgPath);
  			Toast.makeText(MainActivity.this,imgPath,Toast.LENGTH_LONG).show();
  		}
  		if (requestCode == 1) {
  			Log.i(LOG_TAG, "身份证检测识别返回图片路径：" + imgPath);
  			Toast.makeText(MainActivity.this,imgPath,Toast.LENGTH_LONG).show();
  		}
  		if(requestCode==2){
  			String imgdigitPath = data.getStringExtra("img_digit_path");
  			Log.i(LOG_TAG, "银行卡检测识别返回图片路径：" + imgPath+",切片路径:"+imgdigitPath);
  			Toast.makeText(MainActivity.this,imgPath + ",切片路径： "+imgdigitPath,Toast.LENGTH_LONG).show();
  		}
  	}
  }

  public void initParams() {
	  
	  startCamera1 = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "btn_start_camera1"));
	  startCamera1.setOnClickListener(new View.OnClickListener() {
		  
		  @Override
		  public void onClick(View v) {
			  PackageManager pm = getPackageManager();
			  // Checks whether the package named here holds CAMERA; if not, only a toast shows and
			  // no camera screen opens.
			  boolean permission = (PackageManager.PERMISSION_GRANTED == 
					  pm.checkPermission("android.permission.CAMERA", "com.example.mpidfacerecog_gz")); 
			  if (permission) {
			  Intent intent = new Intent();
			  // Mode 2 gives CameraActivity the bank-card overlay and manual shutter, and request
			  // code 2 makes onActivityResult also read the digit-slice path.
			  intent.putExtra(EXTRA_TAG_NAME, 2);
			  intent.setClass(MainActivity.this, CameraActivity.class);
			  Log.i(LOG_TAG,"跳转到银行卡检测识别界面...");
			  startActivityForResult(intent, 2);
			  }else{
				  Toast.makeText(MainActivity.this, "没有摄像头权限", Toast.LENGTH_LONG).show();
			  }
		  }
	});

	  startCamera0 = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "btn_start_camera0"));
	  startCamera0.setOnClickListener(new View.OnClickListener() {
		  
		  @Override
		  public void onClick(View v) {
			  Intent intent = new Intent();
			  // Mode 0 shows CameraActivity's guide panel and reports success when the countdown
			  // ends, with no camera shot taken.
			  intent.putExtra(EXTRA_TAG_NAME, 0);
			  intent.setClass(MainActivity.this, CameraActivity.class);
			  Log.i(LOG_TAG,"跳转到人脸与身份证检测识别界面...");
			  startActivityForResult(intent, 0);
		  }
	  });
	  
	  startCamera = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "btn_start_camera"));
	  startCamera.setOnClickListener(new View.OnClickListener() {

		  @Override
		  public void onClick(View v) {
			  Intent intent = new Intent();
			  // Mode 1 uses the ID-front overlay; its shot is taken when the countdown ends.
			  intent.putExtra(EXTRA_TAG_NAME, 1);
			  intent.setClass(MainActivity.this, CameraActivity.class);
			  Log.i(LOG_TAG,"跳转到身份证检测识别界面...");
			  startActivityForResult(intent, 1);
		  }
	  });
  }

}
