/*
 * Shows the signed-in student's name and number above a list of applied exams, grouped so that
 * each group expands into its exam records. onCreate fills the header from DataLoader's user info
 * and requests the list. taskFinished stores the reply in mListArray, marks only the first group
 * as checked and refreshes the adapter. Each group's expanded state is mirrored in a checked flag
 * written into its JSON object: the group checkbox expands or collapses the group, and the expand
 * and collapse listeners write the flag back through updateChecked. A child row shows one entry of
 * its group's applyList, with course, ticket number, score, date, pass icon and any extra
 * sub-scores.
 */
package com.zc.hsxy.score_query;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.lib.DensityUtil;
import com.priledor.ScoreQueryPopupWindow;
import com.model.DataLoader;
import com.model.TaskType;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.adapter.ScoreQueryAdapter;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreQueryActivity extends BaseActivity {
    private static String TAG = ScoreQueryActivity.class.getSimpleName();
    private JSONArray mListArray;
    private TextView studentIdTextView;
    private TextView studentNameTextView;
    private ExpandableListView mListView;
    private ScoreQueryAdapter mListAdapter;
    HashMap<String, ScoreQueryPopupWindow> popupWindows = new HashMap<String, ScoreQueryPopupWindow>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("成绩查询");
        setContentView(R.layout.activity_score_query);
        initView();

        initData();

        // The progress dialog is closed in taskFinished for every result of this request,
        // including null and error results.
        showDialogCustom(1001);
        // 获取报考考试成绩列表
        DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_AchievementApplyExamList, null, ScoreQueryActivity.this);
    }

    private void initView() {
        this.studentIdTextView = (TextView) findViewById(R.id.tv_score_query_student_id);
        this.studentNameTextView = (TextView) findViewById(R.id.tv_score_query_student_name);
        this.mListView = (ExpandableListView) findViewById(R.id.elv_score_query_listview);

        // Expanding or collapsing a group by any means, including a tap on the header, goes
        // through updateChecked so the stored flag, and with it the checkbox, follows the real
        // state.
        this.mListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                updateChecked(groupPosition, true);
            }
        });
        this.mListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                updateChecked(groupPosition, false);
            }
        });
        // The adapter is assigned to mListAdapter inline so updateChecked and taskFinished can
        // refresh it.
        this.mListView.setAdapter(mListAdapter = new ScoreQueryAdapter() {
            @Override
            public int getGroupCount() {
                // Returns zero for both a null and an empty array, so no group is bound before the
                // list arrives.
                return mListArray != null && mListArray.length() > 0 ? mListArray.length() : 0;
            }

            @Override
            public int getChildrenCount(int groupPosition) {
                // Counts the entries of the group's applyList, giving zero for a missing group
                // object or a missing or empty array.
                JSONObject obj = mListArray.optJSONObject(groupPosition);
                if (obj != null) {
                    JSONArray array = obj.optJSONArray("applyList");
                    if (array != null && array.length() > 0) {
                        return array.length();
                    }
                }
                return 0;
            }

            @Override
            public View getGroupView(final int postion, boolean isExpanded, View convertView, ViewGroup parent) {
                GroupViewHolder holder;
                if (convertView == null) {
                    convertView = View.inflate(ScoreQueryActivity.this, R.layout.listcell_score_query, null);
                    // Group rows get a fixed 59 dp height; the params are AbsListView's because
                    // the row sits directly in the list view.
                    AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(ScoreQueryActivity.this, 59));
                    convertView.setLayoutParams(layoutParams);

                    holder = new GroupViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (GroupViewHolder) convertView.getTag();
                }

                final JSONObject obj = mListArray.optJSONObject(postion);
                if (obj != null) {
                    // name stays null when the group has no name key, and setText then leaves the
                    // label empty.
                    String name = null;
                    if (obj.has("name")) {
                        name = obj.optString("name");
                    }

                    // The new listener is attached before setChecked, so restoring the stored flag
                    // on a recycled checkbox acts on this position and not on the one the view
                    // showed before. When the flag differs from the checkbox's current state, the
                    // listener expands or collapses this group to match and stores the flag.
                    holder.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                ScoreQueryActivity.this.mListView.expandGroup(postion);
                            } else {
                                ScoreQueryActivity.this.mListView.collapseGroup(postion);
                            }

                            try {
                                obj.put("checked", isChecked);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    holder.nameTextView.setText(name);
                    holder.checkBox.setChecked(obj.optBoolean("checked"));
                }
                return convertView;
            }

            @Override
            public View getChildView(int section, int row, boolean isLastChild, View convertView, ViewGroup parent) {
                ChildViewHolder holder;
                if (convertView == null) {
                    convertView = View.inflate(ScoreQueryActivity.this, R.layout.popupwindow_score_query_list_item, null);
                    holder = new ChildViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ChildViewHolder) convertView.getTag();
                }

                JSONObject obj1 = mListArray.optJSONObject(section);
                if (obj1 != null) {
                    JSONArray array = obj1.optJSONArray("applyList");
                    if (array != null && array.length() > 0) {
                        JSONObject obj2 = array.optJSONObject(row);
                        if (obj2 != null) {
                            holder.courseName.setText("课程:");
                            holder.courseValue.setText(obj2.optString("examApplyName"));
                            holder.ticketsName.setText("准考证号:");
                            holder.ticketsValue.setText(obj2.optString("zkzh"));
                            holder.scoreName.setText("成绩:");
                            // totalScore falls back to 0 when missing, so a record without a score
                            // shows 0.
                            holder.scoreValue.setText("" + obj2.optInt("totalScore"));
                            holder.dateName.setText("时间:");
                            // examDate is read as a long, 0 if absent, and turned into display
                            // text by Utils.getAlmostTimeDay.
                            holder.dateValue.setText(Utils.getAlmostTimeDay(ScoreQueryActivity.this, obj2.optLong("examDate")));

                            // Only isPass equal to 1 shows the pass icon; any other value,
                            // including a missing key read as 0, shows the fail icon.
                            int isPass = obj2.optInt("isPass");
                            holder.iconImageView.setImageDrawable(ContextCompat.getDrawable(ScoreQueryActivity.this, isPass == 1 ? R.drawable.icon_jige : R.drawable.icon_bujige));

                            // Removes the sub-score rows left from the record this recycled view
                            // showed before.
                            holder.ll_detail.removeAllViews();
                            // moreExam carries a JSON array as a string. An empty string, which is
                            // also what a missing key yields, skips parsing, and text that does
                            // not parse as an array is caught and logged, leaving the detail area
                            // empty.
                            String moreExam = obj2.optString("moreExam");
                            if (moreExam.length() > 0) {
                                try {
                                    JSONArray array2 = new JSONArray(moreExam);
                                    for (int i = 0; i < moreExam.length(); i++) {
                                        JSONObject object = array2.optJSONObject(i);
                                        if (object != null) {
                                            View convertView2 = ViewGroup.inflate(ScoreQueryActivity.this, R.layout.popupwindow_score_query_list_content, null);

                                            TextView name = (TextView) convertView2.findViewById(R.id.tv_score_query_content_name);
                                            name.setText(object.optString("examname"));

                                            TextView value = (TextView) convertView2.findViewById(R.id.tv_score_query_content_value);
                                            value.setText("" + object.optInt("score"));

                                            // Each sub-score row is a fixed 43 dp tall.
                                            LinearLayout.LayoutParams tv_layoutParams = new LinearLayout.LayoutParams(
                                                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(ScoreQueryActivity.this, 43));
                                            holder.ll_detail.addView(convertView2, tv_layoutParams);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                return convertView;
            }
        });
    }

    /**
     * Writes the flag and refreshes only when it differs from the stored value, so a call that
     * repeats the state already stored triggers no further notifyDataSetChanged and rebinding.
     */
    private void updateChecked(int postion, boolean isChecked) {
        JSONObject obj = mListArray.optJSONObject(postion);
        if (obj != null) {
            boolean checked = obj.optBoolean("checked");
            if (checked != isChecked) {
                try {
                    obj.put("checked", isChecked);
                    mListAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showPopupWindow(int postion, View parent) {
        JSONObject obj = mListArray.optJSONObject(postion);
        if (obj != null) {
            JSONArray array = obj.optJSONArray("applyList");
            if (array != null && array.length() > 0) {
                ScoreQueryPopupWindow menuWindow = popupWindows.get("" + postion);
                if (menuWindow == null) {
                    menuWindow = new ScoreQueryPopupWindow(ScoreQueryActivity.this, array);
                    popupWindows.put("" + postion, menuWindow);
                }
                menuWindow.showAsDropDown(parent);
            }
        }
    }

    private void hidePopupWindow(int postion) {
        ScoreQueryPopupWindow menuWindow = popupWindows.get("" + postion);
        if (menuWindow != null && menuWindow.isShowing()) {
            menuWindow.dismiss();
        }
    }

    /**
     * Fills the header from DataLoader's stored user info: the value under key xm goes to the name
     * view and the value under xh to the id view.
     */
    private void initData() {
        this.studentNameTextView.setText(DataLoader.getInstance().getUsetInfoKey("xm"));
        this.studentIdTextView.setText(DataLoader.getInstance().getUsetInfoKey("xh"));
    }

    @Override
    public void taskFinished(TaskType task, Object result, boolean isHistory) {
        // Null, Error and Exception results only close the dialog, and the last two also toast
        // their message; among other results only the apply-exam list task is handled.
        super.taskFinished(task, result, isHistory);

        if (result == null) {
            this.removeDialogCustom();
        } else if (result instanceof Error) {
            this.removeDialogCustom();
            Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
        } else if (result instanceof Exception) {
            this.removeDialogCustom();
            Toast.makeText(this, ((Exception) result).getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            switch (task) {
                case TaskOrMethod_AchievementApplyExamList:
                    this.removeDialogCustom();
                    if (result instanceof JSONObject) {
                        // A reply without a non-empty items array leaves mListArray as it was, so
                        // the list keeps its previous rows, which is none on the first load.
                        if (((JSONObject) result).optJSONArray("items") != null && ((JSONObject) result).optJSONArray("items").length() > 0) {
                            this.mListArray = ((JSONObject) result).optJSONArray("items");
                            if (mListAdapter != null) {
                                // Resets every group's flag so only the first starts checked: for
                                // three groups the flags become true, false, false. When group 0
                                // is bound, its checkbox listener turns that flag into an
                                // expansion.
                                for (int i = 0; i < mListArray.length(); i++) {
                                    JSONObject obj = mListArray.optJSONObject(i);
                                    if (obj != null) {
                                        try {
                                            obj.put("checked", i > 0 ? false : true);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                mListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Holds the group label and the checkbox that drives the group's expansion.
     */
    class GroupViewHolder {
        public TextView nameTextView;
        public CheckBox checkBox;

        public GroupViewHolder(View root) {
            this.checkBox = (CheckBox) root.findViewById(R.id.cb_score_query_listcell_arrow);
            this.nameTextView = (TextView) root.findViewById(R.id.tv_score_query_listcell_name);
        }
    }

    class ChildViewHolder {
        public TextView courseName;
        public TextView courseValue;
        public TextView ticketsName;
        public TextView ticketsValue;
        public TextView scoreName;
        public TextView scoreValue;
        public TextView dateName;
        public TextView dateValue;
        public ImageView iconImageView;
        public LinearLayout ll_detail;

        /**
         * Each labelled field is a sub-layout that reuses the same name and value view ids, so
         * each pair is looked up inside its own container rather than from root.
         */
        public ChildViewHolder(View root) {
            View linear_course = root.findViewById(R.id.ll_score_query_item_course);
            this.courseName = (TextView) linear_course.findViewById(R.id.tv_score_query_content_name);
            this.courseValue = (TextView) linear_course.findViewById(R.id.tv_score_query_content_value);

            View linear_ticket = root.findViewById(R.id.ll_score_query_item_id);
            this.ticketsName = (TextView) linear_ticket.findViewById(R.id.tv_score_query_content_name);
            this.ticketsValue = (TextView) linear_ticket.findViewById(R.id.tv_score_query_content_value);

            View linear_score = root.findViewById(R.id.ll_score_query_item_score);
            this.scoreName = (TextView) linear_score.findViewById(R.id.tv_score_query_content_name);
            this.scoreValue = (TextView) linear_score.findViewById(R.id.tv_score_query_content_value);

            View linear_date = root.findViewById(R.id.ll_score_query_item_date);
            this.dateName = (TextView) linear_date.findViewById(R.id.tv_score_query_content_name);
            this.dateValue = (TextView) linear_date.findViewById(R.id.tv_score_query_content_value);
            // The content divider is hidden in the date block only; the course, ticket and score
            // blocks keep theirs.
            linear_date.findViewById(R.id.v_score_query_content_divider).setVisibility(View.GONE);

            this.ll_detail = (LinearLayout) root.findViewById(R.id.ll_list_item_detail);
            this.iconImageView = (ImageView) root.findViewById(R.id.iv_score_query_item_icon);
        }
    }
}
