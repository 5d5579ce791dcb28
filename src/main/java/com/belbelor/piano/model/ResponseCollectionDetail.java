/*
 * Response type whose result is a single CollectionDetail.
 */
package com.belbelor.piano.model;

public class ResponseCollectionDetail extends ResponseData<CollectionDetail> {
	
}
