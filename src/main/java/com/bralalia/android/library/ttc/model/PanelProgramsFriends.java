/*
 * Pairs one Program with a list of FacebookFriend objects; both stay null until set, and the
 * getters return the stored references, not copies.
 */
package com.bralalia.android.library.ttc.model;

import java.util.ArrayList;

public class PanelProgramsFriends {
    private Program program;
    private ArrayList<FacebookFriend> friendswatching;

    public ArrayList<FacebookFriend> getFriendswatching() {
        return friendswatching;
    }

    public Program getProgram() {
        return program;
    }

    public void setFriendswatching(ArrayList<FacebookFriend> friendswatching) {
        this.friendswatching = friendswatching;
    }

    public void setProgram(Program program) {
        this.program = program;
    }
}
