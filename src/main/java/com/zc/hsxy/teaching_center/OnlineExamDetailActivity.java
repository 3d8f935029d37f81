/*
 * Pages through an exam's questions in a ViewPager, with one inflated view per question.
 * OnlineExamPagerAdapter renders each page, in read-only mode for a taken exam. Save, submit and
 * auto-save all require an untaken exam and funnel through getSubmitTaskParams. That method
 * collects checked options from the entity into paramsObj, and startSubmitTask sends them as a
 * single submit task with type 0 for save or 1 for submit. On reply, both kinds of save broadcast
 * the entity as message 8 to refresh the catalog's counts. A successful submit finishes every
 * registered OnlineExamCatalogActivity and then this screen.
 */
package com.zc.hsxy.teaching_center;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.NewPhaseMessageManager;
import com.model.TaskType;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.PlatformApp;
import com.zc.hsxy.R;
import com.zc.hsxy.alumnus_center.widget.BaseTransparentDialog;
import com.zc.hsxy.teaching_center.adapter.OnlineExamPagerAdapter;
import com.zc.hsxy.teaching_center.entity.OnlineExamEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineExamDetailActivity extends BaseActivity {
    /**
     * One view per question, in the same order as onlineExamEntity.getItem().
     */
    List<View> viewItems = new ArrayList<>();
    ViewPager mViewPager;
    PagerAdapter mPageAdapter;
    List<OnlineExamEntity> mDataList;
    OnlineExamEntity onlineExamEntity;
    int mType = 1; // 1未做 2已做
    /**
     * Set by each public save or submit entry point before the shared request path runs.
     * startSubmitTask sends type 0 when it is true and 1 when false, and taskFinished picks its
     * branch from it.
     */
    boolean isSave = true;
    /**
     * True only for auto-save, which shows no progress dialog and handles its reply silently.
     */
    boolean isAutoSave = false;
    /**
     * Null until at least one question is answered. startSubmitTask sends nothing while it is
     * null, so each entry point clears it first.
     */
    private JSONObject paramsObj = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_exam_detail);
        if (getIntent() != null) {
            setTitleText(getIntent().getStringExtra("title")) ;
            mType = getIntent().getIntExtra("type",1);
            Serializable serializable = getIntent().getSerializableExtra("data");
            onlineExamEntity = (OnlineExamEntity) serializable;
            initViewPagers();
        }
    }

    private void initViewPagers() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // The intent must carry the data extra; the page count equals the entity's question count.
        List<OnlineExamEntity.QuestionBean> questionBeans = onlineExamEntity.getItem();
        int count = questionBeans.size();
        View cellView = null;
        for (int i = 0; i < count; i++) {
            cellView = getLayoutInflater().inflate(R.layout.fragment_online_exam_detail, null);
            viewItems.add(cellView);
        }
        mPageAdapter = new OnlineExamPagerAdapter(this, viewItems, questionBeans, mType!=1);
        mViewPager.setAdapter(mPageAdapter);
        // Page 0 is already current, so only a positive startIndex moves the pager.
        if(getIntent().getIntExtra("startIndex", 0) > 0) setCurrentView(getIntent().getIntExtra("startIndex", 0));
    }

    public void setCurrentView(int index) {
        mViewPager.setCurrentItem(index);
    }

    //手动提交
    public void submitOnlineExam() {
        // Only an untaken exam (type 1) can be saved or submitted; for a taken exam these calls do
        // nothing.
        if(mType == 1)
        {
            isAutoSave = false;
            paramsObj = null;
            isSave = false;
            getSubmitTaskParams();
        }
    }

    // 手动保存
    public void saveOnlineExam(){
        if(mType == 1)
        {
            isAutoSave = false;
            paramsObj = null;
            isSave = true;
            getSubmitTaskParams();
        }
    }

    //提交或保存都是调用同一个接口，只是type参数不同。0：保存，1：提交
    //自动保存
    public void autoSaveOnlineExam() {
        if(mType == 1)
        {
            isAutoSave = true;
            paramsObj = null;
            isSave = true;
            getSubmitTaskParams();
        }
    }

    /**
     * Each answered question becomes an object with its id and a comma-joined list of checked
     * option ids; unanswered questions are left out. A multiple-choice question with options 3 and
     * 5 checked gives value "3,5". A single-choice question keeps only its first checked option.
     */
    public void getSubmitTaskParams() {
        JSONArray items = new JSONArray();
        JSONObject obj = null;
        StringBuffer value = null;
        boolean singleChoice;
        for (OnlineExamEntity.QuestionBean questionBean : onlineExamEntity.getItem()) {
            obj = new JSONObject();
            try {
                obj.put("id",questionBean.getId());
                value = new StringBuffer();
                singleChoice = questionBean.getType() == 0 ? true : false;
                for (OnlineExamEntity.QuestionBean.OptionsBean optionsBean : questionBean.getOptions()) {
                    if(optionsBean.getIsCheck() == 1) {
                        if(value.length() > 0) value.append(",");
                        value.append(optionsBean.getId());
                        if(singleChoice) break;
                    }
                }
                if(value.length() > 0) {
                    obj.put("value",value.toString());
                    items.put(obj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // With no answers, a tip toast is shown and paramsObj stays null, so no request is sent.
        if(items.length() == 0) {
            Toast.makeText(this, getString(R.string.online_exam_tips), Toast.LENGTH_SHORT).show();
        } else {
            paramsObj = new JSONObject();
            try {
                paramsObj.put("id",onlineExamEntity.getExamId());
                paramsObj.put("items",items);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (isSave)
            { // 保存不需要弹层，保存直接提交
                startSubmitTask();
            } else {
                if(items.length() == onlineExamEntity.getItem().size()) { //全部答完
                    showConfirmDialog(getString(R.string.online_exam_dialog_confirm));
                } else {
                    // Some questions are unanswered, so the confirmation uses the second message.
                    showConfirmDialog(getString(R.string.online_exam_dialog_confirm2));
                }
            }
        }
    }

    /**
     * The yes button sends the paramsObj that getSubmitTaskParams just built. Touches outside are
     * disabled, so only yes or no close the dialog.
     */
    private void showConfirmDialog(String title) {
        final BaseTransparentDialog confirmdialog = new BaseTransparentDialog(this, R.style.common_dialog);
        View view = View.inflate(this,R.layout.dialog_comfirm_donation, null);
        TextView content = (TextView)view.findViewById(R.id.tv_tips_content);
        content.setText(title);
        view.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmdialog.dismiss();
                startSubmitTask();
            }
        });
        view.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmdialog.dismiss();
            }
        });
        confirmdialog.setCanceledOnTouchOutside(false);
        confirmdialog.setView(view);
        confirmdialog.show();
    }

    public void startSubmitTask() {
        if(paramsObj == null) return;
        // Auto-save runs without the progress dialog, so the user is not interrupted.
        if(!isAutoSave) showDialogCustom(1001);
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", isSave ? 0 : 1);
        params.put("items", paramsObj.toString());
        DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_OnlineExam_OnlineExamSubmit, params, this);
    }

    public void back() {
        finish();
    }

    @Override
    public void taskFinished(TaskType taskType, Object result, boolean islocaldata) {
        super.taskFinished(taskType, result, islocaldata);
        if(isAutoSave && taskType == TaskType.TaskOrMethod_OnlineExam_OnlineExamSubmit) { //自动保存不让用户看 到，这里发消息
            NewPhaseMessageManager.getInstance().sendMessage(8,onlineExamEntity);
        } else {
            removeDialogCustom();
            if (result == null) return;
            if (result instanceof Error) {
                Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            if (result instanceof Exception) {
                Toast.makeText(this, ((Exception) result).getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            if (result instanceof String) {
                Toast.makeText(this, (String) result, Toast.LENGTH_SHORT).show();
                return;
            }
            switch (taskType) {
                case TaskOrMethod_OnlineExam_OnlineExamSubmit: {
                    if (isSave) {
                        NewPhaseMessageManager.getInstance().sendMessage(8, onlineExamEntity);
                        Toast.makeText(this, getString(R.string.online_exam_save), Toast.LENGTH_SHORT).show();
                    } else { // 提交需要刷新在线考试
                        // PlatformApp keeps the activities registered with addActivity. Each
                        // catalog screen among them is finished before this screen closes, so the
                        // user does not return to a stale catalog.
                        List<Activity> list = ((PlatformApp) getApplication()).getActivityList();
                        Activity activity;
                        Iterator<Activity> it = list.iterator();
                        while (it.hasNext()) {
                            activity = it.next();
                            if (activity != null && activity.getClass() == OnlineExamCatalogActivity.class) activity.finish();
                        }
                        back();
                    }
                }
                break;
                default:
                    break;
            }
        }
    }
}
