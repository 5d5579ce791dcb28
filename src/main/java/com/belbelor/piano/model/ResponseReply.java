/*
 * Response type whose result is a list of Reply.
 */
package com.belbelor.piano.model;

import java.util.List;

public class ResponseReply extends ResponseData<List<Reply>> {

}
