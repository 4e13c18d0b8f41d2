package com.mm.dss.exception;

/**
 * A DPSDK call that returned an error; errorCode is the SDK's return value.
 */
public class IDpsdkCoreException extends Exception {
    public final int errorCode;

    public IDpsdkCoreException(String msg, int code) {
        super(msg);
        this.errorCode = code;
    }
}
