/*
 * Inflates a header for an internship work-log screen that shows the company and position, an
 * input limited to 80 characters with a submit button, and a history section. Callers first hand
 * over data with setData and a listener plus a status with setLogText, then call setText to fill
 * the labels and set visibility. Submitting trims the text, warns when it is empty, and otherwise
 * asks for confirmation before handing the view and text to the listener. Touching the input
 * requests focus and raises the soft keyboard, and tapping the details label opens the job
 * introduction screen with the current data's id.
 */
package com.zc.hsxy.work_log.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.util.Utils;
import com.zc.hsxy.R;
import com.zc.hsxy.job.view.JobIntroduceActivity;
import com.zc.hsxy.phaset_unlinkage.MaxTextLengthFilter;
import com.zc.hsxy.work_log.entity.InternLogDetails;

import java.util.List;

/**
 * The view is its own click listener, and it is registered only on the submit label.
 */
public class WorkLogHeaderView extends FrameLayout implements View.OnClickListener{
    public ViewGroup mGroupView;
    public Context mContext;
    private String TAG = "WorkLogHeaderView";
    public TextView mTv_work_log_jobposition;
    public TextView mTv_work_log_details;
    public TextView mTv_work_log_company_name;
    public TextView mTv_work_log_submit;
    public EditText mEdit_work_log;
    /**
     * Set by setData; setText reads it for the labels, and the details click reads its id, so it
     * must be set before either runs.
     */
    public InternLogDetails.PublishBean mData;
    /**
     * Receives confirmed submissions and is assigned only through setLogText.
     */
    private WorkLogListener mListerners;
    private List<InternLogDetails.LogsBean> mLogBeanList;
    private LinearLayout mLl_work_log_view;
    private LinearLayout mLl_work_log_edit;
    private RelativeLayout mRl_work_log_edit_view;
    private RelativeLayout mRl_work_log_history_view;
    private RelativeLayout mRl_work_log_history_name;
    /**
     * Compared with "0" in setText; when it is null, the input area keeps the visibility it was
     * inflated with.
     */
    private String mInternStatus;
    public WorkLogHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public WorkLogHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public View getHistoryView(){
        return mRl_work_log_history_view;
    }
    public View getHistoryName(){
        return mRl_work_log_history_name;
    }

