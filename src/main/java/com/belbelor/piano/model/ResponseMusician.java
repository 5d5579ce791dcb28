/*
 * Response type whose result is a single ScorePeople.
 */
package com.belbelor.piano.model;

public class ResponseMusician extends ResponseData<ScorePeople> {

}
