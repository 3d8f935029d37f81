/*
 * Integer codes for the four user kinds, numbered 1 to 4.
 */
package com.model;

public class UserType {
	
	public final static int Student = 1;
	public final static int Teacher = 2;
	public final static int Parent = 3;
	public final static int Company = 4;
}
