/*
 * Plain holder for one user's wall: response code and message, profile details, rank and game
 * totals, a list of connected FacebookFriend entries, a FriendsFootprint and a GamingInfo. It has
 * no logic. Getters return the stored references and setters replace them, so nested objects stay
 * null until set.
 */
package com.bralalia.android.library.ttc.model;

import java.util.ArrayList;

public class GamificationUserwallResponse
{
	/**
	 * All of these are strings, responseCode included, unlike the int code in
	 * ContentVideoResponse. friendsCount is not derived from friendsConnectList and may differ
	 * from its size.
	 */
	private String responseCode, responseMessage, fb_user_id, id, name, profile_pic_url, friendsCount,
							rank, total_games, total_points, total_won;
	
	/**
	 * Null until setFriendsConnectList runs; the getter hands back this list, not a copy.
	 */
	private ArrayList<FacebookFriend> friendsConnectList;
	
	/**
	 * Reaching its programs takes getFriendsfootprint().getPrograms(), and either step may return
	 * null.
	 */
	private FriendsFootprint friendsfootprint;
	
	/**
	 * Splits game details into ad_info and program_info lists through GamingInfo.
	 */
	private GamingInfo gaminginfo;
	
	public String getFb_user_id() {
		return fb_user_id;
	}

	public ArrayList<FacebookFriend> getFriendsConnectList() {
		return friendsConnectList;
	}

	public String getFriendsCount() {
		return friendsCount;
	}

	public FriendsFootprint getFriendsfootprint() {
		return friendsfootprint;
	}
	
	public GamingInfo getGaminginfo() {
		return gaminginfo;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
	
	public String getProfile_pic_url() {
		return profile_pic_url;
	}
	
	public String getRank() {
		return rank;
	}
	
	public String getResponseCode() {
		return responseCode;
	}
	public String getResponseMessage() {
		return responseMessage;
	}

	public String getTotal_games() {
		return total_games;
	}

	public String getTotal_points() {
		return total_points;
	}

	public String getTotal_won() {
		return total_won;
	}

	
	public void setFb_user_id(String fb_user_id) {
		this.fb_user_id = fb_user_id;
	}

	public void setFriendsConnectList(ArrayList<FacebookFriend> friendsConnectList) {
		this.friendsConnectList = friendsConnectList;
	}

	public void setFriendsCount(String friendsCount) {
		this.friendsCount = friendsCount;
	}

	public void setFriendsfootprint(FriendsFootprint friendsfootprint) {
		this.friendsfootprint = friendsfootprint;
	}
	
	public void setGaminginfo(GamingInfo gaminginfo) {
		this.gaminginfo = gaminginfo;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setProfile_pic_url(String profile_pic_url) {
		this.profile_pic_url = profile_pic_url;
	}
	
	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}
	
	public void setTotal_games(String total_games) {
		this.total_games = total_games;
	}

	public void setTotal_points(String total_points) {
		this.total_points = total_points;
	}

	public void setTotal_won(String total_won) {
		this.total_won = total_won;
	}
	
}
