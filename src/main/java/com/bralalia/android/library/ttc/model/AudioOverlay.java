/*
 * Maps an audio overlay's id, URL and start and end times from snake_case JSON keys through
 * @SerializedName, and offers them read-only.
 */
package com.bralalia.android.library.ttc.model;

import com.google.gson.annotations.SerializedName;

public class AudioOverlay {

	@SerializedName("audio_id")
	private String audioId;

	@SerializedName("audio_url")
	private String audioUrl;

	/**
	 * Integer rather than int, so a time that was never filled stays null instead of reading 0.
	 */
	@SerializedName("start_time")
	private Integer startTime;

	@SerializedName("end_time")
	private Integer endTime;

	public String getAudioId() {
		return this.audioId;
	}

	public String getAudioUrl() {
		return this.audioUrl;
	}

	public Integer getEndTime() {
		return this.endTime;
	}

	public Integer getStartTime() {
		return this.startTime;
	}
}
