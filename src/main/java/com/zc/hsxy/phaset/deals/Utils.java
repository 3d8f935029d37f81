package com.zc.hsxy.phaset.deals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.zc.hsxy.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * Helpers of the group-buying (deals) screens: prices, sizes, dates and message dialogs.
 */
public class Utils {

	/**
	 * 禁止输入空格; the filters already set on the field stay in force.
	 */
	public static void editFilterSpace(EditText editText) {
		InputFilter[] filters = editText.getFilters();
		// The new filter goes in the last slot, so it gets the text after the earlier filters.
		filters = Arrays.copyOf(filters, filters.length + 1);
		filters[filters.length - 1] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Only the inserted range is checked: pasting "a b" gives "ab", and text already
				// in the field is left as it is.
				String text = source.subSequence(start, end).toString();
				// null keeps the input as it is
				return text.contains(" ") ? text.replace(" ", "") : null;
			}
		};
		editText.setFilters(filters);
	}

	public static int px2dip(Context context, int pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest dip: 31 px at density 2.0 gives 15.5 + 0.5 = 16.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * A space after every 4 characters: "123456789" gives "1234 5678 9".
	 */
	public static String spaceAt4(String str) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			// i > 0 keeps a space off the front, and nothing is added after the last group:
			// "12345678" gives "1234 5678".
			if (i > 0 && i % 4 == 0)
				builder.append(' ');
			builder.append(str.charAt(i));
		}
		return builder.toString();
	}

	/**
	 * 提示框, closed with the confirm button.
	 */
	public static void alertDialog(Context context, String msg) {
		new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(R.string.confirm, null).show();
	}

	/**
	 * 提示框; confirming closes the screen with RESULT_OK.
	 */
	public static void alertDialogSetResultOK(final Activity activity, String msg) {
		new AlertDialog.Builder(activity).setMessage(msg).setCancelable(false)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.setResult(Activity.RESULT_OK);
						activity.finish();
					}
				}).show();
	}

	/**
	 * At most one decimal place: 12.0 gives "12", 12.56 gives "12.6".
	 */
	public static String doubleTransOne(double value) {
		// DecimalFormat rounds half-even by default, so 12.25 gives "12.2".
		return new DecimalFormat("0.#").format(value);
	}

	/**
	 * Always one decimal place: 12 gives "12.0".
	 */
	public static String doubleFormatOne(Context context, double value) {
		return new DecimalFormat("0.0").format(value);
	}

	public static int getScreenWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 日期格式 yyyy-MM-dd
	 */
	public static String getDatePatternTwo(long time) {
		// time is in epoch milliseconds, formatted in the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}
}
