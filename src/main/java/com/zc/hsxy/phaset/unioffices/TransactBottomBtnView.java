/*
 * Builds a strip of status labels and action buttons for one service item from a JSON record and
 * an audit code, and reports button taps to a single listener as one of four int codes. Each
 * setData call first clears the frame, then inflates a fresh group through initView, then adds
 * children to that group, so repeated calls replace the strip instead of appending to it. Disabled
 * labels show a state, and enabled buttons send callbacks. The listener is read at tap time, so
 * setBtnListener may be called before or after setData.
 */
package com.zc.hsxy.phaset.unioffices;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.util.Utils;
import com.zc.hsxy.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 底部操作列表
 */

public class TransactBottomBtnView extends FrameLayout {

    /**
     * Action codes passed to OnBtnListener.onClick. Trs_Commit is also sent by the resubmit button
     * when auditStatus is 101.
     */
    public static final int Trs_Commit = 0,Trs_Cancle = 1,Trs_Pay = 2,Trs_Redo = 3;

    /**
     * Holds the group inflated by initView. It stays null until a setData overload runs, so
     * children can only be added through setData.
     */
    LinearLayout mGroupView;

    public TransactBottomBtnView(Context context) {
        super(context);
    }

    public TransactBottomBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransactBottomBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates with no parent and then adds the group as a child of this frame. Callers clear the
     * frame first, so the frame holds one group at a time.
     */
    private void initView(Context context){
        mGroupView = (LinearLayout) View.inflate(context, R.layout.group_transact_bottom_btn,null);
        addView(mGroupView);
    }

    /**
     * With null data the frame is left empty. Otherwise the group is inflated and each entry of
     * the items array is read.
     */
    public void setData(Context context,JSONObject data){
        this.removeAllViews();
        if (data == null){
            return;
        }
        initView(context);
        JSONArray list = data.optJSONArray("items");
        if (list != null && list.length() != 0){
            for (int i=0;i<list.length();i++){
                list.optJSONObject(i);
            }
        }
    }

    /**
     * Chooses the children from commonStatus, which counts as 1 when missing, and looks at
     * auditStatus only when commonStatus is 2. For example, commonStatus 2 with auditStatus 2 and
     * cost "30" gives an enabled pay button whose text is the pay string formatted with "30",
     * followed by a cancel button. A commonStatus or auditStatus outside the handled cases leaves
     * the group empty.
     */
    public void setData(Context context,int auditStatus,JSONObject data){
        this.removeAllViews();

        initView(context);
        // Full-width params, 35dp high, used by the first child of each branch. Each branch sets
        // 15dp top and bottom margins on them before adding its view.
        final LinearLayout.LayoutParams mLl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Utils.dipToPixels(context,35));

