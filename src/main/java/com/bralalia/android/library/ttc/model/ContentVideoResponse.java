/*
 * Plain holder for one content video reply: text details of the content and its program, a status
 * code and message, a list of InsertVideo entries and a list of OverlayAds. It has no logic. Each
 * private field has a getter and a setter that store and return references unchanged.
 */
package com.bralalia.android.library.ttc.model;

import java.util.ArrayList;
import java.util.List;

public class ContentVideoResponse
{
	/**
	 * All of these are kept as strings, start_time included, so callers parse any time or number
	 * themselves.
	 */
	private String		content_type, content_url, thumbnail, program_id, program_name, start_time,
						document,personalization_data,posted_by_user_name;
	/**
	 * A primitive, so it reads 0 until setResponseCode is called.
	 */
	private int 		responseCode;
	private String 		responseMessage;
	/**
	 * Declared as List while overlay_ads_list is an ArrayList, so the two setters accept different
	 * types. Both lists stay null until set.
	 */
	private List<InsertVideo> insert_videos;
	private ArrayList<OverlayAds> overlay_ads_list;
	
	
	public String getContent_type() {
		return content_type;
	}

	public String getContent_url() {
		return content_url;
	}

	
	public String getDocument() {
		return document;
	}

	/**
	 * Returns the stored list, not a copy, so edits by the caller change this response.
	 */
	public List<InsertVideo> getInsert_videos() {
		return insert_videos;
	}

	public ArrayList<OverlayAds> getOverlay_ads_list() {
		return overlay_ads_list;
	}

	public String getPersonalization_data() {
		return personalization_data;
	}

	public String getPosted_by_user_name() {
		return posted_by_user_name;
	}

	public String getProgram_id() {
		return program_id;
	}

	public String getProgram_name() {
		return program_name;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public String getResponseMessage() {
		return responseMessage;
	}
	
	public String getStart_time() {
		return start_time;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	

	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}

	public void setContent_url(String content_url) {
		this.content_url = content_url;
	}
	
	public void setDocument(String document) {
		this.document = document;
	}

	public void setInsert_videos(List<InsertVideo> insert_videos) {
		this.insert_videos = insert_videos;
	}

	public void setOverlay_ads_list(ArrayList<OverlayAds> overlay_ads_list) {
		this.overlay_ads_list = overlay_ads_list;
	}

	public void setPersonalization_data(String personalization_data) {
		this.personalization_data = personalization_data;
	}

	public void setPosted_by_user_name(String posted_by_user_name) {
		this.posted_by_user_name = posted_by_user_name;
	}

	public void setProgram_id(String program_id) {
		this.program_id = program_id;
	}

	public void setProgram_name(String program_name) {
		this.program_name = program_name;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}
	
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

}
