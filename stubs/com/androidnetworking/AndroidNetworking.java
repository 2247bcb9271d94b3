/* Stand-in for Fast Android Networking's static entry points, com.androidnetworking.AndroidNetworking (the library is
 * not served as a usable jar here): the GET, POST, PUT and multipart upload builders, cancel by tag and cancel all.
 * The requests are really made by com.androidnetworking.common.ANRequest over HttpURLConnection. */
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder("POST", url);
    }

    public static ANRequest.PutRequestBuilder put(String url) {
        return new ANRequest.PutRequestBuilder(url);
    }

    /** multipart/form-data POST */
    public static ANRequest.MultiPartBuilder upload(String url) {
        return new ANRequest.MultiPartBuilder(url);
    }

    public static void cancelAll() {
        ANRequest.cancel(true, null);
    }

    public static void cancel(Object tag) {
        ANRequest.cancel(false, tag);
    }
}
