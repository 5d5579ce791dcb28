/*
 * Response type whose result is a single UpdateInfo.
 */
package com.belbelor.piano.model;

public class ResponseUpdateInfo extends ResponseData<UpdateInfo> {

}
