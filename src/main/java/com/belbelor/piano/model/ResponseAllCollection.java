/*
 * Response type whose result is a list of ScoreCollection.
 */
package com.belbelor.piano.model;

import java.util.List;

public class ResponseAllCollection extends ResponseData<List<ScoreCollection>> {

}
