/*
 * Response type whose result is a single PeopleDetail.
 */
package com.belbelor.piano.model;

public class ResponsePeopleDetail extends ResponseData<PeopleDetail> {

}
