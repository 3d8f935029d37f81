package com.zc.hsxy.pay;

/**
 * 支付的配置项
 *
 */

public class PayConfigs {
	
	 /** 企业认证缴费  */
	public static final int PAY_TYPE_CORPOR=1;
	 /** 集体购买支付  */
	public static final int PAY_TYPE_GROUP_BUYING=2;
	 /** 通用服务支付方式  */
	public static final int PAY_TYPE_COMMON_SERVICE=3;
	 /** 校园卡缴费   */
	public static final int PAY_TYPE_COST_DETAIL=4;
	 /** 非标作品支付   */
	public static final int PAY_TYPE_COMMON_WORKS=5;
	 /** 用车解决方案   */
	public static final int PAY_TYPE_ONE_CAR_SOLUTION=6;
	 /** 集市买卖交易  */ 
	public static final int PAY_TYPE_GOODS_CITY_DEAL=7;
	 /** 集市下单交易   */
	public static final int PAY_TYPE_GOODS_CITY_ORDER=8;
	 /** 缴纳生活费   */
	public static final int PAY_TYPE_GOODS_WATER_FEE=9;
	 /** 缴纳学费     */
	public static final int PAY_TYPE_GOODS_SCHOOL_FEE=10;
	 /** 社保、公积金服务支付    */
	public static final int PAY_TYPE_GOODS_THIRD_SERVICE=11;
	/** 缴纳校园网费   */
	public static final int PAY_TYPE_CAMPUS_NET=12;
	/** 新版请假   */
	public static final int PAY_TYPE_New_Leave=886;
	/** 校友捐赠支付 */
	public static final int PAY_TYPE_Alumnus_Donation=101;
}
