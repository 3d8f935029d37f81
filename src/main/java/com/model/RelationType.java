/*
 * Holds int codes 1 to 3 for a relation kind; none is 0.
 */
package com.model;

public class RelationType {
	public static final int Papa = 1;			//爸爸
	public static final int Mama = 2;			//妈妈
	public static final int Other = 3;			//其他
}
