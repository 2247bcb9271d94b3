/*
 * Turns the array under the key list of a JSONObject into an ArrayList, using Gson and a Type
 * supplied by the caller.
 */
package com.bralalia.android.library.ttc.model;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GenericListResponse<T>
{
	
	private Gson gson;
	/**
	 * Must describe an ArrayList of the element type, for instance one built with a Gson
	 * TypeToken, since the result is assigned to ArrayList<T>.
	 */
	private Type typeOfDestination;
	private JSONObject json;
	
	public GenericListResponse(Gson gson, JSONObject json, Type typeOfDestination) {
		this.gson = gson;
		this.json = json;
		this.typeOfDestination = typeOfDestination;
	}
	
	public ArrayList<T> getList() {
			
		ArrayList<T> list = null;
		try {
			// Parses on every call and returns a new list. If list is missing or not an array,
			// getJSONArray throws and the method returns null.
			list = gson.fromJson(json.getJSONArray("list").toString(), typeOfDestination);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

}
