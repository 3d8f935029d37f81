/*
 * Searches courseware by name and shows the results in a paged pull-to-refresh list. A keyboard
 * search with a non-empty query starts the list's refresh. The refresh listener runs onRefreshData
 * and the pull-up listener runs onRemoreData; both send the same DataLoader list task with pageNo,
 * pageSize and name. Replies arrive in taskFinished. mPageNo and mIsReadMore carry state between a
 * request and its reply: a refresh resets to page 1 and replaces the list, a load-more advances
 * the page and appends, and a failed load-more rolls the page back. Tapping a row opens the detail
 * screen for that row's id.
 */
package com.zc.hsxy.teaching_center;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.callback.DownloadManager;

import com.priledor.PullToRefreshListView;
import com.model.DataLoader;
import com.model.TaskType;
import com.util.ContentAdapter;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.teaching_center.adapter.CoursewareListAdapter;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoursewareSearchActivity extends BaseActivity {
    private PullToRefreshListView mListView;
    private ContentAdapter mAdapter;
    private JSONArray mDataList;
    /**
     * Full page size; a reply shorter than this tells taskFinished that no further pages exist.
     */
    static final int PageSize = 20;
    /**
     * One-based number of the page most recently requested; set before the request is sent.
     */
    int mPageNo = 1;
    /**
     * True from a load-more request until taskFinished handles its reply; tells taskFinished to
     * append rather than replace.
     */
    boolean mIsReadMore = false;
    DownloadManager mDownloadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getNavibar().setVisibility(View.GONE);
        setContentView(R.layout.activity_online_teaching_search);
        EditText editview = (EditText) findViewById(R.id.editview);
        editview.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME search actions usually arrive with a null event, so the event is
                // null-checked before testing for a hardware Enter key.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    EditText editview = (EditText) findViewById(R.id.editview);
                    String name = editview.getText().toString();
                    if (!Utils.isTextEmpty(name)) {
                        Utils.removeSoftKeyboard(CoursewareSearchActivity.this);
                        // Only starts the list's refresh; the request itself is built in
                        // onRefreshData, which reads the query text again.
                        mListView.startRefresh();
                    } else {
                        Toast.makeText(CoursewareSearchActivity.this, getResources()
                                        .getString(R.string.teaching_center_search),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning true consumes every editor action, not only search and Enter.
                return true;
            }
        });
        mListView = (PullToRefreshListView) findViewById(R.id.pullto_listview);
        // The same download manager is handed to the list adapter in initListView.
        mDownloadManager = DownloadService.getDownloadManager(getApplicationContext());
        initListView();
    }

    private void initListView() {
        mAdapter = new CoursewareListAdapter(this, mDownloadManager);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                onRefreshData();
            }
        });
        mListView.setOnRemoreListener(new PullToRefreshListView.OnRemoreListener() {

            @Override
            public void onRemore() {
                onRemoreData();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (mDataList == null || mDataList.length() == 0) return;
                // Positions are offset by one, so tap position 1 reads array index 0 and position
                // 0 is not a data row. optJSONObject returns null for an index past the end, which
                // makes such a tap do nothing.
                JSONObject obj = mDataList.optJSONObject(position - 1);
                if (obj != null) {
                    Intent myintent = new Intent(CoursewareSearchActivity.this, CoursewareDetailActivity.class);
                    myintent.putExtra("id", obj.optString("id"));
                    // Request code 10026 is matched in onActivityResult to redraw the list when
                    // the detail screen returns.
                    startActivityForResult(myintent, 10026);
                }
            }
        });
    }

    /**
     * A new search always starts at page 1 and clears the read-more flag, so its reply replaces
     * the list. With an empty query, complete() just ends the refresh state without sending
     * anything.
     */
    private void onRefreshData() {
        EditText editview = (EditText) findViewById(R.id.editview);
        String name = editview.getText().toString();
        if (!Utils.isTextEmpty(name)) {
            mPageNo = 1;
            mIsReadMore = false;
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("pageNo", mPageNo);
            params.put("pageSize", PageSize);
            params.put("name", name);
            DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_Courseware_List,
                    params, this);
        } else {
            mListView.complete();
        }
    }

    private void onRemoreData() {
        EditText editview = (EditText) findViewById(R.id.editview);
        String name = editview.getText().toString();
        if (!Utils.isTextEmpty(name)) {
            mIsReadMore = true;
            // The page is advanced before sending. If the reply is an error, taskFinished
            // decrements it: a failed request for page 3 leaves mPageNo at 2, so the next pull
            // asks for page 3 again.
            mPageNo++;
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("pageNo", mPageNo);
            params.put("pageSize", PageSize);
            params.put("name", name);
            DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_Courseware_List,
                    params, this);
        } else {
            mListView.complete();
        }
    }

    public void onCancelClick(View v) {
        finish();
    }

    /**
     * Clears the query and empties the adapter. mDataList becomes null, so later row taps return
     * early.
     */
    public void onSearchTextDelete(View v) {
        EditText editview = (EditText) findViewById(R.id.editview);
        editview.setText("");
        mDataList = null;
        ((CoursewareListAdapter) mAdapter).setDataList(mDataList);
    }

    @Override
    public void taskFinished(TaskType taskType, Object result, boolean islocaldata) {
        super.taskFinished(taskType, result, islocaldata);
        if (mListView != null) {
            mListView.complete();
        }
        if (result == null) return;
        if (mIsReadMore && (result instanceof Error || result instanceof Exception || result instanceof String)) {
            mPageNo--;
        }
        if(result instanceof Error) {
            Toast.makeText(this, ((Error)result).getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        if(result instanceof Exception) {
            Toast.makeText(this, ((Exception)result).getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        if(result instanceof String) {
            Toast.makeText(this, (String)result, Toast.LENGTH_SHORT).show();
            return;
        }
        switch (taskType) {
            case TaskOrMethod_Courseware_List: {
                JSONObject mDataObj = null;
                if (result instanceof JSONObject) {
                    mDataObj = (JSONObject) result;
                } else {
                    // A reply that is not a JSONObject disables load-more and leaves the current
                    // list unchanged.
                    mListView.setRemoreable(false);
                    break;
                }
                // An empty first page clears the list and shows the no-data toast. An empty
                // load-more page falls through instead: it turns load-more off and appends
                // nothing.
                if(!mIsReadMore && (!mDataObj.has("data") || mDataObj.optJSONArray("data").length() <= 0)) {
                    Toast.makeText(this,getString(R.string.no_data),Toast.LENGTH_SHORT).show();
                    mDataList = null;
                    if (mAdapter != null) {
                        ((CoursewareListAdapter) mAdapter).setDataList(mDataList);
                    }
                    break;
                }
                JSONArray tempInfoList = mDataObj.optJSONArray("data");
                // Load-more stays enabled only when a full page came back. 20 rows enable it; 19
                // or fewer, including zero, disable it.
                if (tempInfoList == null || tempInfoList.length() <= (PageSize - 1)) {
                    mListView.setRemoreable(false);
                } else {
                    mListView.setRemoreable(true);
                }
                if (!mIsReadMore) {
                    mDataList = tempInfoList;
                } else {
                    // The flag is cleared before joining, so the next refresh reply replaces the
                    // list instead of appending to it.
                    mIsReadMore = false;
                    mDataList = DataLoader.getInstance().joinJSONArray(mDataList, tempInfoList);
                }
                if (mAdapter != null) {
                    ((CoursewareListAdapter) mAdapter).setDataList(mDataList);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mAdapter != null) {
            // Redraws the rows from the current data each time the screen comes back to the front.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK goes on to the request-code switch.
        if(!(resultCode == RESULT_OK) || resultCode == RESULT_CANCELED) return;
        switch (requestCode)
        {
            case 10026:
            {
                if(mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
            break;
            default:
                break;
        }
        return;
    }
}
