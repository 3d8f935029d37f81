/*
 * Lets the user switch between two preset server address sets, or edit the addresses and the
 * client code by hand. On confirm it saves these values, writes them into the static Configs
 * fields and restarts the app at StartupActivity. If an earlier save exists, its values are
 * restored; otherwise the debug preset and the default client code are loaded. The static baseUrl
 * follows the last preset chosen and is saved and used for the web and card URLs, although it has
 * no edit field.
 */
package com.zc.hsxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.priledor.SwitchButton;
import com.model.Configs;
import com.model.SharedPreferenceHandler;
import com.util.Utils;

public class DemoConfigActivity extends BaseActivity
{

	private SwitchButton mPrintBtn;
	/**
	 * Static, so it keeps its value across instances of this activity.
	 */
	private static String baseUrl = Configs.getUrlByType(1);
	private EditText etUrl, etUrlMall, etDorm, etCode;

	/**
	 * 调试地址 - 默认
	 */
	private void userDebugUrl()
	{
		etUrl.setText(Configs.getUrlByType(1) +"app/");
		etUrlMall.setText(Configs.getUrlByType(3) +"app/");
		etDorm.setText(Configs.getUrlByType(5));
		baseUrl = Configs.getUrlByType(1);
	}

	/**
	 * 发布地址
	 */
	private void userReleaseUrl()
	{
		etUrl.setText(Configs.getUrlByType(2) +"app/");
		etUrlMall.setText(Configs.getUrlByType(4) +"app/");
		etDorm.setText(Configs.getUrlByType(6));
		baseUrl = Configs.getUrlByType(2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demo_config);
		setTitleText("学校配置");
		TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm);
		mPrintBtn = (SwitchButton) this.findViewById(R.id.printBtn);
		etUrl = (EditText) this.findViewById(R.id.et_url);
		etUrlMall = (EditText) this.findViewById(R.id.et_url_mall);
		etDorm = (EditText) this.findViewById(R.id.et_url_test_dorm);
		etCode = (EditText) this.findViewById(R.id.et_code);

		// Any non-empty saved flag means a config was saved before, and all fields, including
		// base_url, are restored from it.
		String isNormalUrl = SharedPreferenceHandler.getDemoConfig(this, "isNormalUrl");
		if (Utils.isTextEmptyNull(isNormalUrl))
		{
			mPrintBtn.setState(false);
			etCode.setText(Configs.ClientCode);
			userDebugUrl();
		} else
		{
			baseUrl = SharedPreferenceHandler.getDemoConfig(this, "base_url");
			etUrl.setText(SharedPreferenceHandler.getDemoConfig(this, "url"));
			etUrlMall.setText(SharedPreferenceHandler.getDemoConfig(this, "url_mall"));
			etDorm.setText(SharedPreferenceHandler.getDemoConfig(this, "url_dorm"));
			etCode.setText(SharedPreferenceHandler.getDemoConfig(this, "code"));
		}

		mPrintBtn.setOnStateChangedListener(new SwitchButton.OnStateChangedListener()
		{
			@Override
			public void toggleToOn(View view)
			{
				// Settles the switch state before the preset fills the fields.
				changeSwitchBtnStatus((SwitchButton) view);
				userReleaseUrl();
			}
			@Override
			public void toggleToOff(View view)
			{
				changeSwitchBtnStatus((SwitchButton) view);
				userDebugUrl();
			}
		});
		tvConfirm.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String url = etUrl.getText().toString().trim();
				String url_mall = etUrlMall.getText().toString().trim();
				String url_dorm = etDorm.getText().toString().trim();
				String code = etCode.getText().toString().trim();
				String isNormal = null;
				// Maps the switch state to the saved flag: states 1 and 2 give "false", 3 and 4
				// give "true", and any other state leaves it null.
				switch (mPrintBtn.getState())
				{
				case 1:// ON
				case 2:// ON_TO_OFF
					isNormal = "false";
					break;
				case 3:// OFF
				case 4:// OFF_TO_ON
					isNormal = "true";
					break;
				}
				// All four fields must be non-empty; otherwise nothing is saved or applied.
				if (Utils.isTextEmptyNull(url) || Utils.isTextEmptyNull(url_dorm) || Utils.isTextEmptyNull(url_mall) || Utils.isTextEmptyNull(code))
				{
					Toast.makeText(DemoConfigActivity.this, "配置地址不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				SharedPreferenceHandler.saveDemoConfig(DemoConfigActivity.this, baseUrl, url, url_mall, url_dorm, code, isNormal);
				Configs.ServerUrl = url;
				Configs.MallUrl = url_mall;
				Configs.DormUrl = url_dorm;
				Configs.ClientCode = code;
				// The web and card URLs derive from the preset base, not from the edited app URL.
				Configs.WebUrl=baseUrl;
				Configs.MyCardUrl=baseUrl+"mingpian/index.html";

				// 启动新的Activity并销毁当前Activity
				startActivity(new Intent(DemoConfigActivity.this, StartupActivity.class));
				finish();
		}
		
	});
		}

	public void changeSwitchBtnStatus(SwitchButton switchButton)
	{
		// Transitional states resolve to their starting side: 1 and 2 set true, 3 and 4 set false,
		// and other values change nothing.
		switch (switchButton.getState())
		{
		case 1:// ON
		case 2:// ON_TO_OFF
			switchButton.setState(true);
			break;
		case 3:// OFF
		case 4:// OFF_TO_ON
			switchButton.setState(false);
			break;
		}
	}
}
