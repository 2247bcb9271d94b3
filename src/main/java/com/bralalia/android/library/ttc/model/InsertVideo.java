/*
 * Describes one video item and its overlay ads through plain accessors. It also keeps one flag,
 * adShown, which starts false and changes only through setAdShown.
 */
package com.bralalia.android.library.ttc.model;

import java.util.ArrayList;

public class InsertVideo {
    String id;
    String name;
    String recorded_video;
    /**
     * Both ints default to 0 when never set; no check here keeps them non-negative or orders them
     * relative to each other.
     */
    int start_offset_secs;
    int skip_after;
    /**
     * Null until setOverlay_ads_list runs; the list reference is stored and returned as is.
     */
    ArrayList<OverlayAds> overlay_ads_list;

    boolean adShown = false;

    public boolean isAdShown() {
        return adShown;
    }

    public void setAdShown(boolean adShown) {
        this.adShown = adShown;
    }

    public String getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public ArrayList<OverlayAds> getOverlay_ads_list() {
        return overlay_ads_list;
    }
    public String getRecorded_video() {
        return recorded_video;
    }
    public int getSkip_after() {
        return skip_after;
    }
    public int getStart_offset_secs() {
        return start_offset_secs;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setOverlay_ads_list(ArrayList<OverlayAds> overlay_ads_list) {
        this.overlay_ads_list = overlay_ads_list;
    }
    public void setRecorded_video(String recorded_video) {
        this.recorded_video = recorded_video;
    }
    public void setSkip_after(int skip_after) {
        this.skip_after = skip_after;
    }
    public void setStart_offset_secs(int start_offset_secs) {
        this.start_offset_secs = start_offset_secs;
    }



}
