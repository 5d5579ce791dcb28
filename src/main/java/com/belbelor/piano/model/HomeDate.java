/*
 * Response type whose result is a single Recommend.
 */
package com.belbelor.piano.model;

public class HomeDate extends ResponseData<Recommend>{
}
