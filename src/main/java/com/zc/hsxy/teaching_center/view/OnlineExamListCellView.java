/*
 * Renders one exam question: its text, a type badge and one OnlineExamCheckView row per option
 * inside mGroupCheck. In editable mode each row gets an OnOptionsClick handler, which writes the
 * choice into the option beans, updates the icons and reports the change through the listener.
 * isReadOnly must be set before setData, because the rows are built with it then.
 */
package com.zc.hsxy.teaching_center.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.util.Utils;
import com.zc.hsxy.R;
import com.zc.hsxy.teaching_center.adapter.OnlineExamPagerAdapter;
import com.zc.hsxy.teaching_center.entity.OnlineExamEntity;

import java.util.List;

/**
 * 在线考试---》题目View
 */
public class OnlineExamListCellView extends LinearLayout {

    private View mConvertView;
    private OnlineExamEntity.QuestionBean mQuestionBean;
    /**
     * Built in the same order as the question's options, so index i in the click handler addresses
     * the matching row.
     */
    private OnlineExamCheckView[] mOnlineExamCheckView;
    private OnlineExamPagerAdapter.OnExamCheckListener mOnExamCheckListener;
    private LinearLayout mGroupCheck;//选项父布局
    private Context mContext;

    /**
     * Read only when setData builds the rows; changing it afterwards has no effect until setData
     * runs again.
     */
    public boolean isReadOnly = false;//true 只读不可操作

    public OnlineExamListCellView(Context context) {
        super(context);
        initView(context);
    }

    public OnlineExamListCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        mConvertView = View.inflate(context, R.layout.listcell_online_exam, null);
        mGroupCheck = mConvertView.findViewById(R.id.group_check);
        addView(mConvertView);
    }

    public void setData(Context context, OnlineExamEntity.QuestionBean questionBean, OnlineExamPagerAdapter.OnExamCheckListener mOnExamCheckListener) {
        if (questionBean == null || mConvertView == null) {
            return;
        }
        this.mQuestionBean = questionBean;
        this.mOnExamCheckListener = mOnExamCheckListener;
        //显示题目
        ((TextView) mConvertView.findViewById(R.id.tv_question_title)).setText(questionBean.getProblem());
        //显示题目类型
        TextView mTextType = mConvertView.findViewById(R.id.tv_type);
        // Only type 1 gets the green multiple-choice badge; every other value is labelled single
        // choice.
        if (questionBean.getType() == 1) {
            mTextType.setTextColor(Color.parseColor("#0db788"));
            mTextType.setText(mContext.getString(R.string.multi_question));
            mTextType.setBackgroundResource(R.drawable.shape_online_exam_multi);
        } else {
            mTextType.setTextColor(Color.parseColor("#dd504f"));
            mTextType.setText(mContext.getString(R.string.single_question));
            mTextType.setBackgroundResource(R.drawable.shape_online_exam_single);
        }

        // One LayoutParams instance is shared by all option rows, each with a 20dp top margin.
        LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = Utils.dipToPixels(context, 20F);
        //显示选项
        mGroupCheck.removeAllViewsInLayout();
        // getOptions() must be non-null. With an empty list no rows are built and the previous row
        // array is kept.
        if (questionBean != null && questionBean.getOptions().size() > 0) {
            mOnlineExamCheckView = new OnlineExamCheckView[questionBean.getOptions().size()];
            for (int i = 0; i < questionBean.getOptions().size(); i++) {
                OnlineExamEntity.QuestionBean.OptionsBean optionsBean = questionBean.getOptions().get(i);
                mOnlineExamCheckView[i] = new OnlineExamCheckView(context, isReadOnly);
                mOnlineExamCheckView[i].setData(optionsBean, optionsBean.getIsCheck() == 1, mOnExamCheckListener);
                if (!isReadOnly) {
                    mOnlineExamCheckView[i].setOnClickListener(new OnOptionsClick(optionsBean));
                } else {
                    // Read-only rows explicitly drop any click listener.
                    mOnlineExamCheckView[i].setOnClickListener(null);
                }
                mGroupCheck.addView(mOnlineExamCheckView[i], lp);
            }
        }


    }

    /**
     * Click handler for one option row; it updates the shared option beans and the icons, then
     * notifies the listener.
     */
    class OnOptionsClick implements OnClickListener {

        private OnlineExamEntity.QuestionBean.OptionsBean optionsBean;

        public OnOptionsClick(OnlineExamEntity.QuestionBean.OptionsBean optionsBean) {
            this.optionsBean = optionsBean;
        }

        /**
         * For single choice (type 0) every option is cleared first, then the tapped one is
         * toggled, so it always ends up checked. For example, tapping the checked option B clears
         * all, then sets B back to 1. Other types simply flip the tapped option.
         * mOnExamCheckListener must be non-null here.
         */
        @Override
        public void onClick(View v) {
            //单选
            if (mQuestionBean != null && mQuestionBean.getType() == 0) {//单选,把其他数据都置为0  只保留当前选中的

                List<OnlineExamEntity.QuestionBean.OptionsBean> optionsBeanList = mQuestionBean.getOptions();

                // Clears both data and icons for every option, relying on the row array matching
                // the options list in length and order.
                for (int i = 0; i < optionsBeanList.size(); i++) {
                    OnlineExamEntity.QuestionBean.OptionsBean bean = optionsBeanList.get(i);
                    bean.setIsCheck(0);
                    mOnlineExamCheckView[i].setCheckStatu(false);
                }
            }
            //更改数据
            optionsBean.setIsCheck(optionsBean.getIsCheck() == 1 ? 0 : 1);
            //直接更新当前选项界面
            ((OnlineExamCheckView) v).setCheckStatu(optionsBean.getIsCheck() == 1);
            //发通知更新答案
            mOnExamCheckListener.onCheckChange(optionsBean);
        }
    }
}
