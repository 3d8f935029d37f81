/*
 * Shows an online exam one question per page in a ViewPager. Each page is a prebuilt view from the
 * supplied list, bound when instantiated to the question at the same index, with a progress title
 * and previous and next buttons. Saving, leaving, navigating and submitting are all passed back to
 * the hosting OnlineExamDetailActivity, so the context must be that activity or every button cast
 * fails. Option changes reported by the cell views go to one shared listener, which batches
 * distinct options and calls an autosave once five have collected.
 */
package com.zc.hsxy.teaching_center.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zc.hsxy.R;
import com.zc.hsxy.teaching_center.OnlineExamDetailActivity;
import com.zc.hsxy.teaching_center.entity.OnlineExamEntity;
import com.zc.hsxy.teaching_center.view.OnlineExamListCellView;

import java.util.ArrayList;
import java.util.List;

public class OnlineExamPagerAdapter extends PagerAdapter {

    /**
     * When true, the cell views are bound read-only, and the last page's right button becomes a
     * return action that leaves instead of submitting.
     */
    boolean mIsReadOnly = false;
    Context mContenxt;
    /**
     * The page views, indexed by position; their count is the page count. mDataList must hold at
     * least as many questions, because instantiateItem reads both lists at the same index.
     */
    List<View> mItemViews;
    List<OnlineExamEntity.QuestionBean> mDataList;

    /**
     * Overwritten by every instantiated page, so it only refers to the most recently created one.
     */
    View mConvertView;

    OnExamCheckListener onExamCheckListener;

    /**
     * Distinct options changed since the last autosave; cleared after each autosave.
     */
    List<OnlineExamEntity.QuestionBean.OptionsBean> beans = new ArrayList<>();

    public OnlineExamPagerAdapter(Context contenxt, List<View> itemViews, List<OnlineExamEntity.QuestionBean> dataList, boolean isReadOnly) {
        mContenxt = contenxt;
        mItemViews = itemViews;
        mDataList = dataList;
        mIsReadOnly = isReadOnly;
        setOnCheckListener();
    }

    @Override
    public int getCount() {
        return mItemViews == null ? 0 : mItemViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

            OnlineExamEntity.QuestionBean questionBean = mDataList.get(position);
            mConvertView = mItemViews.get(position);
            ViewHolder viewHolder = new ViewHolder(mConvertView);
            viewHolder.listCellView.isReadOnly = mIsReadOnly;
            viewHolder.listCellView.setData(mContenxt, questionBean,onExamCheckListener);
            // One-based progress, e.g. "3/10" for position 2 of ten questions, inserted into the
            // exam_questions string.
            String numStr = String.format("%d/%d", (position + 1), mDataList.size());
            viewHolder.titleTV.setText(String.format(mContenxt.getString(R.string.exam_questions), numStr));
            viewHolder.saveTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OnlineExamDetailActivity)mContenxt).saveOnlineExam();
                }
            });
            viewHolder.catalogTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OnlineExamDetailActivity)mContenxt).back();
                }
            });
            // The first page has no previous question, so its left button gets the inactive
            // background and no listener.
            if (position == 0) {
                viewHolder.leftBtnTV.setBackgroundResource(R.drawable.shape_online_exam_nor);
            } else {
                viewHolder.leftBtnTV.setOnClickListener(new OnlineExamClickListener(position, false, (position - 1), viewHolder));
            }
            // Only the last page relabels its right button; that button's listener targets one
            // past the end, which OnlineExamClickListener turns into submit or return.
            if (position == mItemViews.size() - 1) {
                viewHolder.rightBtnTV.setText(mIsReadOnly ? mContenxt.getString(R.string.online_exam_raction) : mContenxt.getString(R.string.online_exam_commit));
            }
            viewHolder.rightBtnTV.setOnClickListener(new OnlineExamClickListener(position, true, (position + 1), viewHolder));


        container.addView(mItemViews.get(position));
        return mItemViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The views stay in mItemViews, so removal only detaches them, and a later instantiateItem
        // re-adds the same object.
        container.removeView(mItemViews.get(position));
    }

    public class ViewHolder {
        TextView catalogTV;
        TextView saveTV;
        TextView titleTV;
        TextView leftBtnTV;
        TextView rightBtnTV;
        OnlineExamListCellView listCellView;

        public ViewHolder(View convertView) {
            catalogTV = (TextView) convertView.findViewById(R.id.tv_catalog);
            saveTV = (TextView) convertView.findViewById(R.id.tv_save);
            titleTV = (TextView) convertView.findViewById(R.id.tv_exam_questions_progress);
            leftBtnTV = (TextView) convertView.findViewById(R.id.tv_left_btn);
            rightBtnTV = (TextView) convertView.findViewById(R.id.tv_right_btn);
            listCellView = (OnlineExamListCellView) convertView.findViewById(R.id.listcell_view);
        }
    }


    /**
     * 左右按钮点击监听
     */
    class OnlineExamClickListener implements View.OnClickListener {
        private int mPostion;
        private boolean mIsNext; // 是否是下一题
        private int mTargetPostion;
        private ViewHolder mViewHolder;

        public OnlineExamClickListener(int postion, boolean isNext, int targetPostion,ViewHolder viewHolder) {
            mPostion = postion;
            mIsNext = isNext;
            mTargetPostion = targetPostion;
            mViewHolder = viewHolder;
        }

        /**
         * Example with five pages: the right button on position 4 targets 5, which equals the
         * size, so it submits (or returns when read-only), and the range check below then fails,
         * so no page change happens.
         */
        @Override
        public void onClick(View v) {
            // 越过最后一页
            if (mTargetPostion != 0 && mTargetPostion == mItemViews.size()) {
                if (mIsReadOnly) {
                    ((OnlineExamDetailActivity) mContenxt).back();
                } else {
                    ((OnlineExamDetailActivity) mContenxt).submitOnlineExam();
                }
            }
            // Left buttons target position - 1 and the other right buttons position + 1, both in
            // range, so the activity's pager moves there.
            if (mTargetPostion >= 0 && mTargetPostion < mItemViews.size()) {
                ((OnlineExamDetailActivity) mContenxt).setCurrentView(mTargetPostion);
            }
        }
    }

    /**
     *
     * adapter 自动暂存
     */
    public interface OnExamCheckListener {
         void onCheckChange(OnlineExamEntity.QuestionBean.OptionsBean optionsBean);
    }


    /**
     * Called from the constructor, so the listener exists before any page hands it to a cell view.
     */
    public void setOnCheckListener() {
        onExamCheckListener = new OnExamCheckListener() {
            // contains relies on OptionsBean equality, so re-checking an option already in the
            // batch adds nothing; e.g. options A, B, A, C, D, E reach five on E and trigger a
            // single autosave.
            @Override
            public void onCheckChange(OnlineExamEntity.QuestionBean.OptionsBean optionsBean) {

                //读取五条数据进行存储
                if (!beans.contains(optionsBean)) {
                    beans.add(optionsBean);
                }
                //获取5个值时进行存储
                if (beans.size() >= 5) {
                    ((OnlineExamDetailActivity)mContenxt).autoSaveOnlineExam();
                    beans.clear();
                }
            }
        };
    }

}
