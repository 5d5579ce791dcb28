/*
 * Response type whose result is a list of Score.
 */
package com.belbelor.piano.model;

import java.util.List;

public class ResponseScores extends ResponseData<List<Score>> {
	
}
