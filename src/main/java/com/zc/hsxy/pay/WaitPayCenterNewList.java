/*
 * Shows a pull-to-refresh list of payment items: pending payments by default, or refunds when the
 * starting intent carries the boolean extra "isRefund" as true. A refresh asks DataLoader for page
 * 1 with a page size of 1000, and the answer comes back through taskFinished. taskFinished
 * rebuilds mSortList in two groups and tags each item with displayType and TitleFirst for
 * WaitPayNewListAdapter. The first group holds overdue unpaid items and items that carry a refund
 * account; the rest follow, grouped by school year. A row tap opens a detail screen picked from
 * the item's fee_type and the refund flag, and an EventManager message with code 28 reloads the
 * list.
 */
package com.zc.hsxy.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.priledor.PullToRefreshListView;
import com.model.DataLoader;
import com.model.DefineHandler;
import com.model.EventManager;
import com.model.TaskType;
import com.util.JsonUtil;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.CommonServiceActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.adapter.WaitPayNewListAdapter;
import com.zc.hsxy.phaset.unioffices.UniOfficesActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WaitPayCenterNewList extends BaseActivity{

    private PullToRefreshListView mListview;
    /**
     * Null until the first list result arrives, then replaced by a new list on each one; the click
     * handler reads items from it by row position.
     */
    private ArrayList<JSONObject> mSortList;
    private WaitPayNewListAdapter mAdapter;
    /**
     * Empty-state header, inflated with no parent and added to the list in initView; taskFinished
     * shows its children when there is no data and hides them otherwise.
     */
    private View headView;

    /**
     * Set once in onCreate before initView runs, so the adapter flag and the task chosen on
     * refresh both see the final value.
     */
    private boolean isRefund = false; // 是否是退款
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_list);
        // Inflated before initView because initView adds it as a list header.
        headView = LayoutInflater.from(this).inflate(R.layout.wait_pay_empty_list, null);
        // Only the title and isRefund depend on this extra; an intent without it gets the
        // pending-payments mode.
        if(getIntent().getBooleanExtra("isRefund", false)){
            isRefund = true;
            setTitleText(R.string.pay_homepage_my_refund);
        }else{
            setTitleText(R.string.pay_my_pay_list_title);
        }

        // The new Handler is stored in the inherited mHandler field and registered with
        // EventManager. It is created on the main thread, so its messages are handled only after
        // onCreate returns, by which time initView has set mListview.
        EventManager.getInstance().setHandlerListenner(mHandler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 28){
                    // Message code 28 only triggers a reload of the list; other codes are ignored
                    // here.
                    mListview.startRefresh();
                }
            }
        });
        initView();
    }

    private void initView(){
        mListview = (PullToRefreshListView) findViewById(R.id.pay_listView);
        mListview.addHeaderView(headView);
        // Each refresh requests page 1 with up to 1000 items, so the whole list arrives in one
        // request and no further pages are loaded. Both tasks report back to this activity's
        // taskFinished.
        mListview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener(){

            @Override
            public void onRefresh() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("pageSize", 1000);
                params.put("pageNo", 1);
                if(isRefund){
                    DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GetWaitPayRefundList, params, WaitPayCenterNewList.this);
                }else{
                    DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GetWaitPayList, params, WaitPayCenterNewList.this);
                }
            }
        });
        mAdapter = new WaitPayNewListAdapter (WaitPayCenterNewList.this);
        // The refund flag goes to the adapter before it is attached, so the first rows already
        // render in the right mode.
        mAdapter .setRefund(isRefund);
        mListview.setAdapter(mAdapter );
        // The first load starts here, after the refresh listener is attached.
        mListview.startRefresh();
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions are offset by 2, which assumes two rows sit above the data: the
                // pull-to-refresh header plus headView. A tap on either header gives an index
                // below 0 and is ignored, as is any tap before the first task result
                // arrives.
                if(mSortList != null && i >= 2 && mSortList.get(i-2)!=null){
                    // optString returns an empty string for a missing key, so the equals checks
                    // below cannot fail on null, and an item with no fee_type falls through to the
                    // generic branch at the end.
                    String fee_type = mSortList.get(i-2).optString("fee_type");
                    // The whole item is passed on as its JSON text under the "json" extra, which
                    // the detail screens receive.
                    String json = mSortList.get(i-2).toString();
                    // For "01" and "06" the refund mode always opens GetMoney. Otherwise each
                    // opens its own detail screen with pay_show "2", and neither passes
                    // dealNumber.
                    if (fee_type.equals("01")) {
                        Intent intent = null;
                        if(isRefund){
                            intent = new Intent(WaitPayCenterNewList.this,GetMoney.class);
                        }else{
                            intent = new Intent(WaitPayCenterNewList.this,XueFeiDetails.class);
                            intent.putExtra("pay_show", "2");
                        }
                        intent.putExtra("json", json);
                        startActivity(intent);
                        return;
                    }
                    if (fee_type.equals("06")) {
                        Intent intent = null;
                        //- 若为退款
                        if(isRefund){
                            intent = new Intent(WaitPayCenterNewList.this,GetMoney.class);
                        }else{
                            intent = new Intent(WaitPayCenterNewList.this,WaterCostDetails.class);
                            intent.putExtra("pay_show", "2");
                        }
                        intent.putExtra("json", json);

                        startActivity(intent);
                        return;
                    }
                    // Every branch starting with "hsej_" sets is_platform to true and, in refund
                    // mode, passes isRefund on to the next screen. Most of them also send
                    // platform_id as dealNumber; the pay_show value is the main thing that differs
                    // between them.
                    if(fee_type.equals("hsej_01")){
                        Intent intent = new Intent(WaitPayCenterNewList.this,CostDetails.class);
                        if(isRefund){ //若为退款
                            intent.putExtra("isRefund", isRefund);
                        }
                        intent.putExtra("pay_show", "1");
                        intent.putExtra("json", json);
                        intent.putExtra("is_platform",true);
                        intent.putExtra("dealNumber",mSortList.get(i-2).optString("platform_id"));
                        startActivity(intent);
                        return;
                    }
                    if(fee_type.equals("hsej_03")){
                        Intent intent = new Intent(WaitPayCenterNewList.this,CostDetails.class);
                        if(isRefund){ //若为退款
                            intent.putExtra("isRefund", isRefund);
                        }
                        intent.putExtra("pay_show", "3");
                        intent.putExtra("json", json);
                        intent.putExtra("is_platform",true);
                        // Unlike the other platform branches, hsej_03 sends dealNumber only when
                        // the item's own is_platform field is 1.
                        if(mSortList.get(i-2).optInt("is_platform", 0) == 1){
                            intent.putExtra("dealNumber",mSortList.get(i-2).optString("platform_id"));
                        }
                        startActivity(intent);
                        return;
                    }
                    if(fee_type.equals("hsej_02")){
                        Intent intent = new Intent(WaitPayCenterNewList.this,CostDetails.class);
                        if(isRefund){ //若为退款
                            intent.putExtra("isRefund", isRefund);
                        }
                        intent.putExtra("pay_show", "3");
                        intent.putExtra("json", json);
                        intent.putExtra("is_platform",true);
                        intent.putExtra("dealNumber",mSortList.get(i-2).optString("platform_id"));
                        startActivity(intent);
                        return;
                    }
                    if(fee_type.equals("hsej_04")){
                        Intent intent = new Intent(WaitPayCenterNewList.this,CostDetails.class);
                        if(isRefund){ //若为退款
                            intent.putExtra("isRefund", isRefund);
                        }
                        intent.putExtra("pay_show", "2");
                        intent.putExtra("json", json);
                        intent.putExtra("is_platform",true);
                        intent.putExtra("dealNumber",mSortList.get(i-2).optString("platform_id"));
                        startActivity(intent);
                        return;
                    }
                    // hsej_05 and hsej_06 open CostDetails only in refund mode; otherwise they
                    // open a service screen keyed by platform_id and send no "json" extra.
                    if(fee_type.equals("hsej_05")){
                        Intent intent = null;
                        if(isRefund){  //若为退款
                            intent = new Intent(WaitPayCenterNewList.this,CostDetails.class);
                            intent.putExtra("isRefund", isRefund);
                            intent.putExtra("pay_show", "3");
                            intent.putExtra("json", json);
                            intent.putExtra("is_platform",true);
                            intent.putExtra("dealNumber",mSortList.get(i-2).optString("platform_id"));
                        }else{
                            intent = new Intent(WaitPayCenterNewList.this,CommonServiceActivity.class);
                            intent.putExtra("platform_id",mSortList.get(i-2).optString("platform_id"));
                        }

                        startActivity(intent);
                        return;
                    }

                    if(fee_type.equals("hsej_06")){
                        Intent intent = null;
                        if(isRefund){ //若为退款
                            intent = new Intent(WaitPayCenterNewList.this,CostDetails.class);
                            intent.putExtra("isRefund", isRefund);
                            intent.putExtra("pay_show", "3");
                            intent.putExtra("json", json);
                            intent.putExtra("is_platform",true);
                            intent.putExtra("dealNumber",mSortList.get(i-2).optString("platform_id"));
                        }else{
                            intent = new Intent(WaitPayCenterNewList.this,UniOfficesActivity.class);
                            intent.putExtra("platform_id",mSortList.get(i-2).optString("platform_id"));
                            intent.putExtra("resourceType", 19);
                            intent.putExtra("typeNum", DefineHandler.QAType_TYBS);
                        }
                        startActivity(intent);
                        return;
                    }

                    if(fee_type.equals("hsej_07")){
                        Intent intent = new Intent(WaitPayCenterNewList.this,CostDetails.class);
                        if(isRefund){ //若为退款
                            intent.putExtra("isRefund", isRefund);
                        }
                        intent.putExtra("pay_show", "2");
                        intent.putExtra("json", json);
                        intent.putExtra("is_platform",true);
                        intent.putExtra("dealNumber",mSortList.get(i-2).optString("platform_id"));
                        startActivity(intent);
                        return;
                    }

                    // Fallback for any other fee_type. Refund mode goes to GetMoney; otherwise
                    // CostDetails opens without the is_platform extra.
                    if(isRefund){ //若为退款
                        Intent intent = new Intent(WaitPayCenterNewList.this,GetMoney.class);
                        intent.putExtra("isRefund", isRefund);
                        intent.putExtra("pay_show", "2");
                        intent.putExtra("json", json);
                        intent.putExtra("dealNumber",mSortList.get(i-2).optString("platform_id"));
                        startActivity(intent);
                        return;
                    }
                    Intent intent = new Intent(WaitPayCenterNewList.this,CostDetails.class);
                    intent.putExtra("pay_show", "2");
                    intent.putExtra("json", json);
                    intent.putExtra("dealNumber",mSortList.get(i-2).optString("platform_id"));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void taskFinished(TaskType taskType, Object result, boolean isBackCall) {
        super.taskFinished(taskType, result, isBackCall);
        // A null result returns early, before complete() is called, so the refresh indicator is
        // not ended on this path.
        if(result == null) return;
        // Errors only show a toast and end the refresh; the list keeps its earlier contents.
        if(result instanceof Error){
            Toast.makeText(WaitPayCenterNewList.this, ((Error) result).getMessage(), Toast.LENGTH_SHORT).show();
            mListview.complete();
            return;
        }

        // Only the two list tasks are handled; other task types pass through with only the
        // superclass handling.
        switch (taskType) {
            case TaskOrMethod_GetWaitPayList:
            case TaskOrMethod_GetWaitPayRefundList: {
                // Defaults to an empty array, so a JSONObject without "items" or any other result
                // type gives an empty list and shows the empty state.
                JSONArray mJSONArray = new JSONArray();
                if(result instanceof JSONObject && ((JSONObject)result).has("items")){
                    mJSONArray = ((JSONObject) result).optJSONArray("items");
                }
                List<JSONObject> list = JsonUtil.jsonArrayToList(mJSONArray);
                // A fresh list on every result, so old rows never mix with new ones.
                mSortList = new ArrayList<JSONObject>();
                try{
                    boolean isFirstTitle = true;
                    // First pass: unpaid overdue items (status 0, overdue 1) and items whose
                    // status is not 0 and that have a non-empty refund_account are moved out of
                    // list. Decrementing i after a removal keeps the loop on the element that slid
                    // into that slot. For example, with [A, B] where A qualifies, i=0 removes A, i
                    // becomes -1, the loop increments it to 0, and B is checked next.
                    for(int i = 0;i<list.size();i++){
                        JSONObject obj = list.get(i);
                        if(obj.optInt("status") == 0){
                            if(obj.optInt("overdue") == 1){
                                //相同的类型显示一次标题
                                obj = list.remove(i);
                                --i;
                                obj.putOpt("displayType", "waitingDue_type");
                                // The whole first group shares one displayType, and only its first
                                // item gets TitleFirst true, so the adapter can show one heading
                                // for the group.
                                if(isFirstTitle){
                                    obj.putOpt("TitleFirst", true);
                                }else{
                                    obj.putOpt("TitleFirst",false);
                                }
                                isFirstTitle = false;
                                mSortList.add(obj);
                            }
                        }else{
                            if(obj.has("refund_account") && !Utils.isTextEmptyNull(obj.optString("refund_account"))){
                                obj = list.remove(i);
                                --i;
                                obj.putOpt("displayType", "waitingDue_type");
                                if(isFirstTitle){
                                    obj.putOpt("TitleFirst", true);
                                }else{
                                    obj.putOpt("TitleFirst",false);
                                }
                                isFirstTitle = false;
                                mSortList.add(obj);
                            }
                        }

                    }
                    // Collects distinct school_year values in the order they first appear among
                    // the items left over. A missing year reads as an empty string and forms its
                    // own group.
                    List<String> yearList = new ArrayList<String>();
                    if(list.size() > 0){ //显示年度
                        for(int i = 0;i<list.size();i++){
                            JSONObject obj = list.get(i);
                            if(!yearList.contains(obj.optString("school_year"))){
                                yearList.add(obj.optString("school_year"));
                            }
                        }
                        // Second pass: for each year, matching items are moved out in their
                        // original order and the first gets TitleFirst true. For example, [X(Y2),
                        // Y(Y1), Z(Y2)] gives years [Y2, Y1] and the order X, Z, Y, with X and Y
                        // marked as first.
                        for(int i = 0;i<yearList.size();i++){
                            String years = yearList.get(i);
                            boolean isFirst = true;
                            for(int j = 0;j<list.size();j++){
                                if(list.get(j).optString("school_year").equalsIgnoreCase(years)){
                                    JSONObject obj = list.remove(j);
                                    --j;
                                    obj.putOpt("displayType", "year_type");
                                    if(isFirst){
                                        obj.putOpt("TitleFirst", true);
                                    }else{
                                        obj.putOpt("TitleFirst", false);
                                    }
                                    isFirst = false;
                                    mSortList.add(obj);
                                }
                            }
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }


                // The click handler indexes mSortList by position, so it relies on the adapter
                // showing rows in exactly this order.
                if(mAdapter != null){
                    mAdapter.setmList(mSortList);
                }
                // The header row stays in the list whether its views are shown or hidden, which
                // keeps the click offset of 2 valid in both cases.
                if(mSortList.size() == 0){ //无数据
                    headView.findViewById(R.id.head_view).setVisibility(View.VISIBLE);
                    for(int i = 0;i < ((ViewGroup)headView).getChildCount();i++){
                        ((ViewGroup)headView).getChildAt(i).setVisibility(View.VISIBLE);
                    }

                }else{
                    headView.findViewById(R.id.head_view).setVisibility(View.GONE);
                    for(int i = 0;i < ((ViewGroup)headView).getChildCount();i++){
                        ((ViewGroup)headView).getChildAt(i).setVisibility(View.GONE);
                    }
                }
                // Ends the refresh indicator once the new list has been set, covering both the
                // empty and the non-empty case.
                mListview.complete();
                break;
            }
        }
    }
}
