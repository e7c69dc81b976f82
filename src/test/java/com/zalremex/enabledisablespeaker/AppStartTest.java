/*
 * Checks the splash screen's first-launch disclosure: accepting it starts MainActivity and
 * finishes the splash, declining finishes without starting anything, and once AppPerf records that
 * the first launch is over, a new splash skips the dialog. Each test reads the dialog through
 * ShadowDialog and idles the main looper after a button click so any work the click posted runs
 * before the assertions.
 */
package com.zalremex.enabledisablespeaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalremex.enabledisablespeaker.activities.ActivitySplashScreen;
import com.zalremex.enabledisablespeaker.activities.MainActivity;
import com.zalremex.enabledisablespeaker.helpers.AppPerf;
import com.zalremex.enabledisablespeaker.helpers.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void acceptingTheDisclosureOpensHomeAndLaterStartsSkipIt() {
        ActivitySplashScreen splash = Robolectric.setupActivity(ActivitySplashScreen.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's message must match Constants.DISCLOSURE_DIALOG_DESC exactly.
        assertEquals(Constants.DISCLOSURE_DIALOG_DESC, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the click posted to the main looper before the started intent is read.
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Clears the latest dialog so the null check below refers only to the second launch.
        ShadowDialog.reset();
        // Stores the flag through AppPerf with the first splash as context; the second splash
        // reads it back.
        AppPerf.setIsFirstLaunch(splash, false);
        ActivitySplashScreen again = Robolectric.setupActivity(ActivitySplashScreen.class);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningTheDisclosureCloses() {
        ActivitySplashScreen splash = Robolectric.setupActivity(ActivitySplashScreen.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(splash.isFinishing());
        // Null means the click started no activity at all.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
