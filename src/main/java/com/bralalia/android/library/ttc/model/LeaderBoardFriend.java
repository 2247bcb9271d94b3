/*
 * One leaderboard entry: a user's ids, name, Gamification profile and points, each set and read
 * through plain accessors.
 */
package com.bralalia.android.library.ttc.model;

public class LeaderBoardFriend {

    private String app_user_id;
    private String fb_user_id;
    private Gamification gamificationprofile;
    private String name;
    /**
     * Points are kept as a String, so sorting entries by points needs a numeric parse; a plain
     * string sort would place "9" after "10".
     */
    private String program_points;

	public String getApp_user_id() {
		return app_user_id;
	}

	public String getFb_user_id() {
		return fb_user_id;
	}

	public Gamification getGamificationprofile() {
		return gamificationprofile;
	}

	public String getName() {
		return name;
	}

	public String getProgram_points() {
		return program_points;
	}

	public void setApp_user_id(String app_user_id) {
		this.app_user_id = app_user_id;
	}

	public void setFb_user_id(String fb_user_id) {
		this.fb_user_id = fb_user_id;
	}

	public void setGamificationprofile(Gamification gamificationprofile) {
		this.gamificationprofile = gamificationprofile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProgram_points(String program_points) {
		this.program_points = program_points;
	}
    
	
}
