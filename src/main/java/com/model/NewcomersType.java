/*
 * Enum of coded service kinds, sixteen constants, with Type_Unknown last at ordinal 15.
 */
package com.model;

/**
 * 新生服务类型
 *
 */
public enum NewcomersType {
   Type_ZDY_008,
   Type_ZDY_012,
   Type_GD_004,
   Type_ZDY_001,
   Type_ZDY_014,
   Type_ZDY_015,
   Type_GD_003,
   Type_ZDY_025,
   Type_GD_002,
   Type_ZDY_023,
   Type_ZDY_026,
   Type_HS_001,
   Type_HS_003,
   Type_HS_002,
   Type_HSEJ_001,
   Type_Unknown
}
