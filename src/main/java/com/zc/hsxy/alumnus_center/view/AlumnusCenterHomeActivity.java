/*
 * Builds the alumni center home screen: a header holding a banner and a service grid, above a
 * paged list of info items, all filled from one paged home-list task. A refresh asks for page 1
 * and rebuilds both the header and the list. A load-more asks for the next page and appends only
 * its items. Service taps in the header start their own task with a progress dialog. taskFinished
 * is the single callback for every task: it steps the page back after a failed load-more, shows
 * error results as toasts, and closes the screen through a dialog when the first page has no
 * items, banner or services.
 */
package com.zc.hsxy.alumnus_center.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.zc.hsxy.ListViewPullActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.alumnus_center.adapter.AlumnusHomeAdapter;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlumnusCenterHomeActivity extends ListViewPullActivity {

    private final static int PageSize = 20;

    /**
     * Starts hidden and becomes visible once a first-page reply has a non-empty "banner" or
     * "campusServer" array.
     */
    AlumnusHomeHeaderView mHeaderView;
    /**
     * Rows handed to the adapter; a refresh replaces them and a load-more extends them.
     */
    private JSONArray mInfoItemList;
    private int mPageNo = 1;
    private boolean mIsReadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.alumnus_center_title);
        mListView.startRefresh();
    }

    @Override
    public void getHeaderView() {
        mHeaderView = new AlumnusHomeHeaderView(this);
        mHeaderView.setAlumnusCenterHomeServiceListener(new AlumnusHomeHeaderView.AlumnusCenterHomeServiceListener() {

            @Override
            public void serviceClick(TaskType task) {
                // The header supplies the task for the tapped service.
                startServiceTask(task);
            }
        });
        mHeaderView.setVisibility(View.GONE);
        mListView.addHeaderView(mHeaderView);
    }

    @Override
    public void getAdapter() {
        mListAdapter = new AlumnusHomeAdapter(this);
    }

    @Override
    public void OnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
        if (mInfoItemList != null && mInfoItemList.length() != 0) {
            // Subtracting 2 turns the list position into an item index, so position 2 opens item 0
            // and earlier rows do nothing. openResource gets the item's "ownerResource" value, 0
            // when missing, together with the whole item.
            JSONObject itemObject = mInfoItemList.optJSONObject(position - 2);
            if (itemObject != null)
                DataLoader.getInstance().openResource(this, itemObject.optInt("ownerResource", 0), itemObject);

        }
    }

    @Override
    public void OnRefreshListener() {
        // mIsReadMore is not reset here; taskFinished clears it whenever a home-list reply to a
        // load-more arrives, whether that reply succeeded or failed.
        mPageNo = 1;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pageNo", mPageNo);
        params.put("pageSize", PageSize);
        DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_SchoolmatecenterGethomelist, params, this);
    }

    @Override
    public void OnRemoreListener() {
        // The page moves forward before the request and is restored in taskFinished when the reply
        // is not a JSONObject.
        mPageNo++;
        mIsReadMore = true;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pageNo", mPageNo);
        params.put("pageSize", PageSize);
        DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_SchoolmatecenterGethomelist, params, this);
    }

    private void startServiceTask(TaskType task) {
        // Shows dialog 1001 and starts the chosen task with no parameters. Its reply comes back to
        // taskFinished, where the switch handles only the home-list type.
        showDialogCustom(1001);
        DataLoader.getInstance().startTaskForResult(task, null, this);
    }

    @Override
    public void taskFinished(TaskType type, Object result, boolean isHistory) {
        super.taskFinished(type, result, isHistory);
        if (mListView != null)
            mListView.complete();
        // A failed load-more gives back its page number and leaves read-more mode.
        if (type == TaskType.TaskOrMethod_SchoolmatecenterGethomelist && mIsReadMore
                && !(result instanceof JSONObject)) {
            // This runs before the null check below, so a null reply to a load-more also restores
            // the page.
            mPageNo--;
            mIsReadMore = false;
        }
        // A null result goes no further.
        if (result == null)
            return;

        // Error, Exception and String results appear as toasts; any other result goes to the
        // per-task handling.
        if (result instanceof Error) {
            Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
        } else if (result instanceof Exception) {
            Toast.makeText(this, ((Exception) result).getMessage(), Toast.LENGTH_SHORT).show();
        } else if (result instanceof String) {
            Toast.makeText(this, (String) result, Toast.LENGTH_SHORT).show();
        } else {

            switch (type) {
            case TaskOrMethod_SchoolmatecenterGethomelist:
                if (!(result instanceof JSONObject)) {
                    // A home-list reply that is not JSON turns load-more off.
                    mListView.setRemoreable(false);
                    return;
                }
                JSONObject mDataObj = (JSONObject) result;
                if (!mIsReadMore) {
                    // On refresh, the screen counts as empty only when all three arrays are
                    // missing or empty. A dialog then closes the activity once confirmed, and
                    // nothing else is updated.
                    if ((!mDataObj.has("items") || mDataObj.optJSONArray("items").length() <= 0)
                            && (!mDataObj.has("banner") || mDataObj.optJSONArray("banner").length() <= 0)
                            && (!mDataObj.has("campusServer") || mDataObj.optJSONArray("campusServer").length() <= 0)) {
                        new AlertDialog.Builder(this).setMessage(getString(R.string.no_data_inmediatery))
                                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }).create().show();
                        return;
                    }
                }
                JSONArray tempInfoList = mDataObj.optJSONArray("items");
                // A full page of 20 or more items turns load-more on; fewer items, or none, turn
                // it off.
                if (tempInfoList != null && tempInfoList.length() > (PageSize - 1)) {
                    mListView.setRemoreable(true);
                } else {
                    mListView.setRemoreable(false);
                }
                if (!mIsReadMore) {
                    // isExist records whether a banner or services arrived. With neither, the
                    // header is hidden again; for example, a refresh whose reply has only items
                    // hides a header shown earlier.
                    boolean isExist = false;
                    if (mDataObj.optJSONArray("banner") != null && mDataObj.optJSONArray("banner").length() > 0) {
                        // Only the visibility change checks mHeaderView for null; the setters rely
                        // on getHeaderView having created it.
                        if (mHeaderView != null && mHeaderView.getVisibility() == View.GONE)
                            mHeaderView.setVisibility(View.VISIBLE);
                        mHeaderView.setBannerList(mDataObj.optJSONArray("banner"));
                        isExist = true;
                    }
                    if (mDataObj.optJSONArray("campusServer") != null && mDataObj.optJSONArray("campusServer").length() > 0) {
                        if (mHeaderView != null && mHeaderView.getVisibility() == View.GONE)
                            mHeaderView.setVisibility(View.VISIBLE);
                        mHeaderView.setGridViewList(mDataObj.optJSONArray("campusServer"));
                        isExist = true;
                    }
                    if (!isExist) {
                        if (mHeaderView != null)
                            mHeaderView.setVisibility(View.GONE);
                    }
                    mInfoItemList = tempInfoList;
                } else {
                    mIsReadMore = false;
                    // Load-more appends only "items"; banner and service data on later pages are
                    // not read.
                    mInfoItemList = DataLoader.getInstance().joinJSONArray(mInfoItemList, tempInfoList);
                }

                if (mListAdapter != null) {
                    ((AlumnusHomeAdapter) mListAdapter).setData(mInfoItemList);
                }
                break;
            }
        }
    }
}
