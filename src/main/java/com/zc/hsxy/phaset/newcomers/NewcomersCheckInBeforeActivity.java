/*
 * Shows a newcomer's pre-arrival enrollment steps inside the header of a pull-to-refresh list
 * whose adapter has no rows. Each refresh hides the header content, clears both step containers
 * and requests the enroll list from DataLoader. taskFinished stores the response's "items" and
 * "nextTache" in fields and calls initView. initView fills the profile card from the cached user
 * info and inflates one row per item into the "live" or "other" container, chosen by transactType.
 * Tapping a row opens the screen matched to its code, and any RESULT_OK return starts another
 * refresh.
 */
package com.zc.hsxy.phaset.newcomers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.NewcomersInformation;
import com.priledor.PullToRefreshListView;
import com.model.DataLoader;
import com.model.DefineHandler;
import com.model.TaskType;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新生报道前入学办理
 */
public class NewcomersCheckInBeforeActivity extends BaseActivity {

    /**
     * Step items from the last response that had an "items" key; kept across refreshes and
     * re-rendered when a later request fails.
     */
    private JSONArray mJsonArrLive;
    /**
     * User profile JSON, fetched again from DataLoader on every initView call; also read by row
     * click handlers to branch on "xxdm".
     */
    private JSONObject mUserInfoObj;
    /**
     * Header inflated in initListView; it holds the profile card and both step containers and is
     * the only visible content, since the adapter reports zero rows.
     */
    private View headView;
    private NewcomersInformation information;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * True only from construction until the first row with completeStatus 0 is built; nothing here
     * sets it back to true.
     */
    private boolean isfirst_handle = true;
    /**
     * From the response's "nextTache" object; its "finish" flag and "name" decide the left
     * button's text and style in initView.
     */
    private JSONObject nextObj;//转入下一步的数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enrol_list_before);
        // initListView ends with startRefresh, so the first data request is already started when
        // the title is set.
        initListView();


