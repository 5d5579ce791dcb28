package com.evtania.entity;

/**
 * Carries the failure of a synchronous VolleyUtil read back to its caller.
 */
public class ErrorInfo {

    public Exception exception;

    public void setErrorInfo(Exception exception) {
        this.exception = exception;
    }
}