        switch (data.optInt("commonStatus",1)){
            case 1://未开始
            {
                TextView tv_unstart = new TextView(context);
                tv_unstart.setText(R.string.unioffices_commonStatus_1);
                tv_unstart.setGravity(Gravity.CENTER);
                tv_unstart.setEnabled(false);
                tv_unstart.setTextColor(Color.parseColor("#ffffff"));
                tv_unstart.setBackgroundResource(R.drawable.bg_transact_btn_n);
                tv_unstart.setTextSize(16.0f);
                mLl.topMargin = Utils.dipToPixels(context,15);
                mLl.bottomMargin = Utils.dipToPixels(context,15);
                mGroupView.addView(tv_unstart,mLl);
            }break;

            case 2://进行中
            {
                switch (auditStatus){
                    // Not yet submitted: a disabled state label followed by a cancel button.
                    case 0://未提交表单
                    {
                        TextView tv_audit = new TextView(context);
                        tv_audit.setText(R.string.unioffices_auditStatus_4);
                        tv_audit.setGravity(Gravity.CENTER);
                        tv_audit.setEnabled(false);
                        tv_audit.setTextColor(Color.parseColor("#ffffff"));
                        tv_audit.setBackgroundResource(R.drawable.bg_transact_btn_n);
                        tv_audit.setTextSize(16.0f);
                        mLl.topMargin = Utils.dipToPixels(context,15);
                        mLl.bottomMargin = Utils.dipToPixels(context,15);
                        mGroupView.addView(tv_audit,mLl);

                        //取消按钮
                        addCancleBtn(context);

                    }break;

                    // Case 1 falls through into case 101, so rejected and returned share the
                    // resubmit button. Only 1 adds the disabled rejection label above it.
                    case 1://审核不通过

                    case 101://已退回表单
                    {
                        if (auditStatus == 1){
                            //审核不通过
                            TextView tv_reject = new TextView(context);
                            tv_reject.setText(R.string.unioffices_auditStatus_1);
                            tv_reject.setGravity(Gravity.CENTER);
                            tv_reject.setEnabled(false);
                            tv_reject.setTextColor(Color.parseColor("#ffffff"));
                            tv_reject.setBackgroundResource(R.drawable.bg_transact_btn_n);
                            tv_reject.setTextSize(16.0f);
                            mLl.topMargin = Utils.dipToPixels(context,15);
                            mLl.bottomMargin = Utils.dipToPixels(context,15);
                            mGroupView.addView(tv_reject,mLl);
                        }

                        //重填按钮
                        final LinearLayout.LayoutParams redoParaLl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                Utils.dipToPixels(context,35));
                        // Uses its own params, so mLl is not touched. They get a 15dp bottom
                        // margin, plus a 10dp top margin only for 101, where no label sits above
                        // the button. For 101 the text is the commit string; for 1 it is the redo
                        // string.
                        TextView tv_redo = new TextView(context);
                        tv_redo.setText(auditStatus==101 ? R.string.unioffices_auditStatus_0 : R.string.unioffices_auditStatus_2);
                        tv_redo.setGravity(Gravity.CENTER);
                        tv_redo.setEnabled(true);
                        tv_redo.setTextColor(Color.parseColor("#ffffff"));
                        tv_redo.setBackgroundResource(R.drawable.btn_red_button_selector);
                        tv_redo.setTextSize(16.0f);
                        redoParaLl.bottomMargin = Utils.dipToPixels(context,15);
                        if (auditStatus==101){
                            redoParaLl.topMargin = Utils.dipToPixels(context,10);
                        }
                        mGroupView.addView(tv_redo,redoParaLl);
                        tv_redo.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mOnBtnListener != null){
                                    // auditStatus is captured from the method parameter when the
                                    // listener is created. With 101 the tap reports Trs_Commit,
                                    // and with 1 it reports Trs_Redo.
                                    if (auditStatus==101){
                                        mOnBtnListener.onClick(Trs_Commit);
                                    }else{
                                        mOnBtnListener.onClick(Trs_Redo);
                                    }
                                }
                            }
                        });

                    }break;

                    case 2://不在待缴费表单
                    {
                        //缴费按钮
                        TextView tv_pay = new TextView(context);
                        // The pay string resource is used as a format pattern with the item's cost
                        // string as its argument. A missing cost becomes an empty string from
                        // optString.
                        tv_pay.setText(String.format(context.getResources().getString(R.string.unioffices_auditStatus_3),data.optString("cost")));
                        tv_pay.setGravity(Gravity.CENTER);
                        tv_pay.setTextColor(Color.parseColor("#ffffff"));
                        tv_pay.setBackgroundResource(R.drawable.btn_red_button_selector);
                        tv_pay.setTextSize(16.0f);
                        mLl.topMargin = Utils.dipToPixels(context,15);
                        mLl.bottomMargin = Utils.dipToPixels(context,15);
                        mGroupView.addView(tv_pay,mLl);
                        tv_pay.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(mOnBtnListener !=null ){
                                    mOnBtnListener.onClick(Trs_Pay);
                                }
                            }
                        });
                        //取消按钮
                        addCancleBtn(context);

                    }break;

                    // Paid state: a disabled label only, with no actions.
                    case 3://不在已经缴费表单
                    {
                        TextView tv_succeed = new TextView(context);
                        tv_succeed.setText(R.string.unioffices_auditStatus_6);
                        tv_succeed.setGravity(Gravity.CENTER);
                        tv_succeed.setEnabled(false);
                        tv_succeed.setTextColor(Color.parseColor("#ffffff"));
                        tv_succeed.setBackgroundResource(R.drawable.bg_transact_btn_n);
                        tv_succeed.setTextSize(16.0f);
                        mLl.topMargin = Utils.dipToPixels(context,15);
                        mLl.bottomMargin = Utils.dipToPixels(context,15);
                        mGroupView.addView(tv_succeed,mLl);

                    }break;

                    // Approved: one enabled button that reports Trs_Commit.
                    case 5://审核通过
                    {
                        //提交按钮
                        TextView tv_commit = new TextView(context);
                        tv_commit.setText(R.string.unioffices_auditStatus_0);
                        tv_commit.setGravity(Gravity.CENTER);
                        tv_commit.setTextColor(Color.parseColor("#ffffff"));
                        tv_commit.setBackgroundResource(R.drawable.btn_red_button_selector);
                        tv_commit.setTextSize(16.0f);
                        mLl.topMargin = Utils.dipToPixels(context,15);
                        mLl.bottomMargin = Utils.dipToPixels(context,15);
                        mGroupView.addView(tv_commit,mLl);
                        tv_commit.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mOnBtnListener != null){
                                    mOnBtnListener.onClick(Trs_Commit);
                                }
                            }
                        });

                    }break;
                }

            }break;

            // Finished: a disabled label whatever auditStatus is.
            case 3://已办结
            {
                TextView tv_finish = new TextView(context);
                tv_finish.setText(R.string.unioffices_commonStatus_3);
                tv_finish.setGravity(Gravity.CENTER);
                tv_finish.setEnabled(false);
                tv_finish.setTextColor(Color.parseColor("#ffffff"));
                tv_finish.setBackgroundResource(R.drawable.bg_transact_btn_n);
                tv_finish.setTextSize(16.0f);
                mLl.topMargin = Utils.dipToPixels(context,15);
                mLl.bottomMargin = Utils.dipToPixels(context,15);
                mGroupView.addView(tv_finish,mLl);

            }break;

        }
    }

    /**
     * Appends an enabled cancel button below whatever the branch added. It has its own params with
     * only a 15dp bottom margin, so it sits right under the previous child's bottom margin. A tap
     * reports Trs_Cancle.
     */
    private void addCancleBtn(Context context){
        //取消按钮
        final LinearLayout.LayoutParams cancleParaLl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Utils.dipToPixels(context,35));
        TextView tv_cancel = new TextView(context);
        tv_cancel.setText(R.string.unioffices_auditStatus_5);
        tv_cancel.setGravity(Gravity.CENTER);
        tv_cancel.setEnabled(true);
        tv_cancel.setTextColor(Color.parseColor("#ffffff"));
        tv_cancel.setBackgroundResource(R.drawable.btn_red_button_selector);
        tv_cancel.setTextSize(16.0f);
        cancleParaLl.bottomMargin = Utils.dipToPixels(context,15);
        mGroupView.addView(tv_cancel,cancleParaLl);

        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnBtnListener != null){
                    mOnBtnListener.onClick(Trs_Cancle);
                }
            }
        });
    }


    /**
     * Single listener slot: setting it again replaces the old one. With null, taps do nothing,
     * because each click handler checks for null first.
     */
    OnBtnListener mOnBtnListener;
    public void setBtnListener(OnBtnListener listener){
        mOnBtnListener = listener;
    }
    /**
     * Receives one Trs_ code per tap.
     */
    public static interface OnBtnListener{
        public void onClick(int type);
    }
}
