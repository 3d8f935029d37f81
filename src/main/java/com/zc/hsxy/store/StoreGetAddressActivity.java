/*
 * Two-level region picker: the list first shows provinces from GetAddressUtil, and tapping one
 * replaces the same list with that province's cities. Tapping a city returns province, city and
 * the city's code through setResult(RESULT_OK) and finishes. A province with exactly one entry
 * returns at once without the second step. The activity registers itself with PlatformApp in
 * onCreate and unregisters in onDestroy.
 */
package com.zc.hsxy.store;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.util.ContentAdapter;
import com.util.GetAddressUtil;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.PlatformApp;
import com.zc.hsxy.R;

import java.util.List;

public class StoreGetAddressActivity extends BaseActivity
{
	private ListView mListView;
	private GetAddressUtil mLocation;
	/**
	 * Shared by the adapter and the click handler; it is swapped from the province list to a city
	 * list when a province is tapped.
	 */
	private List<String> mAddressList = null;
	private ContentAdapter mAdapter;
	/**
	 * false while provinces are listed, true once the list holds cities; it decides how a tap is
	 * handled.
	 */
	private Boolean IsCityChoose = false;
	private String City = null;
	private String province = null;

	@Override
	protected void onCreate(Bundle Bundle)
                {
                        super.onCreate(Bundle);
                        ((PlatformApp) getApplication()).addActivityStore(this);
                        setContentView(R.layout.store_choose_address);
                        setTitleText(R.string.contacter_choose_address);
                        initView();
                }
        private void initView()
        {
        	mListView = (ListView) findViewById(R.id.store_choose_address_listview);
        	mLocation = new GetAddressUtil(this);
        	mAddressList = mLocation.getProvinceList();
        	mListView.setAdapter(mAdapter = new ContentAdapter(){
        		
				public int getCount() { 
					return mAddressList.size();
				}

				public View getView(int pos, View convertView, ViewGroup parent) {
					View view; 
					// A new row stores itself as its tag, so a recycled convertView yields the
					// same view back.
					if(convertView == null)
					{
						view = getLayoutInflater().inflate(android.R.layout.simple_list_item_1, null);
						convertView = view;
						convertView.setTag(view);
					}
					else
						view = (View) convertView.getTag();
					TextView text = (TextView) view.findViewById(android.R.id.text1);
					text.setText(mAddressList.get(pos));
					text.setTextColor(Color.BLACK);
					text.setTextSize(16);
					return convertView;
				}
			}); 
        	mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

						public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
						{
							if (IsCityChoose == false) 
							{
								province = mAddressList.get(arg2);
								mAddressList = mLocation.getCityList(mAddressList.get(arg2));
								// One entry is returned directly: if it equals the province name,
								// only "province" and the province's code are sent; otherwise
								// "city" and that city's code are added.
								if(mAddressList.size()==1)
								{
									Intent intent = new Intent();
									intent.putExtra("province",province );
									if(!mAddressList.get(0).equals(province))
									{
										intent.putExtra("city",mAddressList.get(0) );
										
										intent.putExtra("code",mLocation.getCode(mAddressList.get(0)));
									}else{
										intent.putExtra("code",mLocation.getCode(province)); 
									}
									setResult(RESULT_OK, intent) ;
									finish();
								}else{
									// getCount and getView read mAddressList directly, so
									// notifying the adapter is enough to show the new city list.
									mAdapter.notifyDataSetChanged();
									IsCityChoose = true;
								}
									

							} else {
								City = mAddressList.get(arg2);
								Intent intent = new Intent();
								intent.putExtra("province",province );
								intent.putExtra("city",City );

								intent.putExtra("code",mLocation.getCode(City));
								setResult(RESULT_OK, intent) ; 
								finish();

							}
						}

					});
        	
        	mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
			{
				public boolean onItemLongClick(AdapterView<?> lv, View rowView, int position, long id)
				{
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});
        	
        }

	protected void removeListViewItem(View rowView, int positon)
	{
	
	}
	
	@Override
	protected void onDestroy()
                {
                        // Runs before removeActivityStore, pairing with the addActivityStore call
                        // in onCreate.
                        super.onDestroy();
                        ((PlatformApp) getApplication()).removeActivityStore(this);
                }
}
