/*
 * Builds the new-student enrolment page: a header showing the logged-in user's details and the
 * next enrolment step, plus entry points that onEnrolClick turns into screen launches. A refresh
 * issues TaskOrMethod_NewcomersEnrollist, and taskFinished keeps the JSON response in mDataObj,
 * then re-renders the header through setHeaderViewData, which reads nextTache from it.
 * mIsNeedRefresh is shared by onCreate, setColumn, onReceive and onResume, so that a delayed
 * refresh is scheduled on the first display and after a login change. Login state decides which
 * header group is shown. For users whose isNew flag is false, the list is hidden and the
 * group_old_student layout is shown instead.
 */
package com.zc.hsxy.phaset;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.DataLoader;
import com.model.DefineHandler;
import com.model.TaskType;
import com.model.UIHelper;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.util.ContentAdapter;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.OnlineConsultActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.WebViewActivity;
import com.zc.hsxy.phaset.data.Definds;
import com.zc.hsxy.phaset.newcomers.NewComersApplyforActivity;
import com.zc.hsxy.phaset.newcomers.NewcomersCheckInBeforeActivity;
import com.zc.hsxy.phaset.newcomers.NewcomersCheckInLiveActivity;
import com.zc.hsxy.phaset.newcomers.NewcomersDormitoryCheckInActivity;
import com.zc.hsxy.phaset.newcomers.NewcomersInformBookActivity;

import org.json.JSONObject;

