// Stand-in for xUtils 2's HttpException: the error handed to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

/** A failed connection or a non-2xx response. */
public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
