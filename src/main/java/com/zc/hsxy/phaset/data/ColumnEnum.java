/*
 * Column kinds that Definds.getColumnEnumType resolves from code strings, with ColumnType_UnKnown
 * returned for null, empty or unmapped input.
 */
package com.zc.hsxy.phaset.data;

public enum ColumnEnum {
	ColumnType_Headline,
	ColumnType_News,
	ColumnType_Notice,
	ColumnType_Original,
	ColumnType_Vote,
	ColumnType_Survey,
	ColumnType_Huashang,
	ColumnType_Xiaoyou,
	
	
	/**
	 * These constants keep the raw code spelling, so each name equals its map key in Definds.
	 */
	ColumnCode_hall,
	ColumnCode_serve,
	ColumnCode_work,
	ColumnCode_enrol,
	ColumnCode_video,
	ColumnCode_graduate,
	ColumnCode_jiuye,
	ColumnCode_chuangye,
	ColumnCode_huashangjie,
	ColumnCode_store,
	ColumnCode_groupbuy,
	ColumnCode_casual,
	ColumnCode_activity,
	ColumnCode_community,
	ColumnCode_plate,
	ColumnCode_trip,
	ColumnType_UnKnown,
}
