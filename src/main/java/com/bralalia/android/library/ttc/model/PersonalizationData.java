/*
 * Bundles a list of InteractiveOverlay and a list of AudioOverlay; both start null, and the audio
 * accessors are named getAudioList and setAudioList though the field is audio_list.
 */
package com.bralalia.android.library.ttc.model;

import java.util.ArrayList;

public class PersonalizationData {
    private ArrayList<InteractiveOverlay> list;
    private ArrayList<AudioOverlay> audio_list;

    public ArrayList<AudioOverlay> getAudioList() {
        return audio_list;
    }

    public ArrayList<InteractiveOverlay> getList() {
        return list;
    }

    public void setAudioList(ArrayList<AudioOverlay> audio_list) {
        this.audio_list = audio_list;
    }

    public void setList(ArrayList<InteractiveOverlay> list) {
        this.list = list;
    }
}
