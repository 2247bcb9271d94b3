/* Stand-in for Fast Android Networking's static entry points, com.androidnetworking.AndroidNetworking (the library is
 * not served as a usable jar here): the GET, POST, PUT and multipart upload builders, cancel by tag and cancel all.
 * The requests are really made by com.b.b.a_2 over HttpURLConnection. */
package com.b;

public class a_2 {

    /** get(url) */
    public static com.b.b.a_2.GetBuilder a(String url) {
        return new com.b.b.a_2.GetBuilder(url);
    }

    /** post(url) */
    public static com.b.b.a_2.PostBuilder b(String url) {
        return new com.b.b.a_2.PostBuilder("POST", url);
    }

    /** put(url) */
    public static com.b.b.a_2.PutBuilder c(String url) {
        return new com.b.b.a_2.PutBuilder(url);
    }

    /** upload(url): multipart/form-data POST */
    public static com.b.b.a_2.b_2 d(String url) {
        return new com.b.b.a_2.b_2(url);
    }

    /** cancelAll() */
    public static void a() {
        com.b.b.a_2.cancel(true, null);
    }

    /** cancel(tag) */
    public static void a(Object tag) {
        com.b.b.a_2.cancel(false, tag);
    }
}
