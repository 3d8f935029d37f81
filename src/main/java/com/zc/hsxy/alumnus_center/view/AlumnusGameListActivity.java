/*
 * Shows a fixed list read from the bundled asset alumnus_list.json, with no network request, and
 * opens each tapped entry's "targetUrl" in WebViewActivity. onCreate loads the asset into
 * mInfoItemList before getListView creates the adapter and hands it that array, so the two calls
 * have to stay in this order. If reading or parsing fails, the error is printed and the initial
 * empty array stays, which gives an empty list.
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

public class AlumnusGameListActivity extends BaseActivity {

    ListView mListView;
    AlumnusHomeAdapter mListAdapter;
    Context mContext;
    /**
     * Starts empty so the adapter and the click handler have a non-null list even when the asset
     * cannot be read.
     */
    private JSONArray mInfoItemList = new JSONArray();

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_alumnus_game_list);
        setTitleText(R.string.alumnus_center_game_list_title);
        mContext = this;
        loadData();
        getListView();
    }

    private void getListView() {
        mListView = (ListView) findViewById(R.id.list_view);
        mListView.setAdapter(mListAdapter = new AlumnusHomeAdapter(mContext));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (mInfoItemList != null && mInfoItemList.length() != 0) {
                    // The position is used as the index with no offset, because no header is added
                    // to this list.
                    JSONObject itemObject = mInfoItemList.optJSONObject(position);
                    if (itemObject != null) {
                        String commonUrl = itemObject.optString("targetUrl");
                        if (commonUrl != null) {
                            Intent intent = new Intent(mContext, WebViewActivity.class);
                            intent.putExtra("url", commonUrl);
                            startActivity(intent);
                        }

                    }
                }
            }

        });
        mListAdapter.setData(mInfoItemList);
    }

    private void loadData() {
        try {
            InputStreamReader isr;
            // The asset is read as UTF-8 and has to be a JSON object holding an "items" array;
            // getJSONArray throws when that array is missing, and the catch leaves the list empty.
            isr = new InputStreamReader(getAssets().open("alumnus_list.json"), "UTF-8");

            mInfoItemList = ((JSONObject) Utils.getLocalJsonFile(isr)).getJSONArray("items");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
