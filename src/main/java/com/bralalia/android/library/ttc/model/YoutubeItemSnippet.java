/*
 * Links a YoutubeFeedItem to its YoutubeTopLevelComment; the field stays null until
 * setTopLevelComment or package code assigns it.
 */
package com.bralalia.android.library.ttc.model;

public class YoutubeItemSnippet {

	YoutubeTopLevelComment topLevelComment;

	public YoutubeTopLevelComment getTopLevelComment() {
		return topLevelComment;
	}

	public void setTopLevelComment(YoutubeTopLevelComment topLevelComment) {
		this.topLevelComment = topLevelComment;
	}
}
