/*
 * Response type whose result is a list of ScoreCategory.
 */
package com.belbelor.piano.model;

import java.util.List;

public class ResponseCategory extends ResponseData<List<ScoreCategory>> {

}
