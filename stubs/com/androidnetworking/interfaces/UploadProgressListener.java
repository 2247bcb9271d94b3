/* Stand-in for Fast Android Networking's UploadProgressListener (com.androidnetworking.interfaces; the library is not
 * served as a usable jar here): called on the main looper as the request body is sent. */
package com.androidnetworking.interfaces;

public interface UploadProgressListener {

    void onProgress(long bytesUploaded, long totalBytes);
}
