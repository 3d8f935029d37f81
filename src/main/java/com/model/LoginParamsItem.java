package com.model;

/**
 * Saved login credentials: account, password hash and user type (com.model.UserType).
 */
public class LoginParamsItem {
	public String userAccount;
	public String userPassword;
	/**
	 * Holds one of the com.model.UserType constants.
	 */
	public int userType;
}
