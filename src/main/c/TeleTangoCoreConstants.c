/* TeleTangoCoreConstants: the JNI library behind
 * com.bralalia.android.library.ttc.utils.NativeConstants.
 * It returns the Appta API key and the API URL paths. */

#include <jni.h>

#define CONSTANT(name, value) \
	JNIEXPORT jstring JNICALL Java_com_bralalia_android_library_ttc_utils_NativeConstants_##name(JNIEnv *env, jclass cls) \
	{ \
		return (*env)->NewStringUTF(env, value); \
	}

CONSTANT(getApiKey, "appta-vendor-key-remo")
CONSTANT(getApiUsers, "users")
CONSTANT(getApiInitialize, "initialize")
CONSTANT(getApiComments, "comments")
CONSTANT(getApiPublish, "publish")
CONSTANT(getApiAdsLogUrl, "ads/log")
CONSTANT(getApiEventLogUrl, "events/log")
CONSTANT(getApiRegisterGcmTokenUrl, "pushTokens")
CONSTANT(getPhoneOtpUrl, "users/phoneOtp")
CONSTANT(getEmailOtpUrl, "users/emailOtp")
CONSTANT(getVerifyPhoneOtpUrl, "users/verifyPhoneOtp")
