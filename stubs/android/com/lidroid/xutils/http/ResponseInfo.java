// Stand-in for xUtils 2's ResponseInfo: carries the response body to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

/** A successful response. */
public class ResponseInfo<T> {

    /** The response body. */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
