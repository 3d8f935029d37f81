/*
 * Sets up an alumni phone book screen. It builds a list of PhoneBook entries from the fixed mName
 * array and attaches a PhoneBookAdapter, created from the context alone, to the list view.
 */
package com.zc.hsxy.alumnus_center.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.alumnus_center.adapter.PhoneBookAdapter;
import com.zc.hsxy.alumnus_center.entity.PhoneBook;

import java.util.ArrayList;

/**
 * 校友电话本.
 */
public class PhoneBookActivity extends BaseActivity {

    private Context mContext;
    private ListView mListView;
    private PhoneBookAdapter mListViewAdapter;
    private ArrayList<PhoneBook> mListData;

    public String[] mName=new String[]{"王小二","小明","李四","赵子龙"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_book);
        mContext = PhoneBookActivity.this;
        setTitleText(R.string.phone_book_title);
        initView();
    }

    private void initView(){
        mListData=new ArrayList<PhoneBook>();
        // The loop covers indexes 0 to 3, one for each of the four names in mName. With fewer
        // names it would throw ArrayIndexOutOfBoundsException.
        for(int i=0;i<=3;i++){
        PhoneBook SchoolList=new PhoneBook(i,mName[i],"1");
        mListData.add(SchoolList);
    }
        mListView = (ListView)findViewById(R.id.pullToListView_phone_book_lists);
        mListView.setAdapter(mListViewAdapter=new PhoneBookAdapter(mContext));
    }
}
