// Stands in for Umeng's share SDK here: one entry of the share board.
package com.umeng.socialize.shareboard;

public class SnsPlatform {

	public String mKeyword;
	public String mShowWord;
}
