/*
 * Gson target whose channels key yields a list of EPGChannels, which is empty rather than null by
 * default.
 */
package com.bralalia.android.library.ttc.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EPGResponse
{
	@SerializedName("channels")
	public ArrayList<EPGChannels> channels = new ArrayList<EPGChannels>();
	
}