		/*设置顶部标题*/
        setTitleText(R.string.enrol_enroll_step_handle);
    }

    /**
     * Wires an empty adapter and the refresh listener, then inflates the header. The header must
     * be inflated before startRefresh, because the listener dereferences headView.
     */
    private void initListView() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv);
        // getCount returns 0, so the list never builds item views; all rows are added by hand to
        // the header's LinearLayouts.
        pullToRefreshListView.setAdapter(new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public int getCount() {
                return 0;
            }
        });
        // Runs on every pull and on startRefresh; it clears the old rows first so rows are not
        // duplicated when initView adds them again.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                //刷新数据
                headView.findViewById(R.id.all_view).setVisibility(View.GONE);
                ((LinearLayout) headView.findViewById(R.id.layout_live_step)).removeAllViews();
                ((LinearLayout) headView.findViewById(R.id.layout_other_step)).removeAllViews();
                // Requests page 1 and passes this activity as the receiver, so the response
                // arrives in taskFinished under TaskOrMethod_NewcomersEnrollist.
                DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_NewcomersEnrollist,
                        DataLoader.getInstance().getNewcomersEnrollist(1), NewcomersCheckInBeforeActivity.this);
            }
        });
        // Inflated with a null parent because the list attaches it as a header below.
        headView = LayoutInflater.from(this).inflate(R.layout.activity_newcomers_check_in_before, null);
        // Hidden until taskFinished has data to show.
        headView.findViewById(R.id.all_view).setVisibility(View.GONE);
        pullToRefreshListView.addHeaderView(headView);
        // Starts the first load, which runs the refresh listener above.
        pullToRefreshListView.startRefresh();
    }

    /**
     * Rebuilds the whole header from mUserInfoObj, nextObj and mJsonArrLive. It is called after
     * every successful response, and after a failed one when items from an earlier response exist.
     */
    private void initView() {
        information = (NewcomersInformation) headView.findViewById(R.id.information);
        mUserInfoObj = DataLoader.getInstance().getUserInfoObj();
        if (mUserInfoObj != null) {
            // optString returns an empty string for a missing key, so absent fields show as blank
            // text rather than failing.
            information.setFirstText(mUserInfoObj.optString("xm"));
            information.setSecondText(String.format(getString(R.string.enrol_inform_book_number), mUserInfoObj.optString("lqh")));
            information.setThirdText(String.format(getString(R.string.enrol_inform_specialty), mUserInfoObj.optString("zymc")));
            // The picture is set only when "gktx" exists, so the card keeps its default image
            // otherwise.
            if (mUserInfoObj.has("gktx")) {
                information.setPicture(mUserInfoObj.optString("gktx"));
            }
            // The string "xxdm" picks the settings key for the report time: "3" uses
            // "z_report_time", while "2" and every other value use "report_time".
            String type = DataLoader.getInstance().getUsetInfoKey("xxdm");
            String key = null;
            if (type.equalsIgnoreCase("2"))
                key = "report_time";
            else if (type.equalsIgnoreCase("3")) {
                key = "z_report_time";
            } else {
                key = "report_time";
            }
            information.setFourthText(String.format(getString(R.string.enrol_inform_time), DataLoader.getInstance().getSettingConfigKey(key)));
            // The fifth line is always hidden and the left button always shown once user info
            // exists.
            information.setFifthTextVisibility(View.GONE);
            information.setLeftButtonVisibility(View.VISIBLE);
            // nextObj is only assigned when the response has "nextTache"; until then the button
            // text is left as it is.
            if (nextObj != null && nextObj.optBoolean("finish", false)) {
                // When the next step reports finish=true, the button shows the finished text in
                // teal on a transparent, blue-outlined background.
                information.setLeftButtonText(getString(R.string.enrol_enroll_finish));
                information.setLeftButtonTextColour(Color.parseColor("#45C8C4"));
                information.setLeftButtonBackground(R.drawable.shape_newcomers_transparent_blueline);
            } else if (nextObj != null) {
                // Otherwise the button text is the next-step format filled with the next step's
                // "name".
                information.setLeftButtonText(String.format(getString(R.string.enrol_enroll_next), nextObj.optString("name")));
            }

        }
        ((LinearLayout) headView.findViewById(R.id.layout_other_step)).removeAllViews();
        ((LinearLayout) headView.findViewById(R.id.layout_live_step)).removeAllViews();
        // mJsonArrLive keeps the previous response's items if a later response lacks "items";
        // while it is unset no rows are built.
        for (int i = 0; mJsonArrLive != null && i < mJsonArrLive.length(); i++) {
            // optJSONObject yields null for entries that are not objects.
            JSONObject jsonObject = mJsonArrLive.optJSONObject(i);
            if (jsonObject == null) {
                // A non-object entry ends the whole build, so rows after it are not created.
                return;
            }
            // Each row is inflated with a null parent and added later to one of the two
            // containers, chosen by transactType.
            View view = LayoutInflater.from(this).inflate(R.layout.activity_newcomers_check_in_before_item, null);
            // The listener captures this iteration's jsonObject, so each row opens the step it was
            // built from.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    // Maps the item's "code" to a step type. Codes with no case here leave intent
                    // null, so tapping such a row does nothing.
                    switch (DefineHandler.getNewcomersType(jsonObject.optString("code"))) {
                        // The integer "xxdm" on the user object picks the target: 2 opens payment
                        // with the item id, and 3 opens the inform book with type 8. Any other
                        // value leaves intent null.
                        case Type_ZDY_008:
                            if (mUserInfoObj != null && mUserInfoObj.optInt("xxdm") == 2) {
                                intent = new Intent(NewcomersCheckInBeforeActivity.this, NewcomersFinancePayActivity.class);
                                intent.putExtra("id", jsonObject.optString("id"));
                            }
                            if (mUserInfoObj != null && mUserInfoObj.optInt("xxdm") == 3) {
                                intent = new Intent(NewcomersCheckInBeforeActivity.this, NewcomersInformBookActivity.class);
                                intent.putExtra("type", 8);
                                intent.putExtra("title", getString(R.string.enrol_title1));
                            }
                            break;
                        case Type_GD_004:
                            intent = new Intent(NewcomersCheckInBeforeActivity.this, NewcomersCollegeRegisterForDormitoryActivity.class);
                            intent.putExtra("id", jsonObject.optString("id"));
                            break;
                        case Type_GD_002:// 学院接待 绑定两个办理步骤 寝室登记、新生报到登记
                            intent = new Intent(NewcomersCheckInBeforeActivity.this, NewcomersCollegeRegisterForDormitoryActivity.class);
                            intent.putExtra("id", jsonObject.optString("id"));
                            break;
                        case Type_HS_001:// 信息报告单
                            intent = new Intent(NewcomersCheckInBeforeActivity.this, NewcomersInformationReportActivity.class);
                            intent.putExtra("id", jsonObject.optString("id"));
                            break;
                        // Inform book type 8 with title1; ZDY_015 and ZDY_026 below use type 6
                        // with title3, and HS_002 uses type 7 with title2. None of these pass the
                        // item id.
                        case Type_ZDY_001: // 学院接待_新生录取信息(成教) - 全校新生录取信息
                            intent = new Intent(NewcomersCheckInBeforeActivity.this, NewcomersInformBookActivity.class);
                            intent.putExtra("type", 8);
                            intent.putExtra("title", getString(R.string.enrol_title1));
                            break;
                        case Type_ZDY_015:// 学院接待_招生信息(全日制) - 全校新生录取信息
                            intent = new Intent(NewcomersCheckInBeforeActivity.this, NewcomersInformBookActivity.class);
                            intent.putExtra("type", 6);
                            intent.putExtra("title", getString(R.string.enrol_title3));
                            break;
                        case Type_ZDY_026:// 学院接待_招生信息(全日制) - 全校新生录取信息
                            intent = new Intent(NewcomersCheckInBeforeActivity.this, NewcomersInformBookActivity.class);
                            intent.putExtra("type", 6);
                            intent.putExtra("title", getString(R.string.enrol_title3));
                            break;
                        case Type_HS_002:// 录取信息 - 全校新生录取信息
                            intent = new Intent(NewcomersCheckInBeforeActivity.this, NewcomersInformBookActivity.class);
                            intent.putExtra("type", 7);
                            intent.putExtra("title", getString(R.string.enrol_title2));
                            break;
                        case Type_ZDY_014:// 学院接待_住宿信息 - 全校新生住宿登记
                            // Only ZDY_014 passes a title to the dormitory check-in screen;
                            // ZDY_023 passes only the id.
                            intent = new Intent(NewcomersCheckInBeforeActivity.this, NewcomersDormitoryCheckInActivity.class);
                            intent.putExtra("title", getString(R.string.enrol_title4));
                            intent.putExtra("id", jsonObject.optString("id"));
                            break;
                        case Type_ZDY_023:// 学院接待_住宿信息 - 全校新生住宿登记
                            intent = new Intent(NewcomersCheckInBeforeActivity.this, NewcomersDormitoryCheckInActivity.class);
                            intent.putExtra("id", jsonObject.optString("id"));
                            break;
                        case Type_GD_003:
                            intent = new Intent(NewcomersCheckInBeforeActivity.this, NewcomersFinancePayActivity.class);
                            intent.putExtra("id", jsonObject.optString("id"));
                            break;
                        case Type_HS_003:// 办理就餐卡
                            intent = new Intent(NewcomersCheckInBeforeActivity.this, NewcomersMealCardActivity.class);
                            intent.putExtra("id", jsonObject.optString("id"));
                            break;
                        case Type_ZDY_025:// 办理开通上网账号
                            intent = new Intent(NewcomersCheckInBeforeActivity.this, NewcomersSchoolNetOpenActivity.class);
                            intent.putExtra("id", jsonObject.optString("id"));
                            break;
                        case Type_ZDY_012:// 办理开通上网账号
                            intent = new Intent(NewcomersCheckInBeforeActivity.this, NewcomersSchoolNetOpenActivity.class);
                            intent.putExtra("id", jsonObject.optString("id"));
                            break;

                    }
                    if (null != intent) {
                        // The request code 12010 is not checked in onActivityResult; only the
                        // result code matters there.
                        startActivityForResult(intent, 12010);
                    }
                }
            });
            // Shows the arrow on the first unfinished row met while the flag is still set. After
            // that, every row hides it, including rows built by later refreshes.
            if (isfirst_handle && (jsonObject.optInt("completeStatus") == 0)) {
                view.findViewById(R.id.left_jiantou).setVisibility(View.VISIBLE);
                isfirst_handle = false;
            } else {
                view.findViewById(R.id.left_jiantou).setVisibility(View.GONE);
            }
            // Chooses the row icon with the same code mapping as the click handler. Unlisted
            // codes, and ZDY_008 with an "xxdm" other than 2 or 3, keep the layout's default icon.
            switch (DefineHandler.getNewcomersType(jsonObject.optString("code"))) {
                case Type_ZDY_008:
                    if (mUserInfoObj != null && mUserInfoObj.optInt("xxdm") == 2) {
                        view.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_jiaofei_newcomers);
                    }
                    if (mUserInfoObj != null && mUserInfoObj.optInt("xxdm") == 3) {
                        view.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_jiaowuchu);
                    }
                    break;
                case Type_GD_004:
                    view.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_sushe);
                    break;
                case Type_GD_002:
                    view.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_sushe);
                    break;
                case Type_HS_001:
                    view.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_xinxi);
                    break;
                case Type_ZDY_001:
                    view.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_jiaowuchu);
                    break;
                case Type_ZDY_015:
                    view.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_wangluo);
                    break;
                case Type_ZDY_026:
                    view.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_wangluo);
                    break;
                case Type_HS_002:
                    view.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_fanka);
                    break;
                case Type_ZDY_014:
                    view.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_sushe);
                    break;
                case Type_ZDY_023:
                    view.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_sushe);
                    break;
                case Type_GD_003:
                    view.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_jiaofei_newcomers);
                    break;
                case Type_HS_003:
                    view.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_fanka);
                    break;
                case Type_ZDY_025:
                    view.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_wangluo);
                    break;
                case Type_ZDY_012:
                    view.findViewById(R.id.image_icon).setBackgroundResource(R.drawable.icon_wangluo);
                    break;

            }
            // transactType 1 puts the row in the live container and 2 in the other container. Any
            // other value builds the row but never attaches it.
            switch (jsonObject.optInt("transactType")) {
                case 1:
                    if (jsonObject.has("name"))
                        ((TextView) view.findViewById(R.id.tv_title)).setText(jsonObject.optString("name"));
                    // Status 0 shows the unfinished text in grey and 1 the finished text in teal;
                    // other values leave the layout's default status text.
                    switch (jsonObject.optInt("completeStatus")) {
                        case 0: // 未办理
                            ((TextView) view.findViewById(R.id.item_stutas)).setText(R.string.enrol_complete_status_no_finish);
                            ((TextView) view.findViewById(R.id.item_stutas)).setTextColor(Color.parseColor("#bababa"));
                            break;
                        case 1: // 完成
                            ((TextView) view.findViewById(R.id.item_stutas)).setText(R.string.enrol_complete_status_finish);
                            ((TextView) view.findViewById(R.id.item_stutas)).setTextColor(Color.parseColor("#2cc0bb"));
                            break;

                        default:
                            break;
                    }
                    ((LinearLayout) headView.findViewById(R.id.layout_live_step)).addView(view);
                    break;
                case 2:
                    if (jsonObject.has("name"))
                        ((TextView) view.findViewById(R.id.tv_title)).setText(jsonObject.optString("name"));
                    switch (jsonObject.optInt("completeStatus")) {
                        case 0: // 未办理
                            ((TextView) view.findViewById(R.id.item_stutas)).setText(R.string.enrol_complete_status_no_finish);
                            ((TextView) view.findViewById(R.id.item_stutas)).setTextColor(Color.parseColor("#bababa"));
                            break;
                        case 1: // 完成
                            ((TextView) view.findViewById(R.id.item_stutas)).setText(R.string.enrol_complete_status_finish);
                            ((TextView) view.findViewById(R.id.item_stutas)).setTextColor(Color.parseColor("#2cc0bb"));
                            break;

                        default:
                            break;
                    }
                    ((LinearLayout) headView.findViewById(R.id.layout_other_step)).addView(view);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Any child screen returning RESULT_OK triggers a full reload, so step statuses changed there
     * appear here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            pullToRefreshListView.startRefresh();
        }
    }

    /**
     * Empty; it is still called after initView on each successful response.
     */
    private void initData() {
    }

    @Override
    public void taskFinished(TaskType taskType, Object result, boolean cache) {
        super.taskFinished(taskType, result, cache);
        // A null result skips everything below, including the call that ends the refresh state.
        if (null != result) { // 若有错则提示
            if (result instanceof Error) {
                Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
                // If an earlier load succeeded, the header is rebuilt from the kept items and
                // shown again, since the refresh listener had hidden it and cleared the rows.
                if (mJsonArrLive != null) {
                    initView();
                    headView.findViewById(R.id.all_view).setVisibility(View.VISIBLE);
                }
                // Ends the refresh indicator on the error path before returning.
                pullToRefreshListView.complete();
                return;
            }
            // Only the enroll-list task is handled; other task types fall through without ending
            // the refresh.
            switch (taskType) {
                case TaskOrMethod_NewcomersEnrollist:
                    // Each field is replaced only when its key is present, so a response missing
                    // "items" or "nextTache" keeps the previous value.
                    if (result instanceof JSONObject)
                        if (((JSONObject) result).has("items"))
                            mJsonArrLive = ((JSONObject) result).optJSONArray("items");
                    if (result instanceof JSONObject)
                        if (((JSONObject) result).has("nextTache"))
                            nextObj = ((JSONObject) result).optJSONObject("nextTache");
                    // Rebuilding before making the header visible means the user never sees the
                    // cleared, half-built state.
                    initView();
                    initData();
                    headView.findViewById(R.id.all_view).setVisibility(View.VISIBLE);
                    // Ends the pull-to-refresh animation once the header shows the new data.
                    pullToRefreshListView.complete();
                    break;
            }
        }
    }
}
