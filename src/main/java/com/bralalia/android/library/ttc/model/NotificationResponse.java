/*
 * Result holder that pairs an int code and a message with a list of TeleTangoNotification entries,
 * using plain accessors.
 */
package com.bralalia.android.library.ttc.model;

import java.util.ArrayList;

public class NotificationResponse {
	int responseCode;
	ArrayList<TeleTangoNotification> list;
	String responseMessaage;

	public ArrayList<TeleTangoNotification> getList()
	{
		return list;
	}

	public int getResponseCode()
	{
		return responseCode;
	}

	public String getResponseMessaage()
	{
		return responseMessaage;
	}

	/**
	 * Stores the given list itself, not a copy; null is allowed.
	 */
	public void setList(ArrayList<TeleTangoNotification> list)
	{
		this.list = list;
	}

	public void setResponseCode(int responseCode)
	{
		this.responseCode = responseCode;
	}

	public void setResponseMessaage(String responseMessaage)
	{
		this.responseMessaage = responseMessaage;
	}
}
