/*
 * Builds and sends HTTP calls through AndroidNetworking for a numeric api type, then reports each
 * reply to a RequestCallback. A caller sets the api type first, because setApiType picks the URL
 * and setParams adds stored credentials, app name and location to the map according to that type.
 * The caller then sets the callback and tag and calls execute, which checks the required keys for
 * that type and sends a GET, form POST, JSON POST, JSON PUT or multipart upload. Every sender
 * clears url and params afterwards, so each new call needs setApiType again. ResponseHandler
 * parses replies by type, saves returned ids, keys and address parts into RegistrationPrefs, and
 * passes a model object or the raw text to the callback.
 */
package com.bralalia.android.library.ttc.main;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.content.ContextCompat;

import com.bralalia.android.library.ttc.api.ApiRequestBuilder;
import com.bralalia.android.library.ttc.api.RequestCallback;
import com.bralalia.android.library.ttc.model.AddressResponse;
import com.bralalia.android.library.ttc.model.Channel;
import com.bralalia.android.library.ttc.model.ContentExtraResponse;
import com.bralalia.android.library.ttc.model.ContentListResponse;
import com.bralalia.android.library.ttc.model.ContentVideoResponse;
import com.bralalia.android.library.ttc.model.Conversation;
import com.bralalia.android.library.ttc.model.EPGChannels;
import com.bralalia.android.library.ttc.model.GamificationCouponsResponse;
import com.bralalia.android.library.ttc.model.GamificationUserwallResponse;
import com.bralalia.android.library.ttc.model.GenericListResponse;
import com.bralalia.android.library.ttc.model.GetProfileResponse;
import com.bralalia.android.library.ttc.model.GlobalLeaderboardResponse;
import com.bralalia.android.library.ttc.model.LoungeResponse;
import com.bralalia.android.library.ttc.model.NotificationResponse;
import com.bralalia.android.library.ttc.model.Program;
import com.bralalia.android.library.ttc.model.ProgramLeaderboardResponse;
import com.bralalia.android.library.ttc.model.TangoFeedResponse;
import com.bralalia.android.library.ttc.model.YoutubeFeedsResponse;
import com.bralalia.android.library.ttc.utils.NativeConstants;
import com.bralalia.android.library.ttc.utils.RegistrationPrefs;
import com.bralalia.android.library.ttc.utils.DebugUtils;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InteractiveSDK<T extends InteractiveSDK> implements ApiRequestBuilder {

    /**
     * Target of the next request. It is set by setApiType, logAppEvent, logAdEvent or the location
     * path, and every execute helper resets it to null after building its request.
     */
    private String url;
    /**
     * Request parameters. setParams keeps the caller's map and adds keys to it in place, so a
     * non-null map passed in gains keys such as apikey and loses none, except for types 5, 6 and
     * 104, which replace the map or rename a key.
     */
    private Map<String, String> params;
    /**
     * Selects the URL in setApiType, the injected keys in setParams, the validation and HTTP
     * method in execute, and the parsing in ResponseHandler. It is 0 after clearApiData, and
     * execute answers 0 through its default failure branch.
     */
    private int apiType;
    /**
     * Attached to every request built through the execute helpers so that stopApiByTag can cancel
     * them. It is not reset between calls, only by clearApiData.
     */
    private Object tag;
    /**
     * Read when a reply or upload progress arrives, not captured when the request is sent.
     * Replacing or clearing it while a request is in flight changes who hears about that request,
     * and null makes replies go unreported.
     */
    private RequestCallback callback;
    /**
     * Shared Gson instance that turns reply text into the model classes in ResponseHandler.
     */
    private Gson gson;
    /**
     * Persistent store for the server base, keys, user ids, location and profile data. Both the
     * request side and the reply side read and write it.
     */
    private RegistrationPrefs preferences;
    /**
     * Used only for the debug toast in ResponseHandler.onError. updateUserLocation uses its own
     * context argument.
     */
    private Context context;

    @Keep
    public InteractiveSDK(Context context) {
        preferences = RegistrationPrefs.getInstance(context);
        this.context = context;
        gson = new Gson();

    }

    /**
     * Sends params as URL query parameters with the current tag. The reply goes to a
     * ResponseHandler bound to the apiType value at this moment.
     */
    private void executeGetRequest() {
        DebugUtils.logDebug("makeGetRequest " + apiType + " " + url + " " + params);
        AndroidNetworking.get(url)
                .addQueryParameter(params)
                .setTag(tag)
                .build()
                .getAsString(new ResponseHandler(apiType));
        // Clearing here means a later execute cannot resend the same URL or map by accident. The
        // caller must run setApiType and setParams again.
        url = null;
        params = null;
    }

    /**
     * Sends params as form-encoded body fields. Only types 206 and 207 reach this method.
     */
    private void executePostRequest() {
        DebugUtils.logDebug("makePostRequestWithBodyParams " + apiType + " " + url + " " + params);
        AndroidNetworking.post(url)
                .addBodyParameter(params)
                .setTag(tag)
                .build()
                .getAsString(new ResponseHandler(apiType));
        url = null;
        params = null;
    }

    /**
     * Wraps the string map in a JSONObject, so every value is sent as a JSON string, e.g.
     * {"otp":"1234"}. Types 1, 2, 102, 104, 106 to 111, 113 and 114 use this method, and so does
     * logAdEvent.
     */
    private void executePostJsonRequest() {
        DebugUtils.logDebug("makePostRequestWithJsonBody " + apiType + " " + url + " " + params);
        AndroidNetworking.post(url)
                .addJSONObjectBody(new JSONObject(params))
                .setTag(tag)
                .build()
                .getAsString(new ResponseHandler(apiType));
        url = null;
        params = null;
    }

    /**
     * Builds a multipart request. If params holds a non-empty "fileToUpload" value, that value is
     * read as a local file path and the file goes up as a part of the same name. All other
     * non-null entries become text parts. Without a file path, only the text parts are sent. Types
     * 205, 217 and 303 use this method.
     */
    private void uploadFile() {
        DebugUtils.logDebug("uploadFileToServer " + apiType + " " + url + " " + params);
        ANRequest.MultiPartBuilder uploadfileRequest = AndroidNetworking.upload(url);

        if (params.get("fileToUpload") != null && !params.get("fileToUpload").isEmpty()) {

            File file = new File(params.get("fileToUpload"));
            // The path entry is removed before the copy loop so that it is not also sent as a
            // plain text part beside the file.
            params.remove("fileToUpload");

            //removing null values
            HashMap<String, String> postParam = new HashMap<>();
            // HashMap allows null values. Only entries whose value is non-null are copied into the
            // multipart parameters.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (params.get(entry.getKey()) != null) {
                    postParam.put(entry.getKey(), params.get(entry.getKey()));
                }
            }

            uploadfileRequest
                    .addMultipartFile("fileToUpload", file)
                    .addMultipartParameter(postParam)
                    .setTag(tag);
            uploadfileRequest
                    .build()
                    .setUploadProgressListener((bytesUploaded, totalBytes) -> {
                        if (callback != null) {
                            callback.onProgress(apiType, bytesUploaded, totalBytes);
                        }
                    })
                    .getAsString(new ResponseHandler(apiType));
        } else {

            // Same null filtering as the file branch, for a form with no attachment.
            HashMap<String, String> postParams = new HashMap<>();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (params.get(entry.getKey()) != null) {
                    postParams.put(entry.getKey(), params.get(entry.getKey()));
                }
            }

            uploadfileRequest
                    .addMultipartParameter(postParams)
                    .setTag(tag)
                    .build()
                    .getAsString(new ResponseHandler(apiType));
        }
        url = null;
        params = null;
    }

    /**
     * Sends the map as a JSON body with PUT. Only types 7 and 305 use this method.
     */
    private void executePutJsonRequest() {
        DebugUtils.logDebug("makePutRequestWithJsonBody " + apiType + " " + url + " " + params);
        AndroidNetworking.put(url)
                .addJSONObjectBody(new JSONObject(params))
                .setTag(tag)
                .build()
                .getAsString(new ResponseHandler(apiType));
        url = null;
        params = null;
    }

    /**
     * Sets apiType and, for known types, the URL. Most URLs are the stored server base plus a
     * path, and paths are appended without a separator, so a base ending in "/" gives base +
     * "api/app/config". Types 3 and 4 have no case here because the logging methods set their own
     * URLs.
     */
    public ApiRequestBuilder setApiType(int apiType) {
        this.apiType = apiType;

        // unknown api types leave the url untouched
        switch (apiType) {
            case 1:
                // The path segment comes from NativeConstants, as do those of types 2, 7, 101,
                // 102, 105, 205 and 217. Only the server base comes from preferences.
                url = preferences.getApptaServer() + "api/" + NativeConstants.getApiInitialize();
                break;

            case 2:
                url = preferences.getApptaServer() + "api/v3/" + NativeConstants.getApiRegisterGcmTokenUrl();
                break;

            case 5:
                // A fixed external geocoding endpoint that ignores the server base.
                // updateUserLocation sets the same URL directly.
                url = "https://maps.googleapis.com/maps/api/geocode/json";
                break;

            case 6:
                url = preferences.getApptaServer() + "api/app/config";
                break;

            // These four types share one users path but differ in method: 7 and 305 send PUT JSON,
            // 104 sends POST JSON and 304 sends GET.
            case 7:
            case 104:
            case 304:
            case 305:
                url = preferences.getApptaServer() + "api/v3/" + NativeConstants.getApiUsers();
                break;

            case 101:
                url = preferences.getApptaServer() + "api/v3/" + NativeConstants.getPhoneOtpUrl();
                break;

            case 102:
                url = preferences.getApptaServer() + "api/v3/" + NativeConstants.getVerifyPhoneOtpUrl();
                break;

            // Both use the email OTP path. 105 requests a code with GET and 106 posts the code
            // back as JSON.
            case 105:
            case 106:
                url = preferences.getApptaServer() + "api/v3/" + NativeConstants.getEmailOtpUrl();
                break;

            // Both post to the email sign-up path. execute also requires a phone for 110, and the
            // replies are handled differently.
            case 107:
            case 110:
                url = preferences.getApptaServer() + "api/v3/users/emailSignUp";
                break;

            case 108:
                url = preferences.getApptaServer() + "api/v3/users/emailLoginIn";
                break;

            case 109:
                url = preferences.getApptaServer() + "api/users/resetPassword";
                break;

            case 111:
                url = preferences.getApptaServer() + "api/users/forgotPassword";
                break;

            case 112:
                url = preferences.getApptaServer() + "api/users/update/verifyPhone";
                break;

            case 113:
                url = preferences.getApptaServer() + "api/v3/users/authenticatePhone";
                break;

            case 114:
                url = preferences.getApptaServer() + "api/users/changePassword";
                break;

            case 144:
                url = preferences.getApptaServer() + "api/users/update/verifyEmail";
                break;

            case 201:
                url = preferences.getApptaServer() + "api/folder/all";
                break;

            case 202:
                url = preferences.getApptaServer() + "api/folder/content";
                break;

            case 203:
                url = preferences.getApptaServer() + "api/v5/programs";
                break;

            case 204:
                url = preferences.getApptaServer() + "api/v5/programs/details";
                break;

            case 205:
                url = preferences.getApptaServer() + "api/v3/" + NativeConstants.getApiComments();
                break;

            case 206:
                url = preferences.getApptaServer() + "api/programs/favorite";
                break;

            case 207:
                url = preferences.getApptaServer() + "api/comments/like";
                break;

            case 208:
                url = preferences.getApptaServer() + "api/v3/feeds";
                break;

            // External comment-thread endpoint. setParams adds part=snippet and the stored key,
            // and execute refuses to send if that key is not stored.
            case 212:
                url = "https://www.googleapis.com/youtube/v3/commentThreads";
                break;

            case 213:
                url = preferences.getApptaServer() + "api/folder/content/today";
                break;

            case 214:
                url = preferences.getApptaServer() + "api/v3/prefixProgramSearches";
                break;

            case 215:
                url = preferences.getApptaServer() + "api/v3/programSearches";
                break;

            case 216:
                url = preferences.getApptaServer() + "api/v3/notifications";
                break;

            case 217:
                url = preferences.getApptaServer() + "api/" + NativeConstants.getApiPublish();
                break;

            case 218:
                url = preferences.getApptaServer() + "api/AllChats";
                break;

            case 219:
                url = preferences.getApptaServer() + "api/chats";
                break;

            // External nearby-places endpoint. setParams has no case for 220, so the caller's map
            // must already hold key, location, radius and type, as execute checks.
            case 220:
                url = "https://maps.googleapis.com/maps/api/place/nearbysearch/json";
                break;

            case 221:
                url = preferences.getApptaServer() + "api/programs/description";
                break;

            case 301:
                url = preferences.getApptaServer() + "api/gamification/V2/programLeaderBoards";
                break;

            case 307:
                url = preferences.getApptaServer() + "api/gamification/V2/globalLeaderBoards";
                break;

            case 302:
                url = preferences.getApptaServer() + "api/coupons";
                break;

            case 303:
                url = preferences.getApptaServer() + "api/v3/users/editProfile";
                break;

            case 306:
                url = preferences.getApptaServer() + "api/gamification/V3/userWalls";
                break;

            case 308:
                url = preferences.getApptaServer() + "api/folder/popularAmongFriends";
                break;

            case 401:
                url = preferences.getApptaServer() + "api/livestream";
                break;

            case 402:
                url = preferences.getApptaServer() + "api/livestream/terminate";
                break;
        }

        // Returns the builder so that setParams, setCallback, setTag and execute can be chained
        // after it.
        return this;
    }

    @Override
    public ApiRequestBuilder setCallback(RequestCallback callback) {
        // Kept until replaced or cleared, so one callback serves every later request and every
        // reply still in flight.
        this.callback = callback;
        return this;
    }

    @Override
    public ApiRequestBuilder setTag(Object tag) {
        // The tag stays set across calls, so requests sent later share it unless it is changed.
        this.tag = tag;
        return this;
    }

    @Override
    public ApiRequestBuilder setParams(Map<String, String> params) {
        // Must come after setApiType, because the switch below reads apiType. Keys added below
        // overwrite caller keys with the same name, such as apikey or app_name.
        this.params = params;

        switch (apiType) {
            // Registration of the push token also sends a fixed "protocol" of "android" with the
            // usual three identity keys.
            case 2:
                if (this.params == null) {
                    this.params = new HashMap<>();
                }
                this.params.put("apikey", preferences.getApiKey());
                this.params.put("app_user_id", preferences.getAppUserId());
                this.params.put("protocol", "android");
                this.params.put("app_name", preferences.getAppName());
                break;

            case 5:
                // the geocoder request only carries the stored coordinates
                this.params = new HashMap<>();
                this.params.put("latlng", preferences.getLatitude() + "," + preferences.getLongitude());
                break;

            case 6:
                // The app config request always starts from a new map, so caller entries are
                // dropped and only the three identity keys are sent.
                this.params = new HashMap<>();
                this.params.put("apikey", preferences.getApiKey());
                this.params.put("app_user_id", preferences.getAppUserId());
                this.params.put("app_name", preferences.getAppName());
                break;

            // These types send the standard identity trio: apikey, app_user_id and app_name. A
            // null map is replaced by a new one first.
            case 7:
            case 101:
            case 102:
            case 105:
            case 106:
            case 107:
            case 108:
            case 208:
            case 213:
            case 217:
            case 303:
            case 304:
            case 305:
            case 401:
                if (this.params == null) {
                    this.params = new HashMap<>();
                }
                this.params.put("apikey", preferences.getApiKey());
                this.params.put("app_user_id", preferences.getAppUserId());
                this.params.put("app_name", preferences.getAppName());
                break;

            // Uses the vendor key instead of the user api key and renames the caller's "uuid" key
            // to "mac_id". If uuid is absent, mac_id is stored as null, and execute then fails
            // this type with "uuid is null or empty".
            case 104:
                if (this.params == null) {
                    this.params = new HashMap<>();
                }
                this.params.put("apikey", preferences.getVendorKey());
                this.params.put("app_name", preferences.getAppName());
                this.params.put("mac_id", this.params.get("uuid"));
                this.params.remove("uuid");

                break;

            // Same three identity keys as the group above, added in a different order.
            case 109:
            case 110:
            case 111:
            case 112:
            case 113:
            case 114:
            case 144:
            case 308:
                if (this.params == null) {
                    this.params = new HashMap<>();
                }
                this.params.put("app_name", preferences.getAppName());
                this.params.put("apikey", preferences.getApiKey());
                this.params.put("app_user_id", preferences.getAppUserId());
                break;

            // Location keys are optional. latitude and longitude are added only when a stored
            // latitude exists, and the five address keys only when a stored city exists. Those
            // values come from the type 5 geocode reply or updateUserLocation.
            case 201:
            case 202:
                if (this.params == null) {
                    this.params = new HashMap<>();
                }
                this.params.put("app_name", preferences.getAppName());
                this.params.put("apikey", preferences.getApiKey());
                this.params.put("app_user_id", preferences.getAppUserId());

                if (!preferences.getLatitude().isEmpty()) {
                    this.params.put("latitude", preferences.getLatitude());
                    this.params.put("longitude", preferences.getLongitude());
                }
                if (!preferences.getCity().isEmpty()) {
                    this.params.put("city", preferences.getCity());
                    this.params.put("state", preferences.getState());
                    this.params.put("county", preferences.getCounty());
                    this.params.put("country", preferences.getCountry());
                    this.params.put("zipcode", preferences.getPincode());
                }
                break;

            // Same location rules as types 201 and 202, but app_name is added after the location
            // keys and overrides any caller value.
            case 203:
            case 204:
                if (this.params == null) {
                    this.params = new HashMap<>();
                }
                this.params.put("apikey", preferences.getApiKey());
                this.params.put("app_user_id", preferences.getAppUserId());
                if (!preferences.getLatitude().isEmpty()) {
                    this.params.put("latitude", preferences.getLatitude());
                    this.params.put("longitude", preferences.getLongitude());
                }
                if (!preferences.getCity().isEmpty()) {
                    this.params.put("city", preferences.getCity());
                    this.params.put("state", preferences.getState());
                    this.params.put("county", preferences.getCounty());
                    this.params.put("country", preferences.getCountry());
                    this.params.put("zipcode", preferences.getPincode());
                }
                this.params.put("app_name", preferences.getAppName());
                break;

            // Adds the stored service provider id next to the identity trio.
            case 205:
            case 216:
                if (this.params == null) {
                    this.params = new HashMap<>();
                }
                this.params.put("apikey", preferences.getApiKey());
                this.params.put("app_user_id", preferences.getAppUserId());
                this.params.put("app_user_service_provider_id", preferences.getServiceProviderId());
                this.params.put("app_name", preferences.getAppName());
                break;

            // These types send apikey, app_user_id and the service provider id, but no app_name.
            case 206:
            case 207:
                if (this.params == null) {
                    this.params = new HashMap<>();
                }
                this.params.put("apikey", preferences.getApiKey());
                this.params.put("app_user_id", preferences.getAppUserId());
                this.params.put("app_user_service_provider_id", preferences.getServiceProviderId());
                break;

            case 212:
                if (this.params == null) {
                    this.params = new HashMap<>();
                }
                // "part" and "key" are fixed here. The caller supplies the rest, such as the video
                // to read comments for.
                this.params.put("part", "snippet");
                this.params.put("key", preferences.getYoutubeApiKey());
                break;

            // Search calls send the identity trio plus the same optional location keys as the
            // folder calls.
            case 214:
            case 215:
                if (this.params == null) {
                    this.params = new HashMap<>();
                }
                this.params.put("apikey", preferences.getApiKey());
                this.params.put("app_user_id", preferences.getAppUserId());
                this.params.put("app_name", preferences.getAppName());

                if (!preferences.getLatitude().isEmpty()) {
                    this.params.put("latitude", preferences.getLatitude());
                    this.params.put("longitude", preferences.getLongitude());
                }
                if (!preferences.getCity().isEmpty()) {
                    this.params.put("city", preferences.getCity());
                    this.params.put("state", preferences.getState());
                    this.params.put("county", preferences.getCounty());
                    this.params.put("country", preferences.getCountry());
                    this.params.put("zipcode", preferences.getPincode());
                }
                break;

            // These types carry only apikey and app_user_id.
            case 218:
            case 219:
            case 221:
            case 301:
            case 302:
            case 306:
            case 307:
            case 402:
                if (this.params == null) {
                    this.params = new HashMap<>();
                }
                this.params.put("apikey", preferences.getApiKey());
                this.params.put("app_user_id", preferences.getAppUserId());
                break;

            // Types 1, 220 and any other unlisted type keep the caller's map unchanged, including
            // null.
            default:
                break;

        }
        return this;
    }


    /**
     * Checks the keys each type needs and then sends with the method that type uses. A missing,
     * null or empty required value calls onFailure with a message and sends nothing. With no
     * callback set, a rejected call ends silently.
     */
    @Override
    public void execute() {

        switch (apiType) {
            case 1:
                // Initialization needs api_key, api_secret, app_name and uuid. The first three are
                // saved into preferences before sending, so they stay stored even if the request
                // later fails.
                if (params != null && params.get("api_key") != null && !params.get("api_key").isEmpty()
                        && params.get("api_secret") != null && !params.get("api_secret").isEmpty()
                        && params.get("app_name") != null && !params.get("app_name").isEmpty()
                        && params.get("uuid") != null && !params.get("uuid").isEmpty()) {
                    preferences.setConsumerKey(params.get("api_key"));
                    preferences.setConsumerSecret(params.get("api_secret"));
                    preferences.setAppName(params.get("app_name"));
                    executePostJsonRequest();
                } else {
                    if (callback != null)
                        callback.onFailure(apiType, "missing api params");
                }
                break;

            case 2:
                // Only gcm_regid is checked here, because setParams has already added the identity
                // keys.
                if (params != null && params.get("gcm_regid") != null && !params.get("gcm_regid").isEmpty()) {
                    executePostJsonRequest();
                } else {
                    if (callback != null)
                        callback.onFailure(apiType, "gcm_regid is null or empty");
                }
                break;

            // Geocode and app config need no caller keys. setParams builds their whole parameter
            // map.
            case 5:
            case 6:
                executeGetRequest();
                break;

            case 7:
                // A privacy setting must be present. The update goes out as PUT JSON to the users
                // path.
                if (params != null && params.get("privacy") != null && !params.get("privacy").isEmpty()) {
                    executePutJsonRequest();
                } else {
                    if (callback != null)
                        callback.onFailure(apiType, "missing request params");
                }
                break;

            case 101:
                // Requesting a phone OTP sends the number as a query parameter.
                if (params != null && params.get("phone_number") != null && !params.get("phone_number").isEmpty()) {
                    executeGetRequest();
                } else {
                    if (callback != null)
                        callback.onFailure(apiType, "phone_number is null or empty");
                }
                break;

            case 102:
                if (params != null && params.get("otp") != null && !params.get("otp").isEmpty()) {
                    executePostJsonRequest();
                } else {
                    if (callback != null)
                        callback.onFailure(apiType, "otp is null or empty");
                }
                break;

            case 104:
                // This checks "mac_id", which setParams copies from the caller's "uuid". That is
                // why the message names uuid.
                if (params != null && params.get("mac_id") != null && !params.get("mac_id").isEmpty()) {
                    executePostJsonRequest();
                } else {
                    if (callback != null)
                        callback.onFailure(apiType, "uuid is null or empty");
                }
                break;

            case 105:
                if (params != null && params.get("email") != null && !params.get("email").isEmpty()) {
                    executeGetRequest();
                } else {
                    if (callback != null)
                        callback.onFailure(apiType, "email is null or empty");
                }
                break;

            case 106:
                // Verifying an email OTP needs both the code and the email.
                if (params != null && params.get("otp") != null &&
                        !params.get("otp").isEmpty() && params.get("email") != null && !params.get("email").isEmpty()) {
                    executePostJsonRequest();
                } else {
                    if (callback != null)
                        callback.onFailure(apiType, "missing request params");
                }
                break;

            case 107:
            case 108:
                // Email sign-up and login both need email and password.
                if (params != null && params.get("email") != null && !params.get("email").isEmpty()
                        && params.get("password") != null && !params.get("password").isEmpty()) {
                    executePostJsonRequest();
                } else {
                    if (callback != null)
                        callback.onFailure(apiType, "missing request params");
                }
                break;

            case 109:
            case 111:
                // Both types need the phone or email and the OTP sent to it.
                if (params != null && params.get("phone_or_email") != null && !params.get("phone_or_email").isEmpty()
                        && params.get("sms_or_email_otp") != null && !params.get("sms_or_email_otp").isEmpty()) {
                    executePostJsonRequest();
                } else {
                    if (callback != null)
                        callback.onFailure(apiType, "missing request params");
                }
                break;

            case 110:
                // Sign-up with phone needs email, password and phone together.
                if (params != null && params.get("email") != null && !params.get("email").isEmpty()
                        && params.get("password") != null && !params.get("password").isEmpty()
                        && params.get("phone") != null && !params.get("phone").isEmpty()) {
                    executePostJsonRequest();
                } else {
                    if (callback != null)
                        callback.onFailure(apiType, "missing request params");
                }
                break;

            case 112:
                if (params != null && params.get("phone_number") != null && !params.get("phone_number").isEmpty()) {
                    executeGetRequest();
                } else {
                    if (callback != null)
                        callback.onFailure(apiType, "missing phone number");
                }
                break;

            case 113:
                if (params != null && params.get("otp") != null && !params.get("otp").isEmpty()) {
                    executePostJsonRequest();
                } else {
                    if (callback != null)
                        callback.onFailure(apiType, "missing OTP");
                }
                break;

            case 114:
                // Any non-null map passes. After setParams for 114 the map is never null, so this
                // check fails only if setParams was skipped.
                if (params != null) {
                    executePostJsonRequest();
                } else {
                    if (callback != null)
                        callback.onFailure(apiType, "missing request params");
                }
                break;

            case 144:
                // Checking the email verification status is a GET with the email.
                if (params != null && params.get("email") != null && !params.get("email").isEmpty()) {
                    executeGetRequest();
                } else if (callback != null) {
                    callback.onFailure(apiType, "missing request params");
                }
                break;

            // The folder list has no required caller keys.
            case 201:
                executeGetRequest();
                break;

            case 202:
                // Paged calls need both limit and page, e.g. limit "20" and page "1". Values are
                // strings, and only emptiness is checked.
                if (params != null && params.get("limit") != null && !params.get("limit").isEmpty() && params.get("page") != null && !params.get("page").isEmpty()) {
                    executeGetRequest();
                } else if (callback != null) {
                    callback.onFailure(apiType, "missing request params");
                }
                break;

            case 203:
            case 204:
                // Program list and program details both need program_id, terminal and unique_id.
                if (params != null && params.get("program_id") != null && !params.get("program_id").isEmpty()
                        && params.get("terminal") != null && !params.get("terminal").isEmpty() && params.get("unique_id") != null && !params.get("unique_id").isEmpty()) {
                    executeGetRequest();
                } else if (callback != null) {
                    callback.onFailure(apiType, "missing request params");
                }
                break;

            case 205:
                // Posting a comment needs program_id, type and text. An optional "fileToUpload"
                // path turns it into a multipart upload with an attachment.
                if (params != null && params.get("program_id") != null && !params.get("program_id").isEmpty()
                        && params.get("type") != null && !params.get("type").isEmpty()
                        && params.get("text") != null && !params.get("text").isEmpty()) {
                    uploadFile();
                } else if (callback != null) {
                    callback.onFailure(apiType, "missing request params");
                }
                break;

            case 206:
                // Favoriting a program is a form POST and needs only program_id.
                if (params != null && params.get("program_id") != null && !params.get("program_id").isEmpty()) {
                    executePostRequest();
                } else if (callback != null) {
                    callback.onFailure(apiType, "missing request params");
                }
                break;

            case 207:
                // Liking a comment needs program_id, the like value and conversation_id, sent as
                // form fields.
                if (params != null && params.get("program_id") != null && !params.get("program_id").isEmpty()
                        && params.get("like") != null && !params.get("like").isEmpty()
                        && params.get("conversation_id") != null && !params.get("conversation_id").isEmpty()) {
                    executePostRequest();
                } else if (callback != null) {
                    callback.onFailure(apiType, "missing request params");
                }
                break;

            case 208:
                // The feed request needs program_id.
                if (params != null && params.get("program_id") != null && !params.get("program_id").isEmpty()) {
                    executeGetRequest();
                } else if (callback != null) {
                    callback.onFailure(apiType, "missing request params");
                }
                break;

            case 212:
                // Checks the stored key, not params, because setParams has already copied that key
                // into the map.
                if (preferences.getYoutubeApiKey() != null && !preferences.getYoutubeApiKey().isEmpty()) {
                    executeGetRequest();
                } else {
                    if (callback != null) {
                        callback.onFailure(apiType, "Youtube api key is not set");
                    }
                }
                break;

            // The today listing has no required caller keys.
            case 213:
                executeGetRequest();
                break;

            case 214:
            case 215:
                // Both search variants need a non-empty query.
                if (params != null && params.get("query") != null && !params.get("query").isEmpty()) {
                    executeGetRequest();
                } else {
                    if (callback != null)
                        callback.onFailure(apiType, "missing request params");
                }
                break;

            case 216:
                if (params != null && params.get("limit") != null && !params.get("limit").isEmpty() && params.get("page") != null && !params.get("page").isEmpty()) {
                    executeGetRequest();
                } else if (callback != null) {
                    callback.onFailure(apiType, "missing request params");
                }
                break;

            case 217:
                // Publishing needs program_name and channel_id and is sent as multipart so that an
                // optional file can go with it.
                if (params != null && params.get("program_name") != null && !params.get("program_name").isEmpty() && params.get("channel_id") != null && !params.get("channel_id").isEmpty()) {
                    uploadFile();
                } else {
                    if (callback != null)
                        callback.onFailure(apiType, "missing request params");
                }
                break;

            case 218:
                // Group chat listing needs program_id plus limit and page.
                if (params != null && params.get("program_id") != null && !params.get("program_id").isEmpty()
                        && params.get("limit") != null && !params.get("limit").isEmpty() && params.get("page") != null && !params.get("page").isEmpty()) {
                    executeGetRequest();
                } else if (callback != null) {
                    callback.onFailure(apiType, "missing request params");
                }
                break;

            case 219:
                // Direct chat listing also needs the other user in "dest_app_user".
                if (params != null && params.get("program_id") != null && !params.get("program_id").isEmpty() && params.get("dest_app_user") != null && !params.get("dest_app_user").isEmpty()
                        && params.get("limit") != null && !params.get("limit").isEmpty() && params.get("page") != null && !params.get("page").isEmpty()) {
                    executeGetRequest();
                } else if (callback != null) {
                    callback.onFailure(apiType, "missing request params");
                }
                break;

            case 220:
                // Nearby places needs the caller to supply the key, location, radius and type,
                // since setParams adds nothing for this type.
                if (params != null && params.get("key") != null && !params.get("key").isEmpty()
                        && params.get("location") != null && !params.get("location").isEmpty()
                        && params.get("radius") != null && !params.get("radius").isEmpty()
                        && params.get("type") != null && !params.get("type").isEmpty()) {
                    executeGetRequest();
                } else if (callback != null) {
                    callback.onFailure(apiType, "missing request params");
                }
                break;

            case 221:
                // The program description request needs program_id.
                if (params != null && params.get("program_id") != null && !params.get("program_id").isEmpty()) {
                    executeGetRequest();
                } else if (callback != null) {
                    callback.onFailure(apiType, "missing request params");
                }
                break;

            case 301:
                // The program leaderboard needs program_id and ad_campaign_id.
                if (params != null && params.get("program_id") != null && !params.get("program_id").isEmpty() && params.get("ad_campaign_id") != null && !params.get("ad_campaign_id").isEmpty()) {
                    executeGetRequest();
                } else if (callback != null) {
                    callback.onFailure(apiType, "missing request params");
                }
                break;

            // Coupons, profile fetch and popular-among-friends are sent with no required caller
            // keys.
            case 302:
            case 304:
            case 308:
                executeGetRequest();
                break;

            // The profile edit is sent as multipart with no key check. This relies on setParams
            // having created the map, with an optional "fileToUpload" picture.
            case 303:
                uploadFile();
                break;

            case 305:
                // Friend sync needs friends_phone_list and userRegion and is sent as PUT JSON to
                // the users path.
                if (params != null && params.get("friends_phone_list") != null && !params.get("friends_phone_list").isEmpty() && params.get("userRegion") != null && !params.get("userRegion").isEmpty()) {
                    executePutJsonRequest();
                } else {
                    if (callback != null)
                        callback.onFailure(apiType, "missing request params");
                }
                break;

            case 306:
            case 307:
                // Both the user wall and the global leaderboard need friend_app_user_id.
                if (params != null && params.get("friend_app_user_id") != null && !params.get("friend_app_user_id").isEmpty()) {
                    executeGetRequest();
                } else if (callback != null) {
                    callback.onFailure(apiType, "missing request params");
                }
                break;

            case 401:
                // Live stream start trims its values, so a name of only spaces is rejected here,
                // unlike in the other checks.
                if (params != null && params.get("program_name") != null && !params.get("program_name").trim().isEmpty()
                        && params.get("channel_name") != null && !params.get("channel_name").trim().isEmpty()) {
                    executeGetRequest();
                } else if (callback != null) {
                    callback.onFailure(apiType, "missing request params");
                }
                break;

            case 402:
                // Terminating a stream needs a non-blank live_stream_url.
                if (params != null && params.get("live_stream_url") != null && !params.get("live_stream_url").trim().isEmpty()) {
                    executeGetRequest();
                } else if (callback != null) {
                    callback.onFailure(apiType, "missing request params");
                }
                break;

            // Reached for 0 after clearApiData, for types 3 and 4, and for any type with no case
            // above.
            default:
                if (callback != null)
                    callback.onFailure(apiType, "Missing api type. You have not set which api to call");
                break;

        }
    }


    /**
     * Response Handler for the API calls
     */
    private class ResponseHandler implements StringRequestListener {
        /**
         * Fixed when the request is built, so the reply is parsed for the type in effect at send
         * time even if apiType has changed since.
         */
        int requestType;

        ResponseHandler(int type) {
            this.requestType = type;
        }

        /**
         * Shows a debug toast and a log line with the error code and body, then passes the error
         * body to onFailure.
         */
        @Override
        public void onError(ANError anError) {
            DebugUtils.showToast(context, "Response Code: " + anError.getErrorCode() + ": Error body: " + anError.getErrorBody());
            DebugUtils.logDebug("API FAIL API=" + requestType + " *** RC=" + anError.getErrorCode() + " *** " + anError.getErrorBody());
            if (callback != null) {
                callback.onFailure(requestType, anError.getErrorBody());
            }
        }

        @Override
        public void onResponse(String res) {
            DebugUtils.logDebug("API SUCCESS res: " + requestType + " *** " + res);
            try {
                switch (requestType) {
                    case 1: {
                        JSONObject object = new JSONObject(res);
                        // Success needs responseCode "200" or "202", compared as text without
                        // case, plus a token. The token is saved as the app user id alias, and the
                        // callback gets responseMessage rather than the whole reply.
                        if ((object.getString("responseCode").equalsIgnoreCase("200") || object.getString("responseCode").equalsIgnoreCase("202")) && object.has("token")) {
                            preferences.setAppUserIdAlias(object.getString("token"));
                            if (callback != null) {
                                callback.onSuccess(requestType, object.getString("responseMessage"));
                            }
                        } else if (callback != null) {
                            callback.onFailure(requestType, res);
                        }
                        break;
                    }

                    case 2:
                        // Push token registration stores nothing, so with no callback there is
                        // nothing left to do.
                        if (callback == null)
                            return;
                        if (new JSONObject(res).getString("responseCode").equals("200")) {
                            callback.onSuccess(requestType, res);
                        } else {
                            callback.onFailure(requestType, res);
                        }
                        break;

                    case 5:
                        // Reads only the first geocode result. Each address component is matched
                        // on its first type, e.g. types ["locality","political"] sets the city. No
                        // callback is ever called for this type. An empty result list throws
                        // IndexOutOfBoundsException, which is caught and logged, and the stored
                        // address is left unchanged.
                        try {
                            AddressResponse addressResponse = gson.fromJson(res, AddressResponse.class);

                            for (int i = 0; i < addressResponse.getResults().get(0).getAddress_components().size(); i++) {
                                if (addressResponse.getResults().get(0).getAddress_components().get(i).getTypes()[0].equalsIgnoreCase("locality")) {
                                    preferences.setCity(addressResponse.getResults().get(0).getAddress_components().get(i).getLong_name());
                                }
                                if (addressResponse.getResults().get(0).getAddress_components().get(i).getTypes()[0].equalsIgnoreCase("administrative_area_level_2")) {
                                    preferences.setCounty(addressResponse.getResults().get(0).getAddress_components().get(i).getLong_name());
                                }
                                if (addressResponse.getResults().get(0).getAddress_components().get(i).getTypes()[0].equalsIgnoreCase("administrative_area_level_1")) {
                                    preferences.setState(addressResponse.getResults().get(0).getAddress_components().get(i).getLong_name());
                                }
                                if (addressResponse.getResults().get(0).getAddress_components().get(i).getTypes()[0].equalsIgnoreCase("country")) {
                                    preferences.setCountry(addressResponse.getResults().get(0).getAddress_components().get(i).getLong_name());
                                }
                                if (addressResponse.getResults().get(0).getAddress_components().get(i).getTypes()[0].equalsIgnoreCase("postal_code")) {
                                    preferences.setPincode(addressResponse.getResults().get(0).getAddress_components().get(i).getLong_name());
                                }

                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        break;

                    case 6:
                    // Config and privacy replies go to the callback as raw text with no code
                    // check.
                    case 7:
                        if (callback != null) {
                            callback.onSuccess(requestType, res);
                        }
                        break;

                    case 101:
                    case 105: {
                        JSONObject object = new JSONObject(res);
                        if (callback == null)
                            return;
                        // A responseCode of 200 or 202, read as a number, counts as success for
                        // both OTP requests.
                        if (object.getInt("responseCode") == 200 || object.getInt("responseCode") == 202) {
                            callback.onSuccess(requestType, res);
                        } else {
                            callback.onFailure(requestType, res);
                        }
                        break;
                    }

                    case 102:
                    case 106: {
                        JSONObject object = new JSONObject(res);
                        // Only 200 counts here, and 202 is a failure. On success the returned user
                        // id and api key replace the stored ones and become the identity for later
                        // calls.
                        if (object.getInt("responseCode") == 200) {
                            preferences.setAppUserId(object.getString("app_user_id"));
                            preferences.setApiKey(object.getString("apikey"));
                            if (callback != null) {
                                callback.onSuccess(requestType, res);
                            }
                        } else if (callback != null) {
                            callback.onFailure(requestType, res);
                        }
                        break;
                    }

                    case 104: {
                        JSONObject object = new JSONObject(res);
                        // Codes are compared as exact text "200" or "202". The user id and api key
                        // from the reply become the stored identity.
                        if (object.getString("responseCode").equals("200") || object.getString("responseCode").equals("202")) {
                            preferences.setAppUserId(object.getString("app_user_id"));
                            preferences.setApiKey(object.getString("apikey"));
                            if (callback != null) {
                                callback.onSuccess(requestType, res);
                            }
                        } else if (callback != null) {
                            callback.onFailure(requestType, res);
                        }
                        break;
                    }

                    case 107: {
                        JSONObject object = new JSONObject(res);
                        // Sign-up success stores identity like the OTP paths but hands the
                        // callback the parsed JSONObject, not the text.
                        if (object.getInt("responseCode") == 200) {
                            preferences.setAppUserId(object.getString("app_user_id"));
                            preferences.setApiKey(object.getString("apikey"));
                            if (callback != null) {
                                callback.onSuccess(requestType, object);
                            }
                        } else if (callback != null) {
                            callback.onFailure(requestType, res);
                        }
                        break;
                    }

                    case 108: {
                        JSONObject object = new JSONObject(res);
                        // Login also stores the phone. If the phone key is missing, getString
                        // throws after the id and key are already saved, and the catch below
                        // reports onFailure.
                        if (object.getInt("responseCode") == 200) {
                            preferences.setAppUserId(object.getString("app_user_id"));
                            preferences.setApiKey(object.getString("apikey"));
                            preferences.setPhoneNumber(object.getString("phone"));
                            if (callback != null) {
                                callback.onSuccess(requestType, object);
                            }
                        } else if (callback != null) {
                            callback.onFailure(requestType, res);
                        }
                        break;
                    }

                    case 109:
                    case 111:
                    case 112:
                    case 114: {
                        if (callback == null)
                            return;
                        JSONObject object = new JSONObject(res);
                        // The has("responseCode") guard makes a reply with no code a plain failure
                        // instead of a JSONException.
                        if (object.has("responseCode") && object.getInt("responseCode") == 200) {
                            callback.onSuccess(requestType, res);
                        } else {
                            callback.onFailure(requestType, res);
                        }
                        break;
                    }

                    case 110: {
                        if (callback == null)
                            return;
                        JSONObject object = new JSONObject(res);
                        // Sign-up with phone stores the returned identity before reporting success
                        // as raw text.
                        if (object.getInt("responseCode") == 200) {
                            preferences.setAppUserId(object.getString("app_user_id"));
                            preferences.setApiKey(object.getString("apikey"));
                            callback.onSuccess(requestType, res);
                        } else {
                            callback.onFailure(requestType, res);
                        }
                        break;
                    }

                    case 113: {
                        if (callback == null)
                            return;
                        JSONObject object = new JSONObject(res);
                        // Phone authentication stores the returned identity only when the code is
                        // present and equals 200.
                        if (object.has("responseCode") && object.getInt("responseCode") == 200) {
                            preferences.setAppUserId(object.getString("app_user_id"));
                            preferences.setApiKey(object.getString("apikey"));
                            callback.onSuccess(requestType, res);
                        } else {
                            callback.onFailure(requestType, res);
                        }
                        break;
                    }

                    case 144: {
                        JSONObject object = new JSONObject(res);
                        if (callback == null)
                            return;
                        // Email verification status counts 200 or 202 as success. Nothing is
                        // stored.
                        if (object.getInt("responseCode") == 200 || object.getInt("responseCode") == 202) {
                            callback.onSuccess(requestType, res);
                        } else {
                            callback.onFailure(requestType, res);
                        }
                        break;
                    }

                    case 201: {
                        if (callback == null)
                            return;
                        // The TypeToken carries the generic List<Channel> type, which a plain
                        // class literal cannot express. GenericListResponse uses it with Gson to
                        // build the list from the reply.
                        Type channelListType = new TypeToken<List<Channel>>() {
                        }.getType();
                        JSONObject responseObject = new JSONObject(res);

                        if (responseObject.has("responseCode") && responseObject.getInt("responseCode") == 200) {
                            GenericListResponse channelListResponse = new GenericListResponse<>(gson, new JSONObject(res), channelListType);
                            callback.onSuccess(requestType, channelListResponse);
                        } else {
                            callback.onFailure(requestType, res);
                        }
                        break;
                    }

                    case 202: {
                        if (callback == null)
                            return;
                        // Gson maps the whole reply, and the model's responseCode decides success.
                        ContentListResponse contentListResponse = gson.fromJson(res, ContentListResponse.class);

                        if (contentListResponse.getResponseCode() == 200) {
                            callback.onSuccess(requestType, contentListResponse);
                        } else {
                            callback.onFailure(requestType, res);
                        }
                        break;
                    }

                    case 203: {
                        if (callback == null)
                            return;
                        ContentVideoResponse videoResponse = gson.fromJson(res, ContentVideoResponse.class);
                        // Success means only that Gson produced an object, as it does for any JSON
                        // object body. No responseCode is checked.
                        if (videoResponse != null) {
                            callback.onSuccess(requestType, videoResponse);
                        } else {
                            callback.onFailure(requestType, res);
                        }
                        break;
                    }

                    case 204: {
                        if (callback == null)
                            return;
                        ContentExtraResponse response = gson.fromJson(res, ContentExtraResponse.class);
                        // Same rule as type 203, for the program details model.
                        if (response != null) {
                            callback.onSuccess(requestType, response);
                        } else {
                            callback.onFailure(requestType, res);
                        }
                        break;
                    }

                    case 205:
                    case 218:
                    case 219: {
                        if (callback == null)
                            return;
                        // Comments, group chats and direct chats share the Conversation list
                        // parsing and succeed only on responseCode 200.
                        Type commentListType = new TypeToken<List<Conversation>>() {
                        }.getType();
                        JSONObject commentListObject = new JSONObject(res);

                        if (commentListObject.has("responseCode") && commentListObject.getInt("responseCode") == 200) {
                            GenericListResponse commentListResponse = new GenericListResponse<>(gson, new JSONObject(res), commentListType);
                            callback.onSuccess(requestType, commentListResponse);
                        } else {
                            callback.onFailure(requestType, res);
                        }
                        break;
                    }

                    case 206:
                        if (callback == null)
                            return;
                        // Favorite replies always go to onSuccess as a JSONObject. Only a body
                        // that fails to parse reaches onFailure.
                        callback.onSuccess(requestType, new JSONObject(res));
                        break;

                    case 207: {
                        if (callback == null)
                            return;
                        JSONObject object = new JSONObject(res);
                        // When the reply has no responseCode, neither onSuccess nor onFailure is
                        // called.
                        if (object.has("responseCode")) {
                            if (object.getInt("responseCode") == 200) {
                                callback.onSuccess(requestType, object);
                            } else {
                                callback.onFailure(requestType, res);
                            }
                        }
                        break;
                    }

                    case 208: {
                        if (callback == null)
                            return;
                        JSONObject object = new JSONObject(res);
                        if (object.getInt("responseCode") == 200) {
                            // Only the nested "data" value is mapped to the feed model. The outer
                            // code decides success.
                            TangoFeedResponse apiResponse = gson.fromJson(object.getString("data"), TangoFeedResponse.class);
                            callback.onSuccess(requestType, apiResponse);
                        } else {
                            callback.onFailure(requestType, res);
                        }
                        break;
                    }

                    case 212:
                        if (callback != null) {
                            // The comment-thread reply is mapped without any status check.
                            callback.onSuccess(requestType, gson.fromJson(res, YoutubeFeedsResponse.class));
                        }
                        break;

                    case 213: {
                        if (callback == null)
                            return;
                        // The today listing is parsed into a List<EPGChannels> through the same
                        // wrapper as the folder list.
                        Type epgListType = new TypeToken<List<EPGChannels>>() {
                        }.getType();
                        JSONObject epgObject = new JSONObject(res);

                        if (epgObject.has("responseCode") && epgObject.getInt("responseCode") == 200) {
                            GenericListResponse epgListResponse = new GenericListResponse<>(gson, new JSONObject(res), epgListType);
                            callback.onSuccess(requestType, epgListResponse);
                        } else {
                            callback.onFailure(requestType, res);
                        }
                        break;
                    }

                    case 214: {
                        if (callback == null)
                            return;
                        Type programListType = new TypeToken<List<Program>>() {
                        }.getType();
                        // Prefix search results go straight to onSuccess with no responseCode
                        // check.
                        GenericListResponse programListResponse = new GenericListResponse<>(gson, new JSONObject(res), programListType);
                        callback.onSuccess(requestType, programListResponse);
                        break;
                    }

                    case 215: {
                        if (callback == null)
                            return;
                        Type programListType = new TypeToken<List<Program>>() {
                        }.getType();
                        // Full search uses the same unchecked Program list parsing as prefix
                        // search.
                        GenericListResponse programListResponse = new GenericListResponse<>(gson, new JSONObject(res), programListType);
                        callback.onSuccess(requestType, programListResponse);
                        break;
                    }

                    case 216:
                        if (callback != null) {
                            // Notifications are mapped by Gson and always reported as success.
                            NotificationResponse notificationResponse = gson.fromJson(res, NotificationResponse.class);
                            callback.onSuccess(requestType, notificationResponse);
                        }
                        break;

                    case 217: {
                        if (callback == null) {
                            return;
                        }
                        JSONObject object = new JSONObject(res);
                        // Publish success returns the parsed JSONObject on code 200.
                        if (object.getInt("responseCode") == 200) {
                            callback.onSuccess(requestType, object);
                        } else {
                            callback.onFailure(requestType, res);
                        }
                        break;
                    }

                    case 220: {
                        if (callback == null)
                            return;
                        JSONObject object = new JSONObject(res);
                        // The external places reply uses a "status" field instead of responseCode.
                        // On "OK" a LoungeResponse is built by hand with code 200, and each result
                        // becomes a Program holding its name.
                        if (object.getString("status").equals("OK")) {
                            LoungeResponse loungeResponse = new LoungeResponse();
                            loungeResponse.setResponseCode(200);
                            ArrayList<Program> loungeArrayList = new ArrayList<>();
                            JSONArray jsonArray = object.getJSONArray("results");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Program program = new Program();
                                program.setName(jsonObject.getString("name"));
                                // A thumbnail URL is built only when the place has photos. It uses
                                // the first photo reference and the stored places key. A place
                                // without photos gets a name and no thumbnail.
                                if (jsonObject.has("photos")) {
                                    program.setThumbnail("https://maps.googleapis.com/maps/api/place/photo?maxwidth=768&photoreference="
                                            + jsonObject.getJSONArray("photos").getJSONObject(0).getString("photo_reference")
                                            + "&key=" + preferences.getGoogleNearbyPlacesApiKey());
                                }

                                loungeArrayList.add(program);
                            }
                            loungeResponse.setList(loungeArrayList);
                            callback.onSuccess(requestType, loungeResponse);
                        } else {
                            callback.onFailure(requestType, res);
                        }
                        break;
                    }

                    case 221: {
                        if (callback == null) {
                            return;
                        }
                        JSONObject object = new JSONObject(res);
                        // The description must exist, be non-empty and not the literal text
                        // "null", with code 200. The callback then gets only the description
                        // string.
                        if (object.has("responseCode") && object.has("description") && object.getString("description") != null &&
                                !object.getString("description").isEmpty() && !object.getString("description").equals("null")
                                && object.getInt("responseCode") == 200) {
                            callback.onSuccess(requestType, object.getString("description"));
                        } else {
                            callback.onFailure(requestType, res);
                        }
                        break;
                    }

                    case 301:
                        if (callback != null) {
                            // Leaderboard replies are mapped by Gson without a code check.
                            ProgramLeaderboardResponse leaderboardResponse = gson.fromJson(res, ProgramLeaderboardResponse.class);
                            callback.onSuccess(requestType, leaderboardResponse);
                        }
                        break;

                    case 302:
                        if (callback != null) {
                            // Coupon replies are mapped by Gson without a code check.
                            GamificationCouponsResponse couponsResponse = gson.fromJson(res, GamificationCouponsResponse.class);
                            callback.onSuccess(requestType, couponsResponse);
                        }
                        break;

                    case 303: {
                        if (callback == null)
                            return;
                        JSONObject object = new JSONObject(res);
                        // On 200 or 202, any first_name, email or profile_pic_url in the reply
                        // updates the stored profile before the raw text is reported.
                        if (object.getInt("responseCode") == 200 || object.getInt("responseCode") == 202) {
                            if (object.has("first_name") && object.getString("first_name") != null) {
                                preferences.setUsername(object.getString("first_name"));
                            }
                            if (object.has("email") && object.getString("email") != null) {
                                preferences.setUserEmail(object.getString("email"));
                            }
                            if (object.has("profile_pic_url") && object.getString("profile_pic_url") != null) {
                                preferences.setUserProfilePicUrl(object.getString("profile_pic_url"));
                            }
                            callback.onSuccess(requestType, res);
                        } else {
                            callback.onFailure(requestType, res);
                        }
                        break;
                    }

                    case 304:
                        if (callback != null) {
                            // The profile fetch is mapped into GetProfileResponse and always
                            // reported as success.
                            GetProfileResponse getProfileResponse = gson.fromJson(res, GetProfileResponse.class);
                            callback.onSuccess(requestType, getProfileResponse);
                        }
                        break;

                    case 306:
                        if (callback != null) {
                            // The user wall is mapped by Gson without a code check.
                            GamificationUserwallResponse userwallResponse = gson.fromJson(res, GamificationUserwallResponse.class);
                            callback.onSuccess(requestType, userwallResponse);
                        }
                        break;

                    case 307:
                        if (callback != null) {
                            // The global leaderboard is mapped by Gson without a code check.
                            GlobalLeaderboardResponse globalLeaderboardResponse = gson.fromJson(res, GlobalLeaderboardResponse.class);
                            callback.onSuccess(requestType, globalLeaderboardResponse);
                        }
                        break;

                    case 308: {
                        if (callback == null)
                            return;
                        // Popular-among-friends succeeds only with responseCode 200 and returns a
                        // Program list.
                        Type programListType = new TypeToken<List<Program>>() {
                        }.getType();
                        JSONObject programListObject = new JSONObject(res);

                        if (programListObject.has("responseCode") && programListObject.getInt("responseCode") == 200) {
                            GenericListResponse programListResponse = new GenericListResponse<>(gson, new JSONObject(res), programListType);
                            callback.onSuccess(requestType, programListResponse);
                        } else {
                            callback.onFailure(requestType, res);
                        }
                        break;
                    }

                    case 401:
                    case 402: {
                        if (callback == null)
                            return;
                        JSONObject object = new JSONObject(res);
                        // Live stream start and stop report raw text, as success only on code 200.
                        if (object.has("responseCode") && object.getInt("responseCode") == 200) {
                            callback.onSuccess(requestType, res);
                        } else {
                            callback.onFailure(requestType, res);
                        }
                        break;
                    }

                    default:
                        // Covers the event logging types 3 and 4 and any unlisted type, which pass
                        // the raw reply to whatever callback is set when it arrives.
                        if (callback != null) {
                            callback.onSuccess(requestType, res);
                        }
                }

            } catch (JSONException | JsonSyntaxException e) {
                e.printStackTrace();
                if (callback != null)
                    callback.onFailure(requestType, res);
            }
        }
    }

    @Keep
    public boolean isUserRegistered() {
        // A user counts as registered once a non-empty app user id is stored. The OTP, login,
        // sign-up and phone authentication replies set that id.
        return !preferences.getAppUserId().isEmpty();
    }

    @Keep
    public String getDeviceType() {
        // The device type is sent as "terminal" by logAppEvent and logAdEvent when it is
        // non-empty.
        return preferences.getDeviceType();
    }

    @Keep
    public void setDeviceType(String deviceType) {
        // Stored in preferences, so it lasts beyond this builder instance.
        preferences.setDeviceType(deviceType);
    }

    @Keep
    public void stopAllApiCalls() {
        // Cancels every AndroidNetworking request in the process, including ones not sent through
        // this builder.
        AndroidNetworking.cancelAll();
    }

    @Keep
    public void stopApiByTag(String tag) {
        // Cancels the requests whose tag matches one given earlier to setTag.
        AndroidNetworking.cancel(tag);
    }

    @Keep
    public void logoutUser() {
        // Removes the stored user data kept by RegistrationPrefs. Builder fields such as callback
        // and tag are left as they are.
        preferences.clearUserData();
    }

    @Keep
    public void logAppEvent(String event, HashMap<String, String> params) {
        try {
            apiType = 3;
            // The event name and api key are URL-encoded so that spaces or "&" cannot break the
            // query string.
            url = preferences.getApptaServer() + "api/" + NativeConstants.getApiEventLogUrl() +
                    "?event_type=" + URLEncoder.encode(event, "utf-8") + "&apikey=" + URLEncoder.encode(preferences.getApiKey(), "utf-8") + "&app_user_id=" + preferences.getAppUserId();

            // Lets callers pass null for an event with no extra data.
            if (params == null)
                params = new HashMap<>();

            // The body starts from the caller's pairs, and the fixed keys below overwrite any of
            // the same name.
            JSONObject jsonObject = new JSONObject(params);
            jsonObject.put("app_name", preferences.getAppName());

            // City, state, country and the device time zone are added only after a geocode has
            // stored a city.
            if (!preferences.getCity().isEmpty()) {
                jsonObject.put("city", preferences.getCity());
                jsonObject.put("state", preferences.getState());
                jsonObject.put("country", preferences.getCountry());
                jsonObject.put("time_zone", TimeZone.getDefault().getID());
            }

            if (!preferences.getDeviceType().isEmpty()) {
                jsonObject.put("terminal", preferences.getDeviceType());
            }
            jsonObject.put("os", "Android");

            JSONArray jsonArray = null;
            // When "rule_ids" holds JSON text such as "[3,7]", it is parsed and replaces the
            // string with a real array. Malformed text throws JSONException, which the catch logs,
            // and the event is not sent.
            if (params.get("rule_ids") != null) {
                jsonArray = new JSONArray(params.get("rule_ids"));
            }

            if (jsonArray != null) {
                jsonObject.put("rule_ids", jsonArray);
            }

            // The reply goes through the default branch of ResponseHandler under type 3.
            AndroidNetworking.post(url)
                    .addJSONObjectBody(jsonObject)
                    .build()
                    .getAsString(new ResponseHandler(apiType));
        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
        }
    }

    @Keep
    public void logAdEvent(String event, HashMap<String, String> params) {

        try {
            apiType = 4;
            url = preferences.getApptaServer() + "api/" + NativeConstants.getApiAdsLogUrl()
                    + "?event_type=" + URLEncoder.encode(event, "utf-8") + "&apikey=" + URLEncoder.encode(preferences.getApiKey(), "utf-8") + "&app_user_id=" + preferences.getAppUserId();

            // Replaces any params left from a builder call that was never executed.
            this.params = params;
            if (this.params == null) {
                this.params = new HashMap<>();
            }

            this.params.put("app_name", preferences.getAppName());

            // Location details are added only when a city is stored, as in logAppEvent.
            if (!preferences.getCity().isEmpty()) {
                this.params.put("city", preferences.getCity());
                this.params.put("state", preferences.getState());
                this.params.put("country", preferences.getCountry());
                this.params.put("time_zone", TimeZone.getDefault().getID());
            }

            if (!preferences.getDeviceType().isEmpty()) {
                this.params.put("terminal", preferences.getDeviceType());
            }
            // The body values are all strings, because JSONObject wraps the string map directly.
            executePostJsonRequest();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Keep
    public void updateUserLocation(Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) {
            DebugUtils.logDebug("LOCATION PERMISSION NOT GIVEN");
            return;
        }
        // Tries the last cached network fix first to avoid waiting for a new one.
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        if (location == null) {
            // With no cached fix, a listener waits for the first network fix. It uses the
            // builder's shared url, apiType and params when that fix arrives, so it overwrites any
            // request being built at that moment.
            android.location.LocationListener locationListener = new android.location.LocationListener() {
                public void onLocationChanged(Location location) {

                    url = "https://maps.googleapis.com/maps/api/geocode/json";
                    apiType = 5;

                    // Coordinates are stored before setParams, because case 5 of setParams builds
                    // the latlng value from preferences.
                    preferences.setLatitude(String.valueOf(location.getLatitude()));
                    preferences.setLongitude(String.valueOf(location.getLongitude()));

                    // Unregistering on the first fix means only one geocode request is sent per
                    // updateUserLocation call.
                    locationManager.removeUpdates(this);
                    setParams(null);
                    executeGetRequest();
                }

                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                public void onProviderEnabled(String provider) {

                }

                public void onProviderDisabled(String provider) {

                }
            };
            // Zero minimum time and distance ask for the next fix as soon as the network provider
            // has one.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,
                    locationListener);
        } else {
            // Same sequence as the listener path, run at once with the cached fix.
            url = "https://maps.googleapis.com/maps/api/geocode/json";
            apiType = 5;

            preferences.setLatitude(String.valueOf(location.getLatitude()));
            preferences.setLongitude(String.valueOf(location.getLongitude()));

            setParams(null);
            executeGetRequest();
        }
    }

    /**
     * CLear Api Data
     */
    @Keep
    public void clearApiData() {
        // Resets the builder to its initial state. execute then reports a missing api type until
        // setApiType is called. Clearing the callback also silences replies still in flight, since
        // ResponseHandler reads the field when they arrive. Preferences are left unchanged.
        this.apiType = 0;
        this.url = null;
        this.params = null;
        this.tag = null;
        this.callback = null;
    }

}
