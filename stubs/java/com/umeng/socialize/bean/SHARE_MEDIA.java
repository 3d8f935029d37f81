// Stands in for Umeng's share SDK here: the share platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SMS, EMAIL, SINA, MORE, FLICKR, FOURSQUARE, TUMBLR, POCKET, PINTEREST, INSTAGRAM, GOOGLEPLUS, YNOTE, EVERNOTE
}
