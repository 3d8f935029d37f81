/*
 * A plain data holder for one tab-bar entry: its title and online title, the normal and
 * highlighted icon URLs, the normal and highlighted icon resource IDs, and an int channel type.
 * Five static ChannelType values from 1 to 5 are declared beside it for that field. Each accessor
 * just reads or writes its field, with no checks or defaults beyond Java's null and zero.
 */
package com.zc.hsxy.phaset_unlinkage.model;

/**
 * @title
 * 
 *        ChannelType_Homepage: 1;
 * 
 *        ChannelType_Hall: 2;
 * 
 *        ChannelType_Life: 3;
 * 
 *        ChannelType_Schoolmate: 4;
 * 
 *        ChannelType_PersonPage: 5;
 */
public class TabBarItem {

	/**
	 * These are static but not final, so they hold 1 to 5 only while no code reassigns them.
	 */
	public static int ChannelType_Homepage = 1;
	public static int ChannelType_Hall = 2;
	public static int ChannelType_Life = 3;
	public static int ChannelType_Schoolmate = 4;
	public static int ChannelType_PersonPage = 5;

	private String title;
	/**
	 * 未高亮logo url
	 */
	private String icon_url;
	/**
	 * 高亮logo url
	 */
	private String highlight_icon_url;
	
	private String online_title;
	
	/**
	 * 未高亮logo  resourcesId
	 */
	private int icon_resourcesId;
	/**
	 * 高亮logo  resourcesId
	 */
	private int highlight_icon_resourcesId;
	
	/**
	 * Any int is accepted; nothing ties it to the ChannelType values.
	 */
	private int channelType;

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}

	public int getChannelType() {
		return channelType;
	}

	public String getHighlight_icon_url() {
		return highlight_icon_url;
	}

	public void setHighlight_icon_url(String highlight_icon_url) {
		this.highlight_icon_url = highlight_icon_url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOnline_title() {
		return online_title;
	}

	public void setOnline_title(String online_title) {
		this.online_title = online_title;
	}

	public int getIcon_resourcesId() {
		return icon_resourcesId;
	}

	public void setIcon_resourcesId(int icon_resourcesId) {
		this.icon_resourcesId = icon_resourcesId;
	}

	public int getHighlight_icon_resourcesId() {
		return highlight_icon_resourcesId;
	}

	public void setHighlight_icon_resourcesId(int highlight_icon_resourcesId) {
		this.highlight_icon_resourcesId = highlight_icon_resourcesId;
	}
	
}
