/* Stand-in for Fast Android Networking's UploadProgressListener (com.androidnetworking.interfaces; the library is not
 * served as a usable jar here): called on the main looper as the request body is sent. */
package com.b.f;

public interface q {

    /** onProgress(bytesUploaded, totalBytes) */
    void a(long bytesUploaded, long totalBytes);
}
