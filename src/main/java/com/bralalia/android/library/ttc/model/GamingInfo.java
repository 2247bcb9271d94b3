/*
 * Groups a list of AdInfo entries and a list of ProgramInfo entries; both are null until set and
 * are returned as stored.
 */
package com.bralalia.android.library.ttc.model;

import java.util.List;

public class GamingInfo 
{	
	private List<AdInfo> ad_info;
	
	private List<ProgramInfo> program_info;

	public List<AdInfo> getAd_info() {
		return ad_info;
	}

	public List<ProgramInfo> getProgram_info() {
		return program_info;
	}

	public void setAd_info(List<AdInfo> ad_info) {
		this.ad_info = ad_info;
	}

	public void setProgram_info(List<ProgramInfo> program_info) {
		this.program_info = program_info;
	}
	
}
