/*
 * Response envelope whose result is a plain string, used for the encrypted permission data.
 */
package com.belbelor.piano.presenter;

import com.belbelor.piano.model.ResponseData;

public class ResponseString extends ResponseData<String> {
}
