/*
 * Shows the codes of a just-completed group-buying order. onCreate shows a loading dialog,
 * requests the codes for the order id in the intent, and attaches a list adapter that reads
 * mDataList. taskFinished stores the returned items array in mDataList, refreshes the list, draws
 * a QR image from the first item's verifyCode and wires the order-info button. Tapping a row or
 * that button opens another screen and finishes this one.
 */
package com.zc.hsxy.phaset.deals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.priledor.ListViewForScrollView;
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
 * @description 购买成功
 */
public class BuySuccessActivity extends BaseActivity
{

	private ListViewForScrollView	listView;

	private JSONObject				successObj;

	private JSONArray				mDataList;

	private ContentAdapter			verifyAdapter;

	private JSONArray				verifyList;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_success);
		setTitleText(R.string.buy_success);
		showDialogCustom(1001);
		HashMap<String, Object> params = new HashMap<String, Object>();
		// A missing orderId extra is sent as 0.
		params.put("id", getIntent().getLongExtra("orderId", 0));
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GroupBuyingGetBuyingCode, params, BuySuccessActivity.this);
		// The adapter reports zero rows until taskFinished fills mDataList, so the list starts
		// empty.
		initMyCarDollarsListView();
	}

	private void initMyCarDollarsListView()
	{
		listView = (ListViewForScrollView) findViewById(R.id.myewcode_listview);
		listView.setAdapter(verifyAdapter = new ContentAdapter() {

			@Override
			public int getCount()
			{
				return mDataList != null ? mDataList.length() : 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup container)
			{
				// A recycled row is reused as is and both texts are overwritten for the current
				// position; the label is 1-based, so position 0 shows "1".
				if (convertView == null)
				{
					convertView = View.inflate(BuySuccessActivity.this, R.layout.item_groupbuying_buysuccess, null);
				}
				((TextView) convertView.findViewById(R.id.mycardollarsText)).setText(String.format(
						getResources().getString(R.string.mycardollars_text), String.valueOf(position + 1)));
				((TextView) convertView.findViewById(R.id.mycardollarsCode)).setText(mDataList.optJSONObject(position).optString("verifyCode"));
				return convertView;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Taps are ignored while there is no data; the row's orderId is passed as a string
				// under "id".
				if (mDataList != null && mDataList.length() > 0)
				{
					// 点击查看消费码跳到消费码页面
					startActivity(new Intent(BuySuccessActivity.this, ConsumerCarCodeActivity.class).putExtra(
							"id", mDataList.optJSONObject(position).optString("orderId")));
					finish();
				}
			}
		});
	}

	/**
	 * 创建二维码
	 */
	public void createQRImage(String url)
	{
		try
		{
			// Null or empty text returns before any drawing, so the image view keeps whatever it
			// showed.
			if (url == null || "".equals(url) || url.length() < 1)
			{
				return;
			}
			Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 图像数据转换，使用了矩阵转换
			int QR_WIDTH = Utils.px2dip(BuySuccessActivity.this, 250);
			int QR_HEIGHT = QR_WIDTH;
			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);

			// 下面这里按照二维码的算法，逐个生成二维码的图片，
			// 两个for循环是图片横列扫描的结果
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			// Each set module becomes opaque black and every other pixel opaque white; the
			// row-major index y * QR_WIDTH + x matches the stride given to setPixels, e.g. with
			// width 200, pixel (3, 2) is stored at 403.
			for (int y = 0; y < QR_HEIGHT; y++)
			{
				for (int x = 0; x < QR_WIDTH; x++)
				{
					if (bitMatrix.get(x, y))
					{
						pixels[y * QR_WIDTH + x] = 0xff000000;
					}
					else
					{
						pixels[y * QR_WIDTH + x] = 0xffffffff;
					}
				}
			}

			// 生成二维码图片的格式，使用ARGB_8888
			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			ImageView codeIv = (ImageView) findViewById(R.id.erwei_code);
			codeIv.setImageBitmap(bitmap);
		}
		catch (WriterException e)
		{
			// Encoding failures are only logged; the image view is not changed.
			e.printStackTrace();
		}
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory)
	{
		super.taskFinished(type, result, isHistory);
		// The dialog is removed for every outcome, failures included.
		removeDialogCustom();
		// Error, Exception and String results are shown as a short toast; any other non-null
		// result is treated as reply data. A null result changes nothing.
		if (result != null)
		{
			if (result instanceof Error)
			{
				Toast.makeText(BuySuccessActivity.this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
			}
			else if (result instanceof Exception)
			{
				Toast.makeText(BuySuccessActivity.this, ((Exception) result).getMessage(), Toast.LENGTH_SHORT).show();
			}
			else if (result instanceof String)
			{
				Toast.makeText(BuySuccessActivity.this, (String) result, Toast.LENGTH_SHORT).show();
			}
			else
			{
				switch (type)
				{
					case TaskOrMethod_GroupBuyingGetBuyingCode:
						// Only a JSONObject with an "items" key updates mDataList.
						if (result instanceof JSONObject && ((JSONObject) result).has("items"))
						{
							mDataList = ((JSONObject) result).optJSONArray("items");
							// An empty or missing array skips the refresh, the QR image and the
							// button wiring, so the screen stays blank.
							if (mDataList != null && mDataList.length() > 0)
							{
								if (verifyAdapter != null)
								{
									verifyAdapter.notifyDataSetChanged();
								}

								// The payload is the fixed prefix followed by the first item's
								// verifyCode, e.g. code 1234 gives a payload ending in "&id=1234".
								StringBuffer mQRCode = new StringBuffer("accessresource://gotopage?type=groupbuying&id=");
								mQRCode.append(mDataList.optJSONObject(0).optString("verifyCode"));
								createQRImage(mQRCode.toString());

								// The button passes the first item's orderId as a long, while a
								// row tap sends it as a string.
								findViewById(R.id.checkOrderInfo).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v)
									{
										Intent intent = new Intent(BuySuccessActivity.this, CheckOrderInfoActivity.class);
										intent.putExtra("id", mDataList.optJSONObject(0).optLong("orderId"));
										startActivity(intent);
										finish();
									}
								});
							}
						}

						break;
				}
			}
		}
	}
}
