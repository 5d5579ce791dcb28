/*
 * Generic response that carries its payload of type T in the public result field. The constructors
 * either pass a code, and optionally a message, up to Response, or set only the result.
 */
package com.belbelor.piano.model;

/**
 * 业务逻辑响应实体。
 * 
 *
 * @param <T>
 */
public class ResponseData<T> extends Response {

	public ResponseData(int code, String message) {
		super(code, message);
	}

	public ResponseData(int code) {
		super(code);
	}

	public ResponseData(T result) {
		this.result = result;
	}
	
	public ResponseData() {
		
	}

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}

	public T result;
}
