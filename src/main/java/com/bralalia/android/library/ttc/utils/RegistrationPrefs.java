package com.bralalia.android.library.ttc.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds registration and user data in the private "UserRegistrationData" preferences file. Getters
 * return an empty string, or 0 for the version, when a key was never stored.
 */
public class RegistrationPrefs {
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * The context of the first caller creates the single instance, and later contexts are ignored.
	 */
	private static RegistrationPrefs instance;

	private RegistrationPrefs(Context context) {
		preferences = context.getSharedPreferences("UserRegistrationData",
				Context.MODE_PRIVATE);
		// One editor is shared by all setters, so any commit also writes every pending change on
		// it.
		editor = preferences.edit();
	}

	public static RegistrationPrefs getInstance(Context context) {
		if(instance==null)
			instance = new RegistrationPrefs(context);
		return instance;
	}

	/**
	 * setVersion() stores the version of the library without committing it.
	 *
	 * @param value - current version of library.
	 */

	public void setVersion(int value) {
		// This value reaches disk only when another setter or clear next commits the shared
		// editor.
		editor.putInt("version", value);
	}

	/**
	 * setAppName() stores the app name.
	 *
	 * @param value - app name.
	 */
	public void setAppName(String value) {
		// commit writes synchronously, so each setter blocks its thread until the value is stored.
		editor.putString("app_name_ttcl", value).commit();
	}

	/**
	 * SetApiKey() stores the api key.
	 *
	 * @param value - APIKey
	 */
	public void setApiKey(String value) {
		editor.putString("api_key_ttcl", value).commit();
	}

	/**
	 * SetAppUserId() stores the App_user_id of the user.
	 *
	 * @param value - App_user_id
	 */
	public void setAppUserId(String value) {
		editor.putString("app_user_id_ttcl", value).commit();
	}


	/**
	 * SetPhoneNumber() stores the phone number of the user.
	 *
	 * @param value - phone number
	 */
	public void setPhoneNumber(String value) {
		editor.putString("phone_number", value).commit();
	}

	/**
	 * SetAppUserIdAlias() stores an alias under the same key as the App_user_id.
	 *
	 * @param value - App_user_id
	 */

	public void setAppUserIdAlias(String value) {
		// Writes the same key as setAppUserId, so whichever call runs last wins.
		editor.putString("app_user_id_ttcl", value).commit();
	}

	/**
	 * SetDeviceType() stores the device type.
	 *
	 * @param value - device type
	 */
	public void setDeviceType(String value) {
		// The key "decive_type" must stay identical here and in getDeviceType, or stored values
		// are no longer found.
		editor.putString("decive_type", value).commit();
	}

	/**
	 * SetLatitude() stores the latitude of the user for location based
	 * features.
	 *
	 * @param value - latitude
	 */
	public void setLatitude(String value) {
		editor.putString("latitude_ttcl", value).commit();
	}

	/**
	 * SetLongitude() stores the longitude of the user for location based
	 * features.
	 *
	 * @param value - longitude
	 */
	public void setLongitude(String value) {
		editor.putString("longitude_ttcl", value).commit();
	}

	/**
	 * SetApptaServer() stores the server url.
	 *
	 * @param value - Appta Server URL.
	 */
	public void setApptaServer(String value) {
		editor.putString("appta_server_ttcl", value).commit();
	}

	/**
	 * SetVendorKey() stores the Vendor ID for appta.
	 *
	 * @param value - Vendor ID for Appta
	 */

	public void setVendorKey(String value) {
		editor.putString("vendor_key_ttcl", value).commit();
	}

	public void setYoutubeApiKey(String value) {
		editor.putString("youtube_api_key", value).commit();
	}

	public void setGoogleNearbyPlacesApiKey(String value) {
		editor.putString("google_nearby_places_api_key", value).commit();
	}

	public void setTwitterConsumerKey(String value) {
		editor.putString("twitter_consumer_key_ttcl", value).commit();
	}

	public void setTwitterConsumerSecret(String value) {
		editor.putString("twitter_consumer_secret_ttcl", value)
				.commit();
	}

	public void setTwitterAccessToken(String value) {
		editor.putString("twitter_access_token_ttcl", value)
				.commit();
	}

	public void setTwitterAccessTokenSecret(String value) {
		editor.putString("twitter_access_token_secret_ttcl", value)
				.commit();
	}

	public void setTwitterCallbackUrl(String value) {
		editor.putString("twitter_callback_url_ttcl", value)
				.commit();
	}

	/**
	 * SetConsumerKey() stores the Consumer Key for appta.
	 *
	 * @param value - Consumer Key for Appta
	 */

	public void setConsumerKey(String value) {
		editor.putString("consumer_key_ttcl", value).commit();
	}

