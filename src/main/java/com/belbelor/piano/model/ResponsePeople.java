/*
 * Response type whose result is a list of ScorePeople.
 */
package com.belbelor.piano.model;

import java.util.List;

public class ResponsePeople extends ResponseData<List<ScorePeople>> {

}
