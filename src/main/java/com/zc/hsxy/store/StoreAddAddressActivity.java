/*
 * Collects a delivery contact (name, phone, detail address, a building chosen from a
 * server-supplied list and a default flag) and saves it through DataLoader. onCreate shows
 * progress dialog 1001 and requests the building list, and taskFinished appends its "list" entries
 * to data_list, which showPopUpWindows offers in a bottom picker that writes the choice into
 * tv_build. The save button validates the fields in order, then starts the save task with the same
 * dialog id. taskFinished removes the dialog for every reply; a JSON save reply sends event 19,
 * shows a toast and finishes the screen after 800 ms.
 */
package com.zc.hsxy.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.model.DataLoader;
import com.model.EventManager;
import com.model.TaskType;
import com.util.Utils;
import com.zc.hsxy.BaseActivity;
import com.zc.hsxy.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreAddAddressActivity extends BaseActivity{
	private EditText contacter_name;
	private EditText contacter_phone; 
	private EditText contacter_detail_address; 
	/**
	 * Holds "1" or "0" for the default-address flag passed to setSaveUserAddressTypeParams; it
	 * follows the checkbox state.
	 */
	private String mark;
	private CheckBox mAddDefaultAddress;
	private OptionsPopupWindow mOptionsPopup;
	private String city;
	private String province;
	/**
	 * Building names from the server; empty until the building-list task returns, so a picker
	 * opened earlier has no entries.
	 */
	private List<String> data_list=new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_add_new_address);
		setTitleText(getResources().getString(R.string.add_new_address));
		initView();
		

		this.showDialogCustom(1001);
		DataLoader.getInstance().startTaskForResult(
				TaskType.TaskOrMethod_UserAddressGetBuildingList, null, this);
	}
	private void initView()
	{
		// Set directly because the listener below is attached after setChecked(true), so that
		// first check never fires it.
		mark="1";

		
		findViewById(R.id.build).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The arrow shows ico_arrows_s while the picker is open; both the select and the
				// cancel listener set it back to ico_arrows_x.
				findViewById(R.id.image_build).setBackgroundResource(R.drawable.ico_arrows_s);
				showPopUpWindows();
			}
		});

		contacter_name = (EditText) findViewById(R.id.address_contacter_name);
		contacter_phone = (EditText) findViewById(R.id.address_contacter_phone); 
		contacter_detail_address=(EditText) findViewById(R.id.address_contacter_detail_address); 

		mAddDefaultAddress = (CheckBox)findViewById(R.id.address_check);
		mAddDefaultAddress.setChecked(true);
		mAddDefaultAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			public void onCheckedChanged(CompoundButton arg0, boolean arg1)
			{
				if (arg1) {
					mark="1";
				}else{
					mark="0";
				}
			}
		});
		findViewById(R.id.store_save_address).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in this order and stop at the first failure, so only one toast
				// appears; the detail address is not checked and may be sent empty.
				if(Utils.isTextEmpty(contacter_name.getText().toString())) 
				{
					Toast.makeText(StoreAddAddressActivity.this, "请输入收货人姓名", Toast.LENGTH_SHORT).show();
					return ;
				}
				if(Utils.isTextEmpty(contacter_phone.getText().toString())) 
				{
					Toast.makeText(StoreAddAddressActivity.this, "请输入联系电话", Toast.LENGTH_SHORT).show();
					return ;
				} 
				if(!Utils.isMobileNO(contacter_phone.getText().toString()))
				{
					Toast.makeText(StoreAddAddressActivity.this, R.string.login_register_phone_valid, Toast.LENGTH_SHORT).show();
					return;
				}
				// The building text is only ever set by the picker, so it stays empty until the
				// user picks an entry.
				if(Utils.isTextEmpty(((TextView) findViewById(R.id.tv_build)).getText().toString()))
				{
					Toast.makeText(StoreAddAddressActivity.this, "请输入楼栋", Toast.LENGTH_SHORT).show();
					return ;
				} 
						
				showDialogCustom(1001);
				DataLoader.getInstance().startTaskForResult(
						TaskType.TaskOrMethod_UserAddressSaveUserAddress,
						DataLoader.getInstance().setSaveUserAddressTypeParams(contacter_name.getText()
                                .toString(), contacter_phone.getText().toString(), contacter_detail_address.getText()
                                .toString(), mark, ((TextView) findViewById(R.id.tv_build)).getText().toString()),
                        StoreAddAddressActivity.this);

			}
		});
	}
	private void showPopUpWindows(){
		// The popup is built once and reused; its listeners and picker data are set again on each
		// open so it reflects the current data_list.
		if(mOptionsPopup==null)
			mOptionsPopup = new OptionsPopupWindow(this);

		mOptionsPopup.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				findViewById(R.id.image_build).setBackgroundResource(R.drawable.ico_arrows_x);
				// Guards the lookup, for example when data_list is still empty and the picker
				// reports index 0.
				if (options1 >= 0 && options1 < data_list.size())
					((TextView) findViewById(R.id.tv_build)).setText(data_list.get(options1));
			}
		});

		mOptionsPopup.setOnOptionsCancelListener(new OptionsPopupWindow.OnOptionsCancelListener() {

			@Override
			public void onOptionsCancel() {
				findViewById(R.id.image_build).setBackgroundResource(R.drawable.ico_arrows_x);
			}
		});
		mOptionsPopup.setPicker(data_list);//一级选择器
		// Each open starts on the first entry rather than the last choice.
		mOptionsPopup.setSelectOptions(0);
		mOptionsPopup.showAtLocation(this.findViewById(R.id.tv_build), Gravity.BOTTOM, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// city and province are only updated when the result is OK and carries an Intent.
		if(resultCode == RESULT_OK&&data!=null)
		{
			city = data.getStringExtra("city").toString();
			province = data.getStringExtra("province").toString(); 
		}
	}
	


	@Override
	public void taskFinished(TaskType taskType, Object responseObject,
			boolean isCacheData)
	{
		super.taskFinished(taskType, responseObject, isCacheData);
		removeDialogCustom();
		// A null reply ends here, after the dialog has already been removed.
		if(responseObject==null)
		{
			return ;
		}
		if(responseObject instanceof Error)
		{
			Toast.makeText(this, ((Error)responseObject).getMessage(), Toast.LENGTH_SHORT).show();
			return ;
		}
		switch(taskType)
		{
		case TaskOrMethod_UserAddressGetBuildingList:{
			JSONArray jsonArray =new JSONArray();
			// Without a "list" key the empty array is kept, so nothing is added.
			if(((JSONObject)responseObject).has("list"))
				jsonArray= ((JSONObject) responseObject).optJSONArray("list");

			// Entries are appended without clearing data_list first.
			for(int i=0;i<jsonArray.length();i++)
				data_list.add(jsonArray.optString(i));
		}break;
		case TaskOrMethod_UserAddressSaveUserAddress:
		{
			if(responseObject instanceof JSONObject)
			{
				// Sends event 19 with an empty Object payload through EventManager.
				EventManager.getInstance().sendMessage(19, new Object());
				Toast.makeText(this, getResources().getString(R.string.personal_page_save_success), Toast.LENGTH_SHORT).show();
				Handler handler = new Handler();
				// The 800 ms delay lets the success toast show before the screen closes.
				handler.postDelayed(new Runnable()
				{
					public void run()
					{
						finish();
					}
				}, 800);
			}
		}break;
		default:break;
		};
		}
	
}
