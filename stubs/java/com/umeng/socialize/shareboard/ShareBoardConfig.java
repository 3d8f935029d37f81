// Stands in for Umeng's share SDK here: look of the share board.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {

	public static final int BG_SHAPE_NONE = 0;

	/**
	 * Ignored here, unlike Umeng, where these settings change the board's look.
	 */
	public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
		return this;
	}

	public ShareBoardConfig setTitleVisibility(boolean visible) {
		return this;
	}

	public ShareBoardConfig setIndicatorVisibility(boolean visible) {
		return this;
	}

	public ShareBoardConfig setCancelButtonVisibility(boolean visible) {
		return this;
	}
}
