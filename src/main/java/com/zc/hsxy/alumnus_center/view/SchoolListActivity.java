/*
 * Loads the school's organizations from the server once on creation and shows them in a list;
 * tapping a row opens the matching resource through DataLoader. initView runs before loadData, so
 * the adapter exists when taskFinished arrives. The reply is first checked for failure types. A
 * JSONObject with a non-empty data array is then turned into SchoolListData objects by Gson and
 * handed to the adapter. An empty or missing array shows a dialog that closes the screen.
 */
package com.zc.hsxy.alumnus_center.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.model.DataLoader;
import com.model.TaskType;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.alumnus_center.adapter.SchoolListAdapter;
import com.zc.hsxy.alumnus_center.entity.SchoolListData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校内组织.
 */
public class SchoolListActivity extends BaseActivity {

    private Context mContext;
    private ListView mListView;
    private SchoolListAdapter mListViewAdapter;
    private List<SchoolListData> mListData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_list);
        mContext = SchoolListActivity.this;
        // A caller can set the screen title through the title string extra. Without it, the
        // default organization title resource is used.
        if(getIntent()!=null&&getIntent().getStringExtra("title")!=null){
        setTitleText(getIntent().getStringExtra("title"));
        }else{
            setTitleText(R.string.school_organization_title);
        }

        initView();
        loadData();
    }

    private void loadData(){
        // A loading dialog is shown before the request, and taskFinished removes it for any reply.
        showDialogCustom(1001);
        // The request carries no parameters.
        DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_SchoolmatecenterSchoolorganization, null, SchoolListActivity.this);
    }

   private void initView(){
        mListView = (ListView)findViewById(R.id.pullToListView_school_organization_lists);
       mListView.setAdapter(mListViewAdapter=new SchoolListAdapter(mContext));
       mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               SchoolListData schoolListData=mListData.get((position-1));
               if(schoolListData!=null){
                   try {
                       JSONObject jsonObject = new JSONObject();
                       // String concatenation turns the owner id into text before it becomes the
                       // id field of the object passed to openResource.
                       jsonObject.put("id",""+schoolListData.getOwnerId());
                       DataLoader.getInstance().openResource(SchoolListActivity.this, 4, jsonObject);
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }
               }
           }
       });
    }

    @Override
    public void taskFinished(TaskType type, Object result, boolean isHistory) {
        super.taskFinished(type, result, isHistory);
        // This runs before any check, so the dialog also closes for a null result.
        removeDialogCustom();
        if (result != null) {
            // Error, Exception and plain String results are all failures and appear as a short
            // toast. Only other result types reach the switch.
            if (result instanceof Error) {
                Toast.makeText(SchoolListActivity.this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
            } else if (result instanceof Exception) {
                Toast.makeText(SchoolListActivity.this, ((Exception) result).getMessage(), Toast.LENGTH_SHORT).show();
            } else if (result instanceof String) {
                Toast.makeText(SchoolListActivity.this, (String) result, Toast.LENGTH_SHORT).show();
            } else {
                switch (type) {
                    case TaskOrMethod_SchoolmatecenterSchoolorganization:
                        if (result instanceof JSONObject) {
                            JSONObject mDataObj = (JSONObject) result;
                            // The data key must exist and hold a non-empty array; anything else
                            // counts as no data.
                            if (mDataObj.has("data") && mDataObj.optJSONArray("data") != null && mDataObj.optJSONArray("data").length() > 0) {
                                Gson gson = new Gson();
                                // The TypeToken keeps the generic element type, so Gson builds
                                // SchoolListData objects rather than untyped maps.
                                mListData = gson.fromJson(mDataObj.optJSONArray("data").toString(), new TypeToken<List<SchoolListData>>() {
                                }.getType());
                                mListViewAdapter.setDataList(mListData);
                            }else{
                                // With nothing to show, the user sees a message, and confirming it
                                // dismisses the dialog and finishes this activity.
                                new AlertDialog.Builder(SchoolListActivity.this).setMessage(getString(R.string.no_data_inmediatery)).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SchoolListActivity.this.finish();
                                    }
                                }).create().show();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void taskIsCanceled(TaskType type) {
        super.taskIsCanceled(type);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the list from the adapter's current data when the screen comes back.
        if (mListViewAdapter != null) {
            mListViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
