/*
 * Carries one lounge listing result: program lists, channel lists, category maps, a friends
 * footprint, session and presence values, a page number, and a code and message. The fields are
 * independent, each read and written only through its own accessor pair, and any object field may
 * be null when not set. next_page_number and responseCode are primitive ints and read 0 until set.
 */
package com.bralalia.android.library.ttc.model;

import java.util.ArrayList;
import java.util.List;

public class LoungeResponse {
    private String unique_id;
    /**
     * loungePrograms is a List, while list further down is an ArrayList of Program; the two are
     * separate fields, and setting one does not touch the other.
     */
    private List<Program> loungePrograms;
    private List<CategoryList> category_genre_map;
    
	public List<CategoryList> getCategory_genre_map() {
		return category_genre_map;
	}

	public void setCategory_genre_map(List<CategoryList> category_genre_map) {
		this.category_genre_map = category_genre_map;
	}

	/**
	 * These fields are declared after methods but are still ordinary instance fields; Java imposes
	 * no order on member declarations, so moving them is harmless.
	 */
	private List<CategoryList> category_channel_map;
    private ArrayList<Channel> channels;
    private String channel_id;
    private ArrayList<Program> list;
    private FriendsFootprint friendsfootprint;
    private String presence;
    private String sessionid;
    /**
     * Reads 0 until setNext_page_number runs, so an unset value cannot be told apart from an
     * explicit 0.
     */
    private int next_page_number;
   
    private String responseMessaage;

    private int responseCode;

	public String getUnique_id() {
		return unique_id;
	}

	public void setUnique_id(String unique_id) {
		this.unique_id = unique_id;
	}

	public List<Program> getLoungePrograms() {
		return loungePrograms;
	}

	public void setLoungePrograms(List<Program> loungePrograms) {
		this.loungePrograms = loungePrograms;
	}

	public List<CategoryList> getCategory_channel_map() {
		return category_channel_map;
	}

	public void setCategory_channel_map(List<CategoryList> category_channel_map) {
		this.category_channel_map = category_channel_map;
	}

	public ArrayList<Channel> getChannels() {
		return channels;
	}

	public void setChannels(ArrayList<Channel> channels) {
		this.channels = channels;
	}

	public ArrayList<Program> getList() {
		return list;
	}

	public void setList(ArrayList<Program> list) {
		this.list = list;
	}

	public FriendsFootprint getFriendsfootprint() {
		return friendsfootprint;
	}

	public void setFriendsfootprint(FriendsFootprint friendsfootprint) {
		this.friendsfootprint = friendsfootprint;
	}

	public String getPresence() {
		return presence;
	}

	public void setPresence(String presence) {
		this.presence = presence;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public int getNext_page_number() {
		return next_page_number;
	}

	public void setNext_page_number(int next_page_number) {
		this.next_page_number = next_page_number;
	}

	public String getResponseMessaage() {
		return responseMessaage;
	}

	public void setResponseMessaage(String responseMessaage) {
		this.responseMessaage = responseMessaage;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}
	
	
}
