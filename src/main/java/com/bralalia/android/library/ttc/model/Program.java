/*
 * Holds one program's data as mostly string fields plus a few ints, booleans, lists, a Rules
 * object and a long playback position. No method computes or converts anything: each getter
 * returns its field and each setter replaces it, so numbers, times and coordinates kept as strings
 * must be parsed by callers. Lists and Rules are returned by reference, so changes made through
 * them are seen by every holder of this Program.
 */
package com.bralalia.android.library.ttc.model;

import java.util.ArrayList;

/**
 * Only has_description, allow_download and lastPlaybackSeconds get explicit initial values, all
 * equal to Java defaults; every other reference field is null and every int field is 0 until a
 * setter fills it.
 */
public class Program {
    private String id;
    private String app_user_id;
    private String posted_by;
    private String type;
    private String name;
    private String url;
    private String twitter;
    private String thumbnail;
    private String synopsis;
    private String genre;
    private String document;
    private String channel;
    private String channel_id;
    private String country;
    private String language;
    private String source;
    private String sub_type;
    private String service_icon1;
    /**
     * The OverlayAds objects in this list carry mutable adShown and responded flags, so marking
     * one through this list changes the same object any other reference sees.
     */
    private ArrayList<OverlayAds> overlay_ads_list;
    private String service_url1;
    /**
     * recorded_video, start_time, end_time and is_live are all strings; nothing here parses them,
     * so a caller comparing times or testing is_live must choose the format and handle null.
     */
    private String recorded_video;
    private String start_time;
    private String end_time;
    private String is_live;
    private String address;
    private String city;
    private String state;
    private String pincode;
    /**
     * longitude, latitude and location are separate strings with no link between them; setting one
     * leaves the others unchanged.
     */
    private String longitude;
    private String location;
    private String latitude;
    /**
     * price and delivery_fee are strings, so arithmetic on them needs parsing and a null check
     * first.
     */
    private String price;
    private String delivery_fee;
    private String audio_link;
    private String fb_page_url;
    private String externalAdLinkVast;
    private boolean has_description = false;
    /**
     * Counts are typed unevenly: nbr_favs is an int that defaults to 0, while nbr_conversations
     * and nbr_views are strings that default to null.
     */
    private String nbr_conversations;
    private int nbr_favs;
    private String nbr_views;
    private String program_type;
    private String lco_id;
    private String lco_name;
    /**
     * delivery_support has no explicit initializer but still starts false, the same as
     * allow_download.
     */
    private boolean delivery_support;
    private boolean allow_download = false;
    /**
     * is_favorite is an int, not a boolean, so callers compare it with a number; it is 0 until
     * set.
     */
    private int is_favorite;
    /**
     * Stored by reference and null until setFriendsWatched is called, so callers must check it
     * before iterating.
     */
    private ArrayList<FacebookFriend> friendsWatched;
    //last playback
    private long lastPlaybackSeconds = 0;

    /**
     * rules is null until setRules is called; code reading rule ids must check both this field and
     * the array inside it.
     */
    private Rules rules;

    public String getAddress() {
        return address;
    }

    public String getApp_user_id() {
        return app_user_id;
    }

