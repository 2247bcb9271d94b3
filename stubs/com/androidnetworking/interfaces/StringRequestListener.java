/* Stand-in for Fast Android Networking's StringRequestListener (com.androidnetworking.interfaces; the library is not
 * served as a usable jar here): called on the main looper with the response text or the error. */
package com.b.f;

public interface p {

    /** onResponse(String) */
    void a(String response);

    /** onError(ANError) */
    void a(com.b.d.a_2 error);
}
