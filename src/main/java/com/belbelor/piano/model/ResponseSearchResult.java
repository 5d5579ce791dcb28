/*
 * Response type whose result is a single SearchResult.
 */
package com.belbelor.piano.model;

public class ResponseSearchResult extends ResponseData<SearchResult> {

}
