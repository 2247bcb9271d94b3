/* Stand-in for Fast Android Networking's ANError (com.androidnetworking.error.ANError; the library is not served as
 * a usable jar here): HTTP status (0 when no response came), the server's body text (null when no response came) and
 * the error detail as the exception message ("responseFromServerError", "connectionError", "requestCancelledError"). */
package com.androidnetworking.error;

public class ANError extends Exception {

    private final int errorCode;
    private final String errorBody;

    public ANError(int errorCode, String errorBody, String errorDetail) {
        super(errorDetail);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }
}
