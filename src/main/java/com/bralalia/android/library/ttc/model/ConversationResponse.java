/*
 * Holds a list of Conversation entries together with an integer response code and a message, and
 * only stores and returns them.
 */
package com.bralalia.android.library.ttc.model;

import java.util.List;

public class ConversationResponse
{
	/**
	 * Null until setList is called; getList returns the stored list itself.
	 */
	private List<Conversation>	list;

	private int 		responseCode;
	private String		responseMessage;
	
	public List<Conversation> getList() {
		return list;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public void setList(List<Conversation> list) {
		this.list = list;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}	
	
}
