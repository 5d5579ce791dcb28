/*
 * Common Serializable base for model classes, with a fixed serialVersionUID.
 */
package com.belbelor.piano.model;

import java.io.Serializable;

public class BaseModel implements Serializable {
	private static final long serialVersionUID = 7247714666080613254L;
	
}
