/*
 * Mutable result holder that pairs a numeric code and a message with a list of Channel objects.
 */
package com.bralalia.android.library.ttc.model;

import java.util.ArrayList;

public class GetAllChannelsResponse {

	int responseCode;
	ArrayList<Channel> list;
	String responseMessage;

	public ArrayList<Channel> getList()
	{
		return list;
	}

	public int getResponseCode()
	{
		return responseCode;
	}

	public String getResponseMessage()
	{
		return responseMessage;
	}

	/**
	 * Stores the given list by reference, not a copy; null is accepted, and getList then returns
	 * null.
	 */
	public void setList(ArrayList<Channel> list)
	{
		this.list = list;
	}

	public void setResponseCode(int responseCode)
	{
		this.responseCode = responseCode;
	}

	public void setResponseMessage(String responseMessage)
	{
		this.responseMessage = responseMessage;
	}
	
}
