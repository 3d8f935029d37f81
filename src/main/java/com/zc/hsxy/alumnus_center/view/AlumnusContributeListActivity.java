/*
 * Lists donation projects in pages of 20 with pull-to-refresh and load-more, using the home-screen
 * adapter created with false as its second argument. A refresh requests page 1 and replaces the
 * list. A load-more requests the next page and appends it, with mPageNo and mIsReadMore carrying
 * the request state into taskFinished. Error results appear as toasts and undo a pending
 * load-more's page step. Tapping a row opens AlumnusDonationDetailActivity with the row's id and
 * this screen's title.
 */
package com.zc.hsxy.alumnus_center.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.zc.hsxy.ListViewPullActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.alumnus_center.AlumnusDonationDetailActivity;
import com.zc.hsxy.alumnus_center.adapter.AlumnusHomeAdapter;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlumnusContributeListActivity extends ListViewPullActivity {

    private final static int PageSize = 20;

    private JSONArray mInfoItemList;
    private int mPageNo = 1;
    private boolean mIsReadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When present, the "title" extra names the screen and is later passed on to the detail
        // screen through getTitleText; otherwise a fixed string resource is used.
        if (getIntent() != null && getIntent().getStringExtra("title") != null) {
            setTitleText(getIntent().getStringExtra("title"));
        } else {
            setTitleText(R.string.alumnus_center_contribute_list_title);
        }
        mListView.startRefresh();
    }

    @Override
    public void getHeaderView() {
    }

    @Override
    public void getAdapter() {
        mListAdapter = new AlumnusHomeAdapter(this, false);
    }

    @Override
    public void OnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
        if (mInfoItemList != null && mInfoItemList.length() != 0) {
            // Subtracting 1 turns the list position into an item index, so position 1 opens item
            // 0. An index out of range gives a null object, and nothing opens.
            startAlumnusDonationDetailActivity(position - 1);
        }
    }

    @Override
    public void OnRefreshListener() {
        // Resetting both the page and the flag makes the reply replace the list.
        mPageNo = 1;
        mIsReadMore = false;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pageNo", mPageNo);
        params.put("pageSize", PageSize);
        DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_DonationList, params, this);
    }

    @Override
    public void OnRemoreListener() {
        // The page moves forward before the request; the error branch in taskFinished steps it
        // back.
        mPageNo++;
        mIsReadMore = true;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pageNo", mPageNo);
        params.put("pageSize", PageSize);
        DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_DonationList, params, this);
    }

    /**
     * Opens the detail screen for the item at this index; "id" is read with optLong, which gives 0
     * when the key is absent.
     */
    private void startAlumnusDonationDetailActivity(int position) {
        JSONObject json = mInfoItemList.optJSONObject(position);
        if (json != null) {
            Intent donationIntent = new Intent(this, AlumnusDonationDetailActivity.class);
            donationIntent.putExtra("title", getTitleText());
            donationIntent.putExtra("id", json.optLong("id"));
            startActivity(donationIntent);
        }
    }

    @Override
    public void taskFinished(TaskType type, Object result, boolean isHistory) {
        super.taskFinished(type, result, isHistory);
        if (mListView != null)
            mListView.complete();
        // Returns before the rollback below, so a null reply changes neither mPageNo nor
        // mIsReadMore.
        if (result == null)
            return;

        // A failed load-more gives back its page number and leaves read-more mode.
        if (mIsReadMore && (result instanceof Error || result instanceof Exception
                || result instanceof String)) {
            mIsReadMore = false;
            mPageNo--;
        }
        if (result instanceof Error) {
            Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
        } else if (result instanceof Exception) {
            Toast.makeText(this, ((Exception) result).getMessage(), Toast.LENGTH_SHORT).show();
        } else if (result instanceof String) {
            Toast.makeText(this, (String) result, Toast.LENGTH_SHORT).show();
        } else {
            switch (type) {
            case TaskOrMethod_DonationList:
                if (!(result instanceof JSONObject)) {
                    // A reply that is not JSON turns load-more off.
                    mListView.setRemoreable(false);
                    return;
                }
                JSONObject mDataObj = (JSONObject) result;

                // An empty or missing "items" array shows the no-data dialog and closes the
                // screen on refresh. On a load-more response it only turns load-more off.
                if (mDataObj.optJSONArray("items") != null && mDataObj.optJSONArray("items").length() > 0) {
                    JSONArray tempInfoList = mDataObj.optJSONArray("items");
                    // For example, 20 items turn load-more on, and 7 turn it off.
                    if (tempInfoList != null && tempInfoList.length() > (PageSize - 1)) {
                        mListView.setRemoreable(true);
                    } else {
                        mListView.setRemoreable(false);
                    }
                    if (!mIsReadMore) {
                        mInfoItemList = tempInfoList;
                    } else {
                        mIsReadMore = false;
                        // The new page is joined onto the rows already loaded.
                        mInfoItemList = DataLoader.getInstance().joinJSONArray(mInfoItemList, tempInfoList);
                    }

                    if (mListAdapter != null) {
                        ((AlumnusHomeAdapter) mListAdapter).setData(mInfoItemList);
                    }
                } else if (mIsReadMore) {
                    mIsReadMore = false;
                    // The rows already loaded stay, and mPageNo keeps the number of the empty
                    // page.
                    mListView.setRemoreable(false);
                } else {
                    new AlertDialog.Builder(this).setMessage(getString(R.string.no_data_inmediatery))
                            .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The screen stays open until the user confirms; finish() runs
                                    // from the button.
                                    dialog.dismiss();
                                    finish();
                                }
                            }).create().show();
                }
                break;
            }
        }
    }
}
