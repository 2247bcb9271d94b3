/*
 * Holds the list of YoutubeFeedItem entries that the other model classes hang from; items stays
 * null until set.
 */
package com.bralalia.android.library.ttc.model;

import java.util.List;

public class YoutubeFeedsResponse {

	List<YoutubeFeedItem> items;

	public List<YoutubeFeedItem> getItems() {
		return items;
	}

	public void setItems(List<YoutubeFeedItem> items) {
		this.items = items;
	}
}
