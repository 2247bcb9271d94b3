/*
 * Groups a name, an image URL, a list of FeedActionButtons, a list of Feed and a program id;
 * accessors only store and return references.
 */
package com.bralalia.android.library.ttc.model;

import java.util.List;

public class TangoFeedResponse {

    private String jockey_name;

    private String jockey_image_url;

    /**
     * Both lists are null until set, so callers must check before iterating; the getters hand back
     * the same list objects, so callers can change them in place.
     */
    private List<FeedActionButtons> action_btns;

    private List<Feed> feeds;

    private String program_id;

    public List<FeedActionButtons> getAction_btns() {
        return action_btns;
    }

    public List<Feed> getFeeds() {
        return feeds;
    }

    public String getJockey_image_url() {
        return jockey_image_url;
    }

    public String getJockey_name() {
        return jockey_name;
    }

    public String getProgram_id() {
        return program_id;
    }

    public void setAction_btns(List<FeedActionButtons> action_btns) {
        this.action_btns = action_btns;
    }

    public void setFeeds(List<Feed> feeds) {
        this.feeds = feeds;
    }

    public void setJockey_image_url(String jockey_image_url) {
        this.jockey_image_url = jockey_image_url;
    }

    public void setJockey_name(String jockey_name) {
        this.jockey_name = jockey_name;
    }

    public void setProgram_id(String program_id) {
        this.program_id = program_id;
    }
}
