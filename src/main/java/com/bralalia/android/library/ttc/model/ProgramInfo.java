/*
 * Holds a program entry with points, rank, a list of FacebookFriend, a thumbnail and two separate
 * program strings; every value except the list is a string, and nothing is parsed or checked.
 */
package com.bralalia.android.library.ttc.model;

import java.util.List;

public class ProgramInfo {
    private String points;
    /**
     * program and program_id are separate strings; setting one does not update the other, so they
     * can disagree.
     */
    private String program;
    private String rank;
    /**
     * Typed as List, so any List implementation can be set, and the getter returns that same
     * object.
     */
    private List<FacebookFriend> friendsinprogram;
    private String thumbnail;
    private String program_id;

    public List<FacebookFriend> getFriendsinprogram() {
        return friendsinprogram;
    }

    public String getPoints() {
        return points;
    }

    public String getProgram() {
        return program;
    }

    public String getProgram_id() {
        return program_id;
    }

    public String getRank() {
        return rank;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setFriendsinprogram(List<FacebookFriend> friendsinprogram) {
        this.friendsinprogram = friendsinprogram;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public void setProgram_id(String program_id) {
        this.program_id = program_id;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
