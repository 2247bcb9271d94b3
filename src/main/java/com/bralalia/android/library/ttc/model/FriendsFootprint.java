/*
 * Wraps a list of PanelProgramsFriends, which is null until setPrograms stores it; the getter
 * returns that list itself.
 */
package com.bralalia.android.library.ttc.model;

import java.util.ArrayList;

public class FriendsFootprint
{
	private ArrayList<PanelProgramsFriends> programs;

	public ArrayList<PanelProgramsFriends> getPrograms() {
		return programs;
	}

	public void setPrograms(ArrayList<PanelProgramsFriends> programs) {
		this.programs = programs;
	}
}
