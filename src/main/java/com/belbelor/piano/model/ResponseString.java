/*
 * Response type whose result is a single String.
 */
package com.belbelor.piano.model;

public class ResponseString extends ResponseData<String> {

}