    private void initView(Context context) {
        mContext = context;
        // Inflating with this view as root attaches the layout to this FrameLayout and returns it,
        // so every lookup below searches its children.
        mGroupView = (ViewGroup) ViewGroup.inflate(context,
                R.layout.work_log_headerview, this);
        mLl_work_log_view = (LinearLayout) mGroupView.findViewById(R.id.ll_work_log_view);
        mLl_work_log_edit = (LinearLayout) mGroupView.findViewById(R.id.ll_work_log_edit);
        mRl_work_log_edit_view = (RelativeLayout) mGroupView.findViewById(R.id.rl_work_log_edit);
        mRl_work_log_history_view = (RelativeLayout) mGroupView.findViewById(R.id.rl_work_log_history_view);
        mRl_work_log_history_name = (RelativeLayout) mGroupView.findViewById(R.id.rl_work_log_history_name);
        mTv_work_log_company_name = (TextView)mGroupView.findViewById(R.id.tv_work_log_company_name);
        mTv_work_log_jobposition = (TextView) mGroupView.findViewById(R.id.tv_work_log_jobposition);
        mTv_work_log_details = (TextView) mGroupView.findViewById(R.id.tv_work_log_details);
        mTv_work_log_submit = (TextView) mGroupView.findViewById(R.id.tv_work_log_submit);
        mEdit_work_log = (EditText) mGroupView.findViewById(R.id.edit_work_log);
        // A single-entry array replaces any filters declared in the layout; the filter gets the
        // limit 80 and a message resource.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new MaxTextLengthFilter(mContext,R.string.work_log_max,80);
        mEdit_work_log.setFilters(filters);
        mEdit_work_log.addTextChangedListener(new TextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String content = mEdit_work_log.getText().toString();
                if(Utils.isTextEmpty(content)){

                }
                Log.d(TAG,"onTextChanged");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                Log.d(TAG,"beforeTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d(TAG,"afterTextChanged");
            }});
        // Returning false leaves the touch unconsumed, so the EditText still places the cursor
        // normally after focus and the keyboard are requested.
        mEdit_work_log.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                requestFouce();
                Log.d(TAG,"setOnTouchListener");
                return false;
            }
        });
        mTv_work_log_submit.setOnClickListener(this);
        mTv_work_log_details.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               // Passes the current data's id and a fixed "workLog" sign as bundle extras, so
               // setData must have supplied data before this label is tapped.
               Intent intent = new Intent(mContext, JobIntroduceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("id", mData.getId());
                bundle.putSerializable("sign", "workLog");
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Stores the submit listener and the status read by setText; call it before setText and before
     * any submit can be confirmed.
     */
    public void setLogText(WorkLogListener workLog,String internStatus){
        mListerners = workLog;
        mInternStatus = internStatus;
    }
    /**
     * Callback through which a confirmed log entry leaves this view, together with the clicked
     * view.
     */
    interface WorkLogListener{
        void setTexts(View view,String content);
    }
    @Override
    public void onClick(View view) {
        // Trimming makes input of only spaces count as empty; the value is captured as final, so
        // the dialog submits exactly this text even if the field changes while the dialog is open.
        final String  logContent = mEdit_work_log.getText().toString().trim();
        if(Utils.isTextEmptyNull(logContent)){
            Toast.makeText(mContext, R.string.edit_work_log, Toast.LENGTH_SHORT).show();
        }else{
            new AlertDialog.Builder(mContext)
                    .setMessage(R.string.sava_alertDiaLog_submit)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                                // Runs only on the positive button; the negative button has no
                                // listener and just dismisses the dialog.
                                mListerners.setTexts(view,logContent);
                        }
                    }).setNegativeButton(getResources().getString(R.string.cancel), null)
                    .show();
        }
    }
    /**
     * Focus is requested before the keyboard so the keyboard request targets the view that now
     * holds focus.
     */
    public void requestFouce(){
        if(mEdit_work_log!=null){
            mEdit_work_log.requestFocus();
            showSoftKeyboard(mContext, mEdit_work_log);
        }
    }
    /**
     * Static, so it can serve any view; passing 0 as flags asks for no special show behaviour.
     */
    public static void showSoftKeyboard(Context context, View editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }
    public EditText getEditText(){
        return mEdit_work_log;
    }

    /**
     * Only stores the references; nothing is displayed until setText runs.
     */
    public void setData(InternLogDetails.PublishBean data, List<InternLogDetails.LogsBean> logBeanList) {
        mData = data;
        mLogBeanList = logBeanList;
    }

    /**
     * Does nothing until data is set. For example, status "0" with two logs shows the input area
     * and the history rows, while status "1" with an empty list hides both.
     */
    public void setText(){
        if(mData!=null){
            mTv_work_log_company_name.setText(mData.getCompanyName());
            mTv_work_log_jobposition.setText(mData.getStationName());
            if(mInternStatus!=null){
                if(mInternStatus.equals("0")){
                    mLl_work_log_view.setVisibility(View.VISIBLE);
                    mLl_work_log_edit.setVisibility(View.VISIBLE);
                    mRl_work_log_edit_view.setVisibility(View.VISIBLE);
                }else{
                    mLl_work_log_view.setVisibility(View.GONE);
                    mLl_work_log_edit.setVisibility(View.GONE);
                    mRl_work_log_edit_view.setVisibility(View.GONE);
                }
            }
            // History visibility depends only on the list's size, so the list given to setData is
            // read again on every call.
            if(mLogBeanList.size()>0) {
                mRl_work_log_history_view.setVisibility(View.VISIBLE);
                mRl_work_log_history_name.setVisibility(View.VISIBLE);
            }else{
                mRl_work_log_history_view.setVisibility(View.GONE);
                mRl_work_log_history_name.setVisibility(View.GONE);
            }
        }
    }
}
