/*
 * Pairs the FacebookFriend list held under friendswatchinginlounge with a list of
 * PanelProgramsFriends. Both are null until their setters run and are returned without copying.
 */
package com.bralalia.android.library.ttc.model;

import java.util.List;

public class FriendsPanel
{
	private List<FacebookFriend> friendswatchinginlounge;

	private List<PanelProgramsFriends> programs;

	public List<FacebookFriend> getFriendswatchinginlounge() {
		return friendswatchinginlounge;
	}

	public List<PanelProgramsFriends> getPrograms() {
		return programs;
	}

	public void setFriendswatchinginlounge(List<FacebookFriend> friendswatchinginlounge) {
		this.friendswatchinginlounge = friendswatchinginlounge;
	}

	public void setPrograms(List<PanelProgramsFriends> programs) {
		this.programs = programs;
	}

}
