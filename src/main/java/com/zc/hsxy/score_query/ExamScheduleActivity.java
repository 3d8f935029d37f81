/*
 * Shows the signed-in student's exam schedule as an expandable list, with one group per date entry
 * and one child card per exam under it. onCreate builds the list and header, then asks DataLoader
 * for the schedule behind a progress dialog. taskFinished receives the reply, stores its "list"
 * array in mListArray, marks only the first group as open and refreshes the adapter. Each group's
 * open state is a "checked" flag written into that group's own JSON object. Three paths keep that
 * flag in step with the list: the row checkbox, the expand and collapse listeners through
 * updateChecked, and the adapter re-reading the flag on every redraw.
 */
package com.zc.hsxy.score_query;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.lib.DensityUtil;
import com.model.DataLoader;
import com.model.TaskType;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.adapter.ScoreQueryAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamScheduleActivity extends BaseActivity {

    private static String TAG = ExamScheduleActivity.class.getSimpleName();

    /**
     * Null until the first response with a non-empty "list". Each element is a group object
     * carrying "dateTime", an "items" array of exams, and the "checked" flag this screen adds.
     */
    private JSONArray mListArray;
    private ExpandableListView mListView;
    private ScoreQueryAdapter mListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.exam_schedule_title));

        setContentView(R.layout.activity_exam_schedule);

        initView();

        initData();

        // The dialog stays up until taskFinished handles the result, and each branch there that
        // handles this task calls removeDialogCustom.
        showDialogCustom(1001);
        DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_ExamSchedule_GetExamSchedule, null, this);

    }

    private void initView() {
        mListView = (ExpandableListView) findViewById(R.id.elv_score_query_listview);
        // Expanding or collapsing by tapping the group row bypasses the checkbox, so these
        // listeners copy the new state into the group's flag.
        mListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int i) {
                updateChecked(i, true);
            }
        });

        mListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int i) {
                updateChecked(i, false);
            }
        });
        // The adapter reads mListArray directly on every call, so replacing the array and calling
        // notifyDataSetChanged is enough to refresh the list.
        mListAdapter = new ScoreQueryAdapter() {
            @Override
            public int getGroupCount() {
                // There are zero groups while mListArray is null, which keeps the other callbacks
                // from running before data arrives.
                if (mListArray != null && mListArray.length() > 0)
                    return mListArray.length();
                return 0;
            }


            @Override
            public int getChildrenCount(int i) {
                // This is only asked for groups counted above, so mListArray is set here. A group
                // without an "items" array, or with an empty one, has no children.
                JSONObject item = mListArray.optJSONObject(i);
                if (item != null) {
                    JSONArray applyList = item.optJSONArray("items");
                    if (applyList != null && applyList.length() > 0) {
                        return applyList.length();
                    }
                }
                return 0;
            }

            @Override
            public View getGroupView(final int i, boolean b, View view, ViewGroup viewGroup) {

                GroupViewHolder groupViewHolder = null;
                if (view == null) {
                    view = view.inflate(ExamScheduleActivity.this, R.layout.listcell_exam_schedule, null);
                    //动态设置listcell的height
                    view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(ExamScheduleActivity.this, 59)));
                    groupViewHolder = new GroupViewHolder(view);
                    view.setTag(groupViewHolder);
                } else {
                    groupViewHolder = (GroupViewHolder) view.getTag();
                }
                final JSONObject obj = mListArray.optJSONObject(i);
                if (obj != null) {

                    String name = null;
                    if (obj.has("dateTime"))
                        name = obj.optString("dateTime");
                    // Recycled rows still carry the previous group's listener, so it is replaced
                    // before setChecked below. Otherwise restoring the flag would expand or
                    // collapse the wrong group.
                    groupViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            // expandGroup and collapseGroup can fire the group listeners, so
                            // updateChecked may already have written the flag; the put below then
                            // stores the same value.
                            if (b) {
                                mListView.expandGroup(i);
                            } else {
                                mListView.collapseGroup(i);
                            }

                            try {
                                obj.put("checked", b);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    groupViewHolder.nameTextView.setText(name);
                    // Restoring the checkbox from the flag can fire the listener just set, which
                    // opens or closes the group to match. For example, after a response group 0
                    // has checked true, so drawing it expands it. The bottom line is hidden while
                    // the group is open.
                    groupViewHolder.checkBox.setChecked(obj.optBoolean("checked"));
                    groupViewHolder.bottomLineView.setVisibility(obj.optBoolean("checked") ? View.GONE : View.VISIBLE);
                }
                return view;
            }

            @Override
            public View getChildView(int i, int j, boolean b, View view, ViewGroup viewGroup) {
                ChildViewHolder childViewHolder = null;
                if (view == null) {
                    view = view.inflate(ExamScheduleActivity.this, R.layout.itemcell_exam_schedule, null);
                    childViewHolder = new ExamScheduleActivity.ChildViewHolder(view);
                    view.setTag(childViewHolder);
                } else {
                    childViewHolder = (ExamScheduleActivity.ChildViewHolder) view.getTag();
                }
                JSONObject item = mListArray.optJSONObject(i);
                if (item != null) {
                    JSONArray applyList = item.optJSONArray("items");
                    if (applyList != null && applyList.length() > 0) {
                        JSONObject obj = applyList.optJSONObject(j);
                        // Only the last child of a group shows its bottom line: with three exams,
                        // j = 0 and 1 hide it and j = 2 shows it.
                        childViewHolder.bottomLineV.setVisibility(j < applyList.length() - 1 ? View.GONE : View.VISIBLE);
                        if (obj != null) {
                            // The labels are written on every bind because the four rows use the
                            // same inner layout and differ only by the text set here.
                            childViewHolder.studentIdName.setText("准考证号:");
                            childViewHolder.studentIdValue.setText(obj.optString("zkzh"));

                            childViewHolder.courseName.setText("考试科目:");
                            childViewHolder.courseValue.setText(obj.optString("subject"));

                            childViewHolder.dateName.setText("考试时间:");
                            childViewHolder.dateValue.setText(obj.optString("examTime"));

                            childViewHolder.addressName.setText("考试地点:");
                            childViewHolder.addressValue.setText(obj.optString("examRoom"));
                        }
                    }
                }
                return view;
            }
        };
        mListView.setAdapter(mListAdapter);
    }


    /**
     * Updates and redraws only when the flag actually changes. This stops the expand, redraw,
     * setChecked, expand chain once the state already matches. It is only called for existing
     * groups, so mListArray is set.
     */
    private void updateChecked(int i, boolean checked) {

        JSONObject obj = mListArray.optJSONObject(i);
        if (obj != null) {
            if (obj.optBoolean("checked") != checked) {
                try {
                    obj.put("checked", checked);
                    mListAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Fills the header with the user-info values stored under "xm" and "xh".
     */
    private void initData() {
        ((TextView) findViewById(R.id.tv_name)).setText(DataLoader.getInstance().getUsetInfoKey("xm"));
        ((TextView) findViewById(R.id.tv_student_id)).setText(DataLoader.getInstance().getUsetInfoKey("xh"));
    }

    /**
     * Each call adds one more footer view below the list.
     */
    private void addFootView(String note) {
        View view = View.inflate(this, R.layout.listview_exam_schedule_footview, null);
        TextView notesTextView = (TextView) view.findViewById(R.id.tv_tips);
        notesTextView.setText(note);
        mListView.addFooterView(view);
    }

    @Override
    public void taskFinished(TaskType taskType, Object result, boolean isHistory) {
        super.taskFinished(taskType, result, isHistory);
        // A null result only dismisses the dialog. Error and Exception results also show their
        // message in a toast.
        if (result == null) {
            removeDialogCustom();
        } else if (result instanceof Error) {
            removeDialogCustom();
            Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
        } else if (result instanceof Exception) {
            removeDialogCustom();
            Toast.makeText(this, ((Exception) result).getMessage(), Toast.LENGTH_SHORT).show();

        } else {
            switch (taskType) {
                case TaskOrMethod_ExamSchedule_GetExamSchedule:
                    removeDialogCustom();
                    // The note footer is added before the list is checked, so it appears even when
                    // no exams are returned.
                    addFootView(((JSONObject) result).optString("note"));
                    // An empty or missing "list" leaves mListArray as it was, so on the first load
                    // the list keeps zero groups.
                    if (result instanceof JSONObject && ((JSONObject) result).optJSONArray("list") != null && ((JSONObject) result).optJSONArray("list").length() > 0) {
                        mListArray = ((JSONObject) result).optJSONArray("list");
                        if (mListAdapter != null) {
                            for (int i = 0; i < mListArray.length(); i++) {
                                JSONObject obj = mListArray.optJSONObject(i);
                                if (obj != null) {
                                    try {
                                        // Only the first group starts open. For three groups the
                                        // flags become true, false, false, and drawing group 0
                                        // then expands it through its checkbox listener.
                                        obj.put("checked", i <= 0 ? true : false);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            mListAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }


    /**
     * The four rows of a child card reuse the same inner ids, so every lookup is scoped to its row
     * container. The address row, last in the card, hides its divider.
     */
    class ChildViewHolder {
        public TextView studentIdName, studentIdValue;
        public TextView courseName, courseValue;
        public TextView dateName, dateValue;
        public TextView addressName, addressValue;
        public View bottomLineV;

        public ChildViewHolder(View view) {
            View studentIdView = view.findViewById(R.id.ll_student_id);
            studentIdName = (TextView) studentIdView.findViewById(R.id.tv_score_query_content_name);
            studentIdValue = (TextView) studentIdView.findViewById(R.id.tv_score_query_content_value);

            View courseView = view.findViewById(R.id.ll_course);
            courseName = (TextView) courseView.findViewById(R.id.tv_score_query_content_name);
            courseValue = (TextView) courseView.findViewById(R.id.tv_score_query_content_value);

            View dateView = view.findViewById(R.id.ll_date);
            dateName = (TextView) dateView.findViewById(R.id.tv_score_query_content_name);
            dateValue = (TextView) dateView.findViewById(R.id.tv_score_query_content_value);

            View addressView = view.findViewById(R.id.ll_address);
            addressView.findViewById(R.id.v_score_query_content_divider).setVisibility(View.GONE);
            addressName = (TextView) addressView.findViewById(R.id.tv_score_query_content_name);
            addressValue = (TextView) addressView.findViewById(R.id.tv_score_query_content_value);
            bottomLineV = view.findViewById(R.id.view_bottom_line);
        }
    }

    /**
     * Holds the group row's toggle checkbox, date label and bottom separator, looked up once per
     * inflated row.
     */
    class GroupViewHolder {
        public CheckBox checkBox;
        public TextView nameTextView;
        public View bottomLineView;

        public GroupViewHolder(View view) {
            checkBox = (CheckBox) view.findViewById(R.id.cb_score_query_listcell_arrow);
            nameTextView = (TextView) view.findViewById(R.id.tv_score_query_listcell_name);
            bottomLineView = view.findViewById(R.id.view_bottom_line);
        }
    }
}
