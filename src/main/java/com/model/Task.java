/*
 * Sends one form-encoded POST to a server url chosen by task type and unwraps the JSON envelope
 * the server returns. setApplicationContext has to run before any execute, because execute reads
 * the saved user id and token and its error strings through that Application. getMethodUrl picks
 * the base url: tasks listed in mMallTasks go to the mall server, those in mDormTasks to the dorm
 * server, and every other task to Configs.ServerUrl. execute blocks until the answer is read, so
 * on Android it belongs on a worker thread, and callers tell success from failure by checking
 * whether the result is an Error.
 */
package com.model;

import android.app.Application;

import com.zc.hsxy.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One server request: POST of the params as a form to the task's method url. The server answers
 * {"code":0,"msg":"...","data":{...}}; execute() gives the data object, or an Error with the
 * message when code is not 0 or the request fails.
 */
public class Task {
	/**
	 * Must be set before execute, since both its success path and its failure path read from this
	 * Application.
	 */
	private static Application mContext;

	// tasks served by the mall server (Configs.MallUrl)
	static final EnumSet<TaskType> mMallTasks = EnumSet.of(
			TaskType.TaskOrMethod_CancelOrders,
			TaskType.TaskOrMethod_FavoriteMallApply,
			TaskType.TaskOrMethod_GetHotShopTypeList,
			TaskType.TaskOrMethod_GoodsGetGoods,
			TaskType.TaskOrMethod_GoodsListGoods,
			TaskType.TaskOrMethod_GoodsListTypeGoods,
			TaskType.TaskOrMethod_MallHomeHome,
			TaskType.TaskOrMethod_OrdersListOrders,
			TaskType.TaskOrMethod_OrdersSaveNewOrders,
			TaskType.TaskOrMethod_ShopGetShop,
			TaskType.TaskOrMethod_ShopListShop,
			TaskType.TaskOrMethod_ShoppingCarCheckGoods,
			TaskType.TaskOrMethod_ShoppingCarDelShoppingCar,
			TaskType.TaskOrMethod_ShoppingCarListShoppingCar,
			TaskType.TaskOrMethod_ShoppingCarSaveShoppingCar,
			TaskType.TaskOrMethod_UserAddressGetBuildingList,
			TaskType.TaskOrMethod_UserAddressListUserAddress,
			TaskType.TaskOrMethod_UserAddressSaveUserAddress);
	// tasks served by the dorm server (Configs.DormUrl)
	static final EnumSet<TaskType> mDormTasks = EnumSet.of(
			TaskType.TaskOrMethod_EnrolDormList,
			TaskType.TaskOrMethod_EnrolDormSave);

	private TaskType mTaskType;
	/**
	 * May be null, which sends an empty body; entries whose value is null are left out of the
	 * form.
	 */
	private HashMap<String, Object> mParams;

	public static void setApplicationContext(Application app) {
		mContext = app;
	}

	public Task(TaskType taskType, HashMap<String, Object> params) {
		mTaskType = taskType;
		mParams = params;
	}

	/**
	 * e.g. TaskOrMethod_UserLogin -> Configs.ServerUrl + "UserLogin".
	 */
	public static String getMethodUrl(TaskType taskType) {
		String base = Configs.ServerUrl;
		if (mMallTasks.contains(taskType)) {
			base = Configs.MallUrl;
		} else if (mDormTasks.contains(taskType)) {
			base = Configs.DormUrl;
		}
		// Strips the 13-character "TaskOrMethod_" prefix, so TaskOrMethod_EnrolDormList becomes
		// Configs.DormUrl + "EnrolDormList".
		return base + taskType.name().substring("TaskOrMethod_".length());
	}

	/**
	 * Runs the request on the calling thread.
	 * @return the "data" JSONObject ({} when absent) or an Error
	 */
	public Object execute() {
		JSONObject envelope;
		try {
			StringBuilder body = new StringBuilder();
			if (mParams != null) {
				for (Map.Entry<String, Object> entry : mParams.entrySet()) {
					// Skipped instead of encoded, because String.valueOf(null) would send the text
					// "null".
					if (entry.getValue() == null) {
						continue;
					}
					// Puts '&' only between pairs, so {a=1, b="x y"} gives "a=1&b=x+y", with the
					// pairs in HashMap order.
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
				}
			}
			byte[] bytes = body.toString().getBytes("UTF-8");

			HttpURLConnection conn = (HttpURLConnection) new URL(getMethodUrl(mTaskType)).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			String userId = SharedPreferenceHandler.getXPSUserId(mContext);
			String token = SharedPreferenceHandler.getXPSToken(mContext);
			// Each header is sent only when its value is non-empty.
			if (userId != null && userId.length() > 0) {
				conn.setRequestProperty("XPS-UserId", userId);
			}
			if (token != null && token.length() > 0) {
				conn.setRequestProperty("XPS-Token", token);
			}
			if (Configs.ClientCode != null && Configs.ClientCode.length() > 0) {
				conn.setRequestProperty("XPS-ClientCode", Configs.ClientCode);
			}
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();

			// Codes of 400 and above are read from the error stream, so the server's JSON error
			// envelope is still parsed; that stream can be null, hence the null checks.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream response = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while (in != null && (len = in.read(buffer)) != -1) {
				response.write(buffer, 0, len);
			}
			if (in != null) {
				in.close();
			}
			conn.disconnect();
			// A body that is not JSON throws here and ends in the generic load_fail Error below.
			envelope = new JSONObject(response.toString("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return new Error(mContext.getString(R.string.load_fail));
		}

		// A missing code counts as -1 and fails; {"code":1,"msg":""} gives an Error with the
		// load_fail text.
		if (envelope.optInt("code", -1) != 0) {
			String msg = envelope.optString("msg");
			return new Error(msg.length() > 0 ? msg : mContext.getString(R.string.load_fail));
		}
		JSONObject data = envelope.optJSONObject("data");
		// Success always yields a JSONObject, even when the envelope has no data.
		return data != null ? data : new JSONObject();
	}
}
