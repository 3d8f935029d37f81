/*
 * Runs a keyword search over listings and shows the hits in a list, highlighting the keyword in
 * each title. initData reads the "nativeCode" extra into resourceType and secondOrLost, which pick
 * the request parameters, the row layout and the detail screen. An editor action in the search box
 * starts a DataLoader task with this activity as the callback. taskFinished stores the reply in
 * SearchJSONObj and refreshes the adapter, whose getCount and getView read rows straight from that
 * object. Tapping a row opens a detail screen and raises that row's local view count, which
 * onResume redraws when the user comes back.
 */
package com.zc.hsxy;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondHandSearchActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_hand_serach);
        // The base navigation bar is hidden; tv_cancel, wired in initView, closes the screen
        // instead.
        getNavibar().setVisibility(View.GONE);
        // initData must run before initView. It sets resourceType and secondOrLost, which the
        // search request, getView and the click handler read, and neither field is assigned
        // anywhere else afterward.
        initData();
        initView();
    }

    private ListView mlistView;
    /**
     * Declared as ListAdapter, so every refresh casts it back to BaseAdapter to reach
     * notifyDataSetChanged.
     */
    private ListAdapter mAdapter;
    /**
     * Last submitted search text, set when a request is sent and before its reply arrives; getView
     * uses it to find the span to highlight in each title.
     */
    private String key;

    private void initView() {
        mlistView = (ListView) findViewById(R.id.lv);
        findViewById(R.id.tv_cancel).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((EditText) findViewById(R.id.et_search)).setOnEditorActionListener
                (new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int
                            actionId, KeyEvent event) {
                        String k = ((EditText) findViewById(R.id
                                .et_search)).getText()
                                .toString();
                        // When Utils.isTextEmpty reports the text empty, nothing is sent and the
                        // list keeps its current rows.
                        if (!Utils.isTextEmpty(k)) {
                            key = k;
                            Utils.removeSoftKeyboard
                                    (SecondHandSearchActivity.this);
                            // The progress dialog opened here is closed at the start of
                            // taskFinished, whatever the reply turns out to be.
                            showDialogCustom(1001);
                            // The request carries the raw text, the fixed values 1 and 1000, and
                            // the two type strings from initData; the reply arrives in
                            // taskFinished as TaskOrMethod_SecondHandSerach.
                            DataLoader.getInstance()
                                    .startTaskForResult
                                            (TaskType
                                                    .TaskOrMethod_SecondHandSerach,
                                                    DataLoader.getInstance()
                                                            .getSecondHandSearch
                                                                    (k, 1,
                                                                            1000,
                                                                            resourceType,
                                                                            secondOrLost),
                                                    SecondHandSearchActivity
                                                            .this);

                        }
                        // Returning false leaves the editor action unconsumed, so the framework's
                        // default handling for it still runs.
                        return false;
                    }
                });
        mlistView.setAdapter(mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // The count is the length of SearchJSONObj's "items" array; before any reply
                // SearchJSONObj is an empty object, so the list shows zero rows.
                return SearchJSONObj.optJSONArray("items") == null ? 0 :
                        SearchJSONObj.optJSONArray("items")
                                .length();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup
                    parent) {
                JSONArray mArray = new JSONArray();
                // Rows are bound from SearchJSONObj on every call, so a new reply changes every
                // visible row at the next notifyDataSetChanged.
                if (SearchJSONObj.has("items") && SearchJSONObj
                        .optJSONArray("items").length() > 0) {
                    JSONObject OneJsonObj = SearchJSONObj
                            .optJSONArray("items").optJSONObject(position);
                    // resource type 21: recruit item layout
                    if (resourceType.equals("21")) {
                        // A recycled view is reused as it is; since resourceType is fixed for the
                        // activity, every recycled view was inflated from this same recruit
                        // layout.
                        if (convertView == null) {
                            convertView = LayoutInflater.from
                                    (SecondHandSearchActivity.this)
                                    .inflate(R.layout
                                            .fm_secend_handand_lost_recruit_item,
                                            null);

                        }
                        // The edit control and the ongoing marker are hidden first; the marker is
                        // shown again further down only for status 1.
                        convertView.findViewById(R.id
                                .recruit_service_layout_edit)
                                .setVisibility(View
                                        .GONE);
                        convertView.findViewById(R.id
                                .recruit_service_tv_isgoing)
                                .setVisibility
                                        (View.GONE);
                        if (OneJsonObj != null) {
                            String appNameKey = OneJsonObj.optString("name");
                            SpannableString spanName = new
                                    SpannableString(appNameKey);
                            // If the lowercase lookup throws, indexName keeps its starting value
                            // 0.
                            int indexName = 0;
                            try {
                                indexName = appNameKey
                                        .toLowerCase().indexOf(key
                                                .toLowerCase());
                            } catch (Exception e) {
                            }
                            // Matching ignores case: name "Old Desk Lamp" with key "desk" gives
                            // indexName 4 and a span from 4 to 8, covering "Desk". With no match
                            // indexOf returns -1, and the zero-length span at 0 colors nothing.
                            if (indexName < 0) {
                                spanName.setSpan(new ForegroundColorSpan(Color
                                                .parseColor("#de504f")),
                                        0, 0, spanName.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                spanName.setSpan(new ForegroundColorSpan(Color
                                                .parseColor("#de504f")),
                                        indexName, indexName + key.length(),
                                        spanName
                                                .SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                            // The highlighted title is set only when the name is non-empty.
                            if (!Utils.isTextEmpty(OneJsonObj.optString("name")))
                                ((TextView) convertView.findViewById(R.id
                                        .recruit_service_tv_title)).setText
                                        (spanName);
                        }
                        if (!Utils.isTextEmpty(OneJsonObj.optString("userName")))

                            ((TextView) convertView.findViewById(R.id
                                    .recruit_service_tv_address)).setText
                                    (OneJsonObj.optString("userName"));

                        // Recruit rows append the second_people_count string to the view count.
                        if (!Utils.isTextEmpty(OneJsonObj.optString
                                ("pageView")))

                            ((TextView) convertView.findViewById(R.id
                                    .secend_handend_lost_item_viewnum))
                                    .setText(OneJsonObj.optString
                                            ("pageView") + getString(R.string
                                            .second_people_count));
                        if (!Utils.isTextEmpty(OneJsonObj.optString
                                ("jobContent")))
                            ((TextView) convertView.findViewById(R.id
                                    .recruit_service_tv_desc)).setText
                                    (OneJsonObj.optString("jobContent"));
                        // createDate is read as a long and passed to Utils.getAlmostTime for
                        // display.
                        if (!Utils.isTextEmpty(OneJsonObj.optString
                                ("createDate")))
                            ((TextView) convertView.findViewById(R.id
                                    .recruit_service_tv_date)).setText
                                    (Utils.getAlmostTime(OneJsonObj.optLong
                                            ("createDate")));
                        // The count gets the people suffix and then the job type: jobNature 1 is
                        // full-time.
                        if (!Utils.isTextEmpty(OneJsonObj.optString
                                ("peopleNum")))
                            ((TextView) convertView.findViewById(R.id
                                    .recruit_service_tv_status)).setText
                                    (OneJsonObj.optString("peopleNum") +
                                            getString(R.string.second_people_count) + "/" +
                                            (OneJsonObj.optInt
                                                    ("jobNature") == 1 ? "全职" :
                                                    "兼职"));
                        // optInt gives 0 for a missing key, so only an explicit status of 1 shows
                        // the ongoing marker; any other value hides it.
                        if (OneJsonObj.optInt("status") == 1) {
                            convertView.findViewById(R.id
                                    .recruit_service_tv_isgoing)
                                    .setVisibility
                                            (View.VISIBLE);
                        } else {
                            convertView.findViewById(R.id
                                    .recruit_service_tv_isgoing)
                                    .setVisibility
                                            (View.GONE);
                        }
                    } else {
                        // Layout used for resource type "17", which covers nativeCode 1 and 2.
                        if (convertView == null) {
                            convertView = LayoutInflater.from
                                    (SecondHandSearchActivity.this)
                                    .inflate(R.layout
                                            .fm_secend_handand_lost_item,
                                            null);

                        }
                        // The edit control and the status marker start hidden; the marker is shown
                        // again below only for status 1.
                        convertView.findViewById(R.id
                                .secend_handend_lost_item_edit).setVisibility
                                (View
                                        .GONE);
                        convertView.findViewById(R.id
                                .secend_handend_lost_item_s).setVisibility(View
                                .GONE);
                        // Only the first image's path is loaded into the thumbnail, and only when
                        // "images" has at least one entry whose path is non-empty.
                        if (OneJsonObj.optJSONArray("images").length() > 0 &&
                                !Utils.isTextEmpty(OneJsonObj
                                        .optJSONArray("images")
                                        .optJSONObject(0)
                                        .optString("path"))) {
                            ImageLoader.getInstance().displayImage
                                    (
                                            OneJsonObj.optJSONArray
                                                    ("images").optJSONObject(0).optString
                                                    ("path"), (ImageView)
                                                    convertView
                                                            .findViewById(R
                                                                    .id
                                                                    .secend_handend_lost_item_image),
                                            ImageLoaderConfigs
                                                    .displayImageOptionsBg);
                        }
                        if (OneJsonObj != null) {
                            // Same case-insensitive highlighting as the recruit branch above: a
                            // zero-length span when the key is absent, otherwise a span the length
                            // of key starting at the first match.
                            String appNameKey = OneJsonObj.optString("name");
                            SpannableString spanName = new
                                    SpannableString(appNameKey);
                            int indexName = 0;
                            try {
                                indexName = appNameKey
                                        .toLowerCase().indexOf(key
                                                .toLowerCase());
                            } catch (Exception e) {
                            }
                            if (indexName < 0) {
                                spanName.setSpan(new ForegroundColorSpan(Color
                                                .parseColor("#de504f")),
                                        0, 0, spanName.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                spanName.setSpan(new ForegroundColorSpan(Color
                                                .parseColor("#de504f")),
                                        indexName, indexName + key.length(),
                                        spanName
                                                .SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                            if (!Utils.isTextEmpty(OneJsonObj.optString("name")))
                                ((TextView) convertView.findViewById(R.id
                                        .secend_handend_lost_item_title))
                                        .setText
                                                (spanName);
                        }
                        // The price shows only in mode "1" (nativeCode 1). With nativeCode 2
                        // secondOrLost is "2", so textView3 is hidden even when a price is
                        // present.
                        if (!Utils.isTextEmpty(OneJsonObj.optString("price"))
                                && secondOrLost
                                .equals("1"))
                            ((TextView) convertView.findViewById(R.id
                                    .secend_handend_lost_item_price)).setText
                                    (OneJsonObj
                                            .optString
                                                    ("price"));
                        else {
                            convertView.findViewById(R.id.textView3)
                                    .setVisibility(View.GONE);
                        }
                        // These rows append second_hand_search_tv_person to the view count, unlike
                        // recruit rows, which use second_people_count.
                        if (!Utils.isTextEmpty(OneJsonObj.optString
                                ("pageView")))
                            ((TextView) convertView.findViewById(R.id
                                    .secend_handend_lost_item_viewnum))
                                    .setText(OneJsonObj.optString
                                            ("pageView") + getResources()
                                            .getString(R.string
                                                    .second_hand_search_tv_person));
                        if (!Utils.isTextEmpty(OneJsonObj.optString
                                ("createDate")))
                            ((TextView) convertView.findViewById(R.id
                                    .secend_handend_lost_item_date)).setText
                                    (Utils.getAlmostTime(OneJsonObj.optLong
                                            ("createDate")));
                        if (!Utils.isTextEmpty(OneJsonObj.optString
                                ("content")))
                            ((TextView) convertView.findViewById(R.id
                                    .secend_handend_lost_item_content))
                                    .setText
                                            (OneJsonObj.optString("content"));
                        // As with recruit rows, a missing status reads as 0 and hides the marker.
                        if (OneJsonObj.optInt("status") == 1) {
                            convertView.findViewById(R.id
                                    .secend_handend_lost_item_s).setVisibility
                                    (View.VISIBLE);
                        } else {
                            convertView.findViewById(R.id
                                    .secend_handend_lost_item_s).setVisibility
                                    (View.GONE);
                        }
                    }
                } else {
                    convertView = null;
                }

                return convertView;
            }
        });
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener
                () {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int
                    position, long id) {
                Intent mIntent;
                // Type "17" opens SecondHandandLostDetailsActivity with the row id as "goodsid"
                // and passes the caller's nativeCode through, defaulting to 1. Type "21" opens
                // PublishRecruitDetailsActivity with the id as "id".
                if (resourceType.equals("17")) {
                    mIntent = new Intent(SecondHandSearchActivity.this,
                            SecondHandandLostDetailsActivity.class);
                    mIntent.putExtra("goodsid", SearchJSONObj
                            .optJSONArray("items")
                            .optJSONObject(position).optString("id"));
                    mIntent.putExtra("nativeCode", getIntent().getIntExtra
                            ("nativeCode", 1));
                } else {
                    mIntent = new Intent(SecondHandSearchActivity.this,
                            PublishRecruitDetailsActivity.class);
                    mIntent.putExtra("id", SearchJSONObj
                            .optJSONArray("items")
                            .optJSONObject(position).optString("id"));
                }
                startActivity(mIntent);
                // The count is raised in the local JSON only, e.g. pageView 7 becomes 8;
                // onResume's notifyDataSetChanged shows it when the user returns from the detail
                // screen.
                try {
                    SearchJSONObj.optJSONArray("items").optJSONObject
                            (position).put("pageView", SearchJSONObj
                            .optJSONArray("items").optJSONObject(position)
                            .optInt("pageView") + 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void initData() {
        // Defaults to 1 when the extra is absent, so a plain launch searches with resourceType
        // "17" and secondOrLost "1".
        int navCode = getIntent().getIntExtra("nativeCode", 1);
        if (navCode == 1) {
            resourceType = "17";
            secondOrLost = "1";
        } else if (navCode == 2) {
            resourceType = "17";
            secondOrLost = "2";
        } else {
            // Any other code selects the recruit type "21" and leaves secondOrLost as "", which is
            // sent with the request in that form.
            resourceType = "21";
        }
    }

    private String secondOrLost = "";
    /**
     * Holds the reply's top-level "items" array; the rows themselves are read from SearchJSONObj,
     * its first element.
     */
    private JSONArray mJsonArray = new JSONArray();
    private String resourceType;
    /**
     * Starts as an empty object and is replaced with an empty one when the reply has no first
     * element, so the adapter never reads a null here.
     */
    private JSONObject SearchJSONObj = new JSONObject();

    @Override
    protected void onResume() {
        // Redraws the rows so a view count raised by the click handler is visible after returning
        // from a detail screen.
        super.onResume();
        ((BaseAdapter) mAdapter).notifyDataSetChanged();
    }

    @Override
    public void taskFinished(TaskType taskType, Object result, boolean
            isHistory) {
        super.taskFinished(taskType, result, isHistory);
        removeDialogCustom();
        // A null result only closes the dialog; an Error is shown as a toast and the list is left
        // as it was.
        if (result != null) {
            if (result instanceof Error) {
                Toast.makeText(SecondHandSearchActivity.this, ((Error)
                        result).getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                switch (taskType) {
                    case TaskOrMethod_SecondHandSerach:
                        // A reply without an "items" key leaves SearchJSONObj holding the earlier
                        // results, and the list is still refreshed.
                        if (result instanceof JSONObject && ((JSONObject)
                                result).has("items")) {
                            mJsonArray = ((JSONObject) result).optJSONArray
                                    ("items");
                            // The rows come from the nested first element, not from the top-level
                            // array. If that element is missing, SearchJSONObj becomes an empty object.
                            SearchJSONObj = mJsonArray.optJSONObject(0);
                            if (SearchJSONObj == null) {
                                SearchJSONObj = new JSONObject();
                            }
                        }
                        ((BaseAdapter) mAdapter).notifyDataSetChanged();
                        break;
                }
            }
        }
    }
}
