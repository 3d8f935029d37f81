/*
 * Walks a new student through choosing a dormitory bed one level at a time (check-in type,
 * building, floor, room, bed) and then saves that bed. onCreate requests the enrolment item.
 * taskFinished then runs init, which fills the student header, shows the status panel or the
 * selection panel according to completeStatus, and wires the click handlers. Each row click resets
 * its own level and every level below it, then asks DataLoader for the next list using the shared
 * params map. That list returns through taskFinished, which opens the picker, and the picked id is
 * appended to requestParams. Saving needs bedId; after the server confirms, the item is fetched
 * again and the page is redrawn from its new status.
 */
package com.zc.hsxy.phaset.enrollment.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.priledor.NewcomersInformation;
import com.model.DataLoader;
import com.model.TaskType;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宿舍选择
 */

public class NewcomersDormitorySelectActivity extends BaseActivity {

    /**
     * Student header view, looked up in initUserData; handleDormMessage uses it, so initUserData
     * must run first.
     */
    private NewcomersInformation information;
    private JSONObject mUserInfoObj;
    /**
     * The "item" object of the enrolment response. If the response lacks it this stays null, and
     * init then only fills the header and wires the handlers.
     */
    private JSONObject itemJsonObj;

    /**
     * One picker popup, created on first use and then reused; each showing replaces its options
     * and both listeners.
     */
    private OptionsPopupWindow mOptionsPopup;

    /**
     * Body of the dorm-list request, created in initEvent. "type" holds the 1-based index of the
     * chosen check-in type and "p" the comma-joined ids from requestParams, e.g. "12,34" once a
     * building and a floor are chosen.
     */
    private HashMap<String, Object> params;

    private int selecteType = 5;//5:选择入住类型 4：选择楼栋 3：选择楼层，2:选择寝室 1，选择床位
    /**
     * Id of the chosen bed; the save button does nothing but warn while this is null.
     */
    private String bedId = null;
    /**
     * Ids chosen so far, in the order building, floor, room. Its size (0 to 3) tells which level
     * the next list belongs to and which picker taskFinished opens.
     */
    private List<String> requestParams = new ArrayList<>();


    /**
     * The layout stays hidden and a progress dialog shows until the enrolment item arrives in
     * taskFinished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_enrollment_dormitory_select);
        // 数据加载完成前隐藏整个布局
        findViewById(R.id.all_view).setVisibility(View.GONE);
        String title = getIntent().getStringExtra("title");

        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }

        showDialogCustom(1001);
        // The request sends both "id" and "code" when both extras are present, only "code" when
        // "id" is missing, and otherwise "id" alone.
        if (getIntent().getStringExtra("code") != null && getIntent().getStringExtra("id") != null) {
            DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_ApiGetEnrol, DataLoader.getInstance().getEnrolGetEnrolParams(getIntent().getStringExtra("id"), getIntent().getStringExtra("code")), this);
        } else if (getIntent().getStringExtra("code") != null) {
            DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_ApiGetEnrol, DataLoader.getInstance().getEnrolGetEnrolParamsCode(getIntent().getStringExtra("code")), this);
        } else {
            DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_ApiGetEnrol, DataLoader.getInstance().getEnrolGetEnrolParams(getIntent().getStringExtra("id")), this);
        }
    }

    /**
     * Runs after every enrolment response; a "name" in the item replaces the title taken from the
     * intent.
     */
    private void init() {
        if (itemJsonObj != null && itemJsonObj.has("name")) {
            setTitleText(itemJsonObj.optString("name"));
        }
        initUserData();
        handleDormMessage();
        initEvent();
    }


