/*
 * Shows one donation record. The "type" extra selects alumni-donation details (1, the default) or
 * want-donation details (any other value), and the matching request carries the "uuid" and "id"
 * extras. taskFinished reveals the hidden content and hands the reply to updateData. updateData
 * fills the header date and title and the description, then adds one inflated row per field in the
 * reply's item.items array.
 */
package com.zc.hsxy.alumnus_center;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.model.DataLoader;
import com.model.TaskType;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.alumnus_center.entity.DonationApplyEntity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DonationRecordsDetailActivity extends BaseActivity {
	private View headerView;
	private View rootView;
	/**
	 * Record type from the intent; 1 selects the alumni-donation request and title, and any other
	 * value selects the want-donation ones.
	 */
	private int mType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		if (getIntent() != null) {
			mType = getIntent().getIntExtra("type", 1);
			showDialogCustom(1001);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("uuId", getIntent().getStringExtra("uuid"));
			// The id goes under a different request key for each record type.
			if (mType == 1) {
				params.put("alumniDonationId", getIntent().getLongExtra("id", 0));
			}
			else {
				params.put("wantDonationId", getIntent().getLongExtra("id", 0));
			}
			DataLoader.getInstance().startTaskForResult(mType == 1 ? TaskType.TaskOrMethod_DonationGetAlumniDetails : TaskType.TaskOrMethod_DonationGetWantDetails, params, this);

		}
	}

	private void init() {
		setTitleText(getString(R.string.sponsor_donation_recording));
		setContentView(R.layout.activity_donation_records_detail);
		rootView = findViewById(R.id.rootView);
		rootView.setVisibility(View.GONE);
		headerView = findViewById(R.id.header_view);
	}

	/**
	 * The date comes from the reply's top-level "time" string, while the title, description and
	 * fields come from its "item" object.
	 */
	private void updateData(JSONObject result) {
		JSONObject object = result.optJSONObject("item");
		((TextView) headerView.findViewById(R.id.tv_date)).setText(Utils.getIntegralDate(this, Long.parseLong(result.optString("time"))));
		// Only type 1 takes the title from donationName; for other types the title is set from any
		// type 5 field below.
		if (mType == 1) {
			((TextView) headerView.findViewById(R.id.tv_title)).setText(object.optString("donationName"));
		}
		((TextView) findViewById(R.id.tv_desc)).setText(object.optString("introduce"));

		if (object.optJSONArray("items") != null && object.optJSONArray("items").length() > 0) {
			ViewGroup contentView = (ViewGroup) findViewById(R.id.ll_content);
			JSONArray items = object.optJSONArray("items");
			Gson gson = new Gson();
			List<DonationApplyEntity> list = gson.fromJson(items.toString(), new TypeToken<List<DonationApplyEntity>>() {
			}.getType());
			for (DonationApplyEntity item : list) {
				View view = View.inflate(this, R.layout.item_donation_detail, null);
				// Each row shows the field name and its result, and a null result is shown as
				// empty text.
				String value = String.format(getResources().getString(R.string.sponsor_donation_detail_content), item.getName(), (item.getResult() == null ? "" : item.getResult()));
				// Type 4 values get the currency unit appended, type 1 rows wrap over several
				// lines, and a type 5 result also becomes the header title.
				if (item.getType() == 4) {
					value += "元";
				}
				else if (item.getType() == 1) {
					((TextView) view.findViewById(R.id.tv_name)).setSingleLine(false);
					((TextView) view.findViewById(R.id.tv_name)).setLineSpacing(Utils.dipToPixels(this, 3), 1.3f);
				}
				else if (item.getType() == 5) {
					((TextView) headerView.findViewById(R.id.tv_title)).setText(item.getResult());
				}
				((TextView) view.findViewById(R.id.tv_name)).setText(value);
				// -1 and -2 are ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT, so each row
				// spans the width and is as tall as its text. Rows are appended, so a second reply
				// would add another set.
				contentView.addView(view, -1, -2);
			}
		}
	}

	@Override
	public void taskFinished(TaskType type, Object result, boolean isHistory) {
		super.taskFinished(type, result, isHistory);
		removeDialogCustom();
		// Error, Exception and String results become toasts. Both detail tasks share one handler
		// because updateData branches on mType.
		if (result != null) {
			if (result instanceof Error) {
				Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
			}
			else if (result instanceof Exception) {
				Toast.makeText(this, ((Exception) result).getMessage(), Toast.LENGTH_SHORT).show();
			}
			else if (result instanceof String) {
				Toast.makeText(this, (String) result, Toast.LENGTH_SHORT).show();
			}
			else {
				switch (type) {
					case TaskOrMethod_DonationGetAlumniDetails:
					case TaskOrMethod_DonationGetWantDetails:
						//捐赠需求
						if (result instanceof JSONObject) {
							rootView.setVisibility(View.VISIBLE);
							updateData(((JSONObject) result));
						}
						break;
					default:
						break;
				}
			}
		}
	}

}
