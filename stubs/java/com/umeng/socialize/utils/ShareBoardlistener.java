// Stands in for Umeng's share SDK here: a tap on a share board entry (media is null for added buttons).
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {

	void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media);
}
