/*
 * Holds a list of Program entries and a response code kept as a string. The fields are
 * package-private, so classes in this package can also reach them without the accessors.
 */
package com.bralalia.android.library.ttc.model;

import java.util.ArrayList;

public class GamificationCouponsResponse
{
	ArrayList<Program>	list;
	String responseCode;

	public ArrayList<Program> getList() {
		return list;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public void setList(ArrayList<Program> list) {
		this.list = list;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

}
