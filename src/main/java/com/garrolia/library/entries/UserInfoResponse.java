/*
 * Holds a result code, a message and a UserInfo from one response.
 */
package com.garrolia.library.entries;

public class UserInfoResponse {
	public int code;
	public String message;
	public UserInfo userInfo;
}
