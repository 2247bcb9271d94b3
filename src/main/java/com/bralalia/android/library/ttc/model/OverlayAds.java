/*
 * Holds one overlay entry's settings: call-to-action strings, a four-answer quiz with a separate
 * correct-answer string, overlay text and an image URL, two int timing values, and two mutable
 * flags. Nothing here validates or links fields, and every setter stores its argument as given, so
 * null or empty strings pass straight through. The two booleans are the only values meant to
 * change after loading, through setAdShown and setResponded.
 */
package com.bralalia.android.library.ttc.model;

/**
 * Fields carry no access modifier, so any class in this package can read or write them directly
 * without going through the setters below.
 */
public class OverlayAds {
	String ad_feed_calltoaction_to;
	/**
	 * The correct answer is a plain string kept apart from answer1 to answer4; no code here checks
	 * that it equals one of them, so any comparison is left to the caller.
	 */
	String ad_feed_overlay_quiz_correct_answer;
	String ad_feed_calltoaction_subject;
	String ad_feed_calltoaction_text;
	String ad_feed_overlay_quiz_answer1;
	String ad_feed_overlay_quiz_answer3;
	String ad_feed_overlay_quiz_question;
	String ad_feed_calltoaction_type;
	/**
	 * Both int fields default to 0 when no value is set, so a stored 0 cannot be told apart from a
	 * missing value.
	 */
	int ad_feed_offsetsecs;
	String ad_feed_overlay_quiz_answer4;
	int ad_feed_duration;
	String ad_feed_calltoaction_data;
	String ad_feed_overlay_quiz_answer2;
	String ad_feed_overlay_text;
	String ad_feed_overlay_image_url;
	String id;
	String name;
	/**
	 * Starts false on every new instance and changes only through setAdShown or direct package
	 * access, so the flag belongs to this object, not to an id; two objects with the same id keep
	 * separate flags.
	 */
	boolean adShown = false;
	//response is submitted
	boolean responded = false;

    public String getAd_feed_calltoaction_data() {
		return ad_feed_calltoaction_data;
	}
	public String getAd_feed_calltoaction_subject() {
		return ad_feed_calltoaction_subject;
	}
	public String getAd_feed_calltoaction_text() {
		return ad_feed_calltoaction_text;
	}
	public String getAd_feed_calltoaction_to() {
		return ad_feed_calltoaction_to;
	}
	public String getAd_feed_calltoaction_type() {
		return ad_feed_calltoaction_type;
	}
	public int getAd_feed_duration() {
		return ad_feed_duration;
	}
	public int getAd_feed_offsetsecs() {
		return ad_feed_offsetsecs;
	}
	public String getAd_feed_overlay_image_url() {
		return ad_feed_overlay_image_url;
	}
	public String getAd_feed_overlay_quiz_answer1() {
		return ad_feed_overlay_quiz_answer1;
	}
	public String getAd_feed_overlay_quiz_answer2() {
		return ad_feed_overlay_quiz_answer2;
	}
	public String getAd_feed_overlay_quiz_answer3() {
		return ad_feed_overlay_quiz_answer3;
	}
	public String getAd_feed_overlay_quiz_answer4() {
		return ad_feed_overlay_quiz_answer4;
	}
	public String getAd_feed_overlay_quiz_correct_answer() {
		return ad_feed_overlay_quiz_correct_answer;
	}
	public String getAd_feed_overlay_quiz_question() {
		return ad_feed_overlay_quiz_question;
	}
	public String getAd_feed_overlay_text() {
		return ad_feed_overlay_text;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public boolean isAdShown() {
		return adShown;
	}
	public boolean isResponded() {
		return responded;
	}
	public void setAdShown(boolean adShown) {
		this.adShown = adShown;
	}
	public void setAd_feed_calltoaction_data(String ad_feed_calltoaction_data) {
		this.ad_feed_calltoaction_data = ad_feed_calltoaction_data;
	}
	/**
	 * The parameter is named subject but sets ad_feed_calltoaction_subject;
	 * setAd_feed_calltoaction_to does the same with a parameter named to.
	 */
	public void setAd_feed_calltoaction_subject(String subject) {
		this.ad_feed_calltoaction_subject = subject;
	}
	public void setAd_feed_calltoaction_text(String ad_feed_calltoaction_text) {
		this.ad_feed_calltoaction_text = ad_feed_calltoaction_text;
	}
	public void setAd_feed_calltoaction_to(String to) {
		this.ad_feed_calltoaction_to = to;
	}
	public void setAd_feed_calltoaction_type(String ad_feed_calltoaction_type) {
		this.ad_feed_calltoaction_type = ad_feed_calltoaction_type;
	}
	public void setAd_feed_duration(int ad_feed_duration) {
		this.ad_feed_duration = ad_feed_duration;
	}
	public void setAd_feed_offsetsecs(int ad_feed_offsetsecs) {
		this.ad_feed_offsetsecs = ad_feed_offsetsecs;
	}
	public void setAd_feed_overlay_image_url(String ad_feed_overlay_image_url) {
		this.ad_feed_overlay_image_url = ad_feed_overlay_image_url;
	}
	public void setAd_feed_overlay_quiz_answer1(String ad_feed_overlay_quiz_answer1) {
		this.ad_feed_overlay_quiz_answer1 = ad_feed_overlay_quiz_answer1;
	}
	public void setAd_feed_overlay_quiz_answer2(String ad_feed_overlay_quiz_answer2) {
		this.ad_feed_overlay_quiz_answer2 = ad_feed_overlay_quiz_answer2;
	}
	public void setAd_feed_overlay_quiz_answer3(String ad_feed_overlay_quiz_answer3) {
		this.ad_feed_overlay_quiz_answer3 = ad_feed_overlay_quiz_answer3;
	}
	public void setAd_feed_overlay_quiz_answer4(String ad_feed_overlay_quiz_answer4) {
		this.ad_feed_overlay_quiz_answer4 = ad_feed_overlay_quiz_answer4;
	}
	public void setAd_feed_overlay_quiz_correct_answer(String ad_feed_overlay_quiz_correct_answer) {
		this.ad_feed_overlay_quiz_correct_answer = ad_feed_overlay_quiz_correct_answer;
	}
	public void setAd_feed_overlay_quiz_question(String ad_feed_overlay_quiz_question) {
		this.ad_feed_overlay_quiz_question = ad_feed_overlay_quiz_question;
	}
	public void setAd_feed_overlay_text(String ad_feed_overlay_text) {
		this.ad_feed_overlay_text = ad_feed_overlay_text;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Independent of adShown: setting one flag never touches the other, so a caller must update
	 * each one it needs.
	 */
	public void setResponded(boolean responded) {
		this.responded = responded;
	}
}
