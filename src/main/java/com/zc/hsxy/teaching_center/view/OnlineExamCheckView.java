/*
 * One answer-option row: it inflates the option layout, shows the option text and sets the check
 * icon. In read-only mode the icon shows a tick for a correct option, a cross for a wrong option
 * the user chose, and an empty box otherwise. In editable mode it shows a filled or empty box.
 */
package com.zc.hsxy.teaching_center.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zc.hsxy.R;
import com.zc.hsxy.teaching_center.adapter.OnlineExamPagerAdapter;
import com.zc.hsxy.teaching_center.entity.OnlineExamEntity;

/**
 * 在线考试--->题目选项View
 */
public class OnlineExamCheckView extends LinearLayout {

    private View mConvertView;
    /**
     * Settable only through the three-argument constructor; the other constructors leave rows
     * editable.
     */
    private boolean isReadOnly = false;

    public OnlineExamCheckView(Context context) {
        super(context);
        initSurveyView(context);
    }

    public OnlineExamCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSurveyView(context);
    }

    public OnlineExamCheckView(Context context, boolean isReadOnly) {
        super(context);
        // Assigned before initSurveyView because updateEnabled reads it during inflation.
        this.isReadOnly = isReadOnly;
        initSurveyView(context);
    }

    public void initSurveyView(Context context) {
        mConvertView = View.inflate(context, R.layout.listcell_online_exam_check, null);
        addView(mConvertView);
        updateEnabled();
    }

    public void updateEnabled() {
        if (isReadOnly) {
            // Only the inner icon is made unclickable; click handling for the whole row is set by
            // the caller.
            mConvertView.findViewById(R.id.view_check).setClickable(false);
        }
    }

    /**
     * Returns early without touching the row if the option is null.
     */
    public void setData(OnlineExamEntity.QuestionBean.OptionsBean optionsBean, boolean isCheck, OnlineExamPagerAdapter.OnExamCheckListener mOnExamCheckListener) {
        if (optionsBean == null || mConvertView == null) {
            return;
        }
        ((TextView) mConvertView.findViewById(R.id.textview_name)).setText(optionsBean.getOptionValue());

        if (isReadOnly) {
            if (optionsBean.getIsTrue() == 1) {//选项是正确答案 都是打钩
                mConvertView.findViewById(R.id.view_check).setBackgroundResource(R.drawable.kaoshi_icon_zhengque);
            } else {//选项不是正确答案
                // A cross marks a wrong option the user picked; a wrong option left unpicked gets
                // an empty box.
                mConvertView.findViewById(R.id.view_check).setBackgroundResource(optionsBean.getIsCheck() == 1 ? R.drawable.kaoshi_icon_cuowu : R.drawable.kaoshi_icon_kuang);
            }
        } else {
            // Editable rows take their state from isCheck, passed in by the caller, rather than
            // from the option bean.
            mConvertView.findViewById(R.id.view_check).setBackgroundResource(isCheck ? R.drawable.kaoshi_icon_kuang_per : R.drawable.kaoshi_icon_kuang);
        }
    }

    /**
     * Changes only the editable-mode icon; the option's data is not updated here.
     */
    public void setCheckStatu(boolean isSelect) {
        mConvertView.findViewById(R.id.view_check).setBackgroundResource(isSelect ? R.drawable.kaoshi_icon_kuang_per : R.drawable.kaoshi_icon_kuang);
    }
}
