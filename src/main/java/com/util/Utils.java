/*
 * Static helpers for an Android app: turning timestamps into display strings and relative labels,
 * identifying the device and network, sizing views from display metrics, validating text, reading
 * and building URL queries, rounding decimals, reading JSON or asset text, and showing a dialog.
 * Most methods stand alone. The shared state is the per-thread parser behind toDate, which feeds
 * friendlyTimeStr and getStandardTime; three static formats; and two lazily cached strings, where
 * operatorString feeds userAgent. Several time methods read patterns and labels from app string
 * resources and return "unknown" for a zero timestamp. Day comparisons shift epoch millis by the
 * default zone offset and divide by one day's millis.
 */
package com.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.priledor.MsgDialog;
import com.zc.hsxy.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URI;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 全局工具类
 */
@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
public class Utils {

	/**
	 * Base64 转 bitmap
	 * 
	 * @param base64String
	 * @return
	 */
	public static Bitmap getBitMapByBase64(String base64String) {
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray;
			// Invalid Base64 throws IllegalArgumentException, which is caught. Bytes that are not
			// a decodable image make decodeByteArray return null. Either way the caller gets null
			// rather than an exception.
			bitmapArray = Base64.decode(base64String, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
					bitmapArray.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 移除索引
	 * 
	 * @param jsonArray
	 * @param index
	 */
	public static void removeIndex(JSONArray jsonArray, int index) {
		// A negative index is ignored without touching the array.
		if (index >= 0) {
			Field values;
			try {
				// JSONArray exposes no remove on older platform levels, so its private backing
				// list "values" is read by reflection and edited in place. Any failure, such as
				// the field being absent, is swallowed and leaves the array unchanged.
				values = JSONArray.class.getDeclaredField("values");
				values.setAccessible(true);
				@SuppressWarnings("unchecked")
				List<Object> list = (List<Object>) values.get(jsonArray);
				// An index past the end is ignored, so the call never throws for a bad index.
				if (list.size() > index) {
					list.remove(index);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 换算所在点赞数
	 * 
	 * @param count
	 * @return
	 */
	public static String getChangeCount(int count) {
		// Counts under 10000 print as is. Larger counts are divided by 10000 and shown with at
		// most one decimal plus "w": 15000 gives "1.5w", 10000 gives "1w", and 12345 gives "1.2w".
		if (count < 10000) {
			return count + "";
		} else {
			DecimalFormat format = new DecimalFormat("0.#");
			return format.format(((double) count / 10000)) + "w";
		}
	}

	/** 从第9个字符起高亮显示数字 */
	public static SpannableString getActivityNum(String temp, String changeData) {
		SpannableString spanName = new SpannableString(temp);
		// The colored range runs from index 9 to 9 + changeData.length(). temp must be at least
		// that long, or setSpan throws IndexOutOfBoundsException.
		spanName.setSpan(
				new ForegroundColorSpan(Color.argb(255, 219, 77, 73)), 9,
				9 + changeData.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spanName;
	}

	/** 时间戳换位时间范围 */
	public static String getTimeQuantum(Context context, long startL, long endL) {
		String soretTime;
		// A zero start means no time is known, and the end is then ignored.
		if (startL == 0) {
			soretTime = "unknown";
		} else {
			SimpleDateFormat formatYMDHM = new SimpleDateFormat(context
					.getResources().getString(R.string.time_format2));
			SimpleDateFormat formatHM = new SimpleDateFormat(context
					.getResources().getString(R.string.time_format3));
			soretTime = formatYMDHM.format(new Date(startL));
			if (endL != 0) {
				String endT = formatYMDHM.format(new Date(endL));
				// When start and end format to the same text at this pattern's resolution, only
				// the start is shown. Otherwise the end is appended in the shorter time_format3
				// pattern after " ~ ".
				if (soretTime.equalsIgnoreCase(endT)) {

				} else {
					soretTime += " ~ " + formatHM.format(new Date(endL));
				}
			}
		}
		return soretTime;
	}

	/** 时间戳换为起止时间 */
	public static String getTimeScores(Context context, long startL, long endL) {
		String soretTime;
		if (startL == 0) {
			soretTime = "unknown";
		} else {
			SimpleDateFormat formatYMDHM = new SimpleDateFormat(context
					.getResources().getString(R.string.time_format6));
			// Unlike getTimeQuantum, the end is always appended in the same full pattern, even
			// when both format identically. A zero end adds nothing.
			soretTime = formatYMDHM.format(new Date(startL));
			if (endL != 0) {
				String endT = formatYMDHM.format(new Date(endL));
				soretTime += " 至" + endT;
			}
		}

		return soretTime;
	}

	/** 段时间,调查用 */
	public static String getSurveyTimeQuantum(Context context, long startL,
			long endL) {
		String soretTime;
		if (startL == 0) {
			soretTime = "unknown";
		} else {
			// Same logic as getTimeQuantum, but it uses time_format1 for the start and comparison
			// and time_format4 for the appended end.
			SimpleDateFormat formatYMDHM = new SimpleDateFormat(context
					.getResources().getString(R.string.time_format1));
			SimpleDateFormat formatHM = new SimpleDateFormat(context
					.getResources().getString(R.string.time_format4));
			soretTime = formatYMDHM.format(new Date(startL));
			if (endL != 0) {
				String endT = formatYMDHM.format(new Date(endL));
				if (soretTime.equalsIgnoreCase(endT)) {

				} else {
					soretTime += " ~ " + formatHM.format(new Date(endL));
				}
			}
		}

		return soretTime;
	}

	/**
	 * 获取图片中的分辨率
	 * 
	 * @param urlOriginally
	 * @return
	 */
	public static String[] getPicResolution(String urlOriginally) {
		String[] split = null;
		// The checks apply to the whole string, not just the part after the last "_", so a name
		// whose tail lacks "x" still gets through and yields a one-element array.
		if (urlOriginally != null && urlOriginally.length() != 0
				&& urlOriginally.contains("_") && urlOriginally.contains(".")
				&& urlOriginally.contains("x")) {
			try {
				String picResolution = urlOriginally
						.substring(urlOriginally.lastIndexOf("_") + 1);
				// For "img_640x480.jpg", the tail after the last "_" is "640x480.jpg". Splitting
				// on "." gives "640x480", and splitting on "x" gives ["640", "480"]. Null is
				// returned when the checks fail.
				split = picResolution.split("\\.")[0].split("x");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return split;
	}

	/** 每个线程各自的时间格式 */
	private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			// Each thread gets its own instance on first get(), because SimpleDateFormat keeps
			// mutable parse state. This is the 17-digit pattern that toDate expects.
			return new SimpleDateFormat("yyyyMMddHHmmssSSS");
		}
	};

	// 时间格式
	private static SimpleDateFormat formatYMD = new SimpleDateFormat(
			"yyyy-MM-dd");
	// These three static formats are shared by every caller. getAlmostTime(long) and
	// getStandardTime use them, and getStandardTime's type argument picks among them.
	private static SimpleDateFormat formatYMDHM = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	private static SimpleDateFormat formatYMDHMS = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	// Cached for the life of the process after the first getOperatorString call.
	private static String operatorString = null;
	// Built once by getUserAgent, so later changes in size, orientation or operator are not
	// reflected.
	private static String userAgent = null;

	/**
	 * 获取用户运营商
	 * 
	 * @param context
	 * @return
	 */
	public static String getOperatorString(Context context) {
		// The SIM operator is queried only while the cache is null.
		if (operatorString == null) {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			operatorString = telephonyManager.getSimOperator();
		}
		// An empty result is replaced by a fixed code. That code is then cached, so the telephony
		// service is not asked again.
		if (operatorString == null || operatorString.length() == 0) {
			operatorString = "46000";
		}
		return operatorString;
	}

	public static String getUserAgent(Context context) {
		if (userAgent == null) {
			// The result has the form
			// MODEL/versionName(Android;release;WIDTHxHEIGHT;s;operator;wifi). The "wifi" text is
			// literal and does not reflect the actual network.
			userAgent = Build.MODEL
					+ "/"
					+ getVersionName(context)
					+ "(Android;"
					+ Build.VERSION.RELEASE
					+ ";"
					+ context.getResources().getDisplayMetrics().widthPixels
					+ "x"
					+ context.getResources().getDisplayMetrics().heightPixels
					+ ";s;" + getOperatorString(context) + ";wifi)";
		}
		return userAgent;
	}

	/**
	 * Gives the right pixels according to the screen resolution
	 * 
	 * @param context
	 * @param dip
	 *            constant in dip
	 * @return the same constant in pixels
	 */
	public static int dipToPixels(Context context, float dip) {
		// Truncates rather than rounds. 3dip at density 1.5 gives 4.5, which becomes 4, while
		// dipPx gives 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density);
	}

	public static int realHeight(Context context, int height) {
		// The result is width * height / 640. With a 1080 px wide screen and height 100, h is 6.4
		// and the result is 1080 / 6.4 = 168.75, truncated to 168.
		double h = 640.0 / height;
		return (int) (context.getResources().getDisplayMetrics().widthPixels / h);
	}

	public static int realSchoolBannerHeight(Context context) {
		// Like the other real*Height methods, this divides the current screen width by a fixed
		// ratio and truncates. A 1080 px width gives 1080 / 1.8844... ≈ 573.1, so 573.
		double h = 1.8844221105527639;
		return (int) (context.getResources().getDisplayMetrics().widthPixels / h);
	}

	public static int realSchoolLifeBannerHeight(Context context) {
		double h = 1.8844221105527639;
		return (int) (context.getResources().getDisplayMetrics().widthPixels / h);
	}

	public static int realSchoolListCellHeight(Context context) {
		double h = 3.0864197530864197;
		return (int) (context.getResources().getDisplayMetrics().widthPixels / h);
	}

	public static int realServiceBannerHeight(Context context) {
		double h = 1.838235294117647;
		return (int) (context.getResources().getDisplayMetrics().widthPixels / h);
	}

	public static int realServiceStoreImageHeight(Context context) {
		double h = 2.4671052631578947;
		return (int) (context.getResources().getDisplayMetrics().widthPixels / h);
	}

	public static int realVoteImageHeight(Context context) {
		double h = 1.7766497461928934;
		return (int) (context.getResources().getDisplayMetrics().widthPixels / h);
	}

	public static int realVoteListImageHeight(Context context) {
		double h = 1.7712765957446808;
		return (int) (context.getResources().getDisplayMetrics().widthPixels / h);
	}

	public static int realPhast3BannerHeight(Context context) {
		double h = 2.142857142857143;
		return (int) (context.getResources().getDisplayMetrics().widthPixels / h);
	}

	public static int realUnlinkageBannerHeight(Context context) {
		// A 1080 px width gives 1080 / 2.5 = 432.
		double h = 2.5;
		return (int) (context.getResources().getDisplayMetrics().widthPixels / h);
	}

	public static int realUnlinkageLifeBannerHeight(Context context) {
		double h = 3.4722222222222223;
		return (int) (context.getResources().getDisplayMetrics().widthPixels / h);
	}

	public static int realUnlinkageOnePicHeight(Context context) {
		// A 1080 px width gives 1080 / 2.92 ≈ 369.9. The cast truncates this to 369.
		double h = 2.92;
		return (int) (context.getResources().getDisplayMetrics().widthPixels / h);
	}

	public static int realUnlinkageShopListHeight(Context context) {
		double h = 3.3783783783783785;
		return (int) (context.getResources().getDisplayMetrics().widthPixels / h);
	}

	// 客户端信息:机型|系统|系统版本|应用版本名|应用版本号|分辨率|密度
	public static String getClientInfo(Context context) {
		String model = "android";
		String myModel = Build.MODEL;
		String osVer = Build.VERSION.RELEASE;
		String appVer = getVersionName(context) + "|"
				+ getVersionNumber(context);
		String res = context.getResources().getDisplayMetrics().widthPixels
				+ "*" + context.getResources().getDisplayMetrics().heightPixels;
		String density = context.getResources().getDisplayMetrics().densityDpi
				+ "";
		// The result looks like MODEL|android|release|versionName|versionCode|1080*1920|480. A
		// lookup failure yields "null" and "0" for the two version fields.
		return myModel + "|" + model + "|" + osVer + "|" + appVer + "|" + res
				+ "|" + density;
	}

	public static void removeSoftKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// hideSoftInputFromWindow needs a window token, which is taken from the focused view. With
		// nothing focused, the keyboard is left as it is.
		if (activity.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), 0);

		}
	}

	/**
	 * 判断文本内容是否为空,空格在里面
	 * 
	 * @param content
	 * @return
	 */
	public static boolean isTextEmpty(String content) {
		// Only ASCII spaces are stripped. "   " counts as empty, while "\t" or "\n" counts as
		// content.
		return TextUtils.isEmpty(content)
				|| content.replaceAll(" ", "").length() == 0;
	}

	/**
	 * 判断文本内容是否为空,空格在里面,Null
	 * 
	 * @param content
	 * @return
	 */
	public static boolean isTextEmptyNull(String content) {

		// Also treats the literal text "null" in any letter case as empty, so "NULL" gives true.
		// Surrounding spaces are not trimmed for that comparison, so " null" gives false.
		return TextUtils.isEmpty(content)
				|| content.replaceAll(" ", "").length() == 0
				|| content.equalsIgnoreCase("null");
	}

	public static String getChatTime(Context context, long nowTime) {
		SimpleDateFormat DateForme = new SimpleDateFormat("yyyy-MM-dd");
		// A message from today's local date shows only HH:mm. Any other day falls back to
		// getAlmostTime(context, ...) with the time_format1 resource pattern.
		if (DateForme.format(new Date()).equalsIgnoreCase(
				DateForme.format(new Date(nowTime)))) {
			SimpleDateFormat HMFormat = new SimpleDateFormat("HH:mm");
			return HMFormat.format(new Date(nowTime));
		} else {
			return getAlmostTime(context, nowTime);
		}

	}

	public static String getAlmostTimeDay(Context context, long timeMills) {
		SimpleDateFormat formatYMDHM = new SimpleDateFormat(context
				.getResources().getString(R.string.time_format2));
		// Uses the time_format2 resource. Zero maps to "unknown".
		return timeMills == 0 ? "unknown" : formatYMDHM.format(new Date(
				timeMills));

	}

	/**
	 * 指定格式输出时间
	 * 
	 * @return
	 */
	public static String getAlmostTime(long timeMills) {

		// Uses the shared static "yyyy-MM-dd HH:mm" format rather than a resource pattern.
		return timeMills == 0 ? "unknown" : formatYMDHM.format(new Date(
				timeMills));

	}

	/**
	 * 指定格式输出时间
	 * 
	 * @return
	 */
	public static String getAlmostTime(Context context, long timeMills) {
		SimpleDateFormat formatYMDHMS = new SimpleDateFormat(context
				.getResources().getString(R.string.time_format1));
		// The local variable shadows the static field of the same name. The pattern here comes
		// from time_format1.
		return timeMills == 0 ? "unknown" : formatYMDHMS
				.format(new Date(timeMills));
	}

	/**
	 * 判断是否相聊天记录是否展示时间(不在同一天)
	 * 
	 * @param current
	 *            当前时间
	 * @param last
	 *            上一条时间
	 * @return
	 */
	public static boolean isShowTimeDay(long current, long last) {
		// Day numbers are whole local days since the epoch, so messages split at local midnight.
		long ct = (current + TimeZone.getDefault().getOffset(current)) / (24 * 60 * 60 * 1000);
		long lt = (last + TimeZone.getDefault().getOffset(last)) / (24 * 60 * 60 * 1000);
		// In UTC+8, messages at 23:50 and 00:30 the next local day are 40 minutes apart but get
		// different day numbers, so the time is shown.
		int days = (int) (ct - lt);
		if (days != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断是否相聊天记录是否展示时间(大于5分钟)
	 * 
	 * @param current
	 *            当前时间
	 * @param last
	 *            上一条时间
	 * @return
	 */
	public static boolean isShowTime(long current, long last) {
		// The threshold is 300000 ms, which is 5 minutes, and the comparison is strict. A gap of
		// exactly 5 minutes, or a negative gap, returns false.
		if (current - last > 300000) {
			return true;
		} else {

			return false;
		}

	}

	public static String friendlyTime(Context context, long timeMills) {
		// Zero is treated as an unknown time before any arithmetic.
		if (timeMills == 0) {
			return "unknown";
		}

		Calendar cal = Calendar.getInstance();
		long getTimeInMillis = cal.getTimeInMillis();
		long t1 = getTimeInMillis / 1000;
		long t2 = timeMills / 1000;
		// distance is in whole seconds after truncating both values. A timestamp in the future
		// gives a negative distance, which also takes the "just now" branch.
		int distance = (int) (t1 - t2);
		// 小于一分钟显示刚刚
		if (distance < 60) {
			return context.getResources().getString(R.string.time_now);
		}

		// Both day numbers are whole local days since the epoch, so "yesterday" and "the day before"
		// follow local midnight.
		long lt = (timeMills + TimeZone.getDefault().getOffset(timeMills)) / 86400000;
		long ct = (getTimeInMillis + TimeZone.getDefault().getOffset(getTimeInMillis)) / 86400000;
		int days = (int) (ct - lt);
		// 一天之内
		if (days == 0) {
			// Within the same local day, whole elapsed hours are used. Under one hour, the text
			// switches to minutes with the time_second resource suffix.
			int hour = (int) ((getTimeInMillis - timeMills) / 3600000);
			if (hour == 0) {
				// The truncated-seconds check can pass while under 60000 ms have elapsed. With now
				// at 60.000 s and the time at 0.999 s, distance is 60 but elapsed is 59001 ms, so
				// the minute count would be 0. Math.max raises it to 1.
				return Math.max((getTimeInMillis - timeMills) / 60000, 1)
						+ context.getResources().getString(R.string.time_second);
			} else {
				return hour
						+ context.getResources().getString(R.string.time_hour);
			}
		}

		// 昨天
		if (days == 1) {
			return context.getResources().getString(R.string.time_yestoday);
		}
		// 前天
		if (days == 2) {
			return context.getResources()
					.getString(R.string.time_beforeyestoday);
		}
		// Three or more local days back shows a plain date, as does any other day difference not
		// caught above.
		SimpleDateFormat DateForme = new SimpleDateFormat("yyyy-MM-dd");
		return DateForme.format(new Date(timeMills));
	}

	public static String friendlyTimeStr(Context context, String timeStr) {
		// The input must be a 17-digit yyyyMMddHHmmssSSS string. Empty, null or unparsable input
		// yields "unknown".
		if (timeStr == null || timeStr.length() == 0) {
			return "unknown";
		}
		Date time = toDate(timeStr);
		if (time == null) {
			return "unknown";
		}
		Calendar cal = Calendar.getInstance();
		long getTime = time.getTime();
		long getTimeInMillis = cal.getTimeInMillis();
		long t1 = getTimeInMillis / 1000;
		long t2 = getTime / 1000;
		// From here the rules are the same as friendlyTime, applied to the parsed instant.
		int distance = (int) (t1 - t2);
		// 小于一分钟显示刚刚
		if (distance < 60) {
			return context.getResources().getString(R.string.time_now);
		}

		// 判断是否是同一天
		long lt = (getTime + TimeZone.getDefault().getOffset(getTime)) / 86400000;
		long ct = (getTimeInMillis + TimeZone.getDefault().getOffset(getTimeInMillis)) / 86400000;
		int days = (int) (ct - lt);
		// 一天之内
		if (days == 0) {
			int hour = (int) ((getTimeInMillis - getTime) / 3600000);
			if (hour == 0) {
				return Math.max((getTimeInMillis - getTime) / 60000, 1)
						+ context.getResources().getString(R.string.time_second);
			} else {
				return hour
						+ context.getResources().getString(R.string.time_hour);
			}
		}

		// 昨天
		if (days == 1) {
			return context.getResources().getString(R.string.time_yestoday);
		}
		// 前天
		if (days == 2) {
			return context.getResources()
					.getString(R.string.time_beforeyestoday);
		}
		SimpleDateFormat DateForme = new SimpleDateFormat("yyyy-MM-dd");
		return DateForme.format(new Date(getTime));
	}

	/**
	 * 计算信件收件时间
	 * 
	 * @param context
	 * @param timeInMillis
	 * @return
	 */
	public static String msgReceiveTime(Context context, long timeInMillis) {
		// A zero time yields the can_not_get_time resource instead of "unknown".
		if (timeInMillis == 0) {
			return context.getResources().getString(R.string.can_not_get_time);
		}
		SimpleDateFormat HMFormat = new SimpleDateFormat("HH:mm");
		SimpleDateFormat DateForme = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String time = HMFormat.format(new Date(timeInMillis));
		Calendar calendar = Calendar.getInstance();
		// Local day numbers. A future timestamp on a later day makes day negative and falls
		// through to the empty string.
		long ct = (calendar.getTimeInMillis() + TimeZone.getDefault().getOffset(calendar.getTimeInMillis())) / (24 * 60 * 60 * 1000);
		long tt = (timeInMillis + TimeZone.getDefault().getOffset(timeInMillis)) / (24 * 60 * 60 * 1000);
		int day = (int) (ct - tt);
		// Today shows HH:mm, yesterday shows the yesterday label followed by HH:mm, and older days
		// show the full date and minute.
		if (day == 0) {
			return time;
		}
		if (day == 1) {
			return context.getResources().getString(R.string.time_yestoday)
					+ time;
		}
		if (day > 1) {
			return DateForme.format(new Date(timeInMillis));
		}
		return "";
	}

	/**
	 * yyyyMMddHHmmssSSS字符串转时间
	 * 
	 * @param sdate
	 * @return
	 */
	public static Date toDate(String sdate) {
		Date date = null;
		try {
			// Parsing uses this thread's own format, so concurrent callers do not share parser
			// state. A ParseException leaves the result null.
			date = dateFormater2.get().parse(sdate);
		} catch (ParseException e) {
		}
		return date;
	}

	/**
	 * 判断两个时间是否同一天
	 * 
	 * @param context
	 * @param date1
	 *            (毫秒时间戳字符串)
	 * @param date2
	 *            (毫秒时间戳字符串)
	 * @return
	 */
	public static boolean isSameDay(Context context, String date1, String date2) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String ds1;
		String ds2;
		Date day1;
		Date day2;
		try {
			ds1 = sdf1.format(Long.parseLong(date1));
			// The millisecond string is formatted and parsed back at second precision. Non-numeric
			// or null input makes Long.parseLong throw, and the method returns false.
			day1 = sdf1.parse(ds1);
			ds2 = sdf1.format(Long.parseLong(date2));
			day2 = sdf1.parse(ds2);
		} catch (Exception e) {
			return false;
		}
		// Both instants are reduced to yyyy-MM-dd in the default time zone. Equal text means the
		// same local calendar day.
		ds1 = sdf.format(day1);
		ds2 = sdf.format(day2);
		if (ds1.equals(ds2)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 格式化时间，返回yyyy-MM-dd格式日期
	 * 
	 * @param date1
	 *            (毫秒时间戳字符串)
	 * @return 指定格式时间
	 */
	public static String strToDay(String date1) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String ds1 = null;
		Date day1 = null;
		try {
			// Millisecond strings only. "0" yields 1970-01-01 in a UTC default zone. Non-numeric
			// input returns null.
			ds1 = sdf1.format(Long.parseLong(date1));
			day1 = sdf1.parse(ds1);
		} catch (Exception e) {
			return null;
		}
		ds1 = sdf.format(day1);
		return ds1;
	}

	public static String getStandardTime(String time, int type) {
		Date date = Utils.toDate(time);
		if (date == null) {
			return "unknown";
		}
		// The type code selects the output pattern: 100001 gives date only, 100002 gives date and
		// minute, and any other value gives date and seconds.
		switch (type) {
		case 100001:
			return formatYMD.format(date);
		case 100002:
			return formatYMDHM.format(date);
		default:
			return formatYMDHMS.format(date);
		}
	}

	/**
	 * 
	 * 得到当前的时间值:年月日时分秒
	 * 
	 * @return long 时间值
	 */
	public static long getTotalTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// The current local time is written as its 17 yyyyMMddHHmmssSSS digits and read as a
		// number, which fits within long's 19-digit range. The same digit string parses back
		// through toDate.
		return Long.parseLong(sdf.format(new Date()));
	}

	/**
	 * 积分时间
	 * 
	 * @param context
	 * @param date
	 * @return
	 */
	public static String getIntegralDate(Context context, long date) {
		// Zero is reported as "unknown". Any other value is formatted to the minute in the default
		// zone.
		if (date == 0) {
			return "unknown";
		}
		SimpleDateFormat DateForme = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return DateForme.format(new Date(date));
	}

	/**
	 * 当前日期
	 * 
	 * @param context
	 * @param date
	 * @return
	 */
	public static String getCurrentDate(Context context, long date) {
		// Same handling as getIntegralDate, but date only.
		if (date == 0) {
			return "unknown";
		}
		SimpleDateFormat DateForme = new SimpleDateFormat("yyyy-MM-dd");
		return DateForme.format(new Date(date));
	}

	/**
	 * 检查网络是否可用
	 * 
	 * @param context
	 */
	public static boolean isInternetAvaiable(Context context) {
		ConnectivityManager mannager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mannager.getActiveNetworkInfo();
		// Returns false when there is no active network, and requires the active network to be
		// both available and connected.
		return info != null && info.isAvailable() && info.isConnected();
	}

	/**
	 * 获取应用版本号
	 * 
	 * @param paramContext
	 * @return
	 */
	public static int getVersionNumber(Context paramContext) {
		int versionCode = 0;
		String packageName = paramContext.getPackageName();
		try {
			PackageInfo localPackageInfo = paramContext.getPackageManager()
					.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
			// Stays 0 when the package lookup fails.
			versionCode = localPackageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 获取应用版本号名称
	 * 
	 * @param paramContext
	 * @return
	 */
	public static String getVersionName(Context paramContext) {
		String versionName = null;
		String packageName = paramContext.getPackageName();
		try {
			PackageInfo localPackageInfo = paramContext.getPackageManager()
					.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
			// Stays null when the lookup fails. getUserAgent and getClientInfo then embed the text
			// "null".
			versionName = localPackageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;

	}

	/**
	 * 获取android versionSDK版本
	 * 
	 * @return
	 */
	public static int getAndroidSDKVersion() {
		int version = 0;
		try {
			// Build.VERSION.SDK is the level as a string. A value that does not parse leaves 0.
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * android 获取本机的ip地址
	 */
	public static String getLocalIpAddress() {
		String ipaddress = "";
		try {
			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();
			// 遍历所用的网络接口
			while (en.hasMoreElements()) {
				// 得到每一个网络接口绑定的所有ip
				NetworkInterface intf = en.nextElement();
				Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
				// 遍历每一个接口绑定的所有ip
				while (enumIpAddr.hasMoreElements()) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Each non-loopback address, IPv4 or IPv6, is appended after a ";". The text
					// then keeps only what follows the last ";".
					if (!inetAddress.isLoopbackAddress()) {
						ipaddress = ipaddress + ";"
								+ inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
		}
		if (ipaddress != null) {
			// This keeps the last non-loopback address in enumeration order. When none are found,
			// or enumeration fails, the result is "".
			int lastIndexOf = ipaddress.lastIndexOf(";");
			if (lastIndexOf != -1) {
				ipaddress = ipaddress.substring(lastIndexOf + 1);
			}
		}

		return ipaddress;
	}

	/**
	 * judge the wifi is available via application context
	 * 
	 * @return true if the wifi is available, false otherwise
	 */
	public boolean isWiFiAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// traversal all network interface and judge these is wifi
		// connectivity
		if (cm != null) {
			// This is an instance method, so callers need a Utils object. It returns true only
			// when some network of type name "WIFI" (exact case) is connected.
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getTypeName().equals("WIFI")
							&& info[i].isConnected()) {
						return true;
					}
				}
			}
		}

		return false;
	}

	public static String getHardwareID(Context context) {
		if (context == null) {
			return null;
		}
		String strId = null;
		TelephonyManager tm = ((TelephonyManager) context
				.getSystemService(android.content.Context.TELEPHONY_SERVICE));
		if (tm != null) {
			// Sources are tried in order, and the prefix marks which one won: "i." for the
			// telephony device id, "s." for a serial property, "m." for the Wi-Fi MAC, and "a."
			// for ANDROID_ID.
			strId = tm.getDeviceId();
		}
		// A device id of 5 characters or fewer counts as missing, so the fallbacks run.
		if (strId == null || strId.length() <= 5) {
			try {
				Class<?> c = Class.forName("android.os.SystemProperties");
				Method get = c.getMethod("get", new Class[] { String.class,
						String.class });
				// android.os.SystemProperties is reached by reflection. The default "none" has 4
				// characters, so it fails the length checks that follow.
				strId = (String) (get.invoke(c, "ril.serialnumber", "none"));
				if (strId == null || strId.length() < 8) {
					strId = (String) (get.invoke(c, "ro.serialno", "none"));
				}
				// Only serials longer than 7 characters are accepted. Reflection failures fall
				// through to the MAC address.
				if (strId != null && strId.length() > 7) {
					return "s." + strId;
				}
			} catch (Exception ignored) {
			}
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = null;
			if (wifi != null) {
				info = wifi.getConnectionInfo();
				if (info != null) {
					strId = info.getMacAddress();
				}
			}
			// A MAC value must be longer than 8 characters to be used.
			if (strId != null && strId.length() > 8) {
				return "m." + strId;
			}
			strId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			// An ANDROID_ID of 8 characters or fewer is returned without a prefix, and the result
			// may still be null.
			if (strId != null && strId.length() > 8) {
				strId = "a." + strId;
			}
		} else {
			// Device ids longer than 5 characters take this branch directly.
			strId = "i." + strId;
		}
		return strId;

	}

	/**
	 * 获取屏幕宽度
	 * 
	 * @return
	 */
	public static int getScreenWidth(Context activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 获取屏幕高度
	 * 
	 * @return
	 */
	public static int getScreenHeight(Context activity) {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 将dip转成像素
	 * 
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dipPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating, which rounds to nearest for positive values. 3dp at density
		// 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 获取手机IMEI
	 * 
	 * @param context
	 * @return
	 */
	public static String getIMEI(Context context) {
		String deviceId = null;
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The Wi-Fi MAC address is used only when no device id is reported.
		if (tm.getDeviceId() != null) {
			deviceId = tm.getDeviceId();
		} else {
			// 如果上面拿不到IMEI则Mac地址为IMEI
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			deviceId = info.getMacAddress();
		}
		return deviceId;
	}

	/**
	 * 拷贝文件
	 * 
	 * @param sourceFile
	 *            源文件
	 * @param targetFile
	 *            目标文件
	 */
	public static void copyFile(File sourceFile, File targetFile)
			throws IOException {

		FileInputStream input = new FileInputStream(sourceFile);
		BufferedInputStream inBuff = new BufferedInputStream(input);

		// FileOutputStream truncates an existing target, so the target's old content is replaced.
		FileOutputStream output = new FileOutputStream(targetFile);
		BufferedOutputStream outBuff = new BufferedOutputStream(output);

		// Copies in 5 KB chunks until read returns -1.
		byte[] b = new byte[1024 * 5];
		int len;
		while ((len = inBuff.read(b)) != -1) {
			outBuff.write(b, 0, len);
		}
		// 刷新此缓冲的输出流
		outBuff.flush();

		// 关闭流
		inBuff.close();
		// Closing the buffered streams also closes the underlying file streams. The later close
		// calls are extra.
		outBuff.close();
		output.close();
		input.close();

	}

	/**
	 * 获取在线列表
	 * 
	 * @param webOnlineList
	 * @param onlineList
	 * @return
	 */
	public static ArrayList<String> getMixObjList(
			ArrayList<String> webOnlineList, JSONArray onlineList) {
		ArrayList<String> objs = null;
		// Returns null when both sources are null or empty. Otherwise the result holds the web
		// list entries first, in order, followed by the JSON paths.
		if ((webOnlineList == null || webOnlineList.size() == 0)
				&& (onlineList == null || onlineList.length() == 0)) {

		} else {
			objs = new ArrayList<String>();

			if (webOnlineList != null && webOnlineList.size() > 0) {
				for (String path : webOnlineList) {
					objs.add(path);
				}
			}

			if (onlineList != null && onlineList.length() > 0) {
				for (int i = 0; i < onlineList.length(); i++) {
					JSONObject obj = onlineList.optJSONObject(i);
					// Entries that are not objects, or that lack a "path" key, are skipped.
					// Duplicates are kept.
					if (obj != null && obj.has("path")) {
						objs.add(obj.optString("path"));
					}
				}
			}
		}
		return objs;
	}

	/**
	 * 
	 * 给viewGroup里面的view设置状态
	 * 
	 * @param viewGroup
	 * @param visibility
	 */
	public static void setViewStatus(ViewGroup viewGroup, int visibility) {
		if (viewGroup != null) {
			// Only direct children change. Grandchildren keep their own visibility, though hiding
			// a parent hides them on screen.
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				View view = viewGroup.getChildAt(i);
				view.setVisibility(visibility);
			}
			viewGroup.setVisibility(visibility);
		}
	}

	/**
	 * 
	 * 功能：按指定舍入模式保留小数
	 * 
	 * @param value
	 *            double型数值
	 * @param scale
	 *            保留小数位数
	 * @param roundingMode
	 *            舍入模式
	 * @return
	 */

	public static double round(double value, int scale, int roundingMode) {
		// new BigDecimal(double) keeps the exact binary value. 2.675 is stored just below 2.675,
		// so scale 2 with HALF_UP gives 2.67.
		BigDecimal bd = new BigDecimal(value);
		bd = bd.setScale(scale, roundingMode);
		return bd.doubleValue();
	}

	public static Double round(Double v, int scale) {
		if (v != null) {
			// Going through Double.toString uses the shortest decimal text. Here 2.675 stays
			// "2.675", and dividing by 1 with mode 4 (ROUND_HALF_UP) at scale 2 gives 2.68. A null
			// input is returned as null.
			BigDecimal b = new BigDecimal(Double.toString(v.doubleValue()));
			BigDecimal one = new BigDecimal("1");
			v = b.divide(one, scale, 4).doubleValue();
		}

		return v;
	}

	public static double aSubtract(Double value, Double value1) {
		BigDecimal v1 = new BigDecimal(value.doubleValue());
		BigDecimal v2 = new BigDecimal(value1.doubleValue());
		// 相减后保留两位小数，四舍五入
		BigDecimal subtract = v1.subtract(v2);
		// Both arguments must be non-null, or unboxing throws. The exact binary values are
		// subtracted before rounding, so 0.3 - 0.1 first gives 0.19999999999999998..., which
		// rounds HALF_UP to 0.20.
		BigDecimal vret = subtract.setScale(2, BigDecimal.ROUND_HALF_UP);
		double doubleValue = vret.doubleValue();
		return doubleValue;
	}

	/**
	 * 
	 * 方法总结<br>
	 * 适用于 在scrollview里面有listview的时使用<br>
	 * listview高度计算
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height. This
			// fits rows whose height does not depend on the list's width.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Three rows of 100 px with a 2 px divider give 300 + 2 * 2 = 304. The list then takes
		// that fixed height, so it shows every row without its own scrolling.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * 
	 * 功能：获取URL 中的参数
	 * 
	 * @return
	 */
	public static HashMap<String, String> getUrlParamsMap(String url) {
		HashMap<String, String> map = null;
		if (url != null && url.length() != 0) {
			map = new HashMap<String, String>();
			try {
				// Decodes the query of a well-formed URI as UTF-8. A key repeated later overwrites
				// the earlier value.
				List<NameValuePair> parameters = URLEncodedUtils.parse(
						new URI(url), "UTF-8");
				for (NameValuePair p : parameters) {
					// Values that isTextEmptyNull treats as empty, including "null", are stored as
					// "".
					if (Utils.isTextEmptyNull(p.getValue())) {
						map.put(p.getName(), "");
					} else {
						map.put(p.getName(), p.getValue());
					}
				}
			} catch (Exception e) {
				System.out.println("===5555=datal=getUrlParamsMap==== " + e);

				// URI解析失败时按"?"后的"&"和"="手动拆分
				try {
					// This path runs only when URI parsing fails. It splits on "&" and "=" without
					// decoding. Without a "?", indexOf gives -1, so the whole string is split.
					String substring = url
							.substring(url.indexOf("?") + 1);
					String[] split = substring.split("&");
					for (String ss1 : split) {
						String[] ss2 = ss1.split("=");
						// A pair without "=" throws at ss2[1], which ends the loop. In
						// "a=1&b&c=3", only a=1 is kept. A value that itself contains "=" keeps
						// only its first segment.
						map.put(ss2[0], ss2[1]);
					}

				} catch (Exception e1) {
				}

			}

		}
		return map;
	}

	public static String appendUrlParams(HashMap<String, String> params,
			String url) {
		String result = null;
		if (url != null && url.length() != 0) {
			try {
				result = url;
				String fragment = "";
				// The separator is chosen by whether the URL already has a query. "/p?x=1" with
				// {a=1} becomes "/p?x=1&a=1&".
				result += result.contains("?") ? "&" : "?";
				for (Map.Entry<String, String> entry : params.entrySet()) {
					String key = entry.getKey();
					String value = entry.getValue();
					// Keys and values are joined without encoding, each followed by "&", and in
					// HashMap iteration order.
					fragment += key + "=" + value + "&";
				}

				result += fragment;
			} catch (Exception e) {
			}

		}
		// Null or empty url gives null. A null map throws after the separator is added, so the
		// result is url plus "?" or "&".
		return result;

	}

	// 验证邮箱的正则表达式
	public static boolean isEmail(String strEmail) {
		String strPattern = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
		if (TextUtils.isEmpty(strEmail)) {
			return false;
		} else {
			return strEmail.matches(strPattern);
		}
	}

	// 验证是否为电话号码
	public static boolean isMobileNO(String mobiles) {
		// The whole string must be exactly 11 digits starting with 1. Spaces, "+" or a country
		// code make it fail.
		String telRegex = "[1]\\d{10}";
		if (isTextEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

	/**
	 * 匹配，名字中有非法字符等等
	 */
	public static boolean matchCharSequence(CharSequence input) {
		String stringPattern = new String(
				"^[a-zA-Z0-9\\u4e00-\\u9fa5]+$");
		Pattern p = Pattern.compile(stringPattern);
		// Requires one or more characters, each an ASCII letter, a digit or a CJK ideograph in
		// U+4E00–U+9FA5. Empty input fails.
		boolean b = Pattern.matches(stringPattern, input);
		return b;
	}

	/**
	 * 功能:根据assets路径获取本地文件
	 * 
	 * @param context
	 * @param filename
	 * @return
	 */
	public static String getFromAssets(Context context, String filename) {
		String Result = "";
		try {
			InputStreamReader inputReader = new InputStreamReader(context
					.getResources().getAssets().open(filename));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";

			// Lines are concatenated without their line breaks. Any read error resets the result
			// to "".
			while ((line = bufReader.readLine()) != null)
				Result += line;

		} catch (Exception e) {
			e.printStackTrace();
			Result = "";
		}
		return Result;
	}

	public static void showMsgDialog(Context context, String title, String msg) {
		// Nothing is shown for a null or empty message. The confirm text goes on the right button,
		// the left button text is null, and the left listener does nothing.
		if (msg != null && msg.length() > 0) {
			showTipsDialog(context, title, msg, null,
					context.getString(R.string.confirm),
					new MsgDialog.LeftBtnClickListener() {

						@Override
						public void onClick() {

						}
					}, null);
		}

	}

	public static void showMsgDialog(Context context, String title, String msg,
			MsgDialog.RightBtnClickListener rightClickListener) {
		if (msg != null && msg.length() > 0) {
			// The caller's listener is bound to the right button, which carries the confirm text.
			showTipsDialog(context, title, msg, null,
					context.getString(R.string.confirm), null,
					rightClickListener);
		}

	}

	public static void showTipsDialog(Context context, String title,
			String contentMsg, String leftBtnText, String rightBtnText,
			MsgDialog.LeftBtnClickListener confirmClickListener,
			MsgDialog.RightBtnClickListener cancelClickListener) {
		try {
			MsgDialog msgDialog = new MsgDialog(context, title, leftBtnText,
					rightBtnText, contentMsg);
			// confirmClickListener is attached to the left button and cancelClickListener to the
			// right. A null listener is simply not set.
			if (confirmClickListener != null) {
				msgDialog.setLeftBtnClickListener(confirmClickListener);
			}
			if (cancelClickListener != null) {
				msgDialog.setRightClickListener(cancelClickListener);
			}

			msgDialog.showDialog();
		} catch (Exception e) {
			// Failures while building or showing the dialog are printed and swallowed, so callers
			// never see them.
			e.printStackTrace();
		}
	}

	// 检测是否有emoji字符
	public static boolean containsEmoji(String source) {
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);
			// Returns true as soon as one char falls outside the ranges accepted by
			// isEmojiCharacter. A null source throws.
			if (!isEmojiCharacter(codePoint)) {
				return true;
			}

		}
		return false;
	}

	// 判断是否是普通(非emoji)字符
	private static boolean isEmojiCharacter(char codePoint) {
		// A char holds at most 0xFFFF, so characters above the basic plane arrive as surrogate
		// halves in 0xD800–0xDFFF. No range here accepts those halves. Any such character,
		// including most emoji, therefore makes containsEmoji return true.
		return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
				|| (codePoint == 0xD)
				|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
				|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	}

	/**
	 * 检测是否有emoji表情
	 *
	 * @param source
	 * @return
	 */
	public static boolean isEmoji(String source) {
        // Matches a surrogate pair whose high half is D83C or D83D, or a single char in
        // U+2600–U+27FF. find() reports true on the first match anywhere in the text.
        Pattern p = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
				Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(source);
		return m.find();
	}

	/**
	 * 以流的方式读取Json配数据
	 */
	public static Object getLocalJsonFile(InputStreamReader streamReader) {
		try {
			BufferedReader bufferedReader = new BufferedReader(streamReader);
			String line;
			StringBuilder stringBuilder = new StringBuilder();
			while ((line = bufferedReader.readLine()) != null) {
				stringBuilder.append(line);
			}
			streamReader.close();
			bufferedReader.close();
			String s = stringBuilder.toString();
			if (s != null) {
				// The first character decides the type: "[" gives a JSONArray, "{" gives a
				// JSONObject, and "<" returns the raw text. Lines are joined without breaks, and
				// malformed JSON returns null.
				if (s.startsWith("[")) {
					return new JSONArray(s);
				} else if (s.startsWith("{")) {
					return new JSONObject(s);
				} else if (s.startsWith("<")) {
					return s;
				} else {
					// Any other text, including empty input, is wrapped in an Error object that is
					// returned rather than thrown. Callers must check its type.
					return new Error(s);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return null;

	}
	public static boolean checkStringRealNUll(String string){
		// Only an exact, case-sensitive "null" is rejected, so "NULL" or "   " returns true. This
		// differs from isTextEmptyNull, which ignores case and strips spaces.
		if(string!=null&&string.length()>0&&!string.equals("null"))
			return true;
		else
			return false;
	}
}
