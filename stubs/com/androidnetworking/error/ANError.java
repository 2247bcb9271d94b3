/* Stand-in for Fast Android Networking's ANError (com.androidnetworking.error.ANError; the library is not served as
 * a usable jar here): HTTP status (0 when no response came), the server's body text (null when no response came) and
 * the error detail as the exception message ("responseFromServerError", "connectionError", "requestCancelledError"). */
package com.b.d;

public class a_2 extends Exception {

    private final int errorCode;
    private final String errorBody;

    public a_2(int errorCode, String errorBody, String errorDetail) {
        super(errorDetail);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
    }

    /** getErrorCode() */
    public int b() {
        return errorCode;
    }

    /** getErrorBody() */
    public String d() {
        return errorBody;
    }
}
