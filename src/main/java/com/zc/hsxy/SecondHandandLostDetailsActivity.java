/*
 * Fetches one post by the "goodsid" extra with SecondHandGetSecondHand and fills the details
 * screen. Text is read directly from the "item" object, which is converted with Gson to
 * SecondHandEntity.ItemsEntity only for its picture list.
 */
package com.zc.hsxy;

import android.os.Bundle;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.model.DataLoader;
import com.model.TaskType;
import com.util.Utils;
import com.zc.hsxy.adapter.SecondHandandLostDetailsAdapter;
import com.zc.hsxy.entity.SecondHandEntity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * A second-hand or lost-and-found post (extras goodsid, nativeCode 1 second-hand / 2 lost):
 * pictures, title, price, description, poster and contact (SecondHandGetSecondHand).
 */
public class SecondHandandLostDetailsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_handand_lost_details);
		// With a default of 1, the price block is hidden only when the caller passes exactly 2.
		boolean isLost = getIntent().getIntExtra("nativeCode", 1) == 2;
		setTitleText(R.string.detail);
		findViewById(R.id.shld_layout_price).setVisibility(isLost ? View.GONE : View.VISIBLE);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", getIntent().getStringExtra("goodsid"));
		showDialogCustom(1001);
		DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_SecondHandGetSecondHand, params, this);
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		if (result instanceof Error) {
			Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject item = result instanceof JSONObject ? ((JSONObject) result).optJSONObject("item") : null;
		// A result that is not a JSON object, or has no "item", leaves the screen unfilled.
		if (item == null) {
			return;
		}
		// A post without images gets an empty list, so the gallery adapter is never handed null.
		SecondHandEntity.ItemsEntity entity = new Gson().fromJson(item.toString(), SecondHandEntity.ItemsEntity.class);
		((Gallery) findViewById(R.id.gallery)).setAdapter(new SecondHandandLostDetailsAdapter(this,
				entity.getImages() == null ? new ArrayList<SecondHandEntity.ItemsEntity.ImagesEntity>() : entity.getImages()));
		((TextView) findViewById(R.id.shld_tv_title)).setText(item.optString("name"));
		((TextView) findViewById(R.id.shld_tv_price)).setText(getString(R.string.money_sigh) + item.optString("price"));
		((TextView) findViewById(R.id.shld_tv_desc)).setText(item.optString("content"));
		((TextView) findViewById(R.id.shld_tv_name)).setText(item.optString("userName"));
		((TextView) findViewById(R.id.shld_tv_contact_phone)).setText(item.optString("phone"));
		((TextView) findViewById(R.id.shld_tv_publish_time)).setText(Utils.getAlmostTime(item.optLong("createDate")));
		((TextView) findViewById(R.id.shld_tv_status)).setText(item.optInt("pageView") + getString(R.string.second_hand_search_tv_person));
		// The trade-mode row is hidden when the field is absent or empty, since optString gives ""
		// for a missing key.
		findViewById(R.id.shld_layout_trans_mode).setVisibility(Utils.isTextEmpty(item.optString("transMode")) ? View.GONE : View.VISIBLE);
		((TextView) findViewById(R.id.shld_tv_trans_mode)).setText(item.optString("transMode"));
	}
}
