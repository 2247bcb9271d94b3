/*
 * Gathers a Program with friend data, two conversation lists, liked-user and insert-video lists,
 * sentiment values, a session id and a response code and message. Every accessor only stores or
 * returns a reference; nothing is merged, sorted or checked.
 */
package com.bralalia.android.library.ttc.model;

import java.util.List;

public class ProgramView {
    private Program program;
    private FriendsPanel friendspanel;
    /**
     * conversations and friendsconversations are separate lists of the same type; setting one
     * leaves the other unchanged, and either can be null.
     */
    private List<Conversation> conversations;
    private List<FacebookFriend> like_user_list;
    private List<InsertVideo> insert_videos;
    /**
     * current_time is a string with no parsing here; callers comparing it with a Program's start
     * or end time must convert both.
     */
    private String current_time;
    private List<Conversation> friendsconversations;
    private FriendsFootprint friendsfootprint;
    /**
     * Both sentiment values are strings, so a numeric value must be parsed by the caller; they are
     * set independently of each other.
     */
    private String computed_sentiment_value;
    private String computed_sentiment_name;
    private String sessionid;
    private String responseMessage;
    /**
     * responseCode is an int that is 0 until set, so a 0 cannot be told apart from an unset code;
     * responseMessage stays null in that case.
     */
    private int responseCode;

    public String getComputed_sentiment_name() {
        return computed_sentiment_name;
    }

    public String getComputed_sentiment_value() {
        return computed_sentiment_value;
    }

    public List<Conversation> getConversations() {
        return conversations;
    }

    public String getCurrent_time() {
        return current_time;
    }

    public List<Conversation> getFriendsconversations() {
        return friendsconversations;
    }

    public FriendsFootprint getFriendsfootprint() {
        return friendsfootprint;
    }

    public FriendsPanel getFriendspanel() {
        return friendspanel;
    }

    public List<InsertVideo> getInsert_videos() {
        return insert_videos;
    }

    public List<FacebookFriend> getLike_user_list() {
        return like_user_list;
    }

    /**
     * Returns the shared Program object; changes made through it, such as setLastPlaybackSeconds,
     * affect every holder of the same Program.
     */
    public Program getProgram() {
        return program;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setComputed_sentiment_name(String computed_sentiment_name) {
        this.computed_sentiment_name = computed_sentiment_name;
    }

    public void setComputed_sentiment_value(String computed_sentiment_value) {
        this.computed_sentiment_value = computed_sentiment_value;
    }

    public void setConversations(List<Conversation> conversations) {
        this.conversations = conversations;
    }

    public void setCurrent_time(String current_time) {
        this.current_time = current_time;
    }

    public void setFriendsconversations(List<Conversation> friendsconversations) {
        this.friendsconversations = friendsconversations;
    }

    public void setFriendsfootprint(FriendsFootprint friendsfootprint) {
        this.friendsfootprint = friendsfootprint;
    }

    public void setFriendspanel(FriendsPanel friendspanel) {
        this.friendspanel = friendspanel;
    }

    public void setInsert_videos(List<InsertVideo> insert_videos) {
        this.insert_videos = insert_videos;
    }

    public void setLike_user_list(List<FacebookFriend> like_user_list) {
        this.like_user_list = like_user_list;
    }

    public void setProgram(Program program) {
        this.program = program;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }
}