	/**
	 * SetConsumerSecret() stores the Consumer Secret for appta.
	 *
	 * @param value - Consumer Secret for Appta
	 */
	public void setConsumerSecret(String value) {
		editor.putString("consumer_secret_ttcl", value).commit();
	}

	/**
	 * SetUsername() stores the name of the user.
	 *
	 * @param value - user name
	 */

	public void setUsername(String value) {
		editor.putString("username_ttcl", value).commit();
	}

	public void setUserEmail(String value) {
		editor.putString("user_email_ttcl", value).commit();
	}

	public void setFacebookId(String value) {
		editor.putString("facebook_id_ttcl", value).commit();
	}

	public void setFacebookAgeRange(String value) {
		editor.putString("facebook_age_range_ttcl", value).commit();
	}

	public void setUserGender(String value) {
		editor.putString("user_gender_ttcl", value).commit();
	}


	public void setUserLoginType(String value) {
		editor.putString("user_login_type", value).commit();
	}

	public void setUserFriends(String value) {
		editor.putString("user_friends_ttcl", value).commit();
	}

	public void setUserProfilePicUrl(String value) {
		editor.putString("user_profile_pic_url", value).commit();
	}

	public void setCity(String value) {
		editor.putString("city_ttcl", value).commit();
	}

	public void setState(String value) {
		editor.putString("state_ttcl", value).commit();
	}

	public void setCounty(String value){
		editor.putString("county_ttcl", value).commit();
	}
	public void setCountry(String value) {
		editor.putString("country_ttcl", value).commit();
	}

	public void setPincode(String value) {
		editor.putString("pincode_ttcl", value).commit();
	}

	/**
	 * GetVersion() returns the version of the library
	 *
	 * @return version of the library, 0 if not stored.
	 */

	public int getVersion() {
		return preferences.getInt("version", 0);
	}

    public String getTwitterCallbackUrl(){
        return preferences.getString("twitter_callback_url_ttcl", "");
    }
	public String getAppName() {
		return preferences.getString("app_name_ttcl", "");
	}

	/**
	 * GetApiKey() returns the stored api key.
	 *
	 * @return apiKey for the App User.
	 */
	public String getApiKey() {
		return preferences.getString("api_key_ttcl", "");
	}

	public String getYoutubeApiKey() {
		return preferences.getString("youtube_api_key", "");
	}

	public String getGoogleNearbyPlacesApiKey() {
		return preferences.getString("google_nearby_places_api_key", "");
	}

	/**
	 * GetAppUserId() returns the appUserId of the application user.
	 *
	 * @return appUserId for the App User.
	 */
	public String getAppUserId() {
		return preferences.getString("app_user_id_ttcl", "");
	}

	/**
	 * GetApptaServer() returns the server url.
	 *
	 * @return server url.
	 */
	public String getApptaServer() {
		return preferences.getString("appta_server_ttcl", "");
	}

	/**
	 * GetVendorKey() returns the vendor key.
	 *
	 * @return VendorKey for Appta.
	 */
	public String getVendorKey() {
		return preferences.getString("vendor_key_ttcl", "");
	}

	public String getTwitterAccessToken(){
		return preferences.getString("twitter_access_token_ttcl", "");

	}

	/**
	 * GetLatitude() returns the stored latitude of the user.
	 *
	 * @return latitude.
	 */
	public String getLatitude() {
		return preferences.getString("latitude_ttcl", "");
	}

	/**
	 * GetLongitude() returns the stored longitude of the user.
	 *
	 * @return longitude.
	 */
	public String getLongitude() {
		return preferences.getString("longitude_ttcl", "");
	}

	/**
	 * GetServiceProviderId() returns the serviceProviderId of the
	 * application.
	 *
	 * @return serviceProviderId Key for the App User.
	 */
	public String getServiceProviderId() {
		// No setter in this class writes this key, so it returns empty unless another writer sets
		// it.
		return preferences.getString("service_provider_id_ttcl", "");
	}
	public String getDeviceType(){
		return preferences.getString("decive_type", "");
	}

	public String getPincode() {
		return preferences.getString("pincode_ttcl", "");
	}

	public String getCity() {
		return preferences.getString("city_ttcl", "");
	}

	public String getState() {
		return preferences.getString("state_ttcl", "");
	}

	public String getCounty(){return preferences.getString("county_ttcl", "");}

	public String getCountry() {
		return preferences.getString("country_ttcl", "");
	}

	public void clear() {
		// Removes every key, including server, keys and app name, not only user data.
		editor.clear().commit();
	}

	public void clearUserData() {
		// Blanks only the profile fields, leaving ids, keys, server and location untouched. Each
		// call commits separately.
		setUserProfilePicUrl("");
		setUsername("");
		setFacebookId("");
		setFacebookAgeRange("");
		setUserGender("");
		setUserEmail("");
		setUserFriends("");
		setUserLoginType("");
		
	}

}
