/*
 * Debug helpers: toasts and stdout logging run only while the static debugEnabled flag is true,
 * and getApiKeyOrDefault falls back to the native key.
 */
package com.bralalia.android.library.ttc.utils;

import android.content.Context;
import android.widget.Toast;

public class DebugUtils {
    /**
     * Default false; public and static, so any caller can switch output on.
     */
    public static boolean debugEnabled = false;

    public static String getApiKeyOrDefault(Context context){
        String apiKey = RegistrationPrefs.getInstance(context).getApiKey();
        // getApiKey defaults to an empty string, so an unset key takes the native constant.
        if(apiKey.isEmpty())
            apiKey = NativeConstants.getApiKey();
        return apiKey;
    }

    public static void showToast(Context context, String message){
        if(debugEnabled){
            Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
        }
    }

    public static void logDebug(Object message){
        if(debugEnabled){
            // long messages are printed in chunks of 4000 characters
            if(message.toString().length() > 4000) {
                // E.g. 9000 characters print as 0-4000, 4000-8000 and 8000-9000, each line
                // prefixed MY_TAG.
                for (int i = 0; i < message.toString().length(); i += 4000) {
                    if (i + 4000 < message.toString().length())
                        System.out.println("MY_TAG " + message.toString().substring(i, i + 4000));
                    else
                        System.out.println("MY_TAG " + message.toString().substring(i, message.toString().length()));
                }
            } else
                System.out.println("MY_TAG "+message);
        }
    }

}
