/*
 * Central singleton for server calls and session data: startTaskForResult runs a Task on a daemon
 * pool, keepResult copies settings, login and user results into SharedPreferenceHandler, and the
 * listener hears back on the main thread. Login state, user fields and settings are then read back
 * from those preferences, the settings cached in mSettings. The navigation methods turn resource
 * types, native service codes and scanned link types into intents, and the param builders pack
 * request arguments into maps. setApplicationContext has to run before any method that touches
 * preferences, since they all go through the static mContext.
 */
package com.model;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.util.MD5;
import com.util.Utils;
import com.zc.hsxy.ActivityDetailsActivity;
import com.zc.hsxy.CommunityOrganizStructeActivity;
import com.zc.hsxy.CourseListActivity;
import com.zc.hsxy.EnglishScoreQueryResultActivity;
import com.zc.hsxy.FeedbackActivity;
import com.zc.hsxy.InformationDetailsActivity;
import com.zc.hsxy.OneCardSolutionActivity;
import com.zc.hsxy.PostDetailsActivity;
import com.zc.hsxy.PublishProtocolActivity;
import com.zc.hsxy.SchoolyardServiceMoreActivity;
import com.zc.hsxy.SecondHandandLostActivity;
import com.zc.hsxy.VoteResultActivity;
import com.zc.hsxy.WebViewActivity;
import com.zc.hsxy.alumnus_center.SponsorDonationActivity;
import com.zc.hsxy.alumnus_center.view.AlumnusCenterHomeActivity;
import com.zc.hsxy.alumnus_center.view.AlumnusContributeListActivity;
import com.zc.hsxy.alumnus_center.view.AlumnusGameListActivity;
import com.zc.hsxy.alumnus_center.view.AlumnusIntroduceListActivity;
import com.zc.hsxy.alumnus_center.view.DonationListActivity;
import com.zc.hsxy.alumnus_center.view.PhoneBookActivity;
import com.zc.hsxy.alumnus_center.view.SchoolListActivity;
import com.zc.hsxy.job.view.JobListActivity;
import com.zc.hsxy.leave_school.LeaveSchoolHomeActivity;
import com.zc.hsxy.pay.PayHomepage;
import com.zc.hsxy.phaset.ImageTextActivity;
import com.zc.hsxy.phaset.deals.GroupBuyQRcodeResultActivity;
import com.zc.hsxy.phaset.enrollment.activity.NewEnrolActivity;
import com.zc.hsxy.phaset.unioffices.UniOfficesActivity;
import com.zc.hsxy.qualitycredit.QualityCreditHomepageActivity;
import com.zc.hsxy.score_query.ExamScheduleActivity;
import com.zc.hsxy.score_query.ExamScoreQueryActivity;
import com.zc.hsxy.survey.SurveyHomeActivity;
import com.zc.hsxy.teaching_center.CoursewareListActivity;
import com.zc.hsxy.teaching_center.OnlineExamListActivity;
import com.zc.hsxy.teaching_center.OnlineTeachingListActivity;
import com.zc.hsxy.teaching_center.TeachingCenterHomeActivity;
import com.zc.hsxy.work_log.view.PracticeLogListActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs the server tasks and keeps the login state and the server settings.
 */
public class DataLoader {
	private static DataLoader mDataLoader;
	/**
	 * Set only by setApplicationContext; every preference read and write in this class goes
	 * through it.
	 */
	private static Application mContext;