    /**
     * Wires the five level rows and the save button. Each row handler resets its own level and
     * those below, records the level in selecteType (read when a list response has no data), and
     * loads only if the earlier levels are complete. That check uses the size of requestParams: 0
     * for building, 1 for floor, 2 for room, 3 for bed.
     */
    private void initEvent() {

        // The check-in types come from a local resource array, so this level needs no request; the
        // chosen index plus one is what gets sent as "type".
        String[] dormTypes = getResources().getStringArray(R.array.dorm_type);
        final List<String> types = Arrays.asList(dormTypes);

        params = new HashMap<>();

        findViewById(R.id.ll_dorm_checkin_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the type row starts the chain over, clearing params and every later
                // selection.
                resetParamsAndUI(5);
                selecteType = 5;
                showDormSelectWindow(types, R.id.tv_dorm_checkin_type, "type", null);
            }
        });

        findViewById(R.id.ll_dorm_checkin_dorm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetParamsAndUI(4);
                selecteType = 4;
                // resetParamsAndUI(4) has just emptied requestParams, so this really only checks
                // that a type was chosen.
                if (params.containsKey("type") && requestParams.size() == 0) {
                    loadDatas();
                } else {
                    toast("请先选择入住类型");
                }
            }
        });

        findViewById(R.id.ll_dorm_checkin_floor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetParamsAndUI(3);
                selecteType = 3;
                // resetParamsAndUI(3) trims requestParams to at most the building id and rewrites
                // "p", so size 1 means a building is held.
                if (params.containsKey("p") && requestParams.size() == 1) {
                    loadDatas();
                } else {
                    toast("请先完成前面的选择");
                }
            }
        });

        findViewById(R.id.ll_dorm_checkin_room).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetParamsAndUI(2);
                selecteType = 2;
                // After trimming to two ids, size 2 means both building and floor are held.
                if (params.containsKey("p") && requestParams.size() == 2) {
                    loadDatas();
                } else {
                    toast("请先完成前面的选择");
                }
            }
        });

        findViewById(R.id.ll_dorm_checkin_bed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetParamsAndUI(1);
                selecteType = 1;
                // Level 1 does not trim requestParams, so size 3 means a room id was chosen.
                if (params.containsKey("p") && requestParams.size() == 3) {
                    loadDatas();
                } else {
                    toast("请先完成前面的选择");
                }
            }
        });

        findViewById(R.id.btn_dorm_checkin_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // bedId is set only once a bed is picked with three ids already held. Every reset
                // clears it, so after going back to an earlier level a bed must be picked again
                // before saving.
                if (bedId != null) {
                    new AlertDialog.Builder(NewcomersDormitorySelectActivity.this)
                            .setTitle("温馨提示")
                            .setMessage("点击确定后不能进行修改")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // On success taskFinished fetches the enrolment item again,
                                    // and init redraws the page from the returned status.
                                    showDialogCustom(1001);
                                    DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_EnrolDormSave,
                                            DataLoader.getInstance().getSaveBedSelectParams(bedId),
                                            NewcomersDormitorySelectActivity.this);
                                }
                            })
                            .create()
                            .show();
                } else {
                    toast("请完成选择");
                }

            }
        });
    }

    /**
     * Resets the given level and every level below it (5 type, 4 building, 3 floor, 2 room, 1
     * bed). Labels return to the placeholder text, requestParams is cut to the ids above that
     * level, and bedId is cleared. The >= checks make the blocks cascade, so level 5 runs all of
     * them. Example: with [b, f, r] at level 2, only the room and bed blocks run, so the list
     * becomes [b, f] and "p" becomes "b,f".
     */
    private void resetParamsAndUI(int level) {
        if (level == 5) {
            ((TextView) findViewById(R.id.tv_dorm_checkin_type)).setText(R.string.dorm_select_origin);
            params.clear();
            requestParams.clear();
        }
        if (level >= 4) {
            ((TextView) findViewById(R.id.tv_dorm_checkin_dorm)).setText(R.string.dorm_select_origin);
            // Levels 4 and 5 drop every id and "p" itself, leaving only "type" (level 4) or
            // nothing (level 5) in params.
            requestParams.clear();
            if (params.containsKey("p"))
                params.remove("p");
        }
        if (level >= 3) {
            ((TextView) findViewById(R.id.tv_dorm_checkin_floor)).setText(R.string.dorm_select_origin);
            if (requestParams.size() > 1) {
                // Trims the list to its first element by position. With [b, f, r] this leaves [b].
                requestParams.subList(1, requestParams.size()).clear();
            }
        }
        if (level >= 2) {
            ((TextView) findViewById(R.id.tv_dorm_checkin_room)).setText(R.string.dorm_select_origin);
            if (requestParams.size() > 2) {
                // Keeps the first two elements; [b, f, r] becomes [b, f].
                requestParams.subList(2, requestParams.size()).clear();
            }
        }
        if (level >= 1) {
            ((TextView) findViewById(R.id.tv_dorm_checkin_bed)).setText(R.string.dorm_select_origin);
            bedId = null;

        }
        // Only levels 3 and below rebuild "p" from the ids that remain; at levels 4 and 5 it was
        // removed above.
        if (level <= 3 && requestParams.size() != 0) {
            params.put("p", getRequestParamsString());
        }
    }

    /**
     * Requests the list for the next level with the current params; the answer arrives in
     * taskFinished as TaskOrMethod_EnrolDormList.
     */
    private void loadDatas() {
        showDialogCustom(1001);
        DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_EnrolDormList, params, this);
    }

    /**
     * Shows the picker over mDatas with the first entry preselected. For selectType "p", jsonArray
     * must be in the same order as mDatas, because both are read at the chosen index. Cancelling
     * only dismisses the popup and leaves all state as it was.
     */
    private void showDormSelectWindow(final List<String> mDatas, final int resId, final String selectType, final JSONArray jsonArray) {
        if (mOptionsPopup == null) {
            mOptionsPopup = new OptionsPopupWindow(this);
        }
        mOptionsPopup.setPicker(mDatas);
        mOptionsPopup.setSelectOptions(0);
        mOptionsPopup.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                ((TextView) findViewById(resId)).setText(mDatas.get(options1));
                if (!TextUtils.isEmpty(selectType)) {
                    if ("type".equalsIgnoreCase(selectType)) {
                        // Example: the third entry (index 2) is sent as type 3. Picking a type
                        // clears the building and lower levels and then fetches the building list
                        // at once.
                        params.put(selectType, options1 + 1);
                        resetParamsAndUI(4);
                        if (params.containsKey("type") && requestParams.size() == 0)
                            loadDatas();
                    } else if ("p".equalsIgnoreCase(selectType)) {
                        if (jsonArray != null) {
                            JSONObject js = jsonArray.optJSONObject(options1);
                            if (js != null) {
                                // Below three ids, the chosen id is appended as the next level and
                                // "p" is rebuilt, e.g. [12] plus 34 gives "12,34". The next list
                                // is not fetched here; the user taps that row. With three ids held
                                // the choice is the bed and goes into bedId, so this branch never
                                // grows the list past three.
                                if (requestParams.size() < 3) {
                                    requestParams.add(js.optString("id"));
                                    params.put(selectType, getRequestParamsString());
                                } else if (requestParams.size() == 3) {
                                    bedId = js.optString("id");
                                }
                            }
                        }
                    }
                }
                mOptionsPopup.dismiss();
            }
        });
        mOptionsPopup.setOnOptionsCancelListener(new OptionsPopupWindow.OnOptionsCancelListener() {
            @Override
            public void onOptionsCancel() {
                mOptionsPopup.dismiss();
            }
        });
        mOptionsPopup.showAtLocation(findViewById(resId), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Joins requestParams by prefixing each id with a comma and then deleting the first character:
     * [12, 34] gives ",12,34" and then "12,34". An empty list yields null.
     */
    @NonNull
    private String getRequestParamsString() {
        StringBuilder sb = new StringBuilder();
        String s = null;
        if (requestParams != null && requestParams.size() > 0) {
            for (String requestParam : requestParams) {
                sb.append(",").append(requestParam);
            }
            if (sb.length() != 0) {
                sb.deleteCharAt(0);
            }
            s = sb.toString();
        }
        return s;
    }


    /**
     * Picks the panel from the item's completeStatus. 0 (not done) and 1 (done) show the status
     * panel and hide the selection panel and save button; 2 shows the selection panel; any other
     * value keeps the layout's defaults. optInt yields 0 for a missing key, so such an item counts
     * as not done. The wording also depends on whether the intent's "xxdm" extra is 3.
     */
    private void handleDormMessage() {
        if (itemJsonObj != null) {

            switch (itemJsonObj.optInt("completeStatus")) {
                case 0: //未完成
                    if (getIntent().getIntExtra("xxdm", -1) == 3) {
                        ((TextView) findViewById(R.id.tv_info)).setText(R.string.enrol_dormitory_check_in_info11);
                    } else {
                        ((TextView) findViewById(R.id.tv_info)).setText(R.string.enrol_dormitory_check_in_info10);
                    }
                    findViewById(R.id.ll_dorm_select_status).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_dorm_select).setVisibility(View.GONE);
                    findViewById(R.id.ll_news_checkin_before_info).setBackgroundResource(R.drawable.bg_enrol_info_no);
                    information.setLeftButtonVisibility(View.GONE);
                    information.setRightButtonVisibility(View.GONE);
                    information.setLeftButtonText(getString(R.string.enrol_dormitory_check_in_next_no_finish));
                    findViewById(R.id.btn_dorm_checkin_save).setVisibility(View.GONE);
                    break;
                // The saved bed is shown as floor-room-ch from the item. setResult(RESULT_OK)
                // marks this step as finished for the calling activity.
                case 1: //已完成
                    if (getIntent().getIntExtra("xxdm", -1) == 3) {
                        ((TextView) findViewById(R.id.tv_info)).setText(getString(R.string.enrol_dormitory_check_in_info2)
                                + itemJsonObj.optString("floor") + "-" + itemJsonObj.optString("room") + "-" + itemJsonObj.optString("ch") + "床");
                    } else {
                        ((TextView) findViewById(R.id.tv_info)).setText(getString(R.string.enrol_dormitory_check_in_info8)
                                + itemJsonObj.optString("floor") + "-" + itemJsonObj.optString("room") + "-" + itemJsonObj.optString("ch") + "床，");
                        findViewById(R.id.tv_info1).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.tv_info1)).setText(R.string.enrol_dormitory_check_in_info6);
                    }
                    findViewById(R.id.ll_dorm_select_status).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_dorm_select).setVisibility(View.GONE);
                    findViewById(R.id.ll_news_checkin_before_info).setBackgroundResource(R.drawable.bg_enrol_info_finish);
                    findViewById(R.id.btn_dorm_checkin_save).setVisibility(View.GONE);
                    information.setLeftButtonText(getString(R.string.enrol_dormitory_check_in_next_finish));
                    information.setLeftButtonTextColour(Color.parseColor("#45C8C4"));
                    information.setLeftButtonBackground(R.drawable.shape_newcomers_transparent_blueline);
                    setResult(RESULT_OK);
                    break;
                case 2: //等待选择
                    findViewById(R.id.ll_dorm_select_status).setVisibility(View.GONE);
                    findViewById(R.id.ll_dorm_select).setVisibility(View.VISIBLE);
                    break;
            }


            ((TextView) findViewById(R.id.dormitory_hint)).setText(itemJsonObj.optString("explain"));

            // Both header buttons end hidden for every status, so the text and colour set in cases
            // 0 and 1 stay configured but are not visible here.
            information.setRightButtonVisibility(View.GONE);
            information.setLeftButtonVisibility(View.GONE);

        }
    }

    /**
     * Fills the student header from the user info cached in DataLoader: "xm", plus "lqh" and
     * "zymc" through format strings, and the picture "gktx" and college "yxmc" only when present.
     * An intent "type" of 1 switches the header to inform-book mode and shows that view. Nothing
     * is filled if no user info is cached.
     */
    private void initUserData() {
        information = (NewcomersInformation) findViewById(R.id.information);
        if (getIntent().getIntExtra("type", 0) == 1) {
            information.isInformBook(true);
            findViewById(R.id.inform_book).setVisibility(View.VISIBLE);
        } else {
            information.isInformBook(false);
        }
        mUserInfoObj = DataLoader.getInstance().getUserInfoObj();
        if (mUserInfoObj != null) {
            information.setFirstText(mUserInfoObj.optString("xm"));
            information.setSecondText(String.format(getString(R.string.enrol_inform_book_number), mUserInfoObj.optString("lqh")));
            information.setThirdText(String.format(getString(R.string.enrol_inform_specialty), mUserInfoObj.optString("zymc")));
            String type = DataLoader.getInstance().getUsetInfoKey("xxdm");
            if (type.equalsIgnoreCase("2") || type.equalsIgnoreCase("3")) {

            }
            if (mUserInfoObj.has("gktx"))
                information.setPicture(mUserInfoObj.optString("gktx"));
            if (mUserInfoObj.has("yxmc"))
                information.setFourthText(String.format(getString(R.string.enrol_belong_college), mUserInfoObj.optString("yxmc")));
        }
    }

    /**
     * Handles all three requests. The progress dialog is removed first. A null result is ignored
     * and an Error only shows its message, so state stays as it was before the request.
     */
    @Override
    public void taskFinished(TaskType type, Object result, boolean isHistory) {
        super.taskFinished(type, result, isHistory);
        removeDialogCustom();
        if (result != null) {
            if (result instanceof Error) {
                Toast.makeText(this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                switch (type) {
                    case TaskOrMethod_ApiGetEnrol:
                        if (result instanceof JSONObject) {
                            if (((JSONObject) result).has("item")) {
                                itemJsonObj = ((JSONObject) result).optJSONObject("item");
                            }
                        }
                        init();
                        findViewById(R.id.all_view).setVisibility(View.VISIBLE);
                        break;
                    case TaskOrMethod_EnrolDormList:

                        // Each level's request is sent only once the earlier ids are held, so
                        // requestParams size tells which level a list is for: 0 building, 1 floor,
                        // 2 room, 3 bed. An empty array means that level is full, and the level is
                        // reset so it can be chosen again.
                        if (((JSONObject) result).has("data")) {
                            JSONArray jsonArray = ((JSONObject) result).optJSONArray("data");
                            // transfromJson returns null for an empty array, but the list is only
                            // used in the non-empty branches below.
                            List<String> data = transfromJson(jsonArray);
                            switch (requestParams.size()) {
                                case 0:
                                    if (jsonArray.length() == 0) {
                                        toast("您所选的宿舍已经满了");
                                        //清除之前所有的寝室数据
                                        resetParamsAndUI(4);
                                    } else {
                                        showDormSelectWindow(data, R.id.tv_dorm_checkin_dorm, "p", jsonArray);
                                    }
                                    break;
                                case 1:
                                    if (jsonArray.length() == 0) {
                                        toast("您所选的宿舍已经满了");
                                        //清除之前所有的寝室数据
                                        resetParamsAndUI(3);
                                    } else {
                                        showDormSelectWindow(data, R.id.tv_dorm_checkin_floor, "p", jsonArray);
                                    }
                                    break;
                                case 2:
                                    if (jsonArray.length() == 0) {
                                        toast("您所选的宿舍已经满了");
                                        //清除之前所有的寝室数据
                                        resetParamsAndUI(2);
                                    } else {
                                        showDormSelectWindow(data, R.id.tv_dorm_checkin_room, "p", jsonArray);
                                    }
                                    break;
                                case 3:
                                    if (jsonArray.length() == 0) {
                                        toast("您所选的宿舍已经满了");
                                        //清除之前所有的寝室数据
                                        resetParamsAndUI(1);
                                    } else {
                                        showDormSelectWindow(data, R.id.tv_dorm_checkin_bed, "p", jsonArray);
                                    }
                                    break;
                            }
                        } else {
                            // Without a "data" key, the level comes from selecteType, i.e. the row
                            // last tapped (still 5 when the list was triggered by picking a type).
                            // That level is reset and its name is put into the no-data message.
                            String tipMsg = "";
                            switch (selecteType) {
                                case 1:
                                    resetParamsAndUI(1);
                                    tipMsg = getString(R.string.enrol_dormitory_check_in_bed_id);
                                    break;
                                case 2:
                                    resetParamsAndUI(2);
                                    tipMsg = getString(R.string.enrol_dormitory_check_in_dorm_room);
                                    break;
                                case 3:
                                    resetParamsAndUI(3);
                                    tipMsg = getString(R.string.enrol_dormitory_check_in_dorm_floor);
                                    break;
                                case 4:
                                    resetParamsAndUI(4);
                                    tipMsg = getString(R.string.enrol_dormitory_check_in_dorm);
                                    break;
                                case 5:
                                    resetParamsAndUI(5);
                                    tipMsg = getString(R.string.enrol_dormitory_check_in_type);
                                    break;
                            }
                            Utils.showMsgDialog(this, null, String.format(getString(R.string.no_dorm_data), tipMsg));
                        }
                        break;
                    case TaskOrMethod_EnrolDormSave:
                        // The refresh sends both the "id" and "code" extras whichever form
                        // onCreate used. Its response reruns init, which rebuilds params and the
                        // click handlers and redraws the page from the new status.
                        DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_ApiGetEnrol,
                                DataLoader.getInstance().getEnrolGetEnrolParams(getIntent().getStringExtra("id"), getIntent().getStringExtra("code")),
                                NewcomersDormitorySelectActivity.this);
                        break;
                }
            }
        }
    }

    /**
     * Collects each element's "name" in array order, so picker index i matches array element i.
     * Returns null for a null or empty array; optString gives an empty string for a missing name.
     */
    private List<String> transfromJson(JSONArray data) {
        List<String> list = null;
        if (data != null && data.length() != 0) {
            list = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = data.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                list.add(jsonObject.optString("name"));
            }
        }
        return list;
    }
}
