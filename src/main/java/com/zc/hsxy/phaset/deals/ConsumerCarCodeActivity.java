/*
 * Loads the consumption codes for one group-buying purchase, named by the "id" extra, and shows
 * each one as a numbered row with its code, expiry time and a QR image. onCreate shows a progress
 * dialog, starts the task and installs an adapter that reads mDataList, which stays null (zero
 * rows) until taskFinished stores the response's "items" array and notifies the adapter. Errors,
 * exceptions and plain strings from the task are shown as toasts. When the returned array is
 * empty, a broadcast with a refresh message is sent and a dialog closes the screen when confirmed.
 */
package com.zc.hsxy.phaset.deals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.model.DataLoader;
import com.model.TaskType;
import com.util.ContentAdapter;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;

import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消费劵码
 */
public class ConsumerCarCodeActivity extends BaseActivity{

	/**
	 * Kept as a field so taskFinished can notify the list once the codes arrive.
	 */
	private ContentAdapter contentAdapter;
	private ListView listview;
	/**
	 * Null until the first successful response; the adapter treats null as an empty list.
	 */
	private JSONArray mDataList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consumer_car_code);
		setTitleText(getResources().getString(R.string.groupbuying_car_code));
		
        HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", getIntent().getStringExtra("id"));
		
		// The progress dialog stays up until taskFinished removes it, whatever the result.
		showDialogCustom(1001);
        // Asynchronous; the result comes back through taskFinished because this activity is passed
        // as the listener.
        DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GroupBuyingGetBuyingCode,params,this);	
		
        listview = (ListView) findViewById(R.id.listview);
		
        listview.setAdapter(
	    		contentAdapter = new ContentAdapter(){
	    		
			@Override
			public int getCount() {
				// A null list yields 0 rows, so the list is blank until the task returns.
				return mDataList != null?mDataList.length():0;
			}
		
			@Override
			public Object getItem(int position) {
				JSONObject object = null;
				if(mDataList != null){
					object = mDataList.optJSONObject(position);
				}
				return object;
			}
		
			@Override
			public long getItemId(int position) {
				return position;
			}
		
			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				if(convertView == null){
					// Row views are recycled, and every field is rewritten below so a reused view
					// shows no stale values.
					convertView = View.inflate(ConsumerCarCodeActivity.this, R.layout.item_groupbuying_cardollarcode, null);
				}
				
				// The row label uses 1-based numbering, so position 0 is shown as code 1.
				TextView mTextView;
				((TextView) convertView.findViewById(R.id.carcodeText))
					.setText(String.format(getResources().getString(R.string.mycardollars_text2),String.valueOf(position+1)));
				
				((TextView) convertView.findViewById(R.id.carcodeNumber)).setText(mDataList.optJSONObject(position).optString("verifyCode"));
				
				// expireTime is read as a string and parsed to a long before getAlmostTimeDay
				// formats it into the validity text.
				mTextView = 	(TextView) convertView.findViewById(R.id.validityTime);
				mTextView.setText(String.format(getResources().getString(R.string.validity),
						com.util.Utils.getAlmostTimeDay(ConsumerCarCodeActivity.this, Long.parseLong(mDataList.optJSONObject(position).optString("expireTime")))));
				
				//生成二维码
				final String filehead = "accessresource://gotopage?type=groupbuying&id=";
				// The QR payload is the fixed prefix followed by this row's verifyCode; for
				// example, code 123 gives the prefix ending in "id=123".
				StringBuffer fileNameBuffer = new StringBuffer(filehead);
				String fileName = fileNameBuffer.append(mDataList.optJSONObject(position).optString("verifyCode")).toString();
				// A new bitmap is encoded on every getView call, including calls for recycled
				// rows.
				createQRImage(fileName, 
						(ImageView) convertView.findViewById(R.id.erweiCode));
				
				return convertView;
			}
				
	    });
	}
	
	/**
	 * 生成二维码
	 * @param url
	 * @param imageView
	 */
	public void createQRImage(String url, ImageView imageView)
	{
	    try
	    {
	        //判断URL合法性
	        if (url == null || "".equals(url) || url.length() < 1)
	        {
	            // A null or empty payload returns early and leaves the ImageView unchanged.
	            return;
	        }

	        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
	        // Tells the encoder to encode the payload text as UTF-8.
	        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
	        //图像数据转换，使用了矩阵转换
	        int px = Utils.px2dip(this, 250);  
	        // Width and height are the same value, so the image is square, with its side set by
	        // px2dip applied to 250.
	        int QR_WIDTH = px;
	        int QR_HEIGHT = px;
	        
	        // The encoder returns a matrix of the requested size, in which true marks a dark
	        // module.
	        BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
	        // Row-major buffer: pixel (x, y) is at index y * width + x; with width 100, pixel (3,
	        // 2) is at index 203.
	        int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
	        //下面这里按照二维码的算法，逐个生成二维码的图片，
	        //两个for循环是图片横列扫描的结果
	        for (int y = 0; y < QR_HEIGHT; y++)
	        {
	            for (int x = 0; x < QR_WIDTH; x++)
	            {
	                if (bitMatrix.get(x, y))
	                {
	                    // Opaque black for set modules.
	                    pixels[y * QR_WIDTH + x] = 0xFF000000;
	                }
	                else
	                {
	                    // Opaque white for clear modules.
	                    pixels[y * QR_WIDTH + x] = 0xFFFFFFFF;
	                }
	            }
	        }
	       
	        //生成二维码图片的格式，使用ARGB_8888
	        Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
	        // A stride of QR_WIDTH matches the row-major layout filled above.
	        bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
	        imageView.setImageBitmap(bitmap);
	        
	    }
	    catch (WriterException e)
	    {
	        // An encoding failure is only logged, and the ImageView keeps whatever it showed
	        // before.
	        e.printStackTrace();
	    }
	}
	
	@Override
	public void taskFinished(TaskType taskType, Object object, boolean isCache) {
		super.taskFinished(taskType, object, isCache);
		// The dialog is removed before the result is checked, so it also closes on errors.
		removeDialogCustom();
		if(object != null){
			if(object instanceof Error){
				Toast.makeText(ConsumerCarCodeActivity.this, ((Error)object).getMessage(), Toast.LENGTH_SHORT).show();
			}else if(object instanceof Exception){
				Toast.makeText(ConsumerCarCodeActivity.this, ((Exception)object).getMessage(), Toast.LENGTH_SHORT).show();
			}else if(object instanceof String){
				Toast.makeText(ConsumerCarCodeActivity.this, (String)object, Toast.LENGTH_SHORT).show();
			}else{
				switch (taskType) {
					case TaskOrMethod_GroupBuyingGetBuyingCode:// 获取消费卷码
						// A reply without "items" leaves mDataList and the list as they were.
						if(object instanceof JSONObject && ((JSONObject) object).has("items")){
							mDataList = ((JSONObject) object).optJSONArray("items");
							// The list is refreshed first, so it shows as empty before the dialog
							// below appears.
							if(contentAdapter != null){
								contentAdapter.notifyDataSetChanged();
								//跳出提示信息
								if(mDataList.length() == 0){
									//大体结构更新
				    				Intent mIntent = new Intent();
				    				// With no codes left, a broadcast carrying the refresh_status
				    				// message is sent for this action, and the dialog then
				    				// finishes the activity on confirm.
				    				mIntent.setAction("com.zhuochuang.hsej.phaset.deals");
				    				//传值
				    				mIntent.putExtra("message", getString(R.string.refresh_status));
				    				//发送广播
				    				sendBroadcast(mIntent);
				    				new AlertDialog.Builder(ConsumerCarCodeActivity.this)
									.setMessage(R.string.groupbuying_consume_carcode)
									.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int whichButton) {
													 finish();
												}
									}).show();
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
}