	/**
	 * A cached pool reuses idle threads and makes new ones as needed, so tasks run in parallel
	 * without a queue limit; daemon threads do not keep the process alive on their own.
	 */
	private ExecutorService mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "DataLoader");
			thread.setDaemon(true);
			return thread;
		}
	});
	/**
	 * Bound to the main looper, so results reach listeners on the UI thread whatever worker ran
	 * the task.
	 */
	private Handler mMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * In-memory copy of the settings; null means getSettings reloads them from preferences on its
	 * next call.
	 */
	private JSONObject mSettings;
	/**
	 * Set by pushApplication; weak so the remembered activity can still be collected after it
	 * finishes.
	 */
	private WeakReference<Activity> mCurrentActivity;

	public static DataLoader getInstance() {
		if (mDataLoader == null) {
			mDataLoader = new DataLoader();
		}
		return mDataLoader;
	}

	/**
	 * Keeps the context; a saved demo config replaces the server addresses.
	 */
	public static void setApplicationContext(Application app) {
		mContext = app;
		// Clearing the cache makes the next getSettings read the settings stored for this context.
		getInstance().mSettings = null;
		String url = SharedPreferenceHandler.getDemoConfig(app, "url");
		// Only a non-empty saved "url" switches to the demo config; then the api, mall, dorm and
		// web addresses and the client code are all replaced, and MyCardUrl is rebuilt from the
		// new base.
		if (url != null && url.length() > 0) {
			String baseUrl = SharedPreferenceHandler.getDemoConfig(app, "base_url");
			Configs.ServerUrl = url;
			Configs.MallUrl = SharedPreferenceHandler.getDemoConfig(app, "url_mall");
			Configs.DormUrl = SharedPreferenceHandler.getDemoConfig(app, "url_dorm");
			Configs.ClientCode = SharedPreferenceHandler.getDemoConfig(app, "code");
			Configs.WebUrl = baseUrl;
			Configs.MyCardUrl = baseUrl + "mingpian/index.html";
		}
	}

	/**
	 * Runs the task off the UI thread; taskFinished gets, on the main thread, the result
	 * JSONObject or an Error.
	 */
	public void startTaskForResult(final TaskType taskType, final HashMap<String, Object> params, final TaskListener listener) {
		// taskStarted runs on the caller's thread, before the task is handed to the pool.
		if (listener != null) {
			listener.taskStarted(taskType);
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Only JSONObject results update the kept state, and that happens on the worker
				// before the listener is told, so taskFinished already sees the new token, user or
				// settings in preferences.
				final Object result = new Task(taskType, params).execute();
				if (result instanceof JSONObject) {
					keepResult(taskType, params, (JSONObject) result);
				}
				// The result, JSONObject or error, is delivered on the main thread; the third
				// argument is false on this path.
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.taskFinished(taskType, result, false);
						}
					}
				});
			}
		});
	}

	// state the DataLoader keeps from some results
	private void keepResult(TaskType taskType, HashMap<String, Object> params, JSONObject result) {
		try {
			switch (taskType) {
			case TaskOrMethod_SettingsGet:
				// A result without a "settings" object keeps the previous settings both in memory
				// and in preferences.
				JSONObject settings = result.optJSONObject("settings");
				if (settings != null) {
					mSettings = settings;
					SharedPreferenceHandler.saveSetting(mContext, settings.toString());
				}
				break;
			case TaskOrMethod_UserLogin:
				// Token, user id, user info and the whole result are stored separately; with no
				// "user" object the id and info are passed on as null.
				JSONObject user = result.optJSONObject("user");
				SharedPreferenceHandler.saveXPSToken(mContext, result.optString("token"));
				SharedPreferenceHandler.saveXPSUserId(mContext, user != null ? user.optString("id") : null);
				SharedPreferenceHandler.saveUserInfo(mContext, user != null ? user.toString() : null);
				SharedPreferenceHandler.saveLoginResult(mContext, result.toString());
				break;
			case TaskOrMethod_UserGetUser:
				// the own user (no otherUserId) refreshed: keep it
				if ((params == null || !params.containsKey("otherUserId")) && result.optJSONObject("item") != null && isLogin()) {
					SharedPreferenceHandler.saveUserInfo(mContext, result.optJSONObject("item").toString());
				}
				break;
			case TaskOrMethod_UserLogout:
				// Logout clears the handler's preferences, token and user included; mSettings in
				// memory is not cleared here.
				SharedPreferenceHandler.removeAllSharedPreference(mContext);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// A failure while keeping state is only logged; the listener still gets the result.
			e.printStackTrace();
		}
	}

	/** Remembers the activity in the foreground. */
	public void pushApplication(Activity activity) {
		// A weak reference, so holding the foreground activity does not keep it alive after it
		// finishes.
		mCurrentActivity = new WeakReference<Activity>(activity);
	}

	// ---------------------------------------------------------------- login / user

	public boolean isLogin() {
		// Logged in needs both a non-empty stored token and a stored user object that parses;
		// either one alone returns false.
		String token = SharedPreferenceHandler.getXPSToken(mContext);
		return token != null && token.length() > 0 && getUserInfoObj() != null;
	}

	/** Id of the logged-in user, "" when nobody is logged in. */
	public String getHeaderUsetId() {
		// Reads the stored id directly, without checking the token.
		return SharedPreferenceHandler.getXPSUserId(mContext);
	}

	/** The user object of the login result, null when nobody is logged in. */
	public JSONObject getUserInfoObj() {
		try {
			String userInfo = SharedPreferenceHandler.getUserInfo(mContext);
			if (userInfo != null && userInfo.length() > 0) {
				// Parsed again on each call; stored text that is not valid JSON is logged and
				// treated as no user.
				return new JSONObject(userInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** A value of the user object ("" when absent). */
	public String getUsetInfoKey(String key) {
		JSONObject userInfo = getUserInfoObj();
		// Each call parses the stored user anew, so several lookups in a row parse it several
		// times.
		return userInfo != null ? userInfo.optString(key) : "";
	}

	/** com.model.UserType of the logged-in user. */
	public int getUserType() {
		JSONObject userInfo = getUserInfoObj();
		// Falls back to UserType.Student both when nobody is logged in and when the user has no
		// int "userType".
		return userInfo != null ? userInfo.optInt("userType", UserType.Student) : UserType.Student;
	}

	/** Whether the account is bound to a student record (has a student number). */
	public boolean isBindingStu() {
		// False when nobody is logged in, because getUsetInfoKey gives "" then.
		return getUsetInfoKey("xh").length() > 0;
	}

	public boolean isPostAgree() {
		// The agreement flag is kept per user id, so another account on the same device has to
		// agree again.
		return SharedPreferenceHandler.getPublishProtocolPost(mContext, getUsetInfoKey("id"));
	}

	public void setPostAgree() {
		SharedPreferenceHandler.savePublishProtocolPost(mContext, getUsetInfoKey("id"));
	}

	public void setOneCardAgree() {
		SharedPreferenceHandler.savePublishProtocolOneCard(mContext, getUsetInfoKey("id"));
	}

	// device session id; ties an image captcha to the later phone-code request
	private String getSessionId() {
		String sessionId = null;
		try {
			sessionId = SharedPreferenceHandler.getSessionId(mContext);
			// Created once and kept in preferences, so the captcha image and the later phone-code
			// request carry the same id; if preferences throw, null is returned.
			if (sessionId == null || sessionId.length() == 0) {
				sessionId = UUID.randomUUID().toString();
				SharedPreferenceHandler.saveSessionId(mContext, sessionId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sessionId;
	}

	/** Url of a new image captcha. */
	public String getUserVerifyimageUrl() {
		// The t timestamp makes each url distinct, so a reloaded captcha is not served from a
		// cache.
		return Configs.ServerUrl + "UserVerifyimage?sessionId=" + getSessionId() + "&t=" + System.currentTimeMillis();
	}

	// ---------------------------------------------------------------- settings

	private JSONObject getSettings() {
		// Loaded lazily from preferences; text that is not valid JSON leaves mSettings null, so
		// every later call tries to parse it again.
		if (mSettings == null) {
			try {
				String setting = SharedPreferenceHandler.getSetting(mContext);
				if (setting != null) {
					mSettings = new JSONObject(setting);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mSettings;
	}

	/** A value of the SettingsGet "settings" object ("" when absent). */
	public String getSettingsKey(String key) {
		JSONObject settings = getSettings();
		return settings != null ? settings.optString(key) : "";
	}

	public String getSettingKey(String key) {
		return getSettingsKey(key);
	}

	/** The "config" object of the settings (term and enrolment dates). */
	public JSONObject getSettingConfig() {
		JSONObject settings = getSettings();
		// Null when no settings are known or they hold no "config" object.
		return settings != null ? settings.optJSONObject("config") : null;
	}

	public String getSettingConfigKey(String key) {
		JSONObject config = getSettingConfig();
		return config != null ? config.optString(key) : "";
	}

	// ---------------------------------------------------------------- helpers

	/** A new array: the items of arr then those of page. */
	public JSONArray joinJSONArray(JSONArray arr, JSONArray page) {
		// Items are put by reference, not deep-copied, and null arrays count as empty; e.g. [a,b]
		// with [c] gives [a,b,c], and neither input changes.
		JSONArray result = new JSONArray();
		if (arr != null) {
			for (int i = 0; i < arr.length(); i++) {
				result.put(arr.opt(i));
			}
		}
		if (page != null) {
			for (int i = 0; i < page.length(); i++) {
				result.put(page.opt(i));
			}
		}
		return result;
	}

	/** A new array: obj then the items of arr. */
	public JSONArray insertStacktop(JSONArray arr, JSONObject obj) {
		JSONArray result = new JSONArray();
		// e.g. [a,b] with x gives [x,a,b]; arr itself is left unchanged.
		result.put(obj);
		if (arr != null) {
			for (int i = 0; i < arr.length(); i++) {
				result.put(arr.opt(i));
			}
		}
		return result;
	}

	// ---------------------------------------------------------------- navigation

	/**
	 * Opens the screen of a resource item (feed, banner, search result) by its resource type:
	 * 2 community, 3 activity, 4 information (three-picture items are picture sets), 5 campus
	 * service, 9 post, 19 office work, 22 vote (a vote no longer going shows its result). Other items
	 * open their url in the web view.
	 */
	public void openResource(Context context, int ownerResource, JSONObject obj) {
		// optString turns a missing id into "", which is then passed on as the extra.
		String id = obj.optString("id");
		Intent intent = new Intent();
		// Each branch only picks the screen and extras; the start happens once at the end, except
		// for campus services.
		switch (ownerResource) {
		case 2:
			intent.setClass(context, CommunityOrganizStructeActivity.class).putExtra("comm_id", id);
			break;
		case 3:
			intent.setClass(context, ActivityDetailsActivity.class).putExtra("id", id);
			break;
		case 4:
			intent.setClass(context, obj.optInt("styleCode") == 3 ? ImageTextActivity.class
					: InformationDetailsActivity.class).putExtra("id", id).putExtra("resouceType", 4);
			break;
		case 5:
			// Campus services start their own intent in openNativeOrThirdWeb, hence the return
			// instead of break.
			openNativeOrThirdWeb(context, obj, false);
			return;
		case 9:
			intent.setClass(context, PostDetailsActivity.class).putExtra("id", id).putExtra("resouceType", 9);
			break;
		case 19:
			intent.setClass(context, UniOfficesActivity.class).putExtra("id", id);
			break;
		case 22:
			// A vote still going (activityStatus 1) sets no screen, so it falls through to the url
			// handling below.
			if (obj.optInt("activityStatus") != 1) {
				intent.setClass(context, VoteResultActivity.class).putExtra("data", obj.toString());
			}
			break;
		default:
			break;
		}
		// No screen chosen, from an unknown type or an ongoing vote: the item's url opens in the
		// web view, and an item with no url opens nothing.
		if (intent.getComponent() == null) {
			// A present but empty "url" wins over "targetUrl", and then nothing opens.
			String url = obj.has("url") ? obj.optString("url") : obj.optString("targetUrl");
			if (url.length() == 0) {
				return;
			}
			intent = new Intent(context, WebViewActivity.class).putExtra("url", url);
		}
		// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
		// startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Opens what a message is about: a user's message (fromResource 1) the chat with that user,
	 * a message about a resource that resource.
	 */
	public void openResourceMsg(Activity activity, int fromResource, JSONObject obj) {
		if (obj == null) {
			return;
		}
		// The whole message goes to FeedbackActivity as JSON text under "data".
		if (fromResource == 1) {
			activity.startActivity(new Intent(activity, FeedbackActivity.class).putExtra("data", obj.toString()));
		} else {
			openResource(activity, fromResource, obj);
		}
	}

	/**
	 * Opens a campus service: the screen of its "nativeCode" (NativeType), any other service its
	 * "targetUrl" in the web view; extras "title" (its name) and "id".
	 * A page asking for the login token (needLogin=1) and the campus card need a logged-in user.
	 * isFinish closes the calling activity afterwards.
	 */
	public void openNativeOrThirdWeb(Context context, JSONObject service, boolean isFinish) {
		if (service == null) {
			return;
		}
		String url = service.optString("targetUrl");
		NativeType nativeType = DefineHandler.getNativeType(service.optString("nativeCode"));
		// Checked before any screen is chosen; with a non-activity context no login screen is
		// shown and nothing opens.
		if (!isLogin() && (url.contains("needLogin=1") || nativeType == NativeType.Type_YKT)) {
			if (context instanceof Activity) {
				UIHelper.presentLoginActivity((Activity) context);
			}
			return;
		}
		Intent intent = new Intent();
		// Each case assigns screen, so setClass below always has a target.
		Class<?> screen;
		switch (nativeType) {
		case Type_TYBS:
			screen = UniOfficesActivity.class;
			break;
		case Type_LXBL:
			screen = LeaveSchoolHomeActivity.class;
			break;
		case Type_RXBL:
			screen = NewEnrolActivity.class;
			break;
		case Type_JFZX:
			screen = PayHomepage.class;
			break;
		case Type_ESSC:
		case Type_SWZL:
		case Type_ZPXX:
			// the list's kind: 1 second-hand, 2 lost and found, 3 recruit
			screen = SecondHandandLostActivity.class;
			intent.putExtra("nativeCode", nativeType == NativeType.Type_ESSC ? 1 : nativeType == NativeType.Type_SWZL ? 2 : 3);
			break;
		case Type_CJCX:
			screen = ExamScoreQueryActivity.class;
			break;
		case Type_KSAP:
			screen = ExamScheduleActivity.class;
			break;
		case Type_KCB:
			screen = CourseListActivity.class;
			break;
		case Type_YYCJ:
			screen = EnglishScoreQueryResultActivity.class;
			break;
		case Type_JXZX:
			screen = TeachingCenterHomeActivity.class;
			break;
		case Type_ZXJX:
			screen = OnlineTeachingListActivity.class;
			break;
		case Type_JXKJ:
			screen = CoursewareListActivity.class;
			break;
		case Type_ZXKS:
			screen = OnlineExamListActivity.class;
			break;
		case Type_XYZX:
			screen = AlumnusCenterHomeActivity.class;
			break;
		case Type_XYJJ:
			screen = AlumnusIntroduceListActivity.class;
			break;
		case Type_XYYX:
			screen = AlumnusGameListActivity.class;
			break;
		case Type_XNZZ:
			screen = SchoolListActivity.class;
			break;
		case Type_XYDH:
			screen = PhoneBookActivity.class;
			break;
		case Type_XYJZ:
			screen = AlumnusContributeListActivity.class;
			break;
		case Type_JZML:
			screen = DonationListActivity.class;
			break;
		case Type_FQJZ:
			screen = SponsorDonationActivity.class;
			break;
		case Type_SXGZ:
			screen = JobListActivity.class;
			break;
		case Type_SXRZ:
			screen = PracticeLogListActivity.class;
			break;
		case Type_SZXF:
			screen = QualityCreditHomepageActivity.class;
			break;
		case Type_WJDC:
			screen = SurveyHomeActivity.class;
			break;
		case Type_YKT:
			// the card's agreement first, once per user
			screen = SharedPreferenceHandler.getPublishProtocolOneCard(context, getUsetInfoKey("id"))
					? OneCardSolutionActivity.class : PublishProtocolActivity.class;
			intent.putExtra("protocol", 113);
			break;
		case Type_WDXY:
			screen = SchoolyardServiceMoreActivity.class;
			intent.putExtra("myCampus", true);
			break;
		// Any code without a native screen opens targetUrl in the web view, even when that url is
		// empty.
		default:
			screen = WebViewActivity.class;
			intent.putExtra("url", url);
			break;
		}
		// title and id are added for every screen, native or web.
		intent.setClass(context, screen).putExtra("title", service.optString("name")).putExtra("id", service.optString("id"));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		// The caller finishes only after the new screen has been started, and only when it is an
		// activity.
		if (isFinish && context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	/**
	 * Opens what an accessresource://gotopage link names: type "groupbuying" is a group-buy
	 * consumption code (id = verify code), a numeric type a resource of that type.
	 */
	public void openQrcodeSources(Context context, HashMap<String, String> urlParams, String type, String id, boolean isFromScan) {
		// groupbuying matches in any case; "5" is caught before the numeric branch; other
		// digit-only types go to openResource, e.g. "9" opens post 9; null and any other type do
		// nothing.
		if ("groupbuying".equalsIgnoreCase(type)) {
			Intent intent = new Intent(context, GroupBuyQRcodeResultActivity.class);
			intent.putExtra("verifyCode", id);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} else if ("5".equals(type)) {
			// a campus service: fetched by id, then opened by openNativeOrThirdWeb
			ServicesDetailsDefinds.getInstance().startGetServices(context, id);
			ServicesDetailsDefinds.getInstance().showDialogCustom();
		} else if (type != null && type.matches("\\d+")) {
			try {
				// The object carries only the id, so types that fall through to the url branch of
				// openResource open nothing.
				openResource(context, Integer.parseInt(type), new JSONObject().put("id", id));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public HashMap<String, String> getUrlParamsMap(String url) {
		return Utils.getUrlParamsMap(url);
	}

	// ---------------------------------------------------------------- request params

	private static HashMap<String, Object> params(Object... keyValues) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Arguments are read as key, value pairs: an odd trailing key is dropped, keys have to be
		// Strings or the cast throws, a repeated key keeps its last value, and values keep their
		// boxed types, e.g. params("pageNo", 2) maps "pageNo" to Integer 2.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			params.put((String) keyValues[i], keyValues[i + 1]);
		}
		return params;
	}

	public HashMap<String, Object> getInformationListParams(int pageNo, int pageSize, String code) {
		return params("pageNo", pageNo, "pageSize", pageSize, "columnCode", code);
	}

	public HashMap<String, Object> getSearchAllParams(String key) {
		return params("key", key);
	}

	public HashMap<String, Object> getSearchMoreParams(String key, int pageNo, int resourceType) {
		// Page size is fixed at 20 whatever the caller shows.
		return params("key", key, "pageNo", pageNo, "pageSize", 20, "resourceType", resourceType);
	}

	/** type: "1" second-hand, "2" lost and found (resource type 17). */
	public HashMap<String, Object> getSecondHandSearch(String key, int pageNo, int pageSize, String resourceType, String type) {
		return params("key", key, "pageNo", pageNo, "pageSize", pageSize, "resourceType", resourceType, "type", type);
	}

	public HashMap<String, Object> getStumessageParams(int pageNo) {
		return params("pageNo", pageNo, "pageSize", 20);
	}

	public HashMap<String, Object> getNewcomersEnrollist(int type) {
		return params("type", type);
	}

	public HashMap<String, Object> getEnrolGetEnrolParams(String id) {
		return params("id", id);
	}

	public HashMap<String, Object> getEnrolGetEnrolParams(String id, String code) {
		return params("id", id, "code", code);
	}

	public HashMap<String, Object> getEnrolGetEnrolParamsCode(String code) {
		return params("code", code);
	}

	public HashMap<String, Object> getEnrolSaveStudentInfoParams(String data) {
		return params("data", data);
	}

	public HashMap<String, Object> getSaveBedSelectParams(String bedId) {
		return params("bedId", bedId);
	}

	public HashMap<String, Object> getGreenChannelSaveParams(String phone, String content, int type, String name) {
		return params("phone", phone, "content", content, "type", type, "name", name);
	}

	public HashMap<String, Object> getWay(String sign, String payType, String requestXml) {
		return params("sign", sign, "pay_type", payType, "request_xml", requestXml);
	}

	public HashMap<String, Object> getPayUrl(String type) {
		return params("type", type);
	}

	public HashMap<String, Object> getInformBook(int type) {
		return params("type", type);
	}

	/** The password goes as the login hash MD5(MD5(salt + password)), so the new account can log in. */
	public HashMap<String, Object> getNewRegisterParams(String phone, String nickName, String password, String code) {
		return params("phone", phone, "nickName", nickName, "password",
				MD5.getStringMD5String(MD5.getStringMD5String("YOUR_PASSWORD_SALT" + password)), "code", code);
	}

	public HashMap<String, Object> getUserSendPhoneCodeParams(String imageCode, String phone, String type) {
		// Sends the same sessionId the captcha url used, so the server can match imageCode to that
		// image.
		return params("imageCode", imageCode, "phone", phone, "type", type, "sessionId", getSessionId());
	}

	public HashMap<String, Object> getGroupBuyingGoodsInfo(long id) {
		return params("id", id);
	}

	public HashMap<String, Object> getGroupBuyingListParams(int pageNo, int pageSize) {
		return params("pageNo", pageNo, "pageSize", pageSize);
	}

	public HashMap<String, Object> getPayData(String orderNum, int payType, String name, String businessCode) {
		return params("orderNum", orderNum, "payType", payType, "name", name, "businessCode", businessCode);
	}

	public HashMap<String, Object> getWaitPayCenterData(String orderNum, int payType, double money, String type) {
		return params("orderNum", orderNum, "payType", payType, "money", money, "type", type);
	}

	public HashMap<String, Object> getShopCarPayData(String dealNumber, int payType, String name) {
		return params("dealNumber", dealNumber, "payType", payType, "name", name);
	}

	public HashMap<String, Object> setOriginalPayResult(String orderNum, int payType, String payOrderNo) {
		return params("orderNum", orderNum, "payType", payType, "payOrderNo", payOrderNo);
	}

	public HashMap<String, Object> PayCostAddBankCard(String bankId, String name, String account) {
		return params("bankId", bankId, "name", name, "account", account);
	}

	public HashMap<String, Object> TaskOrMethod_PayCostRemoveBankCard(String account) {
		return params("account", account);
	}

	public HashMap<String, Object> PayCostSaveRefund(long id, String feeType) {
		// feeType goes out as "fee_type"; the bank variant also adds "student_bank_id".
		return params("id", id, "fee_type", feeType);
	}

	public HashMap<String, Object> PayCostSaveRefundBank(long id, String feeType, long bankId) {
		return params("id", id, "fee_type", feeType, "student_bank_id", bankId);
	}

	public HashMap<String, Object> refundCost(long id, String reason, Double money, String isRefundDeliverFee) {
		// money is a boxed Double and may be null; HashMap stores a null value as it is.
		return params("id", id, "reason", reason, "money", money, "isRefundDeliverFee", isRefundDeliverFee);
	}

	public HashMap<String, Object> setSaveUserAddressTypeParams(String name, String phone, String address, String mark, String building) {
		return params("name", name, "phone", phone, "address", address, "mark", mark, "building", building);
	}

	public HashMap<String, Object> setsaveOrders(String data) {
		return params("data", data);
	}

	public HashMap<String, Object> setFavoriteTypeParams(String resourceType, String resourceIds, String statuses) {
		return params("resourceType", resourceType, "resourceIds", resourceIds, "statuses", statuses);
	}

	public HashMap<String, Object> getShoppingCarCheckGoodsParams(String ids) {
		return params("ids", ids);
	}

	public HashMap<String, Object> setDelShoppingCarTypeParams(String ids) {
		return params("ids", ids);
	}

	/** isUpdate: number replaces the cart's count instead of adding to it. */
	public HashMap<String, Object> setsaveShoppingCarTypeParams(int number, String colour, String spec, String price,
			String goodsId, boolean isUpdate, String newClasses) {
		// isUpdate goes into the map as a Boolean, not as a string.
		return params("number", number, "colour", colour, "spec", spec, "price", price, "goodsId", goodsId,
				"isUpdate", isUpdate, "newClasses", newClasses);
	}

	public HashMap<String, Object> shopAndOrdersCancelOrders(String orderNum, String reason) {
		return params("orderNum", orderNum, "reason", reason);
	}

	public HashMap<String, Object> getActivithdid(String hdid) {
		return params("hdid", hdid);
	}

	public HashMap<String, Object> getActivitCode(String hdid, String code) {
		return params("hdid", hdid, "code", code);
	}

	public HashMap<String, Object> coursewareDetail(String id) {
		return params("id", id);
	}

	/** type 1 likes, 0 takes the like back. */
	public HashMap<String, Object> teachingOnlinePraise(String id, int type) {
		return params("id", id, "type", type);
	}

	public HashMap<String, Object> contactDetail(String id) {
		return params("id", id);
	}
}
