/*
 * Keeps the personal page header in step with the login state and routes taps on its entries to
 * other screens. refreshHeader runs on every resume and on each "LoginStateChange" broadcast. It
 * shows either the logged-in block or the logged-out one, then fills the name, number and round
 * avatar from the user info JSON. onPersonPageClick sends a logged-out user to the login screen;
 * otherwise it maps the tapped view id to an Intent.
 */
package com.zc.hsxy.phaset;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.Configs;
import com.model.DataLoader;
import com.model.SharedPreferenceHandler;
import com.model.UIHelper;
import com.model.image.ImageLoader;
import com.model.image.ImageLoaderConfigs;
import com.zc.hsxy.ChangePasswordActivity;
import com.zc.hsxy.FeedbackActivity;
import com.zc.hsxy.MyAccountActivity;
import com.zc.hsxy.MyFavoriteActivity;
import com.zc.hsxy.MyMessageActivity;
import com.zc.hsxy.R;
import com.zc.hsxy.SettingActivity;
import com.zc.hsxy.WebViewActivity;
import com.zc.hsxy.phaset.deals.MyCarDollar;
import com.zc.hsxy.phaset.integral.IntegralWebViewActivity;
import com.zc.hsxy.phaset.unioffices.MyUniOfficesActivity;
import com.zc.hsxy.store.StoreOrderActivity;

import org.json.JSONObject;

/**
 * "Me" tab: the user's name, number and avatar (or, logged out, a login prompt) above the entries
 * to the personal screens. The layout's onClick="onPersonPageClick" comes here through
 * FrameActivity.onPersonPageClick.
 */
public class FragmentPersonPage extends BaseFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_newphase_mycenter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing on resume picks up a login, logout or profile change made on another screen
		// while this tab was hidden.
		refreshHeader();
	}

	@Override
	protected void onReceive(String brodecast) {
		// The comparison ignores case, so "loginstatechange" also triggers a refresh.
		if (brodecast.equalsIgnoreCase("LoginStateChange")) {
			refreshHeader();
		}
	}

	private void refreshHeader() {
		boolean isLogin = DataLoader.getInstance().isLogin();
		mMainLayout.findViewById(R.id.mycenter_logined_layout).setVisibility(isLogin ? View.VISIBLE : View.GONE);
		mMainLayout.findViewById(R.id.group_unlogin).setVisibility(isLogin ? View.GONE : View.VISIBLE);
		// When logged out, an empty JSONObject makes every optString return "". That clears both
		// texts and passes an empty URL to the image loader.
		JSONObject user = isLogin ? DataLoader.getInstance().getUserInfoObj() : new JSONObject();
		((TextView) mMainLayout.findViewById(R.id.mycenter_name)).setText(user.optString("xm"));
		((TextView) mMainLayout.findViewById(R.id.mycenter_desc)).setText(user.optString("xh"));
		ImageLoader.getInstance().displayImage(user.optString("gktx"),
				(ImageView) mMainLayout.findViewById(R.id.mycenter_imageview_header), ImageLoaderConfigs.displayImageOptionsRound);
	}

	/** Every entry needs a login: logged out, any tap opens the login screen. */
	public void onPersonPageClick(View v) {
		if (!DataLoader.getInstance().isLogin()) {
			// Returning here keeps the switch from opening a screen behind the login screen.
			UIHelper.presentLoginActivity(mActivity);
			return;
		}
		Intent intent = null;
		switch (v.getId()) {
		case R.id.mycenter_banli:
			intent = new Intent(mActivity, MyUniOfficesActivity.class);
			break;
		case R.id.mycenter_kaquan:
			intent = new Intent(mActivity, MyCarDollar.class);
			break;
		case R.id.mycenter_integral:
			intent = new Intent(mActivity, IntegralWebViewActivity.class);
			// The user id, token and client code are joined into the query string exactly as
			// returned.
			intent.putExtra("url", Configs.WebUrl + "integral/index.html?XPS-UserId=" + DataLoader.getInstance().getHeaderUsetId()
					+ "&XPS-Token=" + SharedPreferenceHandler.getXPSToken(mActivity) + "&XPS-ClientCode=" + Configs.ClientCode);
			break;
		case R.id.mycenter_store_allorder:
			intent = new Intent(mActivity, StoreOrderActivity.class);
			break;
		case R.id.mycenter_card:
			intent = new Intent(mActivity, WebViewActivity.class);
			// the web view adds the token, user id and client code these flags ask for
			intent.putExtra("url", Configs.MyCardUrl + "?needLogin=1&needClientCode=1");
			break;
		case R.id.mycenter_message:
			intent = new Intent(mActivity, MyMessageActivity.class);
			break;
		case R.id.mycenter_collect:
			intent = new Intent(mActivity, MyFavoriteActivity.class);
			break;
		case R.id.mycenter_feedback:
			intent = new Intent(mActivity, FeedbackActivity.class).putExtra("isFeedback", true);
			break;
		case R.id.mycenter_group_header:
			intent = new Intent(mActivity, MyAccountActivity.class);
			break;
		case R.id.mycenter_changepass:
			intent = new Intent(mActivity, ChangePasswordActivity.class);
			break;
		case R.id.mycenter_setting:
			intent = new Intent(mActivity, SettingActivity.class);
			break;
		default:
			break;
		}
		// An id not handled in the switch leaves intent null, so the tap does nothing.
		if (intent != null) {
			startActivity(intent);
		}
	}
}
