/*
 * Collects a user's answers to a list of required fields, checks them and submits them as a JSON
 * request. Each field of the passed JobPubLish becomes a JSONObject in mRequestList holding its
 * type, name and id. The list adapter reports typed text back through saveEditData, which adds a
 * text key to the matching entry. Tapping the confirm view validates every entry in order and, if
 * all pass, posts them with the record's id and an audit status. taskFinished handles the reply
 * and, on success, notifies the static UpdateListeners before closing.
 */
package com.zc.hsxy.job.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.TaskType;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.job.adapter.JobRequestAdapter;
import com.zc.hsxy.job.entity.JobPubLish;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobRequestActivity extends BaseActivity implements JobRequestAdapter.EditAddTextListeners {
    private String TAG = "JobRequestActivity";
    private ListView mListView;
    /**
     * Holds one JSONObject per input item, in the same order as the items list; submission
     * serializes this list as it stands.
     */
    private List<JSONObject> mRequestList;
    private JobRequestAdapter mListViewAdapter;
    /**
     * Record read from the launching intent's extras under the key mDatas. Its items drive both
     * the input entries and the adapter rows, and its id and state go into the submitted payload.
     */
    private JobPubLish mDatas;
    private TextView mTv_job_request_confirm_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_request);
        try {
            Intent intent = getIntent();
            mDatas = (JobPubLish) intent.getExtras().getSerializable("mDatas");
        } catch (Exception e) {
            e.printStackTrace();
        }
        setTitleText(R.string.job_request_title);
        // initListView must run before setListener, because setListener uses the adapter and the
        // confirm view that initListView creates.
        initListView();
        setListener();
    }

    /**
     * 初始化录入项结果参数
     */
    private void initInputData(List<JobPubLish.ItemsBean> items) {
        // Existing entries are kept and new ones appended, so a second call would add every item
        // again.
        if (mRequestList == null) {
            mRequestList = new ArrayList<JSONObject>();
        }
        for (JobPubLish.ItemsBean item : items) {
            JSONObject object = new JSONObject();
            try {
                // putOpt skips a null value, so an item with a null type, name or id simply lacks
                // that key, and optString later reads it as an empty string.
                object.putOpt("type", item.getType());
                object.putOpt("name", item.getName());
                object.putOpt("id", item.getId());
                // The entry is added only after all three puts succeed; an exception skips this
                // item without any notice.
                mRequestList.add(object);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 实例化列表
     */
    private void initListView() {
        mTv_job_request_confirm_list = (TextView) findViewById(R.id.tv_job_request_confirm_list);
        mListView = (ListView) findViewById(R.id.lv_job_request);
        //item设置焦点事件
        mListView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        List<JobPubLish.ItemsBean> itemsBeanList = mDatas.getItems();
        initInputData(itemsBeanList);
        // The adapter gets the same items list that fed initInputData, so adapter rows and
        // mRequestList entries share the same ids.
        mListView.setAdapter(mListViewAdapter = new JobRequestAdapter(this, itemsBeanList));

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        //触摸时
                        Utils.removeSoftKeyboard(JobRequestActivity.this);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 设置监听
     */
    private void setListener() {
        // Registers this activity as the adapter's text callback, so edits arrive in saveEditData.
        mListViewAdapter.setAddEditText(this);
        mTv_job_request_confirm_list.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListViewAdapter != null) {
                    // Entries are checked in list order and the handler returns at the first
                    // failure, so each tap shows at most one alert. A field that was never edited
                    // has no text key, reads as an empty string, and fails the empty check with an
                    // alert ending in that field's name.
                    for (JSONObject obj : mRequestList) {
                        String mEditData = obj.optString("text");
                        String name = obj.optString("name");
                        String type = obj.optString("type");
                        if (Utils.isTextEmptyNull(mEditData)) {
                            String msg = getResources().getString(R.string.job_request_no_text_alert) + name;
                            Toast.makeText(JobRequestActivity.this, msg, Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // Type "2" fields must also pass the mobile number check and type "3"
                            // fields the email check; other types only need non-empty text.
                            if (type.equals("2")) {
                                if (!Utils.isMobileNO(mEditData)) {
                                    Toast.makeText(JobRequestActivity.this, R.string.job_request_phone_text_alert, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            if (type.equals("3")) {
                                if (!Utils.isEmail(mEditData)) {
                                    Toast.makeText(JobRequestActivity.this, R.string.job_request_emile_text_alert, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                    }
                }
                try {
                    String auditStatus;
                    // A state of "0" is sent as audit status "0"; any other state, for example
                    // "2", becomes "1".
                    if (mDatas.getState().equals("0")) {
                        auditStatus = "0";
                    } else {
                        auditStatus = "1";
                    }
                    // The payload looks like
                    // {"id":"15","auditStatus":"1","items":[{"type":"2","name":"...","id":...,"text":"..."}]}
                    // and is sent as a string under the items parameter.
                    JSONArray jsArray = new JSONArray(mRequestList);
                    JSONObject object = new JSONObject();
                    object.put("id", String.valueOf(mDatas.getId()));
                    object.put("auditStatus", auditStatus);
                    object.put("items", jsArray);
                    Log.d(TAG, object + "");
                    // The progress dialog shown here is removed in taskFinished, whatever the
                    // result.
                    showDialogCustom(1001);
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("items", object.toString());
                    DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_SubmitInternPublish, params, JobRequestActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void taskFinished(TaskType taskType, Object result, boolean isLoadingHistoryData) {
        super.taskFinished(taskType, result, isLoadingHistoryData);
        removeDialogCustom();
        if (result != null) {
            // An Error result shows its message. Any other result counts as success only when it
            // is a JSONObject whose result field is "1"; anything else gets the generic failure
            // toast.
            if (result instanceof Error) {
                Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                if (taskType == TaskType.TaskOrMethod_SubmitInternPublish) {
                    if (result instanceof JSONObject && ((JSONObject) result).optString("result").equals("1")) {
                        Toast.makeText(this, getResources().getString(R.string.text_apply_success), Toast.LENGTH_SHORT).show();
                        // mListeners is static and is called without a null check, so a listener
                        // must be registered through setUpdateListener before a successful submit.
                        mListeners.setPullDate(result);
                        finish();
                    } else {
                        Toast.makeText(this, R.string.activity_common_service_get_fail, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    public void taskIsCanceled(TaskType taskType) {
        super.taskIsCanceled(taskType);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void saveEditData(JobPubLish.ItemsBean datas, EditText mEditData) {
        // Every entry whose id string equals the edited item's id gets the trimmed text, so
        // whitespace-only input is stored as an empty string. A later edit overwrites the earlier
        // text.
        for (JSONObject obj : mRequestList) {
            if (obj.optString("id").equals(datas.getId())) {
                try {
                    obj.putOpt("text", mEditData.getText().toString().trim());
                } catch (Exception e) {

                }
            }
        }
    }

    public interface UpdateListeners {
        void setPullDate(Object result);
    }

    /**
     * A single static slot shared by all instances of this activity; setUpdateListener replaces
     * any earlier listener.
     */
    public static UpdateListeners mListeners;

    public static void setUpdateListener(UpdateListeners listener) {
        mListeners = listener;
    }

}