    public String getAudio_link() {
        return audio_link;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getDelivery_fee() {
        return delivery_fee;
    }

    public String getDocument() {
        return document;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getExternalAdLinkVast() {
        return externalAdLinkVast;
    }

    public String getFb_page_url() {
        return fb_page_url;
    }

    /**
     * feeds_link is declared at the end of the class; Java lets methods use a field declared
     * later, so moving the declaration does not change behavior.
     */
    public String getFeeds_link() {
        return feeds_link;
    }

    public ArrayList<FacebookFriend> getFriendsWatched() {
        return friendsWatched;
    }

    public String getGenre() {
        return genre;
    }

    public String getId() {
        return id;
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    public String getIs_live() {
        return is_live;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Returns the long kept by setLastPlaybackSeconds, 0 for a fresh object; nothing bounds it, so
     * a negative or very large value comes back as stored.
     */
    public long getLastPlaybackSeconds() {
        return lastPlaybackSeconds;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLco_id() {
        return lco_id;
    }

    public String getLco_name() {
        return lco_name;
    }

    public String getLocation() {
        return location;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getNbr_conversations() {
        return nbr_conversations;
    }

    public int getNbr_favs() {
        return nbr_favs;
    }

    public String getNbr_views() {
        return nbr_views;
    }

    /**
     * Returns the live list, not a copy; adding or removing entries through it changes this
     * Program's list directly.
     */
    public ArrayList<OverlayAds> getOverlay_ads_list() {
        return overlay_ads_list;
    }

    public String getPincode() {
        return pincode;
    }

    public String getPosted_by() {
        return posted_by;
    }

    public String getPrice() {
        return price;
    }

    public String getProgram_type() {
        return program_type;
    }

    public String getRecorded_video() {
        return recorded_video;
    }

    /**
     * May return null when no Rules was set.
     */
    public Rules getRules() {
        return rules;
    }

    public String getService_icon1() {
        return service_icon1;
    }

    public String getService_url1() {
        return service_url1;
    }

    public String getSource() {
        return source;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getState() {
        return state;
    }

    public String getSub_type() {
        return sub_type;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Starts false by its initializer, so a Program never given this value reports false here.
     */
    public boolean isAllow_download() {
        return allow_download;
    }

    public boolean isDelivery_support() {
        return delivery_support;
    }

    public boolean isHas_description() {
        return has_description;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAllow_download(boolean allow_download) {
        this.allow_download = allow_download;
    }

    public void setApp_user_id(String app_user_id) {
        this.app_user_id = app_user_id;
    }

    public void setAudio_link(String audio_link) {
        this.audio_link = audio_link;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDelivery_fee(String delivery_fee) {
        this.delivery_fee = delivery_fee;
    }

    public void setDelivery_support(boolean delivery_support) {
        this.delivery_support = delivery_support;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setExternalAdLinkVast(String externalAdLinkVast) {
        this.externalAdLinkVast = externalAdLinkVast;
    }

    public void setFb_page_url(String fb_page_url) {
        this.fb_page_url = fb_page_url;
    }

    public void setFeeds_link(String feeds_link) {
        this.feeds_link = feeds_link;
    }

    public void setFriendsWatched(ArrayList<FacebookFriend> friendsWatched) {
        this.friendsWatched = friendsWatched;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setHas_description(boolean has_description) {
        this.has_description = has_description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Accepts any long, including negatives; no check ties it to start_time or end_time.
     */
    public void setLastPlaybackSeconds(long lastPlaybackSeconds) {
        this.lastPlaybackSeconds = lastPlaybackSeconds;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLco_id(String lco_id) {
        this.lco_id = lco_id;
    }

    public void setLco_name(String lco_name) {
        this.lco_name = lco_name;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNbr_conversations(String nbr_conversations) {
        this.nbr_conversations = nbr_conversations;
    }

    public void setNbr_favs(int nbr_favs) {
        this.nbr_favs = nbr_favs;
    }

    public void setNbr_views(String nbr_views) {
        this.nbr_views = nbr_views;
    }

    /**
     * Stores the given list itself; later changes the caller makes to that list show up through
     * getOverlay_ads_list.
     */
    public void setOverlay_ads_list(ArrayList<OverlayAds> overlay_ads_list) {
        this.overlay_ads_list = overlay_ads_list;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setPosted_by(String posted_by) {
        this.posted_by = posted_by;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProgram_type(String program_type) {
        this.program_type = program_type;
    }

    public void setRecorded_video(String recorded_video) {
        this.recorded_video = recorded_video;
    }

    /**
     * Passing null clears the rules, and getRules then returns null.
     */
    public void setRules(Rules rules) {
        this.rules = rules;
    }

    public void setService_icon1(String service_icon1) {
        this.service_icon1 = service_icon1;
    }

    public void setService_url1(String service_url1) {
        this.service_url1 = service_url1;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Declared after the methods but treated like the other fields: null until setFeeds_link runs.
     */
    private String feeds_link;

}
