/*
 * Response type whose result is a list of Comment.
 */
package com.belbelor.piano.model;

import java.util.List;

public class ResponseCommentList extends ResponseData<List<Comment>> {

}
