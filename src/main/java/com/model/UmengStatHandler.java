/*
 * Sends Umeng analytics visit events whose IDs join a category prefix with an object ID, through
 * one lazily created shared instance.
 */
package com.model;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UmengStatHandler {
	
	public static UmengStatHandler mUmengStatHandler = null;
	
	
    public static final String Vote_Id = "Vote_";
    public static final String Survey_Id = "Survey_";
    public static final String Service_Id = "Service_";
    public static final String CommonService_Id = "CommonService_";
    public static final String Information_Id = "Information_";
    public static final String Information_Type_Id = "Information_type_"; 
    public static final String Information_Parent_Id = "Information_parent_";
    public static final String Community_Id = "Community_";
    public static final String BBS_Id = "BBS_";
    
    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static UmengStatHandler getInstance() {
    	if(mUmengStatHandler==null) {
    		mUmengStatHandler = new UmengStatHandler();
    	}
    	return mUmengStatHandler;
    }
    
    public void statEventVisit(Context content, String id, String objId) {
    	// For example, Vote_Id with object ID 12 sends the event "Vote_12".
    	String result = id + objId;
    	MobclickAgent.onEvent(content, result);
    }
}
