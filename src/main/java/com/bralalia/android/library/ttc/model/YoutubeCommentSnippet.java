/*
 * Holds four strings for one comment: author name, author image URL, display text and an update
 * time.
 */
package com.bralalia.android.library.ttc.model;

public class YoutubeCommentSnippet {
	private String authorDisplayName;
	/**
	 * updatedAt is kept as a string and never parsed here; callers needing a time must convert it
	 * and handle null.
	 */
	private String updatedAt;
	private String textDisplay;
	private String authorProfileImageUrl;

	public String getAuthorDisplayName() {
		return authorDisplayName;
	}

	public String getAuthorProfileImageUrl() {
		return authorProfileImageUrl;
	}

	public String getTextDisplay() {
		return textDisplay;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	public void setAuthorDisplayName(String authorDisplayName) {
		this.authorDisplayName = authorDisplayName;
	}

	public void setAuthorProfileImageUrl(String authorProfileImageUrl) {
		this.authorProfileImageUrl = authorProfileImageUrl;
	}

	public void setTextDisplay(String textDisplay) {
		this.textDisplay = textDisplay;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}
}
