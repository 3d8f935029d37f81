/*
 * Turns codes into app values: string codes are looked up in four static maps to give channel,
 * column, menu and style enums, and numeric owner or resource types are switched on to choose
 * icons, labels and label colours. The four enum lookups share one pattern and return an UnKnown
 * constant for null, empty or unmapped input rather than null. For owner type 5 the owner helpers
 * also ask DefineHandler.getNativeType about the native code and pick different values for
 * Type_TYBS. Two small helpers set a view group's visibility and style the start of a notice.
 */
package com.zc.hsxy.phaset.data;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;

import com.model.DefineHandler;
import com.util.Utils;
import com.zc.hsxy.R;

import java.util.HashMap;

public class Definds {

	/**
	 * Double-brace initialisation: an anonymous HashMap subclass whose instance block fills the
	 * entries once, when the class is loaded.
	 */
	final static HashMap<String, ChannelEnum> mChannelTypeMap = new HashMap<String, ChannelEnum>() {
		// The anonymous subclass inherits Serializable from HashMap, so it declares its own
		// serialVersionUID.
		private static final long serialVersionUID = 1L;
		
		{
			put("channel_1", ChannelEnum.ChannelType_1);
			put("channel_2", ChannelEnum.ChannelType_2);
			put("channel_3", ChannelEnum.ChannelType_3);
			put("channel_4", ChannelEnum.ChannelType_4);
			put("channel_5", ChannelEnum.ChannelType_5);
		}
	};
	
	/**
	 * Every key is spelled ColumnCode_*, even the first eight that map to ColumnType_* constants;
	 * for example "ColumnCode_news" gives ColumnType_News.
	 */
	final static HashMap<String, ColumnEnum> mColumnTypeMap = new HashMap<String, ColumnEnum>() {
		private static final long serialVersionUID = 1L;
		
		{
			put("ColumnCode_headline", ColumnEnum.ColumnType_Headline);
			put("ColumnCode_news", ColumnEnum.ColumnType_News);
			put("ColumnCode_notice", ColumnEnum.ColumnType_Notice);
			put("ColumnCode_original", ColumnEnum.ColumnType_Original);
			put("ColumnCode_vote", ColumnEnum.ColumnType_Vote);
			put("ColumnCode_survey", ColumnEnum.ColumnType_Survey);
			put("ColumnCode_huashang", ColumnEnum.ColumnType_Huashang);
			put("ColumnCode_xiaoyou", ColumnEnum.ColumnType_Xiaoyou);
			
			put("ColumnCode_hall", ColumnEnum.ColumnCode_hall);
			put("ColumnCode_serve", ColumnEnum.ColumnCode_serve);
			put("ColumnCode_work", ColumnEnum.ColumnCode_work);
			put("ColumnCode_enrol", ColumnEnum.ColumnCode_enrol);
			put("ColumnCode_video", ColumnEnum.ColumnCode_video);
			put("ColumnCode_graduate", ColumnEnum.ColumnCode_graduate);
			put("ColumnCode_jiuye", ColumnEnum.ColumnCode_jiuye);
			put("ColumnCode_chuangye", ColumnEnum.ColumnCode_chuangye);
			put("ColumnCode_huashangjie", ColumnEnum.ColumnCode_huashangjie);
			put("ColumnCode_store", ColumnEnum.ColumnCode_store);
			put("ColumnCode_groupbuy", ColumnEnum.ColumnCode_groupbuy);
			put("ColumnCode_casual", ColumnEnum.ColumnCode_casual);
			put("ColumnCode_activity", ColumnEnum.ColumnCode_activity);
			put("ColumnCode_community", ColumnEnum.ColumnCode_community);
			put("ColumnCode_plate", ColumnEnum.ColumnCode_plate);
			put("ColumnCode_trip", ColumnEnum.ColumnCode_trip);
		}
	};
	
	final static HashMap<String, MenuCodeEnum> mMenuCodeTypeMap = new HashMap<String, MenuCodeEnum>() {
		private static final long serialVersionUID = 1L;
		
		{
			put("MenuCode_campus", MenuCodeEnum.MenuCodeType_Campus);
			put("MenuCode_profession", MenuCodeEnum.MenuCodeType_Profession);
			put("MenuCode_traffic", MenuCodeEnum.MenuCodeType_Traffic);
			put("MenuCode_figure", MenuCodeEnum.MenuCodeType_Figure);
			put("MenuCode_activity", MenuCodeEnum.MenuCodeType_Activity);
			put("MenuCode_donate", MenuCodeEnum.MenuCodeType_Donate);
			put("MenuCode_trace", MenuCodeEnum.MenuCodeType_Trace);
		}
	};
	
