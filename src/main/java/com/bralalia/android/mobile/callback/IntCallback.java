/*
 * A one-method callback carrying an int result code; HomeFragment refreshes its grid on 201.
 */
package com.bralalia.android.mobile.callback;

public interface IntCallback {
    void onResult(int resultCode);
}
