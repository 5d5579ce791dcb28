/*
 * Response type whose result is a single ScoreBelong.
 */
package com.belbelor.piano.model;

public class ResponseBelongInfo extends ResponseData<ScoreBelong> {

}
