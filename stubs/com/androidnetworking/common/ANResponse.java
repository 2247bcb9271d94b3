/* Stand-in for Fast Android Networking's ANResponse (com.androidnetworking.common.ANResponse; the library is not
 * served as a usable jar here): the outcome of a synchronous request, either the response text or the error. */
package com.androidnetworking.common;

import com.androidnetworking.error.ANError;

public class ANResponse {

    private final Object result;
    private final ANError error;

    public ANResponse(Object result, ANError error) {
        this.result = result;
        this.error = error;
    }

    /** the response body text */
    public Object getResult() {
        return result;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public ANError getError() {
        return error;
    }
}
