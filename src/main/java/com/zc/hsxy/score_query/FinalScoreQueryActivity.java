/*
 * Shows a student's final exam scores for one school year, grouped by semester. On creation it
 * asks DataLoader for the list of years. taskFinished stores that list in mpopWindowArray and
 * selects the first year, which sets year, labels the button and requests that year's exam list.
 * The button opens an options picker over the same year array, and picking a different year
 * repeats the request. The exam-list reply is kept in mListArray, which the inline adapter reads
 * on every getCount and getView, and tapping a course row opens the detail screen for that exam's
 * id.
 */
package com.zc.hsxy.score_query;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.lib.DensityUtil;
import com.priledor.OptionsPickerPopuWindow;
import com.model.DataLoader;
import com.model.TaskType;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.PlatformApp;
import com.zc.hsxy.R;
import com.zc.hsxy.adapter.FinalScoreQueryAdapter;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FinalScoreQueryActivity extends BaseActivity {
    private Button selectBtn;
    private ListView listView;
    private FinalScoreQueryAdapter mListAdapter;
    private OptionsPickerPopuWindow mOptionPopup;
    /**
     * Year strings from the year task's items array, shown by the picker and indexed by
     * selectYear; null until that task returns a non-empty list.
     */
    private JSONArray mpopWindowArray;
    /**
     * Semester objects from the exam-list task, each with a semester label and a list array of
     * courses; null means the list shows no rows.
     */
    private JSONArray mListArray;
    /**
     * Currently selected year, sent as the year request parameter; null until the first selection,
     * which lets selectYear accept any first choice.
     */
    private String year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("期末成绩查询");
        setContentView(R.layout.activity_final_score_query);
        initView();

        // The progress dialog opened here is closed in taskFinished for a null, Error or Exception
        // result and for both task types this screen starts.
        this.showDialogCustom(1001);
        // 获取学年列表
        DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_AchievementGetFinalYear, null, FinalScoreQueryActivity.this);
    }

    private void initData() {

    }

    private void initView() {
        this.selectBtn = (Button) this.findViewById(R.id.btn_final_exam_selection);
        this.listView = (ListView) this.findViewById(R.id.lv_final_score_query);

        this.selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopUpWindows();
            }
        });

        // The adapter is assigned to mListAdapter inline so taskFinished can call
        // notifyDataSetChanged after it replaces mListArray.
        this.listView.setAdapter( mListAdapter = new FinalScoreQueryAdapter() {
            @Override
            public int getCount() {
                // Returns zero for both a null and an empty array, so no row is bound while
                // mListArray is null.
                return mListArray != null && mListArray.length() > 0 ? mListArray.length() : 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                JSONObject item = mListArray.optJSONObject(position);
                final JSONArray list = item.optJSONArray("list");
                // When a semester has no courses, the row still shows its semester with an empty
                // course list.
                if (item != null) {
                    // A recycled row keeps its ViewHolder in the view tag, so findViewById runs
                    // only when the row is first inflated.
                    ViewHolder holder;
                    if (convertView == null) {
                        convertView = View.inflate(FinalScoreQueryActivity.this, R.layout.listcell_final_score_query, null);
                        holder = new ViewHolder(convertView);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }

                    holder.tv_semester.setText(item.optString("semester"));

                    // A recycled row still holds the course views of the semester it showed
                    // before; clearing them first keeps courses from piling up across rebinds.
                    holder.ll_course_list.removeAllViews();
                    for (int i = 0; list != null && i < list.length(); i++) {
                        final JSONObject item2 = list.optJSONObject(i);
                        if (item2 != null) {
                            // Course rows are inflated fresh on every bind rather than recycled,
                            // one for each non-null entry in list.
                            View convertView2 = ViewGroup.inflate(FinalScoreQueryActivity.this, R.layout.listcell_final_score_query_item, null);

                            TextView tv_course_name = (TextView) convertView2.findViewById(R.id.tv_course_name);
                            tv_course_name.setText(item2.optString("finalExamName"));

                            TextView tv_credit = (TextView) convertView2.findViewById(R.id.tv_credit);
                            // optDouble yields NaN when credit is missing or not numeric, so the
                            // text then reads NaN; optInt for totalScore falls back to 0 instead.
                            tv_credit.setText(String.valueOf(item2.optDouble("credit")));

                            TextView tv_score = (TextView) convertView2.findViewById(R.id.tv_score);
                            tv_score.setText(String.valueOf(item2.optInt("totalScore")));

                            TextView tv_performance_points = (TextView) convertView2.findViewById(R.id.tv_performance_points);
                            tv_performance_points.setText(String.valueOf(item2.optDouble("gradePoint")));

                            // Each course row gets a fixed height of 45 dp converted to pixels for
                            // the screen density, e.g. 90 px at a density of 2.
                            LinearLayout.LayoutParams tv_layoutParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    DensityUtil.dip2px(FinalScoreQueryActivity.this, 45));
                            holder.ll_course_list.addView(convertView2, tv_layoutParams);

                            convertView2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The id is read with optLong, so it is 0 when absent, and it
                                    // is passed with the course name to the detail screen.
                                    Long passId = item2.optLong("id");
                                    if (passId != null) {
                                        FinalScoreDetailActivity.startTartgetActivity(FinalScoreQueryActivity.this, passId, item2.optString("finalExamName"));
                                    }
                                }
                            });
                        }
                    }
                }
                return convertView;
            }
        });
    }

    /**
     * Applies the picker index only when it lies inside mpopWindowArray and names a year that
     * differs from the current one, so reselecting the same year sends no request. For example,
     * with two years and the first one selected, index 1 switches year and fetches, while index 0
     * does nothing.
     */
    private void selectYear(int index) {
        if (index >= 0 && index < mpopWindowArray.length()) {
            String str = mpopWindowArray.optString(index);
            if (this.year == null || !str.equals(this.year)) {
                this.year = str;
                this.selectBtn.setText(year);
                // 获取所选学年的期末成绩列表
                startFinalExamListTask();
            }
        }
    }

    /**
     * Shows the progress dialog and requests the final exam list for the current year; the reply
     * is handled in taskFinished.
     */
    private void startFinalExamListTask() {
        this.showDialogCustom(1001);
        HashMap<String, Object> mParam = new HashMap<>();
        mParam.put("year", this.year);
        DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_AchievementFinalExamList, mParam, FinalScoreQueryActivity.this);
    }

    @Override
    public void taskFinished(TaskType task, Object result, boolean isHistory) {
        // Null, Error and Exception results only close the dialog, and the last two also toast
        // their message; any other result is routed by task type.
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
                case TaskOrMethod_AchievementGetFinalYear:
                    this.removeDialogCustom();
                    if (result instanceof JSONObject) {
                        // A year reply without a non-empty items array leaves mpopWindowArray as
                        // it was, so on the first load the button keeps showing the empty-data
                        // toast and no exam list is fetched.
                        if (((JSONObject) result).optJSONArray("items") != null && ((JSONObject) result).optJSONArray("items").length() > 0) {
                            this.mpopWindowArray = ((JSONObject) result).optJSONArray("items");
                            // Since year is still null on the first reply, selecting index 0
                            // always starts the exam-list request for the first year.
                            selectYear(0);
                        }
                    }
                    break;
                case TaskOrMethod_AchievementFinalExamList:
                    this.removeDialogCustom();
                    if (result instanceof JSONObject) {
                        // An empty result clears mListArray, so a year with no exams shows an
                        // empty list.
                        if (((JSONObject) result).optJSONArray("items") != null && ((JSONObject) result).optJSONArray("items").length() > 0) {
                            this.mListArray = ((JSONObject) result).optJSONArray("items");
                            if (mListArray != null) {
                                mListAdapter.notifyDataSetChanged();
                            }
                        } else {
                            this.mListArray = null;
                            mListAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }

    private void showPopUpWindows() {
        if (this.mpopWindowArray != null && this.mpopWindowArray.length() != 0) {
            // The picker is built once from the year array present at first open and then reused;
            // the listener is attached again on every open and routes each choice through
            // selectYear.
            if (this.mOptionPopup == null) {
                this.mOptionPopup = new OptionsPickerPopuWindow(FinalScoreQueryActivity.this, this.mpopWindowArray);
            }
            this.mOptionPopup.setOnoptionsSelectListener(new OptionsPickerPopuWindow.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, String option1Txt) {
                    selectYear(options1);
                }
            });

            // Dims the window behind the picker to half opacity, then shows the picker anchored to
            // the bottom of the root layout.
            this.mOptionPopup.backgroundAlpha(0.5f);
            this.mOptionPopup.showAtLocation(this.findViewById(R.id.ll_root), Gravity.BOTTOM, 0, 0);
        } else {
            Toast.makeText(this, "学年数据为空", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A picker still on screen is dismissed before the activity goes away, and the activity
        // then passes itself to PlatformApp.removeActivity.
        if (mOptionPopup != null) {
            if (mOptionPopup.isShowing()) {
                mOptionPopup.dismiss();
                mOptionPopup = null;
            }
        }
        PlatformApp app = (PlatformApp) this.getApplication();
        app.removeActivity(this);
    }

    /**
     * Caches the semester label and the container that getView fills with course rows.
     */
    class ViewHolder {
        public TextView tv_semester;
        public LinearLayout ll_course_list;

        public ViewHolder(View root) {
            tv_semester = (TextView) root.findViewById(R.id.tv_semester);
            ll_course_list = (LinearLayout) root.findViewById(R.id.ll_course_list);
        }
    }
}
