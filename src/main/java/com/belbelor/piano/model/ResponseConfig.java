/*
 * Response type whose result is a list of AppConfig.
 */
package com.belbelor.piano.model;

import java.util.List;

public class ResponseConfig extends ResponseData<List<AppConfig>> {

}
