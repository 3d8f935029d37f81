/*
 * Shows one alumni contact's profile. onCreate sets the layout and requests the contact whose id
 * came in the launching intent's "id" extra. taskFinished fills the avatar, the gender icon and
 * the text fields from the first entry of the reply's "data" array. A progress dialog covers the
 * request and is removed as soon as any result arrives.
 */
package com.zc.hsxy.alumnus_center.view;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlumnusContactDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.phone_book_title));
        setContentView(R.layout.activity_contact_detail);

        if (getIntent() != null) {
            loadData();
        }
    }

    private void loadData() {
        showDialogCustom(1001);
        // contactDetail builds the request parameters from the "id" extra, which is passed on as
        // it is even when absent; the reply comes back to this activity's taskFinished.
        DataLoader.getInstance().startTaskForResult(
                TaskType.TaskOrMethod_ContactsGet,
                DataLoader.getInstance().contactDetail(getIntent().getStringExtra("id")), this);
    }

    @Override
    public void taskFinished(TaskType type, Object result, boolean isHistory) {
        super.taskFinished(type, result, isHistory);

        // Removed before the result is checked, so the dialog closes on success, on an error and
        // on null alike.
        removeDialogCustom();

        if (result == null)
            return;

        if (result instanceof Error) {
            Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
        } else if (result instanceof Exception) {
            Toast.makeText(this, ((Exception) result).getMessage(), Toast.LENGTH_SHORT).show();
        } else if (result instanceof String) {
            Toast.makeText(this, (String) result, Toast.LENGTH_SHORT).show();
        } else {
            switch (type) {

            case TaskOrMethod_ContactsGet:
                if (!(result instanceof JSONObject)) {
                    return;
                }
                JSONObject mDataObject = (JSONObject) result;
                // Only the first contact in "data" is shown. An empty array leaves the screen
                // unfilled, and a JSONObject without "data" is ignored.
                if (mDataObject.has("data")) {
                    JSONArray jsonArray = mDataObject.optJSONArray("data");
                    if (jsonArray.length() == 0)
                        return;
                    mDataObject = jsonArray.optJSONObject(0);
                    // The avatar is drawn with the round display options.
                    ImageLoader
                            .getInstance()
                            .displayImage(mDataObject.optString("headImage"),
                                    (ImageView) findViewById(R.id.iv_icon),
                                    ImageLoaderConfigs.displayImageOptionsRound);

                    ((ImageView) findViewById(R.id.iv_gender)).setImageDrawable(ContextCompat
                            .getDrawable(this, mDataObject.optInt("xb") == 1 ? R.drawable.icon_nan
                                    : R.drawable.icon_nv));
                    ((TextView) findViewById(R.id.tv_name))
                            .setText(mDataObject.optString("nickname"));
                    ((TextView) findViewById(R.id.tv_title)).setText(mDataObject
                            .optString("honoraryTitle"));
                    ((TextView) findViewById(R.id.tv_phone)).setText(mDataObject.optString("phone"));

                    ((TextView) findViewById(R.id.tv_admission_time)).setText(mDataObject
                            .optString("rxnj") + "届");
                    ((TextView) findViewById(R.id.tv_school)).setText(mDataObject.optString("yxmc"));
                    ((TextView) findViewById(R.id.tv_prefession)).setText(mDataObject
                            .optString("zymc"));
                    ((TextView) findViewById(R.id.tv_class)).setText(mDataObject.optString("bjmc"));

                }
                break;
            }
        }
    }
}
