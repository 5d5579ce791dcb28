/*
 * Holds an Exception in a public field; the class itself is not throwable.
 */
package com.belbelor.entity;

public class ImageLoadException {
	public Exception exception;
}
