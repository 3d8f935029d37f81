/*
 * Channel kinds that Definds resolves from "channel_1" to "channel_5", with ChannelType_UnKnown as
 * fallback.
 */
package com.zc.hsxy.phaset.data;

public enum ChannelEnum {
	ChannelType_1,
	ChannelType_2,
	ChannelType_3,
	ChannelType_4,
	ChannelType_5,
	ChannelType_UnKnown,
}
