/*
 * Style kinds named after the numeric codes Definds maps them from, plus an UnKnown fallback.
 */
package com.zc.hsxy.phaset.data;

public enum StyleCodeEnum {
	StyleCodeType_1,
	StyleCodeType_2,
	StyleCodeType_3,
	StyleCodeType_4,
	StyleCodeType_9,
	StyleCodeType_17,
	StyleCodeType_20,
	StyleCodeType_UnKnown,
}
