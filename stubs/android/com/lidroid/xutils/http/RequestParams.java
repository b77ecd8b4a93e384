// Stand-in for xUtils 2's RequestParams: the ordered body parameters of a request.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Body parameters, text or file, in the order they were added. */
public class RequestParams {

    private final List<Map.Entry<String, Object>> bodyParams = new ArrayList<Map.Entry<String, Object>>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new AbstractMap.SimpleEntry<String, Object>(name, value));
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new AbstractMap.SimpleEntry<String, Object>(name, file));
    }

    /** The parameters in insertion order; each value is a String or a File. */
    public List<Map.Entry<String, Object>> getBodyParams() {
        return bodyParams;
    }
}
