/*
 * Receives a request's outcome, tagged with its api type: a result, an error message, or upload
 * progress.
 */
package com.bralalia.android.library.ttc.api;

public interface RequestCallback {

    void onSuccess(int apiType, Object result);

    void onFailure(int apiType, String error);

    void onProgress(int apiType, long bytesUploaded, long totalBytes);
}