	final static HashMap<String, StyleCodeEnum> mStyleCodeTypeMap = new HashMap<String, StyleCodeEnum>() {
		private static final long serialVersionUID = 1L;
		
		{
			// Style keys are numeric strings with gaps, so "5" or "10" has no entry and resolves
			// to StyleCodeType_UnKnown.
			put("1", StyleCodeEnum.StyleCodeType_1);
			put("2", StyleCodeEnum.StyleCodeType_2);
			put("3", StyleCodeEnum.StyleCodeType_3);
			put("4", StyleCodeEnum.StyleCodeType_4);
			put("9", StyleCodeEnum.StyleCodeType_9);
			put("17", StyleCodeEnum.StyleCodeType_17);
			put("20", StyleCodeEnum.StyleCodeType_20);
		}
	};
	
	/**
	 * Returns the mapped channel, or ChannelType_UnKnown for null, empty or unmapped strings, so
	 * callers never get null. Matching is exact and case-sensitive: "Channel_1" is unknown.
	 */
	public static ChannelEnum getChannelEnumType(String typeStr) {
		if (null == typeStr || 0 == typeStr.length()) {
			return ChannelEnum.ChannelType_UnKnown;
		}
		
		if (mChannelTypeMap.containsKey(typeStr)) {
			return mChannelTypeMap.get(typeStr);
		}
		
		return ChannelEnum.ChannelType_UnKnown;
	}
	
	/**
	 * Same lookup as getChannelEnumType over the column map, falling back to ColumnType_UnKnown.
	 */
	public static ColumnEnum getColumnEnumType(String typeStr) {
		if (null == typeStr || 0 == typeStr.length()) {
			return ColumnEnum.ColumnType_UnKnown;
		}
		
		if (mColumnTypeMap.containsKey(typeStr)) {
			return mColumnTypeMap.get(typeStr);
		}
		
		return ColumnEnum.ColumnType_UnKnown;
	}
	
	/**
	 * Same lookup over the menu map; the fallback constant here is named MenuCodeEnum_UnKnown, not
	 * MenuCodeType_UnKnown.
	 */
	public static MenuCodeEnum getMenuCodeType(String typeStr) {
		if (null == typeStr || 0 == typeStr.length()) {
			return MenuCodeEnum.MenuCodeEnum_UnKnown;
		}
		
		if (mMenuCodeTypeMap.containsKey(typeStr)) {
			return mMenuCodeTypeMap.get(typeStr);
		}
		
		return MenuCodeEnum.MenuCodeEnum_UnKnown;
	}
	
	/**
	 * Same lookup over the style map; the key must be the bare number as text, so " 1" or "01"
	 * gives StyleCodeType_UnKnown.
	 */
	public static StyleCodeEnum getStyleCodeType(String typeStr) {
		if (null == typeStr || 0 == typeStr.length()) {
			return StyleCodeEnum.StyleCodeType_UnKnown;
		}
		
		if (mStyleCodeTypeMap.containsKey(typeStr)) {
			return mStyleCodeTypeMap.get(typeStr);
		}
		
		return StyleCodeEnum.StyleCodeType_UnKnown;
	}
	
	/**
	 * Picks the owner icon: 2 gives icon_shetuan, 9 gives icon_huati, and 5 depends on the native
	 * code. Any other value, including 3, keeps the icon_huodong_type default.
	 */
	public static int getOwnerResourceId(int ownType, String nativeCode) {
		int ownerResourceId = R.drawable.icon_huodong_type;
		
		switch (ownType) {
			case 2:
				ownerResourceId = R.drawable.icon_shetuan;
				break;
			case 5:
				// The native code is read only for owner type 5: Type_TYBS selects icon_banshi and
				// every other native type selects icon_fuwu.
				switch (DefineHandler.getNativeType(nativeCode)) {
					case Type_TYBS:
						ownerResourceId = R.drawable.icon_banshi;
						break;
					default:
						ownerResourceId = R.drawable.icon_fuwu;
						break;
				}
				break;
			case 9:
				ownerResourceId = R.drawable.icon_huati;
				break;
			default:
				break;
		}
		return ownerResourceId;
	}
	
