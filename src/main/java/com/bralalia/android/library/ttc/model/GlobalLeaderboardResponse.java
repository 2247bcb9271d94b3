/*
 * Result holder for a leaderboard: the requesting user's ids, name and Gamification profile, plus
 * a list of LeaderBoardFriend entries that each carry their own profile. Unlike the other response
 * classes in this package, it stores responseCode as a String.
 */
package com.bralalia.android.library.ttc.model;

import java.util.List;

public class GlobalLeaderboardResponse {
    private String app_user_id;
    private String fb_user_id;
    private Gamification gamificationprofile;
    private List<LeaderBoardFriend> friends;
    private String name;
    /**
     * Kept as a String, so callers compare it with equals rather than == or numeric comparison; a
     * code that was never set reads null.
     */
    private String responseCode;
    private String responseMessage;

	public String getApp_user_id() {
		return app_user_id;
	}
    
	public String getFb_user_id() {
		return fb_user_id;
	}
	public List<LeaderBoardFriend> getFriends() {
		return friends;
	}
	public Gamification getGamificationprofile() {
		return gamificationprofile;
	}
	public String getName() {
		return name;
	}
	public String getResponseCode() {
		return responseCode;
	}
	public String getResponseMessage() {
		return responseMessage;
	}
	public void setApp_user_id(String app_user_id) {
		this.app_user_id = app_user_id;
	}
	public void setFb_user_id(String fb_user_id) {
		this.fb_user_id = fb_user_id;
	}
	public void setFriends(List<LeaderBoardFriend> friends) {
		this.friends = friends;
	}
	public void setGamificationprofile(Gamification gamificationprofile) {
		this.gamificationprofile = gamificationprofile;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}
	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}
    
}
