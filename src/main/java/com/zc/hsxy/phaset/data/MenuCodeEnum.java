/*
 * Menu kinds that Definds.getMenuCodeType resolves from "MenuCode_*" strings, with
 * MenuCodeEnum_UnKnown as fallback.
 */
package com.zc.hsxy.phaset.data;

public enum MenuCodeEnum {
	MenuCodeType_Campus,
	MenuCodeType_Profession,
	MenuCodeType_Traffic,
	MenuCodeType_Figure,
	MenuCodeType_Activity,
	MenuCodeType_Donate,
	MenuCodeType_Trace,
	MenuCodeEnum_UnKnown,
}
