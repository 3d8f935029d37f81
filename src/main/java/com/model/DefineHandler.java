package com.model;

import android.content.Context;

import com.zc.hsxy.R;

public class DefineHandler {
	// question types of the online consult screen ("typeNum")
	public final static int QAType_LXBL = 1;	// 离校办理
	public final static int QAType_RXBL = 2;	// 入学办理
	public final static int QAType_JFZX = 3;	// 缴费咨询
	public final static int QAType_TYBS = 4;	// 统一办事

	/**
	 * Unread message count plus unread mall count, as stored by the push handling.
	 */
	public static int getAllUnreadCount(Context context) {
		int count = 0;
		try {
			// A null or non-numeric stored value counts as 0 in parseCount, so one bad entry does
			// not drop the other count.
			count += parseCount(SharedPreferenceHandler.getMsgNotify(context));
			count += parseCount(SharedPreferenceHandler.getMallUnread(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	private static int parseCount(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Newcomer step code, e.g. "ZDY_014" gives Type_ZDY_014; unknown codes give Type_Unknown.
	 */
	public static NewcomersType getNewcomersType(String code) {
		try {
			// valueOf is case-sensitive and throws for names with no constant, so "zdy_014" or a
			// null code gives Type_Unknown.
			return NewcomersType.valueOf("Type_" + code);
		} catch (Exception e) {
			return NewcomersType.Type_Unknown;
		}
	}

	/**
	 * Service native code, e.g. "TYBS" gives Type_TYBS; unknown codes give Type_Unknown.
	 */
	public static NativeType getNativeType(String nativeCode) {
		try {
			return NativeType.valueOf("Type_" + nativeCode);
		} catch (Exception e) {
			return NativeType.Type_Unknown;
		}
	}

	/**
	 * Icon of an enrol reservation entry by its "typeCode": "order" (my orders) or a goods type.
	 */
	public static int getEnrolReservationType(String typeCode) {
		// A null typeCode gives the market icon.
		if ("order".equalsIgnoreCase(typeCode)) {
			return R.drawable.life_icon_shopping;
		}
		return R.drawable.life_icon_market;
	}
}
