/*
 * Server addresses and client settings shared app-wide; DataLoader.setApplicationContext may
 * overwrite the url fields from a saved demo config.
 */
package com.model;

public class Configs {
	/** Server base address; the system property "campus.server" overrides the default. */
	static final String DefaultServer = "http://localhost:8642/";

	/**
	 * Computed once at class load, so later changes to campus.server do not reach them; with base
	 * B, ServerUrl is B + "app/" and MallUrl B + "mall/app/".
	 */
	public static String ServerUrl = getUrlByType(1) + "app/";
	public static String MallUrl = getUrlByType(3) + "app/";
	public static String DormUrl = getUrlByType(5);
	public static String WebUrl = getUrlByType(1);
	/**
	 * Relies on WebUrl being declared above it, since static fields initialise in textual order.
	 */
	public static String MyCardUrl = WebUrl + "mingpian/index.html";
	public static String ClientCode = "hsxy";

	public static boolean IsShowStoreChannel = false;

	// bottom tabs, filled from SettingsGet "channelMenus"
	public static String[] mTabCode = {"channel_1", "channel_2", "channel_3", "channel_4", "channel_5"};
	public static String[] mTabNames = new String[5];
	public static String[] mTabImgs = new String[5];
	public static String[] mTabImgsSeleted = new String[5];

	/**
	 * 1/2: api server (debug/release), 3/4: mall server, 5/6: dorm server.
	 */
	public static String getUrlByType(int type) {
		String base = System.getProperty("campus.server", DefaultServer);
		if (!base.endsWith("/")) {
			base += "/";
		}
		switch (type) {
		case 3:
		case 4:
			return base + "mall/";
		case 5:
		case 6:
			return base + "dorm/";
		default:
			return base;
		}
	}
}
