/*
 * Reads and writes a handful of flags and one string in the private SharedPreferences file named
 * by MyPref, each through a static getter and setter pair. Every call opens the file again from an
 * application context, so callers hold no instance or editor. Boolean flags read as false until
 * they are set, and the saved preset reads as "vol60", which BoosterFragment uses as its first-run
 * choice. All setters except setRateUsAction write with commit, which blocks until the write
 * finishes; setRateUsAction uses apply and returns before the value reaches disk.
 */
package com.zalremex.enabledisablespeaker.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPerf {

    /**
     * Every method here reads or writes this one file, so each key name must stay distinct from
     * the others.
     */
    public static final String MyPref = "userPref";
    static final String IS_FIRST_LAUNCH = "IS_FIRST_LAUNCH";
    static final String IS_TERMS_ACCEPT = "IS_TERMS_ACCEPT";
    static final String IS_ADFREE = "IS_ADFREE";
    static final String IS_RATEUS = "IS_RATEUS";
    static final String IS_RATE_US_ACTION = "IS_RATE_US_ACTION";

    /**
     * Holds one of the preset keys "vol60", "vol100", "vol150" or "volMax" that BoosterFragment
     * writes.
     */
    static final String Saved_Progress = "Saved_Progress";

    public static boolean IsTermsAccept(Context context) {
        SharedPreferences sp;
        sp = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        return sp.getBoolean(IS_TERMS_ACCEPT, false);
    }

    public static void setIsTermsAccept(Context context, boolean isTermsAccept) {
        SharedPreferences.Editor mEditor;
        mEditor = context.getApplicationContext()
                .getSharedPreferences(MyPref, Context.MODE_PRIVATE)
                .edit();
        mEditor.putBoolean(IS_TERMS_ACCEPT, isTermsAccept);
        // commit returns a success boolean, which is discarded here, so a failed write goes
        // unnoticed by the caller.
        mEditor.commit();

    }

    public static boolean IsFirstLaunch(Context context) {
        SharedPreferences sp;
        sp = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        return sp.getBoolean(IS_FIRST_LAUNCH, false);
    }

    public static void setIsFirstLaunch(Context context, boolean isFirstLaunch) {
        SharedPreferences.Editor mEditor;
        mEditor = context.getApplicationContext()
                .getSharedPreferences(MyPref, Context.MODE_PRIVATE)
                .edit();
        mEditor.putBoolean(IS_FIRST_LAUNCH, isFirstLaunch);
        mEditor.commit();

    }

    public static String getSavedProgress(Context context) {
        SharedPreferences sp;
        sp = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        // The default "vol60" is what getSavedVal turns into volume 60 with no boost and the 60
        // card highlighted.
        return sp.getString(Saved_Progress, "vol60");
    }

    public static void setSavedProgress(Context context, String savedProgress) {
        SharedPreferences.Editor mEditor;
        mEditor = context.getApplicationContext()
                .getSharedPreferences(MyPref, Context.MODE_PRIVATE)
                .edit();
        mEditor.putString(Saved_Progress, savedProgress);
        mEditor.commit();

    }


    public static boolean getIsAdFree() {
        SharedPreferences sp;
        // These two take no Context and fetch one from MyApplication.getAppContext instead, so
        // they rely on that call returning a usable context whenever they are used.
        sp = MyApplication.getAppContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        return sp.getBoolean(IS_ADFREE, false);
    }

    public static void setIsAdFree(boolean istrue) {
        SharedPreferences.Editor mEditor;
        mEditor = MyApplication.getAppContext()
                .getSharedPreferences(MyPref, Context.MODE_PRIVATE)
                .edit();
        mEditor.putBoolean(IS_ADFREE, istrue);
        mEditor.commit();

    }

    public static boolean IsRateUs(Context context) {
        SharedPreferences sp;
        sp = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        return sp.getBoolean(IS_RATEUS, false);
    }

    public static void setRateUs(Context context, boolean isRateUs) {
        SharedPreferences.Editor mEditor;
        mEditor = context.getApplicationContext()
                .getSharedPreferences(MyPref, Context.MODE_PRIVATE)
                .edit();
        mEditor.putBoolean(IS_RATEUS, isRateUs);
        mEditor.commit();

    }

    public static boolean IsRateUsAction(Context context) {
        SharedPreferences sp;
        sp = context.getApplicationContext().getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        return sp.getBoolean(IS_RATE_US_ACTION, false);
    }

    public static void setRateUsAction(Context context, boolean isRateUsAction) {
        SharedPreferences.Editor mEditor;
        mEditor = context.getApplicationContext()
                .getSharedPreferences(MyPref, Context.MODE_PRIVATE)
                .edit();
        mEditor.putBoolean(IS_RATE_US_ACTION, isRateUsAction);
        // apply writes in the background: a read right after it sees the new value in memory, but
        // the disk write may not have finished.
        mEditor.apply();

    }
}
