/*
 * Wraps one entry of the items list in YoutubeFeedsResponse, exposing its YoutubeItemSnippet.
 */
package com.bralalia.android.library.ttc.model;

public class YoutubeFeedItem {

	YoutubeItemSnippet snippet;

	public YoutubeItemSnippet getSnippet() {
		return snippet;
	}

	public void setSnippet(YoutubeItemSnippet snippet) {
		this.snippet = snippet;
	}

}
