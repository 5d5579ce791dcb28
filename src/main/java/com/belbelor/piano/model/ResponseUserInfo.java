/*
 * Response type whose result is a single UserInfo.
 */
package com.belbelor.piano.model;

public class ResponseUserInfo extends ResponseData<UserInfo> {
	
}
