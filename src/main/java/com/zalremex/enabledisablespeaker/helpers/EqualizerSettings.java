/*
 * Holds one set of equalizer values per instance: bass, reverb, preset and five slider positions.
 */
package com.zalremex.enabledisablespeaker.helpers;

public class EqualizerSettings {
  public short bassStrength;
  public short reverbPreset;
  public int presetPos;
  public int[] seekbarpos = new int[5];
}
