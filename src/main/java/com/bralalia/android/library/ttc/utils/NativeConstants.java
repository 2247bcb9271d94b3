/*
 * Exposes endpoint paths and keys as native methods; the static block loads the
 * TeleTangoCoreConstants library when the class is first initialized, so the first use fails if
 * that library cannot be loaded.
 */
package com.bralalia.android.library.ttc.utils;

public class NativeConstants {

	static{
		System.loadLibrary("TeleTangoCoreConstants");
	}

	public static native String getApiKey();
	public static native String getApiUsers();
	public static native String getApiInitialize();
	public static native String getApiComments();
	public static native String getApiPublish();
	public static native String getApiAdsLogUrl();
	public static native String getApiEventLogUrl();
	public static native String getApiRegisterGcmTokenUrl();
	public static native String getPhoneOtpUrl();
	public static native String getEmailOtpUrl();
	public static native String getVerifyPhoneOtpUrl();
}
