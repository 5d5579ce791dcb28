/*
 * Response whose result is a PrepayResult holding status, errorCode, msg and an Info that carries
 * prepay_id.
 */
package com.belbelor.piano.model;

public class ResponsePrepayResult extends ResponseData<ResponsePrepayResult.PrepayResult>{
	public class PrepayResult{
		public int status;
		public int errorCode;
		public String msg;
		public Info info;
	}
	
	public class Info{
		public String prepay_id;
	}
	
}
