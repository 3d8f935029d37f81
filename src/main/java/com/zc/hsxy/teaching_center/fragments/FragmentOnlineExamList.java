/*
 * Shows a paged, pull-to-refresh list of online exams loaded through DataLoader. mType picks one
 * of two modes, and the mode sets both the "status" request parameter and whether each row shows a
 * score and a pass/fail label. A refresh resets to page 1 and replaces the list. A load-more
 * raises mPageNo and sets mIsReadMore, so taskFinished appends the result instead of replacing it,
 * and a failed load-more undoes the page step. Tapping a row opens OnlineExamCatalogActivity for
 * that exam, and a "no record" header is shown whenever the loaded list is empty.
 */
package com.zc.hsxy.teaching_center.fragments;

import android.content.Intent;
import android.graphics.Color;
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
import com.zc.hsxy.phaset.PageListViewPullFragment;
import com.zc.hsxy.teaching_center.OnlineExamCatalogActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentOnlineExamList extends PageListViewPullFragment {

    /**
     * Serves both as the requested page size and as the full-page test in taskFinished: only a
     * response of 20 or more items turns load-more on.
     */
    final static int PageSize = 20;

    /**
     * 1 requests status "0" and hides the score and status columns; any other value requests
     * status "1" and shows the score and pass/fail. It takes effect on the next request and the
     * next row render.
     */
    int mType = 1;
    /**
     * One-based page index sent as pageIndex; reset to 1 by every refresh.
     */
    int mPageNo = 1;
    ViewGroup mHeaderView;
    boolean mIsReadMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Load-more stays off until a response proves a full page exists; startRefresh begins the
        // first load through the list's refresh.
        if (mListView != null) {
            mListView.setBackgroundColor(getResources().getColor(R.color.eeeeee));
            mListView.setRemoreable(false);
            mListView.startRefresh();
        }
    }

    public void setType(int type) {
        mType = type;
    }

    public void refreshData() {
        if (mListView != null) {
            mListView.startRefresh();
        }
    }

    @Override
    public void getHeaderView() {
        // Starts hidden and is added as a non-selectable header, so it occupies a list position
        // but cannot be clicked.
        mHeaderView = (ViewGroup) View.inflate(mActivity, R.layout.group_norecord_headerview, null);
        Utils.setViewStatus(mHeaderView, View.GONE);
        mListView.addHeaderView(mHeaderView, null, false);
    }

    @Override
    public void getAdapter() {
        mListAdapter = new ContentAdapter() {
            @Override
            public int getCount() {
                // A null list counts as zero rows, so the adapter is safe to attach before the
                // first response.
                return mDataList != null && mDataList.length() > 0 ? mDataList.length() : 0;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup viewGroup) {
                ViewHolder holder;
                // Rows are recycled: the holder is built once per inflated view and kept in its
                // tag.
                if (convertView == null) {
                    convertView = View.inflate(mActivity, R.layout.listcell_online_exam_list, null);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                JSONObject jsonObject = mDataList.optJSONObject(i);
                if (jsonObject != null) {
                    holder.titleTV.setText(jsonObject.optString("title"));
                    holder.yearTV.setText(String.format(getString(R.string.online_exam_year), jsonObject.optString("year"), jsonObject.optString("semester")));
                    holder.dateTV.setText(String.format(getString(R.string.online_exam_date), jsonObject.optString("examDate")));
                    if (mType == 1) {
                        holder.statusTV.setVisibility(View.GONE);
                        holder.scoreTV.setVisibility(View.GONE);
                    } else {
                        holder.scoreTV.setText(String.format(getString(R.string.online_exam_score), jsonObject.optString("score")));
                        // optInt gives 0 for a missing key, so only an explicit 1 shows pass in
                        // green; anything else shows fail in the main tone colour.
                        if (jsonObject.optInt("isPass") == 1) {
                            holder.statusTV.setTextColor(Color.parseColor("#0db78a"));
                            holder.statusTV.setText(getString(R.string.online_exam_pass));
                        } else {
                            holder.statusTV.setTextColor(getResources().getColor(R.color.color_main_tone));
                            holder.statusTV.setText(getString(R.string.online_exam_fail));
                        }
                    }
                }
                return convertView;
            }

        };
    }

    class ViewHolder {
        TextView titleTV;
        TextView statusTV;
        TextView yearTV;
        TextView dateTV;
        TextView scoreTV;

        public ViewHolder(View view) {
            titleTV = view.findViewById(R.id.tv_title);
            statusTV = view.findViewById(R.id.tv_status);
            yearTV = view.findViewById(R.id.tv_year);
            dateTV = view.findViewById(R.id.tv_date);
            scoreTV = view.findViewById(R.id.tv_score);
        }
    }

    //PagerListView覆盖方法列表

    @Override
    public void OnItemClickListener(AdapterView<?> adapterView, View view, int position, long l) {
        // The click position counts header rows, so the data index is position minus 2; for
        // example, position 2 opens the first exam. optJSONObject returns null for an out-of-range
        // index, so taps above the data do nothing.
        JSONObject jsonObject = mDataList.optJSONObject(position - 2);
        if (jsonObject != null) {
            Intent intent = new Intent(getActivity(), OnlineExamCatalogActivity.class);
            intent.putExtra("id", jsonObject.optString("id"));
            intent.putExtra("type", mType);
            intent.putExtra("title", jsonObject.optString("title"));
            startActivity(intent);
        }
    }

    @Override
    public void OnRefreshListener() {
        // Clearing the flag here makes the coming response replace the list, even if an earlier
        // load-more was still pending.
        mPageNo = 1;
        mIsReadMore = false;
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageIndex", mPageNo);
        params.put("pageSize", PageSize);
        // "type" is always "1"; only "status" varies, derived from mType.
        params.put("type", "1");
        params.put("status", mType == 1 ? "0" : "1");
        DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_Teachingcenter_OnlineExamList, params, this);
    }

    @Override
    public void OnReMoreListener() {
        // This flag tells taskFinished to append the next result. It is cleared by a successful
        // exam-list response, by a refresh or by an error, and an error also rolls mPageNo back.
        mIsReadMore = true;
        // The page is advanced before the request is sent; taskFinished moves it back if the
        // request fails.
        mPageNo++;
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageIndex", mPageNo);
        params.put("pageSize", PageSize);
        params.put("type", "1");
        params.put("status", mType == 1 ? "0" : "1");
        DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_Teachingcenter_OnlineExamList, params, this);
    }

    @Override
    public void taskFinished(TaskType taskType, Object datas, boolean isLoadedFromHistory) {
        // complete() ends the refresh or load-more indicator whatever the outcome, including
        // errors.
        super.taskFinished(taskType, datas, isLoadedFromHistory);
        JSONArray jsonArray = null;
        if (mListView != null) {
            mListView.complete();
        }
        if (datas != null) {
            // On an error the list is left as it was. If the request was a load-more, the page
            // goes back one; for example, a failed page 3 leaves mPageNo at 2, so the next
            // load-more asks for page 3 again.
            if (datas instanceof Error) {
                if (mIsReadMore) {
                    mPageNo--;
                    mIsReadMore = false;
                }
                Toast.makeText(mActivity, ((Error) datas).getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                switch (taskType) {
                    case TaskOrMethod_Teachingcenter_OnlineExamList:
                        if (datas instanceof JSONObject && ((JSONObject) datas).has("item")) {
                            jsonArray = ((JSONObject) datas).optJSONArray("item");
                        }
                        // A missing "item" key leaves jsonArray null, which turns load-more off.
                        // For example, 20 items enable it and 15 items disable it.
                        if (jsonArray != null && jsonArray.length() > (PageSize - 1)) {
                            mListView.setRemoreable(true);
                        } else {
                            mListView.setRemoreable(false);
                        }
                        // A load-more joins the new page onto the existing rows; a refresh
                        // replaces them, possibly with null.
                        if (mIsReadMore) {
                            mIsReadMore = false;
                            mDataList = DataLoader.getInstance().joinJSONArray(mDataList, jsonArray);
                        } else {
                            mDataList = jsonArray;
                        }
                        // Null and empty are treated alike: the "no record" header is shown.
                        if (mDataList == null || mDataList.length() == 0) {
                            Utils.setViewStatus(mHeaderView, View.VISIBLE);
                        } else {
                            Utils.setViewStatus(mHeaderView, View.GONE);
                        }
                        if (mListAdapter != null) {
                            mListAdapter.notifyDataSetChanged();
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }


}
