/*
 * Shows a paged, pull-to-refresh list of donation records in one of two modes chosen by mType,
 * loading 20 records per request through DataLoader and showing each record's name, amount and
 * apply date. A refresh resets to page 1 and replaces mDataList. A load-more advances mPageNo, and
 * taskFinished then appends the new page to the list. The request methods and taskFinished share
 * mPageNo and mIsReadMore: taskFinished reads the flag to choose between replacing and appending,
 * and steps the page back on failure. A hidden header row appears only when the list ends up
 * empty.
 */
package com.zc.hsxy.alumnus_center.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.util.ContentAdapter;
import com.util.Utils;
import com.zc.hsxy.R;
import com.zc.hsxy.alumnus_center.DonationRecordsDetailActivity;
import com.zc.hsxy.phaset.PageListViewPullFragment;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentDonationRecords extends PageListViewPullFragment {

    /**
     * Sent with every request; a reply with more than PageSize - 1 items, that is a full page, is
     * taken to mean more pages may follow.
     */
    static final int PageSize = 20;

    ViewGroup mHeaderView;

    /**
     * Mode 1 selects the alumni history task and the "alumniId" key; any other value selects the
     * other history task and "wantId". Only mode 2 hides the price. Each request, each row and
     * each click reads this value, so setType has to run before the first request.
     */
    int mType = 1;// 1:校友捐赠记录 2:我想捐赠记录
    /**
     * Number of the last requested page, starting at 1. It goes up before each load-more request
     * and comes back down if that request fails.
     */
    int mPageNo = 1;
    /**
     * True while a load-more request is outstanding; taskFinished uses it to append instead of
     * replace, then clears it.
     */
    boolean mIsReadMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mListView != null) {
            mListView.setBackgroundColor(getResources().getColor(R.color.eeeeee));
            // Load-more stays off until taskFinished receives a full page.
            mListView.setRemoreable(false);
            mListView.startRefresh();
        }
    }

    public void setType(int type) {
        this.mType = type;
    }

    @Override
    public void getHeaderView() {
        // The no-record header is added hidden and not selectable; taskFinished shows it only when
        // the resulting list is empty.
        mHeaderView = (ViewGroup) View.inflate(mActivity, R.layout.group_norecord_headerview, null);
        Utils.setViewStatus(mHeaderView, View.GONE);
        mListView.addHeaderView(mHeaderView, null, false);
    }

    @Override
    public void getAdapter() {
        mListAdapter = new ContentAdapter() {

            @Override
            public int getCount() {
                // Returns 0 while mDataList is null, so nothing is drawn before the first reply.
                return mDataList != null && mDataList.length() > 0 ? mDataList.length() : 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                // Recycled rows keep their ViewHolder in the tag, so inflating and finding views
                // happen once per row view.
                if (convertView == null) {
                    convertView = View.inflate(mActivity, R.layout.listcell_donation_records, null);
                    viewHolder = new ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                JSONObject object = mDataList.optJSONObject(position);
                if (object != null) {
                    viewHolder.titleTextView.setText(object.optString("donationName"));

                    // Mode 2 never shows an amount. Other modes show it only when "money" is
                    // present and above 0: a money of 0 or a missing key hides the view, while 50
                    // shows it through the sponsor price format.
                    if (mType == 2) {
                        viewHolder.priceTextView.setVisibility(View.GONE);
                    } else {
                        if (object.has("money") && object.optDouble("money") > 0) {
                            viewHolder.priceTextView.setVisibility(View.VISIBLE);
                            // The raw "money" string goes into the format, not the parsed double.
                            viewHolder.priceTextView.setText(String.format(
                                    getString(R.string.sponsor_donation_price_2), object.optString("money")));
                        } else {
                            viewHolder.priceTextView.setVisibility(View.GONE);
                        }
                    }

                    // "applyTime" is read as a string and parsed to a long before formatting. A
                    // missing key throws JSONException, which is caught, so the row is still
                    // returned with its previous date text.
                    try {
                        viewHolder.dateTextView.setText(Utils.getIntegralDate(mActivity,
                                Long.parseLong(object.getString("applyTime"))));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return convertView;
            }
        };
    }

    @Override
    public void OnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting 2 turns the list position into a record index, so position 2 opens record 0.
        // Taps on earlier rows give a negative index, optJSONObject returns null, and nothing
        // opens.
        JSONObject object = mDataList.optJSONObject(position - 2);
        if (object != null) {
            Intent intent = new Intent(getActivity(), DonationRecordsDetailActivity.class);
            // optLong yields 0 when the mode's id key is missing.
            intent.putExtra("id", object.optLong(mType == 1 ? "alumniId" : "wantId"));
            intent.putExtra("uuid", object.optString("uuId"));
            intent.putExtra("type", mType);
            startActivity(intent);
        }
    }

    @Override
    public void OnRefreshListener() {
        // Refresh always restarts at page 1 and clears read-more, so the reply replaces the list.
        mPageNo = 1;
        mIsReadMore = false;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pageNo", mPageNo);
        params.put("pageSize", PageSize);
        DataLoader.getInstance().startTaskForResult(
                mType == 1 ? TaskType.TaskOrMethod_DonationAlumniHistory
                        : TaskType.TaskOrMethod_DonationIWantDonationHistory, params, this);
    }

    @Override
    public void OnReMoreListener() {
        // The page moves forward before the request so that the next page is asked for; the error
        // branch below undoes this.
        mIsReadMore = true;
        mPageNo++;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pageNo", mPageNo);
        params.put("pageSize", PageSize);
        DataLoader.getInstance().startTaskForResult(
                mType == 1 ? TaskType.TaskOrMethod_DonationAlumniHistory
                        : TaskType.TaskOrMethod_DonationIWantDonationHistory, params, this);
    }

    @Override
    public void taskFinished(TaskType type, Object result, boolean isHistory) {
        super.taskFinished(type, result, isHistory);
        // Ends the refresh or load indicator whatever the outcome.
        if (mListView != null)
            mListView.complete();
        if (result != null) {
            if (result instanceof Error) {
                // A failed load-more gives back its page number and leaves read-more mode.
                if (mIsReadMore) {
                    mIsReadMore = false;
                    mPageNo--;
                }
                Toast.makeText(mActivity, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                switch (type) {
                case TaskOrMethod_DonationIWantDonationHistory:
                case TaskOrMethod_DonationAlumniHistory:
                    JSONArray recordArray = null;
                    if (result instanceof JSONObject) {
                        if (((JSONObject) result).has("items"))
                            recordArray = ((JSONObject) result).optJSONArray("items");
                    }
                    // For example, 20 items turn load-more on, while 19 items or a missing "items"
                    // array turn it off.
                    if (recordArray != null && recordArray.length() > (PageSize - 1)) {
                        mListView.setRemoreable(true);
                    } else {
                        mListView.setRemoreable(false);
                    }
                    // Load-more joins the new page onto the old list. A refresh replaces it, so a
                    // missing "items" array on refresh empties the list.
                    if (mIsReadMore) {
                        mIsReadMore = false;
                        mDataList = DataLoader.getInstance().joinJSONArray(mDataList, recordArray);
                    } else {
                        mDataList = recordArray;
                    }

                    // The no-record header shows when the list is null or empty after the merge.
                    if (mDataList != null && mDataList.length() != 0) {
                        Utils.setViewStatus(mHeaderView, View.GONE);
                    } else {
                        Utils.setViewStatus(mHeaderView, View.VISIBLE);
                    }
                    if (mListAdapter != null)
                        mListAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Holds a row's three text views so getView finds them once per inflated row.
     */
    class ViewHolder {
        TextView titleTextView;
        TextView dateTextView;
        TextView priceTextView;

        public ViewHolder(View view) {
            titleTextView = (TextView) view.findViewById(R.id.tv_title);
            dateTextView = (TextView) view.findViewById(R.id.tv_date);
            priceTextView = (TextView) view.findViewById(R.id.tv_price);
        }
    }
}
