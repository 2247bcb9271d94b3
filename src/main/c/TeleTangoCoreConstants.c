/* TeleTangoCoreConstants: the JNI library behind
 * com.bralalia.android.library.ttc.utils.NativeConstants.
 * It returns the Appta API key and the API URL paths. */

#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_bralalia_android_library_ttc_utils_NativeConstants_getApiKey(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, "appta-vendor-key-remo");
}

JNIEXPORT jstring JNICALL Java_com_bralalia_android_library_ttc_utils_NativeConstants_getApiUsers(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, "users");
}

JNIEXPORT jstring JNICALL Java_com_bralalia_android_library_ttc_utils_NativeConstants_getApiInitialize(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, "initialize");
}

JNIEXPORT jstring JNICALL Java_com_bralalia_android_library_ttc_utils_NativeConstants_getApiComments(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, "comments");
}

JNIEXPORT jstring JNICALL Java_com_bralalia_android_library_ttc_utils_NativeConstants_getApiPublish(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, "publish");
}

JNIEXPORT jstring JNICALL Java_com_bralalia_android_library_ttc_utils_NativeConstants_getApiAdsLogUrl(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, "ads/log");
}

JNIEXPORT jstring JNICALL Java_com_bralalia_android_library_ttc_utils_NativeConstants_getApiEventLogUrl(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, "events/log");
}

JNIEXPORT jstring JNICALL Java_com_bralalia_android_library_ttc_utils_NativeConstants_getApiRegisterGcmTokenUrl(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, "pushTokens");
}

JNIEXPORT jstring JNICALL Java_com_bralalia_android_library_ttc_utils_NativeConstants_getPhoneOtpUrl(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, "users/phoneOtp");
}

JNIEXPORT jstring JNICALL Java_com_bralalia_android_library_ttc_utils_NativeConstants_getEmailOtpUrl(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, "users/emailOtp");
}

JNIEXPORT jstring JNICALL Java_com_bralalia_android_library_ttc_utils_NativeConstants_getVerifyPhoneOtpUrl(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, "users/verifyPhoneOtp");
}
