/* Stand-in for Fast Android Networking's StringRequestListener (com.androidnetworking.interfaces; the library is not
 * served as a usable jar here): called on the main looper with the response text or the error. */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface StringRequestListener {

    void onResponse(String response);

    void onError(ANError error);
}
