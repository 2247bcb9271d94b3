/*
 * Plain holder for one conversation entry: who posted it, its ids, media fields such as url,
 * thumbnail, mime_type and text, and like information. Getters and setters only read and write the
 * fields. Nothing links likes, has_liked and liked_by, so callers must keep them consistent.
 */
package com.bralalia.android.library.ttc.model;

import java.util.ArrayList;

public class Conversation
{
	/**
	 * Every value is a string, likes included, so a like count must be parsed by the caller.
	 */
	private String						url, app_user_id, conversation_id, name, fb_user_id, profile_pic_url, 
										created, thumbnail, mime_type, text, dest_app_user_id, likes;
	/**
	 * Both flags default to false until set.
	 */
	private boolean				has_liked, is_mine;
	/**
	 * Null until setLiked_by is called; the getter returns this list itself.
	 */
	private ArrayList<FacebookFriend>		liked_by;
	
	/**
	 * Leaves all references null and both flags false.
	 */
	public Conversation(){}
	
	public String getApp_user_id() {
		return app_user_id;
	}
	public String getConversation_id() {
		return conversation_id;
	}
	public String getCreated() {
		return created;
	}
	public String getDest_app_user_id() {
		return dest_app_user_id;
	}
	public String getFb_user_id() {
		return fb_user_id;
	}
	public ArrayList<FacebookFriend> getLiked_by() {
		return liked_by;
	}
	public String getLikes() {
		return likes;
	}
	public String getMime_type() {
		return mime_type;
	}
	public String getName() {
		return name;
	}
	public String getProfile_pic_url() {
		return profile_pic_url;
	}
	public String getText() {
		return text;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public String getUrl() {
		return url;
	}
	public boolean isHas_liked() {
		return has_liked;
	}
	/**
	 * Named is_mine() instead of following the isX pattern used by isHas_liked, so bean-style
	 * lookup by name will not pair it with setIs_mine.
	 */
	public boolean is_mine() {
		return is_mine;
	}
	public void setApp_user_id(String app_user_id) {
		this.app_user_id = app_user_id;
	}
	public void setConversation_id(String conversation_id) {
		this.conversation_id = conversation_id;
	}
	public void setCreated(String created) {
		this.created = created;
	}
	public void setDest_app_user_id(String dest_app_user_id) {
		this.dest_app_user_id = dest_app_user_id;
	}
	public void setFb_user_id(String fb_user_id) {
		this.fb_user_id = fb_user_id;
	}
	public void setHas_liked(boolean has_liked) {
		this.has_liked = has_liked;
	}
	public void setIs_mine(boolean is_mine) {
		this.is_mine = is_mine;
	}
	public void setLiked_by(ArrayList<FacebookFriend> liked_by) {
		this.liked_by = liked_by;
	}
	public void setLikes(String likes) {
		this.likes = likes;
	}
	public void setMime_type(String mime_type) {
		this.mime_type = mime_type;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setProfile_pic_url(String profile_pic_url) {
		this.profile_pic_url = profile_pic_url;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	
}
