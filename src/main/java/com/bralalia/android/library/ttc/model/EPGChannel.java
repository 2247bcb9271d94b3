/*
 * Gson target for one channel record. Each public field is filled from the JSON key named in its
 * @SerializedName, which here matches the field name.
 */
package com.bralalia.android.library.ttc.model;

import com.google.gson.annotations.SerializedName;

public class EPGChannel
{
	@SerializedName("id")
	public String id;
	
	@SerializedName("name")
	public String name;
	
	@SerializedName("genre")
	public String genre;
		
	@SerializedName("logo_url")
	public String logo_url;
	
	@SerializedName("language")
	public String language;
	
	@SerializedName("channel_bouquet_color_code")
	public String channel_bouquet_color_code;
}
