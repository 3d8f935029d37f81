/*
 * Shows a list of enrolment reservation entries fetched in one task, and opens a store screen for
 * the entry that is tapped. A pull refresh issues the TaskOrMethod_GoodsListTypeGoods load.
 * taskFinished keeps the whole response in mDataObj and its items array in mDataList, and the
 * adapter draws each row from mDataList. A tap reads typeCode from the same array: order entries
 * open the order screen after a login check, and all others open a store detail screen that also
 * receives the goodsType array from mDataObj.
 */
package com.zc.hsxy.phaset;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.model.DataLoader;
import com.model.DefineHandler;
import com.model.TaskType;
import com.model.UIHelper;
import com.util.ContentAdapter;
import com.util.Utils;
import com.zc.hsxy.ListViewPullActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.store.StoreDetailActivity;
import com.zc.hsxy.store.StoreOrderActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnrolReservationActivity extends ListViewPullActivity {

    /**
     * Row source for the adapter and the click handler; null until the first successful load, and
     * kept as it was if a later response has no items key.
     */
    JSONArray mDataList;
    /**
     * Full last response, kept so a click can forward its goodsType array.
     */
    JSONObject mDataObj;
    
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // The title comes from the launching intent, for example the subscribe string passed by
        // FragmentEnrol.
        setTitleText(getIntent().getStringExtra("title"));
        
        // Load-more is turned off because OnRemoreListener does nothing, so the list is filled
        // only through refresh.
        mListView.setRemoreable(false);
        mListView.startRefresh();
    }
    
    @Override
    public void getHeaderView() {

    }

    @Override
    public void getAdapter() {
        mListAdapter = new ContentAdapter() {

            @Override
            public int getCount() {
                // A null or empty array gives zero rows, so getView is never asked for a row while
                // mDataList is null.
                return ((mDataList != null && mDataList.length() > 0) ? mDataList.length() : 0);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if(convertView == null){
                    convertView = ViewGroup.inflate(EnrolReservationActivity.this, R.layout.itemcell_newphase_enrol_reservation, null);
                    // Each row is fixed at 85 dp, converted to pixels for the current screen
                    // density.
                    convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils.dipToPixels(EnrolReservationActivity.this, 85)));
                }
                JSONObject obj = mDataList.optJSONObject(position);
                if(obj != null){
                    try{
                        convertView.setBackgroundColor(Color.parseColor(obj.optString("color")));
                    }catch (Exception e) {
                        // missing or invalid color keeps the default background
                    }
                    ((TextView)convertView.findViewById(R.id.tv_name)).setText(obj.optString("name"));
                    convertView.findViewById(R.id.view_icon).setBackgroundResource(DefineHandler.getEnrolReservationType(obj.optString("typeCode")));
                }

                return convertView;
            }
        };
    }

    @Override
    public void OnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
        if(mDataList == null || mDataList.length() == 0)return;
        // The click position is shifted down by one before indexing, so a click at position 1
        // reads mDataList index 0; a click at position 0 gives index -1, for which optJSONObject
        // returns null and the click is ignored.
        JSONObject obj = mDataList.optJSONObject(position - 1);
        if(obj == null || !obj.has("typeCode"))
            return;
        String typeCode = obj.optString("typeCode");
        if(Utils.isTextEmpty(typeCode))
            return;
        Intent intent = null;
        // The match ignores case, so "ORDER" and "order" both take this branch, and only this
        // branch needs a login.
        if(typeCode.equalsIgnoreCase("order")){
            if (!DataLoader.getInstance().isLogin()) {
                UIHelper.presentLoginActivity(EnrolReservationActivity.this);
                return;
            }
            intent = new Intent(this, StoreOrderActivity.class);
        }else{
            intent = new Intent(this, StoreDetailActivity.class);
            // A missing id is sent as 0.
            intent.putExtra("nativeCode", obj.optInt("id", 0));
            intent.putExtra("storeGoods", 1);
            try {
                // If mDataObj is null or has no goodsType array, toString throws, the catch
                // swallows it, and the intent simply carries no Data extra.
                intent.putExtra("Data", mDataObj.optJSONArray("goodsType").toString());
            } catch (Exception e) {
            }
        }
        startActivity(intent);
    }

    @Override
    public void OnRefreshListener() {
        DataLoader.getInstance().startTaskForResult(TaskType.TaskOrMethod_GoodsListTypeGoods, null, this);
    }

    @Override
    public void OnRemoreListener() {

    }

    @Override
    public void taskFinished(TaskType type, Object result, boolean isHistory) {
        super.taskFinished(type, result, isHistory);
        if(mListView != null){
            // The pull indicator is stopped on every result, including errors, before the result
            // is inspected.
            mListView.complete();
        }
        removeDialogCustom();

        if (result != null) {
            if (result instanceof Exception) {
                // Exceptions, Errors and plain strings are all treated as failures and only shown
                // as a toast; the list keeps its previous data.
                Toast.makeText(this, ((Exception)result).getMessage(), Toast.LENGTH_SHORT).show();
            } else if (result instanceof Error) {
                Toast.makeText(this, ((Error)result).getMessage(), Toast.LENGTH_SHORT).show();
            } else if (result instanceof java.lang.String) {
                Toast.makeText(this, (String)result, Toast.LENGTH_SHORT).show();
            } else {
                switch (type) {
                case TaskOrMethod_GoodsListTypeGoods:
                    if (result instanceof JSONObject) {
                        mDataObj = (JSONObject)result;
                        if(mDataObj.has("items")){
                            mDataList = mDataObj.optJSONArray("items");
                        }
                        
                    }  
                    // The adapter is notified even when the result was not a JSONObject, which
                    // simply redraws the current rows.
                    if(mListAdapter != null){
                        mListAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
                }
            }
        }
    }
}
