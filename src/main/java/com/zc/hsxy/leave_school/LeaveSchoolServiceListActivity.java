/*
 * Shows the services of one leave-school module as a list in which each row can open a web page.
 * startActivity puts a title and a module id into the intent. onCreate sets the layout and title,
 * attaches the list, and then asks DataLoader for the module's service info behind a progress
 * dialog. taskFinished parses the reply with Gson into serviceEntity and refreshes the adapter,
 * which reads that same field for its count and rows; a reply with no items shows a dialog that
 * closes the screen instead. Row taps read serviceEntity again to find the URL to open.
 */
package com.zc.hsxy.leave_school;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.model.DataLoader;
import com.model.TaskType;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.WebViewActivity;
import com.zc.hsxy.leave_school.entity.LeaveSchoolServiceEntity;

import java.util.HashMap;

import org.json.JSONObject;

public class LeaveSchoolServiceListActivity extends BaseActivity {

    /**
     * Intent extra key for the screen title; initData reads it back.
     */
    public static final String TITLE_TAG = "title";
    /**
     * Intent extra key for the module id; loadData reads it with getLongExtra and falls back to 0
     * when it is absent.
     */
    public static final String ID_TAG = "id";

    private ListView mListView;
    private ContentAdapter mAdapter;
    /**
     * Parsed service response, null until taskFinished accepts a non-empty reply; the adapter and
     * startWebViewActivity both read it.
     */
    private LeaveSchoolServiceEntity        serviceEntity;

    /**
     * 启动本Activity
     *
     * @param srcActivity
     * @param title       标题
     * @param id          模块id
     */
    public static void startActivity(Activity srcActivity, String title, Long id) {
        // The title and id travel as extras so the new screen can set its header and request the
        // data for that module.
        Intent intent = new Intent(srcActivity, LeaveSchoolServiceListActivity.class);
        intent.putExtra(TITLE_TAG, title);
        intent.putExtra(ID_TAG, id);
        srcActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRedBackIcon();
        // Must run before initListView because it calls setContentView, and findViewById finds the
        // list only once the layout is inflated.
        initData();
        initListView();
        // Runs last so that the adapter already exists when the result comes back.
        loadData();
    }

    private void loadData() {
        // Progress dialog 1001 stays up until taskFinished removes it, whatever the outcome.
        showDialogCustom(1001);
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", getIntent().getLongExtra(ID_TAG, 0));
        params.put("type", "2");
        // The activity passes itself as the listener, so the reply arrives in taskFinished.
        DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_LeaveSchoolGetLeaveSchoolServiceInfo,
                params, this);
    }

    private void initData() {
        // The title is set only when an intent is present, while the layout is set in every case.
        if (getIntent() != null) {
            //初始化标题
            setTitleText(getIntent().getStringExtra(TITLE_TAG));
        }
        setContentView(R.layout.activity_leave_school_service_list);
    }

    private void initListView() {
        mListView = (ListView) findViewById(R.id.list_view);
        mListView.setAdapter(mAdapter = new ContentAdapter() {
            @Override
            public int getCount() {
                // Reports zero rows until serviceEntity has been parsed, so the list can be
                // attached before any data arrives.
                return serviceEntity != null && serviceEntity.getItems().size() > 0 ? serviceEntity.getItems().size() : 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                // Inflates a row only when there is none to recycle, and keeps its child views in
                // a ViewHolder tag so that reused rows skip the lookups.
                if (convertView == null) {
                    convertView = View.inflate(LeaveSchoolServiceListActivity.this,
                            R.layout.listcell_leaveschool_service, null);
                    viewHolder = new ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                LeaveSchoolServiceEntity.ServiceInfo    info = serviceEntity.getItems().get(position);
                if(info!=null){
                    // The colour string must be in a form Color.parseColor accepts, such as
                    // "#FF8800".
                    viewHolder.bgView.setBackgroundColor(Color.parseColor(info.getColor()));
                    viewHolder.titleTextView.setText(info.getName());
                    ImageLoader.getInstance().displayImage(info.getIcon(), viewHolder.iconImageView,
                            ImageLoaderConfigs.displayImageOptionsRoundServices);
                }
                return convertView;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //启动服务界面
                startWebViewActivity(position);
            }
        });
    }

    /**
     * Looks up the URL of the tapped row and opens it in WebViewActivity; a row whose URL is empty
     * does nothing.
     */
    private void startWebViewActivity(int position){
        String url = serviceEntity.getItems().get(position).getUrl();
        if(!Utils.isTextEmpty(url)) {
            Intent intent = new Intent(LeaveSchoolServiceListActivity.this, WebViewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    /**
     * Removes the progress dialog first, shows a toast with the message of an Error result, and
     * otherwise handles the service-info reply.
     */
    @Override
    public void taskFinished(TaskType type, Object result, boolean isHistory) {
        super.taskFinished(type, result, isHistory);
        removeDialogCustom();
        if (result != null) {
            if (result instanceof Error) {
                Toast.makeText(LeaveSchoolServiceListActivity.this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                switch (type) {
                    case TaskOrMethod_LeaveSchoolGetLeaveSchoolServiceInfo:
                        if (result instanceof JSONObject) {
                            // Only a non-empty items array counts as data; a missing, null or
                            // empty array falls through to the no-data dialog.
                            if (((JSONObject) result).has("items") && ((JSONObject) result).optJSONArray
                                    ("items") != null && ((JSONObject) result).optJSONArray("items").length()>0) {
                                Gson gson = new Gson();
                                // Maps the whole JSON text onto LeaveSchoolServiceEntity,
                                // replacing any entity parsed earlier.
                                serviceEntity = gson.fromJson(result.toString(), LeaveSchoolServiceEntity.class);
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // With nothing to list, confirming this dialog dismisses it and
                                // finishes the activity.
                                new AlertDialog.Builder(this).setMessage(getString(R.string
                                        .no_data_inmediatery)).setPositiveButton
                                        (getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        LeaveSchoolServiceListActivity.this.finish();
                                    }
                                }).create().show();
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Holds a row's background, icon and title views so that getView does not search for them
     * again when the row is reused.
     */
    static class ViewHolder {
        public View         bgView;
        public ImageView    iconImageView;
        public TextView     titleTextView;

        public ViewHolder(View view){
            bgView = view.findViewById(R.id.ll_layout);
            iconImageView = (ImageView) view.findViewById(R.id.iv_icon);
            titleTextView = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
