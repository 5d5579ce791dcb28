/*
 * Response type whose result is a list of ScorePeopleProperty.
 */
package com.belbelor.piano.model;

import java.util.List;

public class ResponsePeopleProperty extends ResponseData<List<ScorePeopleProperty>> {

}
