/*
 * Plain holder for one feed item: text, timestamp and attachment, a single voting button's name
 * and url, a list of voting buttons, and game fields with four mc_ strings, an answer and played
 * flags. Methods only get and set fields. No code here checks an answer or sets the flags, so
 * callers decide when gamePlayed and gamePlayedIsCorrect change.
 */
package com.bralalia.android.library.ttc.model;

import java.util.List;
import java.util.Map;

public class Feed
{
	/**
	 * All of these are strings, game_num and time_stamp included, so callers parse numbers and
	 * times themselves.
	 */
	private	String 	game_num, 
			game_answer, 
			voting_button_name, 
			voting_button_url, 
			time_stamp, 
			feed_text, 
			attachment,
			mc_1,
			mc_2,
			mc_3,
			mc_4;
	
	/**
	 * Both start false and are set independently; the class does not tie gamePlayedIsCorrect to
	 * gamePlayed.
	 */
	private	boolean	gamePlayed, gamePlayedIsCorrect;
	
	/**
	 * Starts at 0 until setButtonId is called.
	 */
	private int		buttonId;
	
	/**
	 * Each button is a map from string keys to string values. No key set is fixed here, and the
	 * list is null until set.
	 */
	private List<Map<String, String>> voting_buttons;
	
	public String getAttachment() {
		return attachment;
	}

	public int getButtonId() {
		return buttonId;
	}

	public String getFeed_text() {
		return feed_text;
	}

	public String getGame_answer() {
		return game_answer;
	}

	public String getGame_num() {
		return game_num;
	}

	public String getMc_1() {
		return mc_1;
	}

	public String getMc_2() {
		return mc_2;
	}

	public String getMc_3() {
		return mc_3;
	}

	public String getMc_4() {
		return mc_4;
	}

	public String getTime_stamp() {
		return time_stamp;
	}

	public String getVoting_button_name() {
		return voting_button_name;
	}

	public String getVoting_button_url() {
		return voting_button_url;
	}

	public List<Map<String, String>> getVoting_buttons() {
		return voting_buttons;
	}

	public boolean isGamePlayed() {
		return gamePlayed;
	}

	public boolean isGamePlayedIsCorrect() {
		return gamePlayedIsCorrect;
	}

	

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public void setButtonId(int buttonId) {
		this.buttonId = buttonId;
	}

	public void setFeed_text(String feed_text) {
		this.feed_text = feed_text;
	}

	public void setGamePlayed(boolean gamePlayed) {
		this.gamePlayed = gamePlayed;
	}

	public void setGamePlayedIsCorrect(boolean gamePlayedIsCorrect) {
		this.gamePlayedIsCorrect = gamePlayedIsCorrect;
	}

	public void setGame_answer(String game_answer) {
		this.game_answer = game_answer;
	}

	public void setGame_num(String game_num) {
		this.game_num = game_num;
	}

	public void setMc_1(String mc_1) {
		this.mc_1 = mc_1;
	}

	public void setMc_2(String mc_2) {
		this.mc_2 = mc_2;
	}

	public void setMc_3(String mc_3) {
		this.mc_3 = mc_3;
	}

	public void setMc_4(String mc_4) {
		this.mc_4 = mc_4;
	}

	public void setTime_stamp(String time_stamp) {
		this.time_stamp = time_stamp;
	}

	public void setVoting_button_name(String voting_button_name) {
		this.voting_button_name = voting_button_name;
	}

	public void setVoting_button_url(String voting_button_url) {
		this.voting_button_url = voting_button_url;
	}

	public void setVoting_buttons(List<Map<String, String>> voting_buttons) {
		this.voting_buttons = voting_buttons;
	}
}
