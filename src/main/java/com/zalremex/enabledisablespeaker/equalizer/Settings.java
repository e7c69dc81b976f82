/*
 * Holds equalizer state as mutable public static fields, so every reader and writer in the process
 * shares one copy without passing an instance.
 */
package com.zalremex.enabledisablespeaker.equalizer;

public class Settings {
  public static boolean isEqualizerEnabled = true;
  public static boolean isEqualizerReloaded = true;
  public static short bassStrength = -1;
  public static short reverbPreset = -1;
  public static int presetPos = 0;
  public static int[] seekbarpos = new int[5];
  public static boolean isEditing = false;
  public static double ratio = 1;

  public static EqualizerModel equalizerModel;
}
