/*
 * Holds one channel as plain fields: id and name, display color strings, layout type, location
 * reference, logo URL, three boolean flags and a list of sub-channels. There is no logic; each
 * getter or setter reads or writes one field, with no getter for channelAll and no setter for
 * sub_channels. HomeFragment reads the name, id and logo URL for its grid, and the SDK test reads
 * names and sub-channels from API 201's reply.
 */
package com.bralalia.android.library.ttc.model;

import java.util.ArrayList;

public class Channel {
    /**
     * Passed to LandingActivity.selectChannel when this channel's tile in HomeFragment's grid is
     * tapped.
     */
    private String id;
    /**
     * Tile label in HomeFragment, drawn in the landing title color, not in any color held here.
     */
    private String name;
    private String program_title_color;
    private String lounge_header_background_color;
    private String lounge_channel_title_text_color;
    private String channel_bouquet_color_code;
    private String background_color_start;
    private String background_color_center;
    private String background_color_end;
    private String layout_type;
    private String location_reference;
    /**
     * HomeFragment loads this with Picasso and shows the app icon instead when it is null, empty
     * or fails to load.
     */
    private String logo_url;
    /**
     * Primitive flags: an instance nothing has filled reads false, never null.
     */
    private boolean time_reference;
    private boolean user_uploadable;
    private boolean user_go_live;
    /**
     * Sub-channels are Channel objects themselves, so channels can nest to any depth; the SDK test
     * expects the "Videos" channel's first sub-channel to be "Trailers".
     */
    private ArrayList<Channel> sub_channels;
    private boolean channelAll;

    public String getBackground_color_center() {
        return background_color_center;
    }

    public String getBackground_color_end() {
        return background_color_end;
    }

    public String getBackground_color_start() {
        return background_color_start;
    }

    public String getChannel_bouquet_color_code() {
        return channel_bouquet_color_code;
    }

    public String getId() {
        return id;
    }

    public String getLayout_type() {
        return layout_type;
    }

    public String getLocation_reference() {
        return location_reference;
    }

    public String getLogoUrl() {
        return logo_url;
    }

    public String getLounge_channel_title_text_color() {
        return lounge_channel_title_text_color;
    }

    public String getLounge_header_background_color() {
        return lounge_header_background_color;
    }

    public String getName() {
        return name;
    }

    public String getProgram_title_color() {
        return program_title_color;
    }

    /**
     * Returns the stored list itself, so changes made through it change this channel; it stays
     * null until the field is filled, since no setter writes it.
     */
    public ArrayList<Channel> getSubChannels() {
        return sub_channels;
    }

    public boolean isTime_reference() {
        return time_reference;
    }

    public boolean isUser_go_live() {
        return user_go_live;
    }

    public boolean isUser_uploadable() {
        return user_uploadable;
    }

    public void setBackground_color_center(String background_color_center) {
        this.background_color_center = background_color_center;
    }

    public void setBackground_color_end(String background_color_end) {
        this.background_color_end = background_color_end;
    }

    public void setBackground_color_start(String background_color_start) {
        this.background_color_start = background_color_start;
    }

    public void setChannelAll(boolean channelAll) {
        this.channelAll = channelAll;
    }

    public void setChannel_bouquet_color_code(String channel_bouquet_color_code) {
        this.channel_bouquet_color_code = channel_bouquet_color_code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLayout_type(String layout_type) {
        this.layout_type = layout_type;
    }

    public void setLocation_reference(String location_reference) {
        this.location_reference = location_reference;
    }

    public void setLogoUrl(String logo_url) {
        this.logo_url = logo_url;
    }

    public void setLounge_channel_title_text_color(String lounge_channel_title_text_color) {
        this.lounge_channel_title_text_color = lounge_channel_title_text_color;
    }

    public void setLounge_header_background_color(String lounge_header_background_color) {
        this.lounge_header_background_color = lounge_header_background_color;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProgram_title_color(String program_title_color) {
        this.program_title_color = program_title_color;
    }

    public void setTime_reference(boolean time_reference) {
        this.time_reference = time_reference;
    }

    public void setUser_go_live(boolean user_go_live) {
        this.user_go_live = user_go_live;
    }

    public void setUser_uploadable(boolean user_uploadable) {
        this.user_uploadable = user_uploadable;
    }
}
