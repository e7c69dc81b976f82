package com.zalremex.enabledisablespeaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalremex.enabledisablespeaker.activities.ActivitySplashScreen;
import com.zalremex.enabledisablespeaker.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: starts the app in Robolectric from its launcher, doing the host's part only:
 * it accepts the disclosure and prints what the home screen then shows. Not a test (the plain test run skips it).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // Same start path as the launcher: the splash first.
        ActivitySplashScreen splash = Robolectric.setupActivity(ActivitySplashScreen.class);
        AlertDialog disclosure = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("Disclosure: " + ((TextView) disclosure.findViewById(android.R.id.message)).getText());
        disclosure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued work, so the start of MainActivity is recorded.
        ShadowLooper.idleMainLooper();

        // Home is built from the intent the splash actually sent.
        Activity home = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        System.out.println("Screen: " + home.getClass().getSimpleName());
        // Each tile is read as a TextView and its label printed.
        for (int tile : new int[]{R.id.llHeadphone, R.id.llMicrophone, R.id.llBooster, R.id.llBluetooth, R.id.llvideo}) {
            System.out.println("Tile: " + ((TextView) home.findViewById(tile)).getText());
        }
        // Prints the native ad headline, once it is loaded into the home screen.
        System.out.println("Native ad: " + ((TextView) home.findViewById(R.id.ad_headline)).getText());
    }
}
