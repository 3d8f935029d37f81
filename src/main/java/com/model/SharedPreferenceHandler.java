/*
 * Persists app state in private SharedPreferences files, one file per constant below, through
 * static save/get pairs. Each pair opens its file and writes or reads one fixed key. Saves use
 * commit, so the write is finished when the method returns. Getters fall back to a default (null,
 * empty string, 0, -1 or false) when the key is absent. removeAllSharedPreference chains several
 * saves with null or 0 to wipe login-related state. Login params share the message-notify file,
 * and protocol flags are keyed per organization id.
 */
package com.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.util.MD5;

public class SharedPreferenceHandler {
    /**
     * These are file names passed to getSharedPreferences, while the keys inside each file are
     * literal strings in the methods, so changing a constant's value points its methods at a
     * different, empty file.
     */
    static final String STRING_SAVESetting = "Setting";
    static final String STRING_SAVESessionId = "SessionId";
    static final String STRING_SAVELoginResult = "LoginResult";
    static final String STRING_SAVEUserInfo = "UserInfo";
    static final String STRING_SAVEUserId = "UserId";
    static final String STRING_SAVEToken = "Token";
    static final String STRING_SAVELoginParams = "LoginParams";
    static final String STRING_SAVEDictionaryParamsTime = "DictionaryParamsTime";
    static final String STRING_SAVEDictionary = "Dictionary";
    static final String STRING_SAVEAdvertisePath = "AdvertisePath";
    static final String STRING_SAVEUmengRegistrar = "UmengRegistrar";
    static final String STRING_SAVEUmengPush = "UmengPush";
    /**
     * Also opened by saveLoginParams and getLoginParamsItem, so this file holds the notify string
     * plus the account, password and type keys.
     */
    static final String STRING_SAVEMsgNotify = "MsgNotify";
    static final String STRING_SAVEMallUnreadNotify = "MallUnreadNotify";
    static final String STRING_PublishProtocol = "PublishProtocol";
    static final String STRING_PublishProtocolOneCard = "PublishProtocolOneCard";
    static final String STRING_PublishProtocolPost = "PublishProtocolPost"; // 帖子是否阅读协议
    static final String Save_AppMenuBarMsg = "AppMenuBarMsg";
    static final String Save_Organization = "Organization"; // 记录机构
    static final String Save_ShopcarNum = "ShopcarNum"; // 购物车数量
    static final String Save_AutoCleanCache = "AutoCleanCache"; // 自动清除缓存时间
    /**
     * Holds six string keys written together by saveDemoConfig and read one at a time by
     * getDemoConfig.
     */
    static final String Demo_Config = "DemoConfig";
    static final String ColumnClickRecord = "ColumnClickRecord"; // 栏目点击记录
    
