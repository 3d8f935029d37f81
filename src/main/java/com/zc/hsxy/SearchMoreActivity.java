/*
 * Shows paged search results of one resource type, using the intent extras "key" (the search text)
 * and "resourceType" (which picks the title, the row layout, the request parameters and the open
 * action). A refresh or load-more request goes through DataLoader and comes back in taskFinished.
 * There the nested result array either replaces mDataList or is appended to it, load-more is
 * switched on or off, and the adapter is told to redraw. mPageNo and mIsReadmore carry state from
 * each request to its result, so a failed load-more can be rolled back. A Handler registered with
 * EventManager in onCreate and removed in onDestroy updates a row's favoriteStatus when an id
 * arrives with message 10 or 15.
 */
package com.zc.hsxy;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.EventManager;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;
import com.util.Utils;
import com.zc.hsxy.phaset.data.Definds;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class SearchMoreActivity extends ListViewPullActivity {

    /**
     * Rows currently shown; null until the first successful search result. A refresh replaces it
     * and a load-more appends to it.
     */
    private JSONArray mDataList;
    /**
     * Kept in a field so onDestroy can unregister the same Handler instance that onCreate
     * registered.
     */
    private Handler mHandler;
    /**
     * One-based page number sent with each request. It is increased before a load-more request and
     * decreased again if that request fails.
     */
    private int mPageNo = 1;
    /**
     * True from a load-more request until its result arrives. It decides whether taskFinished
     * appends rows or replaces them, and whether a failure rolls mPageNo back.
     */
    private boolean mIsReadmore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title comes from the resource type; a missing extra reads as 0.
        setTitleText(Definds.getResourceName(SearchMoreActivity.this,
                getIntent().getIntExtra("resourceType", 0)));
        // Puts the list into its refreshing state on open. mDataList is still null here, so
        // getCount reports zero rows until a result arrives.
        mListView.startRefresh();

        // The Handler is created and stored in mHandler in the same expression, so the instance
        // passed to EventManager is the one onDestroy removes.
        EventManager.getInstance().setHandlerListenner(
                mHandler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                        // Messages 10 and 15 are handled identically. msg.obj is read as an
                        // Object[] whose first element is the id string to match.
                        case 10:
                        case 15:
                            if (mDataList != null && mDataList.length() != 0) {
                                // Ids are compared without regard to case, and the loop breaks at
                                // the first matching row, so a duplicate id further down is left
                                // unchanged.
                                for (int i = 0; i < mDataList.length(); i++) {
                                    JSONObject obj = mDataList.optJSONObject(i);
                                    try {
                                        if (obj.optString("id")
                                                .equalsIgnoreCase(
                                                        (String) ((Object[]) msg.obj)[0])) {
                                            obj.put("favoriteStatus", "6");
                                            break;
                                        }
                                    } catch (Exception e) {
                                        continue;
                                    }

                                }
                                // Redraws rows only when the adapter exists and the list is
                                // non-empty; with no data the message is ignored.
                                if (mListAdapter != null) {
                                    mListAdapter.notifyDataSetChanged();
                                }
                            }
                            break;
                        }
                    }

                });
    }

    /**
     * Left empty, so this screen adds no header view to the list.
     */
    @Override
    public void getHeaderView() {

    }

    @Override
    public void getAdapter() {
        mListAdapter = new ContentAdapter() {

            @Override
            public int getCount() {
                // Reports zero rows while mDataList is null or empty, so getView is not called
                // before data arrives.
                return mDataList != null && mDataList.length() > 0 ? mDataList
                        .length() : 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A layout is inflated only for a new row. Because resourceType is fixed for the
                // activity, every recycled view already has the layout this call would choose.
                // Types 22/23, 4/9/19 and 5 get a fixed height of 90, 100 and 80 dp; type 3 keeps
                // its layout's own size.
                if (convertView == null) {
                    switch (getIntent().getIntExtra("resourceType", 0)) {
                    case 22:
                    case 23:
                        convertView = View.inflate(SearchMoreActivity.this,
                                R.layout.itemcell_newphase_vote, null);
                        convertView
                                .setLayoutParams(new AbsListView.LayoutParams(
                                        AbsListView.LayoutParams.MATCH_PARENT,
                                        Utils.dipToPixels(SearchMoreActivity.this,
                                                90)));
                        break;
                    case 4:
                    case 9:
                    case 19:
                        convertView = View.inflate(SearchMoreActivity.this,
                                R.layout.itemcell_newphase_search_4, null);
                        convertView
                                .setLayoutParams(new AbsListView.LayoutParams(
                                        AbsListView.LayoutParams.MATCH_PARENT,
                                        Utils.dipToPixels(SearchMoreActivity.this,
                                                100)));
                        break;
                    case 5:
                        convertView = ViewGroup.inflate(SearchMoreActivity.this,
                                R.layout.itemcell_newphase_serivce_typelist,
                                null);
                        convertView
                                .setLayoutParams(new AbsListView.LayoutParams(
                                        AbsListView.LayoutParams.MATCH_PARENT,
                                        Utils.dipToPixels(SearchMoreActivity.this,
                                                80)));
                        break;
                    case 3:
                        convertView = View.inflate(SearchMoreActivity.this,
                                R.layout.listcell_activities, null);
                        break;
                    }
                }
                // optJSONObject returns null for a position without an object, and the row is then
                // returned as inflated or recycled, with no binding.
                JSONObject obj = mDataList.optJSONObject(position);
                if (obj != null) {

                    // Finds where the search key first appears in the name, ignoring case. For
                    // example, the name "Campus News" with the key "news" gives index 7, and the
                    // span from 7 to 7 + 4 = 11 colors "News".
                    String appNameKey = obj.optString("name");
                    SpannableString spanName = new SpannableString(appNameKey);
                    int index = 0;
                    try {
                        index = appNameKey.toLowerCase().indexOf(
                                getIntent().getStringExtra("key").toLowerCase());
                    } catch (Exception e) {
                    }
                    // indexOf returns -1 when the key is absent. The span then runs from 0 to 0,
                    // which has zero length, so no character is colored.
                    if (index < 0) {
                        spanName.setSpan(new ForegroundColorSpan(
                                Color.parseColor("#de504f")), 0, 0,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spanName.setSpan(new ForegroundColorSpan(
                                Color.parseColor("#de504f")), index,
                                index
                                        + getIntent().getStringExtra("key")
                                                .length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Only the first entry of "logos" is shown. A row without "logos" leaves
                    // imageList null and goes to the empty-address branch below.
                    JSONArray imageList = null;
                    if (obj.has("logos"))
                        imageList = obj.optJSONArray("logos");
                    switch (getIntent().getIntExtra("resourceType", 0)) {
                    case 22:
                    case 23: {

                        // The read count comes from "pageView" with a default of 0. Appending ""
                        // makes it a String, so setText gets text rather than an int, which
                        // TextView would treat as a resource id.
                        convertView.findViewById(R.id.group_read).setVisibility(
                                View.VISIBLE);
                        ((TextView) convertView.findViewById(R.id.tv_read))
                                .setText(obj.optInt("pageView", 0) + "");
                        // Shows createDate, a long read with optLong, as relative text through
                        // Utils.friendlyTime.
                        String time = Utils.friendlyTime(
                                SearchMoreActivity.this,
                                obj.optLong("createDate"));
                        convertView.findViewById(R.id.group_time).setVisibility(
                                View.VISIBLE);
                        ((TextView) convertView.findViewById(R.id.tv_time))
                                .setText(time);
                        ((TextView) convertView.findViewById(R.id.tv_title))
                                .setText(spanName);

                        // The tag shows only when activityStatus is 1. Otherwise it is set to GONE
                        // explicitly, so a recycled row cannot keep the tag from an earlier item.
                        if (obj.has("activityStatus")
                                && obj.optInt("activityStatus", 0) == 1) {
                            convertView.findViewById(R.id.tv_tag).setVisibility(
                                    View.VISIBLE);
                            ((TextView) convertView.findViewById(R.id.tv_tag))
                                    .setText(R.string.activity_going);
                        } else {
                            convertView
                                    .findViewById(R.id.tv_tag).setVisibility(
                                            View.GONE);
                        }
                        // With no logo, an empty string is still passed to the loader with the
                        // same options, so the view goes through the loader in both branches.
                        if (imageList != null && imageList.length() != 0)
                            ImageLoader.getInstance().displayImage(
                                    imageList.optString(0),
                                    (ImageView) convertView
                                            .findViewById(R.id.img),
                                    ImageLoaderConfigs.displayImageOptionsBg);
                        else
                            ImageLoader.getInstance().displayImage("",
                                    (ImageView) convertView
                                            .findViewById(R.id.img),
                                    ImageLoaderConfigs.displayImageOptionsBg);
                        break;
                    }
                    case 3:
                        // All binding for type 3 is wrapped in one try; an exception leaves the
                        // row partly filled instead of ending getView.
                        try {
                            ((TextView) convertView
                                    .findViewById(R.id.textview_title))
                                    .setText(spanName);
                            ((TextView) convertView.findViewById(R.id.tv_address))
                                    .setText(obj.optString("address"));
                            ((TextView) convertView.findViewById(R.id.tv_time))
                                    .setText(Utils.getTimeQuantum(
                                            SearchMoreActivity.this,
                                            obj.optLong("startDate", 0),
                                            obj.optLong("endDate", 0)));
                            ((TextView) convertView
                                    .findViewById(R.id.textview_date))
                                    .setText(Utils.getAlmostTimeDay(
                                            SearchMoreActivity.this,
                                            obj.optLong("createDate")));
                            // Statuses 0 and 1 share the red text color and the "going" background
                            // and differ only in label; 2 and 8 share the grey look. Any other
                            // value changes nothing here, so a recycled view keeps the status look
                            // it had before.
                            switch (obj.optInt("activityStatus", 0)) {
                            case 0:
                                convertView.findViewById(R.id.textview_statu)
                                        .setBackgroundResource(
                                                R.drawable.bg_activity_statu_going);
                                ((TextView) convertView
                                        .findViewById(R.id.textview_statu))
                                        .setTextColor(Color.argb(255, 233, 78,
                                                81));
                                ((TextView) convertView
                                        .findViewById(R.id.textview_statu))
                                        .setText(getResources().getString(
                                                R.string.activitylist_unstart));
                                break;
                            case 1:
                                convertView.findViewById(R.id.textview_statu)
                                        .setBackgroundResource(
                                                R.drawable.bg_activity_statu_going);
                                ((TextView) convertView
                                        .findViewById(R.id.textview_statu))
                                        .setTextColor(Color.argb(255, 233, 78,
                                                81));
                                ((TextView) convertView
                                        .findViewById(R.id.textview_statu))
                                        .setText(getResources().getString(
                                                R.string.activitylist_going));
                                break;

                            case 2:
                                convertView.findViewById(R.id.textview_statu)
                                        .setBackgroundResource(
                                                R.drawable.bg_activity_statu_finish);
                                ((TextView) convertView
                                        .findViewById(R.id.textview_statu))
                                        .setTextColor(Color.argb(255, 190, 190,
                                                190));
                                ((TextView) convertView
                                        .findViewById(R.id.textview_statu))
                                        .setText(getResources().getString(
                                                R.string.activitylist_finish));
                                break;
                            case 8:
                                convertView.findViewById(R.id.textview_statu)
                                        .setBackgroundResource(
                                                R.drawable.bg_activity_statu_finish);
                                ((TextView) convertView
                                        .findViewById(R.id.textview_statu))
                                        .setTextColor(Color.argb(255, 190, 190,
                                                190));
                                ((TextView) convertView
                                        .findViewById(R.id.textview_statu))
                                        .setText(getResources().getString(
                                                R.string.activitylist_aborted));
                                break;
                            }
                            // Fills the person-count format with "applicants" and "maxNumber",
                            // each defaulting to "0". Utils.getActivityNum then gets both the
                            // formatted text and the applicants count.
                            String numStr = String
                                    .format(getResources()
                                            .getString(
                                                    R.string.activitylist_personcount),
                                            obj.optString("applicants", "0"),
                                            obj.optString("maxNumber", "0"));
                            ((TextView) convertView
                                    .findViewById(R.id.textview_personcount))
                                    .setText(Utils.getActivityNum(numStr,
                                            obj.optString("applicants", "0")));
                        } catch (Exception e) {
                        }
                        break;
                    case 4:
                    case 9:
                    case 19:

                        ((TextView) convertView.findViewById(R.id.tv_name))
                                .setText(spanName);
                        ((TextView) convertView.findViewById(R.id.tv_time))
                                .setText(Utils.getAlmostTime(
                                        SearchMoreActivity.this,
                                        obj.optLong("createDate")));
                        if (imageList != null && imageList.length() != 0)
                            ImageLoader.getInstance().displayImage(
                                    imageList.optString(0),
                                    (ImageView) convertView
                                            .findViewById(R.id.imageview),
                                    ImageLoaderConfigs.displayImageOptionsBg);
                        else
                            ImageLoader.getInstance().displayImage(
                                    "",
                                    (ImageView) convertView
                                            .findViewById(R.id.imageview),
                                    ImageLoaderConfigs.displayImageOptionsBg);
                        break;
                    // Type 5 shows the highlighted name as the title and the row's "digest" as its
                    // description.
                    case 5:
                        ((TextView) convertView
                                .findViewById(R.id.textview_title))
                                .setText(spanName);
                        ((TextView) convertView
                                .findViewById(R.id.textview_desc)).setText(obj
                                .optString("digest"));
                        // Same image rule as the other types: the first logo if one exists,
                        // otherwise an empty address.
                        if (imageList != null
                                && imageList.length() != 0) {
                            ImageLoader.getInstance().displayImage(
                                    imageList.optString(0),
                                    (ImageView) convertView
                                            .findViewById(R.id.imageview),
                                    ImageLoaderConfigs.displayImageOptionsBg);
                        } else {
                            ImageLoader.getInstance().displayImage("",
                                    (ImageView) convertView
                                            .findViewById(R.id.imageview),
                                    ImageLoaderConfigs.displayImageOptionsBg);
                        }
                        break;
                    }
                }
                // For a resourceType not covered by the inflate switch, convertView stays as it
                // was passed in, which is null for a new row.
                return convertView;
            }

        };
    }

    @Override
    public void OnItemClickListener(AdapterView<?> parent, View view,
            int position, long id) {
        if (mDataList != null && mDataList.length() != 0) {
            // The clicked position is shifted down by one before indexing, so position 1 opens
            // mDataList entry 0. A null row, including one past the end, is ignored.
            JSONObject obj = mDataList.optJSONObject(position - 1);
            if (obj != null) {
                // DataLoader decides how to open the row from the resource type and the row object
                // itself.
                DataLoader.getInstance().openResource(SearchMoreActivity.this,
                        getIntent().getIntExtra("resourceType", 0), obj);
            }
        }
    }

    @Override
    public void OnRefreshListener() {
        // A refresh always restarts at page 1, and its result replaces mDataList unless
        // mIsReadmore is still set.
        mPageNo = 1;
        DataLoader.getInstance().startTaskForResult(
                TaskType.TaskOrMethod_SearchSearch,
                DataLoader.getInstance().getSearchMoreParams(
                        getIntent().getStringExtra("key"),
                        mPageNo,
                        getIntent().getIntExtra("resourceType", 0)),
                SearchMoreActivity.this);
    }

    @Override
    public void OnRemoreListener() {
        // The page is increased before the request is sent. If the request fails, taskFinished
        // lowers it again; for example, a failed page 3 request sets mPageNo back to 2.
        mPageNo++;
        mIsReadmore = true;
        DataLoader.getInstance().startTaskForResult(
                TaskType.TaskOrMethod_SearchSearch,
                DataLoader.getInstance().getSearchMoreParams(
                        getIntent().getStringExtra("key"),
                        mPageNo,
                        getIntent().getIntExtra("resourceType", 0)),
                SearchMoreActivity.this);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Unregisters the Handler from EventManager after the superclass teardown.
        EventManager.getInstance().removeHandlerListenner(mHandler);
    }

    @Override
    public void taskFinished(TaskType type, Object result, boolean isHistory) {
        // The list's pending refresh or load-more state is completed for every result, whether it
        // succeeded or failed.
        super.taskFinished(type, result, isHistory);
        if (mListView != null)
            mListView.complete();
        if (result != null) {
            // A result that is an Error, an Exception or a String counts as a failure: its message
            // is shown in a toast and mDataList is left unchanged.
            if (result instanceof Error) {
                Toast.makeText(SearchMoreActivity.this,
                        ((Error) result).getMessage(), Toast.LENGTH_SHORT)
                        .show();
                // Undoes the page increase of a failed load-more so that the next attempt asks for
                // the same page again.
                if (mIsReadmore) { mIsReadmore = false; mPageNo--; }
            } else if (result instanceof Exception) {
                Toast.makeText(SearchMoreActivity.this,
                        ((Exception) result).getMessage(), Toast.LENGTH_SHORT)
                        .show();
                if (mIsReadmore) { mIsReadmore = false; mPageNo--; }
            } else if (result instanceof String) {
                Toast.makeText(SearchMoreActivity.this, (String) result,
                        Toast.LENGTH_SHORT).show();
                if (mIsReadmore) { mIsReadmore = false; mPageNo--; }
            } else {
                // Only the search task fills tempList. For any other task type tempList stays
                // null, which clears mDataList on a refresh.
                JSONArray tempList = null;
                switch (type) {
                case TaskOrMethod_SearchSearch:
                    // Expects a result shaped like {"items":[{"items":[...]}]}. Only the first
                    // outer element's inner array is used, and any other shape leaves tempList
                    // null.
                    if (result instanceof JSONObject
                            && ((JSONObject) result).has("items")) {
                        JSONArray list = ((JSONObject) result)
                                .optJSONArray("items");
                        if (list != null && list.length() > 0) {
                            JSONObject obj = list.optJSONObject(0);
                            if (obj != null && obj.has("items"))
                                tempList = obj.optJSONArray("items");
                        }
                    }
                    break;

                }
                // A page of 20 or more rows turns load-more on, and a shorter page turns it off.
                // For example, 20 rows allow another request, while 19 rows mark the last page.
                if (tempList != null && tempList.length() > 19) {
                    mListView.setRemoreable(true);
                } else
                    mListView.setRemoreable(false);
                // A load-more result is joined onto the existing rows through
                // DataLoader.joinJSONArray and clears the flag; otherwise the new page replaces
                // the list.
                if (mIsReadmore) {
                    mIsReadmore = false;
                    mDataList = DataLoader.getInstance().joinJSONArray(
                            mDataList, tempList);
                } else
                    mDataList = tempList;

                // Redraws the list after either kind of update.
                if (mListAdapter != null)
                    mListAdapter.notifyDataSetChanged();
            }
        }
    }

}
