/*
 * Holds the YoutubeCommentSnippet of a top-level comment, the last link in the chain from
 * YoutubeFeedsResponse.
 */
package com.bralalia.android.library.ttc.model;

public class YoutubeTopLevelComment {

	YoutubeCommentSnippet snippet;

	public YoutubeCommentSnippet getSnippet() {
		return snippet;
	}

	public void setSnippet(YoutubeCommentSnippet snippet) {
		this.snippet = snippet;
	}

}
