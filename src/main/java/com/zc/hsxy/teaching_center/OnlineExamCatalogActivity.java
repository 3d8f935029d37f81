/*
 * Shows the cover page of one online exam. It lists the student's name and number, the exam's
 * title, term, date and question count, and the answered progress of the single-choice and
 * multiple-choice sections. A score panel appears once the exam has been taken. onCreate loads the
 * exam by id through DataLoader, and taskFinished parses its item with Gson into OnlineExamEntity
 * and fills the views. Section titles and the start or view buttons open OnlineExamDetailActivity
 * with the entity and a start page. The answered counts are recounted on resume while the exam is
 * untaken, and whenever NewPhaseMessageManager delivers message 8 with an updated entity.
 */
package com.zc.hsxy.teaching_center;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.model.DataLoader;
import com.model.NewPhaseMessageManager;
import com.model.TaskType;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.PlatformApp;
import com.zc.hsxy.R;
import com.zc.hsxy.teaching_center.entity.OnlineExamEntity;

import org.json.JSONObject;

public class OnlineExamCatalogActivity extends BaseActivity {
    /**
     * Filled by taskFinished and replaced by each message-8 update; it is the object passed to the
     * detail screen.
     */
    private OnlineExamEntity onlineExamEntity;
    /**
     * Overwritten in taskFinished from the server item, so the intent's value only decides the
     * layout until the reply arrives.
     */
    int mType = 1; // 1未做 2已做
    /**
     * Page the detail screen opens on. It is 0 for the single-choice section and getSingleNum()
     * for the multiple-choice one, so with 10 single-choice questions the multiple-choice section
     * opens at page 10. onResume resets it to 0.
     */
    private int startIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_exam_catalog);
        // registered so that a submit in OnlineExamDetailActivity can close it
        ((PlatformApp) getApplication()).addActivity(this);
        initView();
        initData();
        if (getIntent() != null) {
            setTitleText(getIntent().getStringExtra("title")) ;
            loadData();
        }
        // The handler is kept in mHandler so that onDestroy can unregister the same instance.
        NewPhaseMessageManager.getInstance().setHandlerListenner(mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.obj is expected to be an Object array whose first slot holds the updated
                // entity; a null or empty array is ignored.
                Object objs[] = (Object[]) msg.obj;
                if(objs != null && objs.length != 0) {
                    switch (msg.what)
                    {
                        case 8: // 更新在线考试状态
                        {
                            // Adopting the entity sent from the detail screen makes the catalog
                            // counts match answers given there.
                            onlineExamEntity = (OnlineExamEntity) objs[0];
                            updateNum();
                        }
                        break;
                        default:
                            break;
                    }
                }

            }
        });
    }

    private void initView() {
        mType = getIntent().getIntExtra("type",1);
        updateView();
    }

    /**
     * Untaken exams (type 1) show only the start button; taken exams show the score panel and the
     * view button instead.
     */
    private void updateView() {
        if(mType != 1) {
            findViewById(R.id.fl_score_result).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_view_exam).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_start_exam).setVisibility(View.GONE);
        } else {
            findViewById(R.id.fl_score_result).setVisibility(View.GONE);
            findViewById(R.id.ll_view_exam).setVisibility(View.GONE);
            findViewById(R.id.ll_start_exam).setVisibility(View.VISIBLE);
        }
    }

    private void loadData() {
        // Progress dialog 1001 stays up until taskFinished removes it.
        showDialogCustom(1001);
        DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_OnlineExam_OnlineExamInfos,
                DataLoader.getInstance().contactDetail(getIntent().getStringExtra("id")), this);
    }

    private void initData() {
        JSONObject userInfo = DataLoader.getInstance().getUserInfoObj();
        // Without cached user info, the name and number fields keep their layout defaults.
        if(userInfo != null) {
            TextView name = (TextView)findViewById(R.id.tv_user_name);
            name.setText(userInfo.optString("xm"));
            TextView schooId = (TextView)findViewById(R.id.tv_card_id);
            schooId.setText(userInfo.optString("xh"));
        }
    }

    private void updateData() {
        if(onlineExamEntity != null) {
            if(mType != 1) {
                TextView scoreTV = (TextView) findViewById(R.id.tv_score);
                // Green text and the first score background when getIsPass() is 1; red text and
                // the other background otherwise.
                scoreTV.setTextColor(onlineExamEntity.getIsPass() == 1 ? Color.parseColor("#0db788") : Color.parseColor("#dd504f"));
                // Concatenating with an empty string turns the score into text; setText with an
                // int would be taken as a string resource id.
                scoreTV.setText(""+onlineExamEntity.getScore());
                findViewById(R.id.view_online_exam).setBackgroundResource(onlineExamEntity.getIsPass() == 1 ? R.drawable.fenshu_nor : R.drawable.fenshu_per);
            }
            TextView title = (TextView)findViewById(R.id.tv_title);
            title.setText(onlineExamEntity.getTitle());
            TextView  semester = (TextView) findViewById(R.id.tv_semester);
            semester.setText(String.format(getString(R.string.year_semester), onlineExamEntity.getYear(), onlineExamEntity.getSemester()));
            TextView date  = (TextView)findViewById(R.id.tv_date);
            date.setText(onlineExamEntity.getExamDate());
            // The count is wrapped in a font tag, so Html.fromHtml colours only the number.
            String numString = String.format("题目：  共<font color='#dd504f'>%d</font>题", onlineExamEntity.getAllNum());
            TextView allNumber = (TextView)findViewById(R.id.tv_num);
            allNumber.setText(Html.fromHtml(numString));
            // Section ordinals: the single-choice section is always labelled first. The
            // multiple-choice section is labelled second only when single-choice questions exist,
            // so 0 single and 5 multiple questions show the multiple-choice section as the first.
            String index = "一";
            String index2 = "一";
            if(onlineExamEntity.getSingleNum() > 0) {
                index2 = "二";
                TextView singleTV = (TextView)findViewById(R.id.tv_single_catalog_title);
                singleTV.setText(String.format(getString(R.string.online_exam_single_catalog_title), index, onlineExamEntity.getSingleCheckNum()+"/"+onlineExamEntity.getSingleNum()));
                singleTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCatalogClick(false);
                    }
                });
            } else {
                findViewById(R.id.ll_single_catalog).setVisibility(View.GONE);
            }
            if(onlineExamEntity.getMultipleNum() > 0) {
                TextView multiTV = (TextView)findViewById(R.id.tv_multi_catalog_title);
                multiTV.setText(String.format(getString(R.string.online_exam_multi_catalog_title), index2, onlineExamEntity.getMultipleCheckNum()+"/"+onlineExamEntity.getMultipleNum()));
                multiTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCatalogClick(true);
                    }
                });
            } else {
                findViewById(R.id.tv_multi_catalog_title).setVisibility(View.GONE);
            }
        }
    }

    private void onCatalogClick(boolean isMulti) {
        // Multiple-choice pages follow all single-choice pages, so the section starts at index
        // getSingleNum().
        startIndex = isMulti ? onlineExamEntity.getSingleNum() : 0;
        // Untaken exams open for answering and taken exams open read-only; both use the startIndex
        // chosen above.
        if(mType == 1) onStartExamClick(null);
        else onViewExamClick(null);
    }

    public void onViewExamClick(View v) {
        Intent intent = new Intent(this, OnlineExamDetailActivity.class);
        intent.putExtra("title",getIntent().getStringExtra("title"));
        intent.putExtra("data",onlineExamEntity);
        intent.putExtra("type", 2);
        intent.putExtra("startIndex", startIndex);
        startActivity(intent);
    }

    public void onStartExamClick(View v) {
        // Does nothing until the exam has loaded and has at least one question.
        if(onlineExamEntity == null || onlineExamEntity.getAllNum() == 0) return;
        Intent intent = new Intent(this, OnlineExamDetailActivity.class);
        intent.putExtra("title",getIntent().getStringExtra("title"));
        intent.putExtra("data",onlineExamEntity);
        intent.putExtra("type", 1);
        intent.putExtra("startIndex", startIndex);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startIndex = 0;
        // Counts are recomputed only for untaken exams, because the answers may have changed in
        // the detail screen.
        if(mType == 1) updateNum();
    }

    private void updateNum() {
        if(onlineExamEntity != null) {
            String index = "一";
            String index2 = "一";
            int selectNum = 0;
            int selectMultiNum = 0;
            // Counts answered questions, not checked options: the inner loop stops at the first
            // checked option. A multiple-choice question with two checked options adds 1 to
            // selectMultiNum; type 0 counts as single-choice and any other type as
            // multiple-choice.
            for (OnlineExamEntity.QuestionBean questionBean : onlineExamEntity.getItem()) {
                for (OnlineExamEntity.QuestionBean.OptionsBean optionsBean : questionBean.getOptions()) {
                    if (optionsBean.getIsCheck() == 1) {
                        if (questionBean.getType() == 0) selectNum++;
                        else selectMultiNum++;
                        break;
                    }
                }
            }
            if (onlineExamEntity.getSingleNum() > 0) {
                index2 = "二";
                // The counts are written back into the entity so that updateData and the detail
                // screen see the same totals.
                onlineExamEntity.setSingleCheckNum(selectNum);
                ((TextView) findViewById(R.id.tv_single_catalog_title)).setText(String.format(getString(R.string.online_exam_single_catalog_title), index, selectNum + "/" + onlineExamEntity.getSingleNum()));
            } else {
                findViewById(R.id.ll_single_catalog).setVisibility(View.GONE);
            }
            if (onlineExamEntity.getMultipleNum() > 0) {
                onlineExamEntity.setMultipleCheckNum(selectMultiNum);
                ((TextView) findViewById(R.id.tv_multi_catalog_title)).setText(String.format(getString(R.string.online_exam_multi_catalog_title), index2, selectMultiNum + "/" + onlineExamEntity.getMultipleNum()));
            } else {
                findViewById(R.id.tv_multi_catalog_title).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void taskFinished(TaskType taskType, Object result, boolean islocaldata) {
        super.taskFinished(taskType, result, islocaldata);
        removeDialogCustom();
        // Failures arrive as an Error, an Exception or a String and are shown as a toast; a null
        // result is ignored.
        if(result == null)return;
        if(result instanceof Error)
        {
            Toast.makeText(this, ((Error)result).getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        if(result instanceof Exception)
        {
            Toast.makeText(this, ((Exception)result).getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        if(result instanceof String)
        {
            Toast.makeText(this, (String)result, Toast.LENGTH_SHORT).show();
            return;
        }
        switch (taskType) {
            case TaskOrMethod_OnlineExam_OnlineExamInfos:
            {
                if(result instanceof JSONObject) {
                    JSONObject dataObj = (JSONObject) result;
                    if (dataObj.has("item")) {
                        JSONObject itemObj = dataObj.optJSONObject("item");
                        // The exam counts as taken only when the item has both isPass and score.
                        // An item with isPass but no score stays type 1 and shows the start
                        // button.
                        mType = itemObj.has("isPass") && itemObj.has("score") ? 2 : 1;
                        updateView();
                        Gson gson = new Gson();
                        onlineExamEntity = gson.fromJson(itemObj.toString(), OnlineExamEntity.class);
                        if (onlineExamEntity != null) updateData();
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering the handler stops message 8 from reaching this screen after it is
        // destroyed.
        NewPhaseMessageManager.getInstance().removeHandlerListenner(mHandler);
        ((PlatformApp) getApplication()).removeActivity(this);
    }
}
