// Stand-in for xUtils 2's HttpRequest: only its HttpMethod enum is used.
package com.lidroid.xutils.http.client;

/** Holds the request methods HttpUtils can send. */
public class HttpRequest {

    /** The HTTP request method. */
    public enum HttpMethod {
        POST
    }
}
