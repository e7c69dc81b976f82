/*
 * Tests the home screen: each tile starts its screen, the native ad fills in, the popup menu
 * shares the app, opens the policy and terms URLs and runs the rating flow, and back asks for a
 * rating before finishing. Setup builds MainActivity and also delivers window focus. Rating state
 * lives in AppPerf and in the static ActivitySplashScreen.isRate, so the order of steps inside
 * each test matters.
 */
package com.zalremex.enabledisablespeaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.zalremex.enabledisablespeaker.activities.ActivityHeadphone;
import com.zalremex.enabledisablespeaker.activities.ActivityMusicScreen;
import com.zalremex.enabledisablespeaker.activities.ActivitySplashScreen;
import com.zalremex.enabledisablespeaker.activities.ActivityVideoDownload;
import com.zalremex.enabledisablespeaker.activities.BluetoothActivity;
import com.zalremex.enabledisablespeaker.activities.MainActivity;
import com.zalremex.enabledisablespeaker.activities.MicrophoneActivity;
import com.zalremex.enabledisablespeaker.helpers.AppPerf;
import com.zalremex.enabledisablespeaker.helpers.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    MainActivity home;

    @Before
    public void openHome() {
        // Plain setup does not deliver window focus, so windowFocusChanged(true) is added after
        // it.
        home = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
    }

    private String clickAndGetStarted(int id) {
        home.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the intent
        // started by this click.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tilesOpenTheirScreensAndTheNativeAdShows() {
        assertEquals(ActivityHeadphone.class.getName(), clickAndGetStarted(R.id.llHeadphone));
        assertEquals(MicrophoneActivity.class.getName(), clickAndGetStarted(R.id.llMicrophone));
        assertEquals(ActivityMusicScreen.class.getName(), clickAndGetStarted(R.id.llBooster));
        assertEquals(BluetoothActivity.class.getName(), clickAndGetStarted(R.id.llBluetooth));
        assertEquals(ActivityVideoDownload.class.getName(), clickAndGetStarted(R.id.llvideo));

        assertEquals("Test native ad", ((TextView) home.findViewById(R.id.ad_headline)).getText().toString());
        // A hidden shimmer layout together with the headline shows the ad replaced its loading
        // placeholder.
        assertEquals(View.GONE, home.findViewById(R.id.shimmerLayout).getVisibility());
    }

    /**
     * The popup has to be reopened for each entry; the entry is found in the content view of the
     * latest popup window.
     */
    private void menuEntry(int id) {
        home.findViewById(R.id.llMenu).performClick();
        shadowOf(home.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    @Test
    public void menuSharesOpensTheUrlsAndRates() {
        menuEntry(R.id.llShare);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());

        menuEntry(R.id.llPrivacy);
        assertEquals(Constants.PRIVACY_POLICY_URL, shadowOf(home).getNextStartedActivity().getDataString());
        menuEntry(R.id.llTerms);
        assertEquals(Constants.TERMS_OF_SERVICE_URL, shadowOf(home).getNextStartedActivity().getDataString());

        menuEntry(R.id.llRate);
        RatingDialog rating = (RatingDialog) ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        // a low rating opens the feedback form; submitting it mails the feedback and is remembered
        ((RatingBar) rating.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_rating_bar)).setRating(2);
        ((EditText) rating.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_feedback)).setText("Louder please");
        // Submitting the feedback form starts an ACTION_SENDTO intent whose text begins with the
        // typed feedback.
        rating.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_button_feedback_submit).performClick();
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Louder please"));
        // The submission is stored through AppPerf, which is why the next Rate entry only shows a
        // toast.
        assertTrue(AppPerf.IsRateUsAction(home));

        // Clearing the dialog record makes the null check below prove that no new dialog opened.
        ShadowDialog.reset();
        menuEntry(R.id.llRate);
        assertEquals("Already Submitted", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void firstBackAsksForARatingAndALaterOneFinishes() {
        // The first back shows the rating dialog, stores IsRateUs and keeps the screen open.
        home.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        assertTrue(AppPerf.IsRateUs(home));
        assertFalse(home.isFinishing());

        ShadowDialog.reset();
        ActivitySplashScreen.isRate = true;  // a feature was used and the user has not rated yet
        // With isRate set, back again shows the rating dialog instead of closing.
        home.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        assertFalse(home.isFinishing());

        // One more back after that prompt finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
