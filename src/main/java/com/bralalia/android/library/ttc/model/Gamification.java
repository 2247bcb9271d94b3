/*
 * Plain holder for one user's game score record: ids, point totals split by source, game counts,
 * rank, crown type, and created and modified values. Every value is a string and the methods only
 * store and return them. Arithmetic therefore needs parsing first, and no code here keeps
 * total_points equal to any sum of the other point fields.
 */
package com.bralalia.android.library.ttc.model;

public class Gamification
{
	/**
	 * Fifteen string fields, all null on a new instance. Counts such as nbr_ad_games_played are
	 * strings too, so "3" must go through Integer.parseInt before it can be added.
	 */
	private String id, app_user_id, total_points, deducted_points, played_program_games_points, modified,
					played_ad_games_points, redeemed_points, oustanding_points, donation_points,
					nbr_ad_games_played, nbr_program_games_played, created, rank, crown_type;
	
	public String getApp_user_id() {
		return app_user_id;
	}

	public String getCreated() {
		return created;
	}

	public String getCrown_type() {
		return crown_type;
	}

	public String getDeducted_points() {
		return deducted_points;
	}

	public String getDonation_points() {
		return donation_points;
	}

	public String getId() {
		return id;
	}

	public String getModified() {
		return modified;
	}

	public String getNbr_ad_games_played() {
		return nbr_ad_games_played;
	}

	public String getNbr_program_games_played() {
		return nbr_program_games_played;
	}

	public String getOustanding_points() {
		return oustanding_points;
	}

	public String getPlayed_ad_games_points() {
		return played_ad_games_points;
	}

	public String getPlayed_program_games_points() {
		return played_program_games_points;
	}

	/**
	 * Rank is a string, so sorting by it compares text unless parsed: "10" sorts before "9" as
	 * text.
	 */
	public String getRank() {
		return rank;
	}

	public String getRedeemed_points() {
		return redeemed_points;
	}

	/**
	 * Returns the stored string as given; it is not computed from the other point fields.
	 */
	public String getTotal_points() {
		return total_points;
	}

	public void setApp_user_id(String app_user_id) {
		this.app_user_id = app_user_id;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setCrown_type(String crown_type) {
		this.crown_type = crown_type;
	}

	public void setDeducted_points(String deducted_points) {
		this.deducted_points = deducted_points;
	}

	public void setDonation_points(String donation_points) {
		this.donation_points = donation_points;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public void setNbr_ad_games_played(String nbr_ad_games_played) {
		this.nbr_ad_games_played = nbr_ad_games_played;
	}

	public void setNbr_program_games_played(String nbr_program_games_played) {
		this.nbr_program_games_played = nbr_program_games_played;
	}

	public void setOustanding_points(String oustanding_points) {
		this.oustanding_points = oustanding_points;
	}

	public void setPlayed_ad_games_points(String played_ad_games_points) {
		this.played_ad_games_points = played_ad_games_points;
	}

	public void setPlayed_program_games_points(String played_program_games_points) {
		this.played_program_games_points = played_program_games_points;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setRedeemed_points(String redeemed_points) {
		this.redeemed_points = redeemed_points;
	}

	public void setTotal_points(String total_points) {
		this.total_points = total_points;
	}
	
}
