/*
 * Response type whose result is an array of strings.
 */
package com.belbelor.piano.model;

public class ResponseHotKeys extends ResponseData<String[]> {

}
