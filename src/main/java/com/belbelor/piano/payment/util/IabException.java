/*
 * A checked exception that carries an IabResult, using the result's message as its own message,
 * with an optional cause.
 */
package com.belbelor.piano.payment.util;

public class IabException extends Exception {
    IabResult mResult;

    public IabException(IabResult result) {
        this(result, (Exception)null);
    }

    /**
     * The code and message pass through IabResult, so the message gains the response description
     * for any nonzero code.
     */
    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    public IabException(IabResult result, Exception cause) {
        super(result.getMessage(), cause);
        this.mResult = result;
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    public IabResult getResult() {
        return this.mResult;
    }
}