	/**
	 * Unlike the icon helper, type 3 has its own label here. Unlisted types return an empty string
	 * rather than null.
	 */
	public static String getOwnerTypeName(Context context, int ownType, String nativeCode) {
		String ownerTypeName = "";
		
		switch (ownType) {
			case 2:
				ownerTypeName = context.getResources().getString(R.string.type_shetuan);
				break;
			case 3:
				ownerTypeName = context.getResources().getString(R.string.type_activity);
				break;
			case 5:
				// The generic service label is set first and replaced only for Type_TYBS, so other
				// native types keep it.
				ownerTypeName = context.getResources().getString(R.string.type_service);
				switch (DefineHandler.getNativeType(nativeCode)) {
					case Type_TYBS:
						ownerTypeName = context.getResources().getString(R.string.search_type_name_19_2);
						break;
					default:
						break;
				}
				break;
			case 9:
				ownerTypeName = context.getResources().getString(R.string.type_post);
				break;
			default:
				break;
		}
		return ownerTypeName;
	}
	
	/**
	 * Unlisted types get the light gray default. Type 5 with Type_TYBS reuses the #ff576b of type
	 * 2, so both render in the same colour.
	 */
	public static int getOwnerTypeTextColor(Context context, int ownType, String nativeCode) {
		int textColor = Color.parseColor("#bababa");
		
		switch (ownType) {
			case 2:
				textColor = Color.parseColor("#ff576b");
				break;
			case 3:
				textColor = Color.parseColor("#2abef5");
				break;
			case 5:
				textColor = Color.parseColor("#708ef0");
				switch (DefineHandler.getNativeType(nativeCode)) {
					case Type_TYBS:
						textColor = Color.parseColor("#ff576b");
						break;
					default:
						break;
				}
				break;
			case 9:
				textColor = Color.parseColor("#31ab5c");
				break;
			default:
				break;
		}
		return textColor;
	}
	
	/**
	 * Maps a resource type to its display name. Types 3, 4, 5, 9, 19, 22 and 23 are named;
	 * anything else gives an empty string.
	 */
	public static String getResourceName(Context context, int resourceType) {
		String resourceName = "";
		switch (resourceType) {
			case 3:
				resourceName = context.getResources().getString(R.string.search_type_name_3);
				break;
			case 4:
				resourceName = context.getResources().getString(R.string.search_type_name_4);
				break;
			case 5:
				resourceName = context.getResources().getString(R.string.search_type_name_5);
				break;
			case 9:
				resourceName = context.getResources().getString(R.string.search_type_name_9);
				break;
			case 19:
				resourceName = context.getResources().getString(R.string.search_type_name_19);
				break;
			case 22:
				resourceName = context.getResources().getString(R.string.search_type_name_22);
				break;
			case 23:
				resourceName = context.getResources().getString(R.string.search_type_name_23);
				break;
			default:
				break;
		}
		return resourceName;
	}
	
	/**
	 * Matches getResourceName except that type 5 reads search_type_name_5_19 instead of
	 * search_type_name_5.
	 */
	public static String getSearchResourceName(Context context, int resourceType) {
		String resourceName = "";
		switch (resourceType) {
			case 3:
				resourceName = context.getResources().getString(R.string.search_type_name_3);
				break;
			case 4:
				resourceName = context.getResources().getString(R.string.search_type_name_4);
				break;
			case 5:
				resourceName = context.getResources().getString(R.string.search_type_name_5_19);
				break;
			case 9:
				resourceName = context.getResources().getString(R.string.search_type_name_9);
				break;
			case 19:
				resourceName = context.getResources().getString(R.string.search_type_name_19);
				break;
			case 22:
				resourceName = context.getResources().getString(R.string.search_type_name_22);
				break;
			case 23:
				resourceName = context.getResources().getString(R.string.search_type_name_23);
				break;
			default:
				break;
		}
		return resourceName;
	}
	
	/**
	 * status goes straight to View.setVisibility, so it should be View.VISIBLE, INVISIBLE or GONE.
	 * Only direct children change; deeper descendants keep their own visibility.
	 */
	public static void setViewStatus(ViewGroup viewGroup, int status) {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View view = viewGroup.getChildAt(i);
			view.setVisibility(status);
		}
		// The group itself is set last, so with GONE both the container and its direct children
		// end up hidden.
		viewGroup.setVisibility(status);
	}
	
	// Enlarges and colours the first three characters of the notice
	public static SpannableStringBuilder getNotifySpannable(Context context, String notifyStr) {
		// notifyStr must hold at least three characters, because both spans cover indices 0 to 3
		// and setSpan rejects an end past the text length.
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder(notifyStr);
		// Null family, style 0 and null colours leave only the size, 16 dp converted to pixels.
		// SPAN_EXCLUSIVE_INCLUSIVE lets text inserted right after the third character take the
		// larger size too.
		spanBuilder.setSpan(new TextAppearanceSpan(null, 0, Utils.dipToPixels(context, 16.0f), null, null), 0, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		// The colour span is exclusive at both ends, so text later inserted at index 3 would be
		// enlarged but not recoloured.
		spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#de504f")), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanBuilder;
	}
	
	
}
