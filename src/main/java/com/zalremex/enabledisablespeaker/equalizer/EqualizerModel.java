/*
 * Plain settings holder: bass strength and reverb preset as shorts, a preset position, and seekbar
 * positions in an array that starts as five zero slots.
 */
package com.zalremex.enabledisablespeaker.equalizer;

public class EqualizerModel {
    private short bassStrength;
    private short reverbPreset;
    private int presetPos;
    private int[] seekbarpos = new int[5];

    public short getBassStrength() {
        return bassStrength;
    }

    public void setBassStrength(short bassStrength) {
        this.bassStrength = bassStrength;
    }

    public short getReverbPreset() {
        return reverbPreset;
    }

    public void setReverbPreset(short reverbPreset) {
        this.reverbPreset = reverbPreset;
    }

    public void setPresetPos(int presetPos) {
        this.presetPos = presetPos;
    }

    /**
     * Stores the caller's array itself, of any length, in place of the default one, so later
     * changes to that array show through.
     */
    public void setSeekbarpos(int[] seekbarpos) {
        this.seekbarpos = seekbarpos;
    }
}