public class FragmentEnrol extends PageListViewPullFragment {
    View mHeaderView;
    /**
     * Set only by setHeaderViewData on the logged-in path; onEnrolClick reads it for the dormitory
     * code.
     */
    JSONObject mUserInfoObj;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListView.setRemoreable(false);
        // Starting with the flag set makes the first setColumn or onResume schedule a refresh.
        mIsNeedRefresh = true;
    }

    public void setColumn(JSONObject columnObj) {
        // A refresh is scheduled when one was requested or no data has arrived yet; clearing the
        // flag first stops repeated setColumn calls from queuing more refreshes.
        if(mIsNeedRefresh || mDataObj == null){
            mIsNeedRefresh = false;
            new Handler().postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    // The list is checked again inside the runnable because it runs 300 ms later.
                    if (mListView != null) {
                        mListView.startRefresh();
                    }
                }
            }, 300);
        }
    }

    public void setHeaderViewData(){
        // Returns early before getHeaderView has inflated the header.
        if(mHeaderView == null)
            return;
        // When logged out, the list and the unlogin group are shown and the old-student group is
        // hidden, whatever isNew was before.
        if (!DataLoader.getInstance().isLogin()) {
            mListView.setVisibility(View.VISIBLE);
            mMainLayout.findViewById(R.id.group_old_student).setVisibility(View.GONE);

            mHeaderView.findViewById(R.id.group_unlogin).setVisibility(View.VISIBLE);
            mHeaderView.findViewById(R.id.group_usermsg).setVisibility(View.GONE);
        }else{
            mHeaderView.findViewById(R.id.group_unlogin).setVisibility(View.GONE);
            mHeaderView.findViewById(R.id.group_usermsg).setVisibility(View.VISIBLE);

            mUserInfoObj = DataLoader.getInstance().getUserInfoObj();
            if (mUserInfoObj != null) {
                // A missing isNew counts as false, so such a user sees the old-student group
                // instead of the list.
                if(!mUserInfoObj.optBoolean("isNew", false)){
                    mListView.setVisibility(View.GONE);
                    mMainLayout.findViewById(R.id.group_old_student).setVisibility(View.VISIBLE);
                }else{
                    mListView.setVisibility(View.VISIBLE);
                    mMainLayout.findViewById(R.id.group_old_student).setVisibility(View.GONE);
                }
                
                ImageLoader.getInstance().displayImage("", (ImageView)mHeaderView.findViewById(R.id.img_user), ImageLoaderConfigs.displayImageOptions);
                ImageLoader.getInstance().displayImage(mUserInfoObj.optString("gktx"), (ImageView)mHeaderView.findViewById(R.id.img_user), ImageLoaderConfigs.displayImageOptions);
                ((TextView) mHeaderView.findViewById(R.id.tv_name)).setText(mUserInfoObj.optString("xm"));
                ((TextView) mHeaderView.findViewById(R.id.tv_number)).setText(String.format(mActivity.getResources().getString(R.string.enrol_enroll_number),
                                mUserInfoObj.optString("lqh")));

                ((TextView) mHeaderView.findViewById(R.id.tv_major)).setText(String.format(
                        mActivity.getResources().getString(R.string.enrol_enroll_major), mUserInfoObj.optString("zymc")));

                // Both "2" and any other value select report_time; only "3" selects z_report_time.
                String type = DataLoader.getInstance().getUsetInfoKey("xxdm");
                String key = "";
                if(type.equalsIgnoreCase("2")){
                    key = "report_time";
                }else if(type.equalsIgnoreCase("3")){
                    key = "z_report_time";
                }else{
                    key = "report_time";
                }
                ((TextView) mHeaderView.findViewById(R.id.tv_time)).setText(String.format(
                        mActivity.getResources().getString(R.string.enrol_enroll_time), DataLoader.getInstance().getSettingConfigKey(key)));
            }
            ((TextView)mHeaderView.findViewById(R.id.tv_next_or_finish)).setText(String.format(
                    mActivity.getResources().getString(R.string.enrol_enroll_next), ""));
            // The next-step label is first reset to the next string with an empty name, so it
            // stays blank when mDataObj or nextTache is absent.
            if (mDataObj != null && mDataObj.has("nextTache")) {
                final JSONObject nextObj = mDataObj.optJSONObject("nextTache");
                if (nextObj != null) {
                    // A finished step hides the transact group, shows the finish label, and makes
                    // that label open the check-in screen with finish set to true.
                    if (nextObj.optBoolean("finish", false)) {
                        mHeaderView.findViewById(R.id.group_transact).setVisibility(View.GONE);
                        ((TextView)mHeaderView.findViewById(R.id.tv_next_or_finish)).setBackgroundResource(R.drawable.bg_enrol_finish);
                        ((TextView)mHeaderView.findViewById(R.id.tv_next_or_finish)).setTextColor(Color.parseColor("#2cc0bb"));
                        ((TextView)mHeaderView.findViewById(R.id.tv_next_or_finish)).setText(
                                mActivity.getResources().getString(R.string.enrol_enroll_finish));
                        mHeaderView.findViewById(R.id.tv_next_or_finish).setOnClickListener(new View.OnClickListener() {
                            
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mActivity, NewcomersCheckInBeforeActivity.class);
                                // nextTache is read again at click time, so the live screen is
                                // chosen by the data current when the user taps, not when the
                                // listener was set.
                                if (mDataObj != null && mDataObj.has("nextTache")) {
                                    JSONObject nextObj = mDataObj.optJSONObject("nextTache");
                                    if (nextObj != null && nextObj.optBoolean("isOpen", false)) {
                                        intent = new Intent(mActivity, NewcomersCheckInLiveActivity.class);
                                    }
                                }
                                intent.putExtra("finish", true);
                                startActivity(intent);
                            }
                        });
                    }else{
                        // An unfinished step shows the transact group and puts the step's name
                        // into the next label.
                        mHeaderView.findViewById(R.id.group_transact).setVisibility(View.VISIBLE);
                        mHeaderView.findViewById(R.id.tv_next_or_finish).setBackgroundResource(R.drawable.bg_enrol_next);
                        ((TextView)mHeaderView.findViewById(R.id.tv_next_or_finish)).setTextColor(Color.parseColor("#de504f"));
                        ((TextView)mHeaderView.findViewById(R.id.tv_next_or_finish)).setText(String.format(
                                mActivity.getResources().getString(R.string.enrol_enroll_next), nextObj.optString("name")));
                        mHeaderView.findViewById(R.id.tv_next_or_finish).setOnClickListener(new View.OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                                
                            }
                        });
                    }
                }
            }
        }
    
    }
    
    @Override
    public void getHeaderView() {
        mHeaderView = ViewGroup.inflate(mActivity, R.layout.group_newphase_enrol_header, null);
        // The header stays hidden until the first taskFinished makes it visible, so empty user
        // fields are never shown before a load completes.
        mHeaderView.setVisibility(View.GONE);
        ((TextView)mHeaderView.findViewById(R.id.tv_reminder)).setText(Definds.getNotifySpannable(mActivity,
                                mActivity.getResources().getString(R.string.enrol_enroll_reminder)));
        mListView.addHeaderView(mHeaderView);
    }

    @Override
    public void getAdapter() {
        mListAdapter = new ContentAdapter();
    }

    @Override
    public void OnItemClickListener(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Two passes: the first switch requires a login for every view except group_subscribe and
     * tv_login, and the second switch builds the intent for the view's id.
     */
    public void onEnrolClick(View view) {
        Intent intent = null;
        // subscribing and logging in are allowed without a login; everything else needs one
        switch (view.getId()) {
        case R.id.group_subscribe:
        case R.id.tv_login:
            break;
        default:
            if (!DataLoader.getInstance().isLogin()) {
                UIHelper.presentLoginActivity((BaseActivity)mActivity);
                return;
            }
            break;
        }
        switch (view.getId()) {
        case R.id.group_ip:
            // Without ipUrl the method returns and nothing is started.
            if (mDataObj != null && mDataObj.has("ipUrl")) {
                intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", mActivity.getResources().getString(R.string.enrol_enroll_ip));
                intent.putExtra("url", mDataObj.optString("ipUrl"));
                break;
            }
            return;
        case R.id.group_subscribe:
            intent = new Intent(mActivity, EnrolReservationActivity.class);
            intent.putExtra("title", mActivity.getResources().getString(R.string.enrol_enroll_subscribe));
            break;
        case R.id.group_apply:
            intent = new Intent(mActivity, NewComersApplyforActivity.class);
            intent.putExtra("title", mActivity.getResources().getString(R.string.enrol_enroll_apply));
            break;
        case R.id.group_flow:
            intent = new Intent(mActivity, NewcomersInformBookActivity.class);
            // group_flow, group_instructions, group_guide and group_map all open the same screen
            // and differ only in the type extra: 3, 5, 2 and 4.
            intent.putExtra("type", 3);
            break;
        case R.id.group_instructions:
            intent = new Intent(mActivity, NewcomersInformBookActivity.class);
            intent.putExtra("type", 5);
            break;
        case R.id.group_guide:
            intent = new Intent(mActivity, NewcomersInformBookActivity.class);
            intent.putExtra("type", 2);
            break;
        case R.id.group_notice:
            intent = new Intent(mActivity, WebViewActivity.class);
            intent.putExtra("isInformBook", true);
            break;
        case R.id.group_map:
            intent = new Intent(mActivity, NewcomersInformBookActivity.class);
            intent.putExtra("type", 4);
            break;
        case R.id.tv_login:
            UIHelper.presentLoginActivity((BaseActivity)mActivity);
            return;
        case R.id.group_transact:
            // The screen defaults to the before-check-in one and switches to the live one only
            // when nextTache.isOpen is true; nextName is added only when nextTache exists.
            intent = new Intent(mActivity, NewcomersCheckInBeforeActivity.class);
            if (mDataObj != null && mDataObj.has("nextTache")) {
                JSONObject nextObj = mDataObj.optJSONObject("nextTache");
                if (nextObj != null) {
                    if (nextObj.optBoolean("isOpen", false)) {
                        intent = new Intent(mActivity, NewcomersCheckInLiveActivity.class);
                    }
                    intent.putExtra("nextName", nextObj.optString("name"));
                }
            }
            break;
        case R.id.group_getkey:
            intent = new Intent(mActivity, NewcomersDormitoryCheckInActivity.class);
            if (mDataObj != null && mDataObj.has("nextTache")) {
                JSONObject nextObj = mDataObj.optJSONObject("nextTache");
                if (nextObj != null) {
                    // The isOpen, outside and nextName extras are added only when nextTache is
                    // present; the title is always added.
                    intent.putExtra("isOpen", nextObj.optBoolean("isOpen"));
                    intent.putExtra("outside", 1);
                    intent.putExtra("nextName", nextObj.optString("name"));
                }
            }
            intent.putExtra("title", getString(R.string.enrol_dormitory_check_in_title));
            
            // mUserInfoObj is assigned only in setHeaderViewData when the user is logged in; it
            // can still be null here, in which case no code is added.
            if(mUserInfoObj != null && mUserInfoObj.optInt("xxdm") == 2){
                intent.putExtra("code", "ZDY_014");
            }
            if(mUserInfoObj != null && mUserInfoObj.optInt("xxdm") == 3){
                intent.putExtra("code", "ZDY_023");
            }
            break;
        case R.id.group_onlineconsultant:
            intent = new Intent(mActivity, OnlineConsultActivity.class);
            intent.putExtra("resourceType", 13);
            intent.putExtra("typeNum", DefineHandler.QAType_RXBL);

            break;
        default:
            break;
        }
        // Ids not listed, and the cases that return early, start nothing.
        if (intent != null) {
            mActivity.startActivity(intent);
        }
    }

    @Override
    public void OnRefreshListener() {
        DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_NewcomersEnrollist, 
                DataLoader.getInstance().getNewcomersEnrollist(2), this);
    }

    @Override
    public void OnReMoreListener() {

    }
    
    @Override
    protected void onReceive(String brodecast) {
        super.onReceive(brodecast);
        if(brodecast.equalsIgnoreCase("LoginStateChange")){
            // Only the flag is set here; the refresh itself happens on the next onResume or
            // setColumn.
            mIsNeedRefresh = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is rebuilt on every resume from the cached mDataObj and the current login
        // state, before any refresh finishes.
        setHeaderViewData();
        if(mIsNeedRefresh){
            if (mListView != null) {
                new Handler().postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        mListView.startRefresh();
                    }
                }, 200);
            }
        }else{
            if(mListView != null){
                // With no refresh pending, any running pull indicator is stopped.
                mListView.complete();
            }
        }
    }

    @Override
    public void taskFinished(TaskType type, Object result, boolean isHistory) {
        super.taskFinished(type, result, isHistory);
        if(mHeaderView != null)
            mHeaderView.setVisibility(View.VISIBLE);
        if(mListView != null){
            mListView.complete();
        }
        removeDialogCustom();

        // Only null and Error results are skipped, so an Exception or String result still reaches
        // the switch; there it fails the JSONObject check and leaves mDataObj unchanged.
        if (!(result == null || result instanceof Error)) {
            switch (type) {
            case TaskOrMethod_NewcomersEnrollist:
                if (result instanceof JSONObject) {
                    mDataObj = (JSONObject)result;
                  
                }
                // The header is redrawn even when mDataObj was not replaced, using the last
                // successful response.
                setHeaderViewData();
                break;
            default:
                break;

            }
        }
    }
}
