/*
 * Carries one user's profile as flat mutable state: names, contact details, location, bank
 * details, a friend list, verification flags and a result code and message. Every field is private
 * and reached only through its own getter and setter pair, with no validation or conversion in
 * between, so what a setter receives is exactly what the getter returns. Nearly every value is a
 * String, including latitude, longitude, the age fields and the ids, which leaves parsing and
 * format checks to callers.
 */
package com.bralalia.android.library.ttc.model;

import java.util.ArrayList;

public class GetProfileResponse {
    /**
     * Every String field starts as null and stays null until its setter runs, so callers must
     * null-check before calling methods on any of them.
     */
    private String first_name;
    private String last_name;
    private String middle_name;
    private String email;
    private String phone;
    /**
     * Kept as raw text with no format enforced; parsing it, and handling text that does not parse,
     * is left to the caller.
     */
    private String dob;
    private String gender;
    private String profile_pic_url;
    /**
     * id and unique_id are separate fields; setting one never fills in the other.
     */
    private String id;
    private String unique_id;
    private String fb_user_id;
    private String country;
    private String state;
    private String county;
    private String city;
    private String language;
    private String address;
    /**
     * pincode is a String, so leading zeros in the value are kept as given.
     */
    private String pincode;
    private String name;
    private String nid;
    private String rank;
    private String type;
    private String lco_subscriberid;
    private String program_id;
    private String lcoid;
    private String mac_id;
    /**
     * Latitude and longitude are Strings, so arithmetic needs a parse step:
     * Double.parseDouble("12.5") gives 12.5, while text such as "n/a" throws
     * NumberFormatException.
     */
    private String latitude;
    private String longitude;
    private String check_out;
    private String terminal;
    private String lco_name;
    private String appUserConversationId;
    private String username;
    /**
     * Held exactly as given to setPassword and returned unchanged by getPassword; nothing here
     * masks or transforms it.
     */
    private String password;
    private String userRegion;
    /**
     * Null until setFriends_list runs; the setter keeps the caller's list instance, so later
     * changes to that list also show through getFriends_list.
     */
    private ArrayList<FacebookFriend> friends_list;
    /**
     * Reached only through getResponseMessaage and setResponseMessaage; any code that refers to
     * the field or its accessors by name must use this exact spelling.
     */
    private String responseMessaage;
    /**
     * Primitive int, so it reads 0 before setResponseCode is called, and an unset code cannot be
     * told apart from an explicit 0.
     */
    private int responseCode;
    private String privacy;
    private String sub_type;
    private String bank_name;
    private String bank_account_no;
    private String bank_ifsc_code;
    private String website;
    /**
     * Age bounds and range are plain Strings; nothing here checks that they are numeric or that
     * age_min does not exceed age_max.
     */
    private String age_max;
    private String age_min;
    private String age_range;
    /**
     * Primitive booleans read false until set, so an unset flag looks the same as one explicitly
     * set to false.
     */
    private boolean phone_verified;
    private boolean email_verified;
    /**
     * Accessors below come in alphabetical order, and each touches only its own field, so setters
     * can be called in any order and any number of times without affecting one another.
     */
    public String getAddress() {
        return address;
    }
    public String getAge_max() {
        return age_max;
    }
    public String getAge_min() {
        return age_min;
    }
    public String getAge_range() {
        return age_range;
    }
    public String getAppUserConversationId() {
        return appUserConversationId;
    }
    public String getBank_account_no() {
        return bank_account_no;
    }
    public String getBank_ifsc_code() {
        return bank_ifsc_code;
    }
    public String getBank_name() {
        return bank_name;
    }
    public String getCheck_out() {
        return check_out;
    }
    public String getCity() {
        return city;
    }
    public String getCountry() {
        return country;
    }
    public String getCounty() {
        return county;
    }
    public String getDob() {
        return dob;
    }
    public String getEmail() {
        return email;
    }
    public String getFb_user_id() {
        return fb_user_id;
    }
    public String getFirst_name() {
        return first_name;
    }
    /**
     * Returns the stored list itself, not a copy, so adding or removing friends through it changes
     * this object.
     */
    public ArrayList<FacebookFriend> getFriends_list() {
        return friends_list;
    }
    public String getGender() {
        return gender;
    }
    public String getId() {
        return id;
    }
    public String getLanguage() {
        return language;
    }
    public String getLast_name() {
        return last_name;
    }
    public String getLatitude() {
        return latitude;
    }
    public String getLco_name() {
        return lco_name;
    }
    public String getLco_subscriberid() {
        return lco_subscriberid;
    }
    public String getLcoid() {
        return lcoid;
    }
    public String getLongitude() {
        return longitude;
    }
    public String getMac_id() {
        return mac_id;
    }
    public String getMiddle_name() {
        return middle_name;
    }
    public String getName() {
        return name;
    }
    public String getNid() {
        return nid;
    }
    public String getPassword() {
        return password;
    }
    public String getPhone() {
        return phone;
    }
    public String getPincode() {
        return pincode;
    }
    public String getPrivacy() {
        return privacy;
    }
    public String getProfile_pic_url() {
        return profile_pic_url;
    }
    public String getProgram_id() {
        return program_id;
    }
    public String getRank() {
        return rank;
    }
    /**
     * Returns 0 when no code was set, because the field is a primitive int.
     */
    public int getResponseCode() {
        return responseCode;
    }
    public String getResponseMessaage() {
        return responseMessaage;
    }
    public String getState() {
        return state;
    }
    public String getSub_type() {
        return sub_type;
    }
    public String getTerminal() {
        return terminal;
    }
    public String getType() {
        return type;
    }
    public String getUnique_id() {
        return unique_id;
    }
    public String getUserRegion() {
        return userRegion;
    }
    public String getUsername() {
        return username;
    }
    public String getWebsite() {
        return website;
    }
    /**
     * Boolean properties use the is prefix instead of get, following the JavaBean convention for
     * primitive booleans.
     */
    public boolean isEmail_verified() {
        return email_verified;
    }
    public boolean isPhone_verified() {
        return phone_verified;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public void setAge_max(String age_max) {
        this.age_max = age_max;
    }
    public void setAge_min(String age_min) {
        this.age_min = age_min;
    }
    public void setAge_range(String age_range) {
        this.age_range = age_range;
    }
    public void setAppUserConversationId(String appUserConversationId) {
        this.appUserConversationId = appUserConversationId;
    }
    public void setBank_account_no(String bank_account_no) {
        this.bank_account_no = bank_account_no;
    }
    public void setBank_ifsc_code(String bank_ifsc_code) {
        this.bank_ifsc_code = bank_ifsc_code;
    }
    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }
    public void setCheck_out(String check_out) {
        this.check_out = check_out;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public void setCountry(String country) {
        this.country = country;
    }
    public void setCounty(String county) {
        this.county = county;
    }
    public void setDob(String dob) {
        this.dob = dob;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    /**
     * The setters for the two flags take primitive booleans, so these fields can never hold null,
     * unlike the String fields.
     */
    public void setEmail_verified(boolean email_verified) {
        this.email_verified = email_verified;
    }
    public void setFb_user_id(String fb_user_id) {
        this.fb_user_id = fb_user_id;
    }
    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }
    /**
     * Accepts null and stores the list without copying it, replacing any earlier list wholesale.
     */
    public void setFriends_list(ArrayList<FacebookFriend> friends_list) {
        this.friends_list = friends_list;
    }
    public void setGender(String gender) {
        this.gender = gender;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setLanguage(String language) {
        this.language = language;
    }
    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
    public void setLco_name(String lco_name) {
        this.lco_name = lco_name;
    }
    public void setLco_subscriberid(String lco_subscriberid) {
        this.lco_subscriberid = lco_subscriberid;
    }
    public void setLcoid(String lcoid) {
        this.lcoid = lcoid;
    }
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
    public void setMac_id(String mac_id) {
        this.mac_id = mac_id;
    }
    public void setMiddle_name(String middle_name) {
        this.middle_name = middle_name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setNid(String nid) {
        this.nid = nid;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public void setPhone_verified(boolean phone_verified) {
        this.phone_verified = phone_verified;
    }
    public void setPincode(String pincode) {
        this.pincode = pincode;
    }
    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }
    public void setProfile_pic_url(String profile_pic_url) {
        this.profile_pic_url = profile_pic_url;
    }
    public void setProgram_id(String program_id) {
        this.program_id = program_id;
    }
    public void setRank(String rank) {
        this.rank = rank;
    }
    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }
    /**
     * Overwrites the message; passing null clears it.
     */
    public void setResponseMessaage(String responseMessaage) {
        this.responseMessaage = responseMessaage;
    }
    public void setState(String state) {
        this.state = state;
    }
    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }
    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }
    public void setType(String type) {
        this.type = type;
    }
    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }
    public void setUserRegion(String userRegion) {
        this.userRegion = userRegion;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public void setWebsite(String website) {
        this.website = website;
    }
}