    /**
     * saveSetting
     * @param mContext
     * @param message
     * @throws Exception
     */
    public static void saveSetting(Context mContext, String message) throws Exception {
    	// MODE_PRIVATE keeps the file to this app; commit writes synchronously and its boolean
    	// result is not checked.
    	SharedPreferences settings = mContext.getSharedPreferences(STRING_SAVESetting, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString("setting", message);
		editor.commit();
	}
    /**
     * getSetting
     * @param mContext
     * @return
     * @throws Exception
     */
    public static String getSetting(Context mContext) throws Exception{
    	SharedPreferences settings = mContext.getSharedPreferences(STRING_SAVESetting, Context.MODE_PRIVATE);
    	// Returns null until saveSetting has stored a value; saving null removes the key, so this
    	// reads null again.
    	return settings.getString("setting", null);
    }

    /**
     * saveDictionaryParamsTime
     * @param mContext
     * @param updateTime
     * @param dictionaryParams
     */
    public static void saveDictionaryParamsTime(Context mContext, long updateTime, String dictionaryParams) {
    	SharedPreferences settings = mContext.getSharedPreferences(STRING_SAVEDictionaryParamsTime, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// The key is built per params string, e.g. dictionaryParams "grade" gives
		// "updateTime_grade", so each params value keeps its own time in one file.
		String keyName = "updateTime_" + dictionaryParams;
		editor.putLong(keyName, updateTime);
		editor.commit();
	}
    /**
     * getDictionaryParamsTime
     * @param mContext
     * @param dictionaryParams
     * @return
     * @throws Exception
     */
    public static long getDictionaryParamsTime(Context mContext, String dictionaryParams) throws Exception {
    	SharedPreferences settings = mContext.getSharedPreferences(STRING_SAVEDictionaryParamsTime, Context.MODE_PRIVATE);
    	String keyName = "updateTime_" + dictionaryParams;
    	// Returns 0 when nothing was stored for this params string; a null params reads the key
    	// "updateTime_null".
    	return settings.getLong(keyName, 0);
	}
    /**
     * saveDictionary
     * @param mContext
     * @param dictionary
     */
    public static void saveDictionary(Context mContext, String dictionary) {
    	SharedPreferences settings = mContext.getSharedPreferences(STRING_SAVEDictionary, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// Only one dictionary string is kept, unlike the per-params times above, so each save
		// overwrites the last.
		editor.putString("dictionary", dictionary);
		editor.commit();
	}
    /**
     * getDictionary
     * @param mContext
     * @return
     * @throws Exception
     */
    public static String getDictionary(Context mContext) throws Exception {
    	SharedPreferences settings = mContext.getSharedPreferences(STRING_SAVEDictionary, Context.MODE_PRIVATE);
    	return settings.getString("dictionary", null);
	}
    
    /**
     * saveLoginResult
     * @param mContext
     * @param loginResult
     * @throws Exception
     */
    public static void saveLoginResult(Context mContext, String loginResult) throws Exception {
    	SharedPreferences settings = mContext.getSharedPreferences(STRING_SAVELoginResult, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString("loginResult", loginResult);
		editor.commit();
	}
    /**
     * getLoginResult
     * @param mContext
     * @return
     * @throws Exception
     */
    public static String getLoginResult(Context mContext) throws Exception {
    	SharedPreferences settings = mContext.getSharedPreferences(STRING_SAVELoginResult, Context.MODE_PRIVATE);
    	// Returns null when no login result is stored, including after removeAllSharedPreference.
    	return settings.getString("loginResult", null);
    }
    
    /**
     * saveUserInfo
     * @param mContext
     * @param userinfo
     * @throws Exception
     */
    public static void saveUserInfo(Context mContext, String userinfo) throws Exception {
    	SharedPreferences settings = mContext.getSharedPreferences(STRING_SAVEUserInfo, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString("userinfo", userinfo);
		editor.commit();
	}
    /**
     * getUserInfo
     * @param mContext
     * @return
     * @throws Exception
     */
    public static String getUserInfo(Context mContext) throws Exception {
    	SharedPreferences settings = mContext.getSharedPreferences(STRING_SAVEUserInfo, Context.MODE_PRIVATE);
    	// Returns null when absent; removeAllSharedPreference clears this key too.
    	return settings.getString("userinfo", null);
	}

    /**
     * saveXPSUserId
     * @param mContext
     * @param userId
     */
    public static void saveXPSUserId(Context mContext, String userId) {
    	SharedPreferences settings = mContext.getSharedPreferences(STRING_SAVEUserId, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString("userId", userId);
		editor.commit();
	}
    /**
     * getXPSUserId
     * @param mContext
     * @return
     */
    public static String getXPSUserId(Context mContext) {
    	SharedPreferences settings = mContext.getSharedPreferences(STRING_SAVEUserId, Context.MODE_PRIVATE);    	
    	// Defaults to an empty string, not null, so a missing id reads as "", also after
    	// removeAllSharedPreference.
    	return settings.getString("userId", "");
    }

    /**
     * saveXPSToken
     * @param mContext
     * @param token
     * @throws Exception
     */
    public static void saveXPSToken(Context mContext,String token) throws Exception {
        SharedPreferences settings = mContext.getSharedPreferences(STRING_SAVEToken, Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("token", token);
        editor.commit();
    }

    /**
     * getXPSToken
     * @param mContext
     * @return
     */
    public static String getXPSToken(Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences(STRING_SAVEToken, Context.MODE_PRIVATE);
		// Same empty-string default as getXPSUserId, so callers test for "" rather than null.
		return settings.getString("token", "");
    }
    
    /**
     * removeAllSharedPreference
     * @param mContext
     * @throws Exception
     */
    public static void removeAllSharedPreference(Context mContext) throws Exception {
    	// Passing null to putString removes the key, so each getter afterwards returns its
    	// default: null for login result and user info, "" for user id and token.
    	saveLoginResult(mContext, null);
    	saveUserInfo(mContext, null);
    	saveXPSUserId(mContext, null);
    	saveXPSToken(mContext, null);
    	// A null item removes account and password and writes type 1, so getLoginParamsItem then
    	// returns null.
    	saveLoginParams(mContext, null);
    	// The cart count is written as 0 rather than removed; session id, setting, dictionary and
    	// the other files are left as they are.
    	saveShopcarNum(mContext, 0);
    }
    
    /**
     * saveAdvertisePath
     * @param mContext
     * @param path
     * @throws Exception
     */
    public static void saveAdvertisePath(Context mContext, String path) throws Exception {
    	SharedPreferences settings = mContext.getSharedPreferences(STRING_SAVEAdvertisePath, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// Stores the result of MD5.getStringMD5String for the path, not the path itself, so
		// getAdvertisePath returns that derived string; a null path removes the key.
		editor.putString("advertisePath", path == null ? null : MD5.getStringMD5String(path));
		editor.commit();
	}
    /**
     * getAdvertisePath
     * @param mContext
     * @return
     * @throws Exception
     */
    public static String getAdvertisePath(Context mContext) throws Exception {
    	SharedPreferences settings = mContext.getSharedPreferences(STRING_SAVEAdvertisePath, Context.MODE_PRIVATE);
    	return settings.getString("advertisePath", null);
    }

    /**
     * saveSessionId
     * @param mContext
     * @param sessionId
     * @throws Exception
     */
    public static void saveSessionId(Context mContext, String sessionId) throws Exception {
    	SharedPreferences settings = mContext.getSharedPreferences(STRING_SAVESessionId, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString("sessionId", sessionId);
		editor.commit();
	}
    /**
     * getSessionId
     * @param mContext
     * @return
     * @throws Exception
     */
    public static String getSessionId(Context mContext) throws Exception {
    	SharedPreferences settings = mContext.getSharedPreferences(STRING_SAVESessionId, Context.MODE_PRIVATE);
    	// Returns null until saveSessionId runs; removeAllSharedPreference does not touch this
    	// file.
    	return settings.getString("sessionId", null);
    }
    
    /**
     * saveUmengRegistrar
     * @param mContext
     * @param device_token
     * @throws Exception
     */
    public static void saveUmengRegistrar(Context mContext, String device_token) throws Exception {
    	SharedPreferences settings = mContext.getSharedPreferences(STRING_SAVEUmengRegistrar, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString("device_token", device_token);
		editor.commit();
	}
    /**
     * getUmengRegistrar
     * @param mContext
     * @return
     * @throws Exception
     */
    public static String getUmengRegistrar(Context mContext) throws Exception {
    	SharedPreferences settings = mContext.getSharedPreferences(STRING_SAVEUmengRegistrar, Context.MODE_PRIVATE);
    	// Returns "" rather than null when no device token has been saved.
    	String device_token = settings.getString("device_token", "");
    	return device_token;
    }
    
    /**
     * savePushMsg
     * @param mContext
     * @param pushObj
     * @throws Exception
     */
    public static void savePushMsg(Context mContext, String pushObj) throws Exception {
    	SharedPreferences settings = mContext.getSharedPreferences(STRING_SAVEUmengPush, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString("pushObj", pushObj);
		editor.commit();
	}
    /**
     * getPushMsg
     * @param mContext
     * @return
     * @throws Exception
     */
    public static String getPushMsg(Context mContext) throws Exception {
    	SharedPreferences settings = mContext.getSharedPreferences(STRING_SAVEUmengPush, Context.MODE_PRIVATE);
    	// Returns null when no push string has been saved.
    	String push = settings.getString("pushObj", null);
    	return push;
    }
    
    /**
     * saveMsgNotify
     * @param mContext
     * @param msgNotify
     * @throws Exception
     */
    public static void saveMsgNotify(Context mContext, String msgNotify) throws Exception {
    	SharedPreferences settings = mContext.getSharedPreferences(STRING_SAVEMsgNotify, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString("MsgNotify", msgNotify);
		editor.commit();
	}
    /**
     * getMsgNotify
     * @param mContext
     * @return
     * @throws Exception
     */
    public static String getMsgNotify(Context mContext) throws Exception {
    	SharedPreferences settings = mContext.getSharedPreferences(STRING_SAVEMsgNotify, Context.MODE_PRIVATE);
    	// Reads only the MsgNotify key; the login keys kept in the same file do not affect it.
    	return settings.getString("MsgNotify", null);
    }
    
    /**
     * saveMallUnread
     * @param mContext
     * @param unread
     * @throws Exception
     */
    public static void saveMallUnread(Context mContext, String unread) throws Exception {
    	SharedPreferences shared = mContext.getSharedPreferences(STRING_SAVEMallUnreadNotify, Context.MODE_PRIVATE);
		Editor editor = shared.edit();
		// The key matches the file name; the unread value is stored as a string, not a number.
		editor.putString("MallUnreadNotify", unread);
		editor.commit();
	}
    /**
     * getMallUnread
     * @param mContext
     * @return
     * @throws Exception
     */
    public static String getMallUnread(Context mContext) throws Exception {
    	SharedPreferences shared = mContext.getSharedPreferences(STRING_SAVEMallUnreadNotify, Context.MODE_PRIVATE);
    	return shared.getString("MallUnreadNotify", null);
    }

    /**
     * saveLoginParams
     * @param mContext
     * @param item
     * @throws Exception
     */
    public static void saveLoginParams(Context mContext,LoginParamsItem item) throws Exception {
    	// Opens the message-notify file, so account, password and type sit beside the MsgNotify
    	// key there.
    	SharedPreferences settings = mContext.getSharedPreferences(STRING_SAVEMsgNotify, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		String account = null;
		String password = null;
		// Type 1 is written when item is null, matching the default that getLoginParamsItem reads
		// back.
		int type = 1;
		if(item != null){
			account = item.userAccount;
			password = item.userPassword;
			type = item.userType;
		}
		// A null account or password removes that key instead of storing a value.
		editor.putString("account", account);
		editor.putString("password", password);
		editor.putInt("type", type);
		editor.commit();
	}

    /**
     * getLoginParamsItem
     * @param mContext
     * @return
     * @throws Exception
     */
    public static LoginParamsItem getLoginParamsItem(Context mContext) throws Exception {
    	SharedPreferences settings = mContext.getSharedPreferences(STRING_SAVEMsgNotify, Context.MODE_PRIVATE);
    	LoginParamsItem localItem = new LoginParamsItem();
    	localItem.userAccount = settings.getString("account", null);
    	localItem.userPassword = settings.getString("password", null);
    	// Defaults to 1 when the type key is absent, the same value saveLoginParams writes for a
    	// null item.
    	localItem.userType = settings.getInt("type", 1);
    	// Both account and password must be present; if either is missing the whole item is
    	// discarded and null is returned, whatever type is stored.
    	if(localItem.userAccount==null||localItem.userPassword==null){
    		localItem = null;
    	}
    	return localItem;
    }

	/**
	 * @param mContext
	 * @param organid
	 */
	public static void savePublishProtocol(Context mContext, String organid) {
		SharedPreferences settings = mContext.getSharedPreferences(STRING_PublishProtocol, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// Only ever stores true, keyed per organization, e.g. organid "12" gives "protocol_12"; no
		// method here writes false.
		editor.putBoolean("protocol_" + organid, true);
		editor.commit();
	}

	/**
	 * @param mContext
	 * @param organid
	 * @return
	 */
	public static boolean getPublishProtocol(Context mContext, String organid) {
		SharedPreferences settings = mContext.getSharedPreferences(STRING_PublishProtocol, Context.MODE_PRIVATE);
		// Returns false for any organization never saved; a null organid reads the key
		// "protocol_null".
		return settings.getBoolean("protocol_" + organid, false);
	}

	/**
	 * 一卡通协议是否阅读
	 */
	public static void savePublishProtocolOneCard(Context mContext, String organid) {
		SharedPreferences settings = mContext.getSharedPreferences(STRING_PublishProtocolOneCard, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// Uses the same per-organization scheme as savePublishProtocol, with prefix
		// protocolOnecard_ and a separate file.
		editor.putBoolean("protocolOnecard_" + organid, true);
		editor.commit();
	}

	/**
	 * 一卡通协议是否阅读
	 */
	public static boolean getPublishProtocolOneCard(Context mContext, String organid) {
		SharedPreferences settings = mContext.getSharedPreferences(STRING_PublishProtocolOneCard, Context.MODE_PRIVATE);
		return settings.getBoolean("protocolOnecard_" + organid, false);
	}

	/**
	 * 帖子协议是否阅读
	 */
	public static void savePublishProtocolPost(Context mContext, String organid) {
		SharedPreferences settings = mContext.getSharedPreferences(STRING_PublishProtocolPost, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// Uses prefix protocolPost_ in a separate file, so accepting one protocol does not mark
		// the others as read.
		editor.putBoolean("protocolPost_" + organid, true);
		editor.commit();
	}

	/**
	 * 帖子协议是否阅读
	 */
	public static boolean getPublishProtocolPost(Context mContext, String organid) {
		SharedPreferences settings = mContext.getSharedPreferences(STRING_PublishProtocolPost, Context.MODE_PRIVATE);
		return settings.getBoolean("protocolPost_" + organid, false);
	}

	/**
	 * saveAppMenuBarMsg
	 * @param mContext
	 * @param appMenuUpdate
	 * @param obj
	 */
	public static void saveAppMenuBarMsg(Context mContext, String appMenuUpdate, String obj) {
		SharedPreferences settings = mContext.getSharedPreferences(Save_AppMenuBarMsg, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// The caller supplies the key, so one file holds an entry for each distinct appMenuUpdate
		// value.
		editor.putString(appMenuUpdate, obj);
		editor.commit();
	}

	/**
	 * getAppMenuBarMsg
	 * @param mContext
	 * @param appMenuUpdate
	 * @return
	 */
	public static String getAppMenuBarMsg(Context mContext, String appMenuUpdate) {
		SharedPreferences settings = mContext.getSharedPreferences(Save_AppMenuBarMsg, Context.MODE_PRIVATE);
		// Returns null for a key that was never saved.
		return settings.getString(appMenuUpdate, null);
	}

	/**
	 * saveOrganization
	 * @param mContext
	 * @param organization
	 */
	public static void saveOrganization(Context mContext, String organization) {
		SharedPreferences settings = mContext.getSharedPreferences(Save_Organization, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString("organization", organization);
		editor.commit();
	}

	/**
	 * getOrganization
	 * @param mContext
	 * @return
	 */
	public static String getOrganization(Context mContext) {
		SharedPreferences settings = mContext.getSharedPreferences(Save_Organization, Context.MODE_PRIVATE);
		// Returns null until an organization has been saved; removeAllSharedPreference leaves it
		// in place.
		return settings.getString("organization", null);
	}

	/**
	 * saveShopcarNum
	 * @param mContext
	 * @param num
	 */
	public static void saveShopcarNum(Context mContext, int num) {
		SharedPreferences settings = mContext.getSharedPreferences(Save_ShopcarNum, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// removeAllSharedPreference also calls this with 0.
		editor.putInt("shopcarNum", num);
		editor.commit();
	}

	/**
	 * getShopcarNum
	 * @param mContext
	 * @return
	 */
	public static int getShopcarNum(Context mContext) {
		SharedPreferences settings = mContext.getSharedPreferences(Save_ShopcarNum, Context.MODE_PRIVATE);
		// Returns 0 when no count has been saved, the same value removeAllSharedPreference writes.
		return settings.getInt("shopcarNum", 0);
	}
	
	/**
	 * saveAutoCleanCache
	 * @param mContext
	 * @param dataTime
	 */
	public static void saveAutoCleanCache(Context mContext, long dataTime) {
		SharedPreferences settings = mContext.getSharedPreferences(Save_AutoCleanCache, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putLong("time", dataTime);
		editor.commit();
	}

	/**
	 * getAutoCleanCache
	 * @param mContext
	 * @return
	 */
	public static long getAutoCleanCache(Context mContext) {
		SharedPreferences settings = mContext.getSharedPreferences(Save_AutoCleanCache, Context.MODE_PRIVATE);
		// Returns -1 when no time has been saved, so a missing value is distinct from a stored 0.
		return settings.getLong("time", -1);
	}
	
	/**
	 * saveDemoConfig
	 * @param mContext
	 * @param base_url
	 * @param url
	 * @param url_mall
	 * @param url_dorm
	 * @param code
	 * @param isNormalUrl
	 */
	public static void saveDemoConfig(Context mContext, String base_url, String url, String url_mall, 
			String url_dorm, String code, String isNormalUrl) {
		SharedPreferences settings = mContext.getSharedPreferences(Demo_Config, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// All six values go out in one commit, so readers see either all of them or none; a null
		// argument removes that key.
		editor.putString("base_url", base_url);
		editor.putString("url", url);
		editor.putString("url_mall", url_mall);
		editor.putString("url_dorm", url_dorm);
		editor.putString("code", code);
		editor.putString("isNormalUrl", isNormalUrl);
		editor.commit();
	}
	/**
	 * getDemoConfig
	 * @param mContext
	 * @param paramName
	 * @return
	 */
	public static String getDemoConfig(Context mContext, String paramName) {
		SharedPreferences settings = mContext.getSharedPreferences(Demo_Config, Context.MODE_PRIVATE);
		// paramName must be one of the six keys written by saveDemoConfig; any other name gives
		// null.
		return settings.getString(paramName, null);
	}
	
	/**
	 * saveColumnClickObj
	 * @param mContext
	 * @param json
	 */
	public static void saveColumnClickObj(Context mContext, String json) {
		SharedPreferences settings = mContext.getSharedPreferences(ColumnClickRecord, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// A single string slot; each save replaces the previous record in full.
		editor.putString("json", json);
		editor.commit();
	}
	/**
	 * getColumnClickObj
	 * @param mContext
	 * @return
	 */
	public static String getColumnClickObj(Context mContext) {
		SharedPreferences settings = mContext.getSharedPreferences(ColumnClickRecord, Context.MODE_PRIVATE);
		// Returns null until saveColumnClickObj has stored a string.
		return settings.getString("json", null);
	}
	
}
