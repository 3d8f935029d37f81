/*
 * Shows a fixed list of alumni introduction entries read from a bundled asset JSON file, and opens
 * the tapped entry's targetUrl in WebViewActivity. onCreate calls loadData before getListView, so
 * the parsed array is already in mInfoItemList when the adapter receives it.
 */
package com.zc.hsxy.alumnus_center.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.WebViewActivity;
import com.zc.hsxy.alumnus_center.adapter.AlumnusHomeAdapter;

import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 校友简介.
 */
public class AlumnusIntroduceListActivity extends BaseActivity {

    Context mContext;
    ListView mListView;
    AlumnusHomeAdapter mListAdapter;

    /**
     * 传入列表子项详情
     */
    private JSONArray mInfoItemList = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.alumnus_center_introduce_list_title);
        setContentView(R.layout.activity_alumnus_introduce_list);
        mContext = AlumnusIntroduceListActivity.this;
        loadData();
        getListView();

    }


    /**
     * 加载本地model
     */
    private void loadData() {
        try {
            // The asset is read as UTF-8 and must hold a JSON object with an items array. Any
            // failure, including a missing items key, is only printed and leaves mInfoItemList as
            // it was.
            InputStreamReader inputStreamReader = new InputStreamReader(getAssets().open("alumnus_Introduce_list.json"), "UTF-8");
            JSONObject json = (JSONObject) Utils.getLocalJsonFile(inputStreamReader);
            mInfoItemList = json.getJSONArray("items");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载数据
     */
    private void getListView() {
        mListView = (ListView) findViewById(R.id.list_view);
        // The adapter starts empty and gets its data at the end of this method, after the click
        // listener is set.
        mListView.setAdapter(mListAdapter = new AlumnusHomeAdapter(mContext));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight onto mInfoItemList indexes, because the same array is
                // handed to the adapter below.
                if (mInfoItemList == null || mInfoItemList.length() == 0) return;
                JSONObject obj = mInfoItemList.optJSONObject(position);
                if (obj != null) {
                    String url = obj.optString("targetUrl");
                    if (url != null) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        // WebViewActivity receives the link under the extra key url.
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
            }
        });

        mListAdapter.setData(mInfoItemList);
    }


}
