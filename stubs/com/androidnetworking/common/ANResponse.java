/* Stand-in for Fast Android Networking's ANResponse (com.androidnetworking.common.ANResponse; the library is not
 * served as a usable jar here): the outcome of a synchronous request, either the response text or the error. */
package com.b.b;

public class b_2 {

    private final Object result;
    private final com.b.d.a_2 error;

    public b_2(Object result, com.b.d.a_2 error) {
        this.result = result;
        this.error = error;
    }

    /** getResult(): the response body text */
    public Object a() {
        return result;
    }

    /** isSuccess() */
    public boolean b() {
        return error == null;
    }

    /** getError() */
    public com.b.d.a_2 c() {
        return error;
    }
}
