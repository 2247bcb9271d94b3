/*
 * Gson target for one channel together with its programs; the fields map to the JSON keys named in
 * their annotations.
 */
package com.bralalia.android.library.ttc.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EPGChannels
{
	@SerializedName("id")
	public String id;
	
	@SerializedName("name")
	public String name;
	
	@SerializedName("channel_bouquet_color_code")
	public String channel_bouquet_color_code;
	
	@SerializedName("logo_url")
	public String logo_url;
	
	/**
	 * Filled from the key contentList, not from programs.
	 */
	@SerializedName("contentList")
	public ArrayList<EPGPrograms> programs = new ArrayList<EPGPrograms>();
}
