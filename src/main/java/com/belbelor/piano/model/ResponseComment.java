/*
 * Response type whose result is a single Comment.
 */
package com.belbelor.piano.model;

public class ResponseComment extends ResponseData<Comment> {

}
