/*
 * Gson target for an object with summary and data keys.
 */
package com.bralalia.android.library.ttc.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CustomGraphUserListTTSN
{
	@SerializedName("summary")
	public SummaryTTSN summary;
	
	/**
	 * Starts as an empty list rather than null.
	 */
	@SerializedName("data")
	public ArrayList<CustomGraphUserTTSN> data = new ArrayList<CustomGraphUserTTSN>();

}
