/*
 * Covers the headphone and microphone screens and how the back-press ad counter behaves. Setup
 * zeroes the static Ad_Global counters so counts from earlier tests do not carry over. The
 * headphone test takes the receiver the screen registered for ACTION_HEADSET_PLUG and calls it
 * directly with plug states. The microphone test checks muting and that destroying the screen
 * leaves the audio mode normal, and the last test checks that each back closes its screen while
 * the counter moves only once.
 */
package com.zalremex.enabledisablespeaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.zalremex.enabledisablespeaker.activities.ActivityHeadphone;
import com.zalremex.enabledisablespeaker.activities.MainActivity;
import com.zalremex.enabledisablespeaker.activities.MicrophoneActivity;
import com.zalremex.enabledisablespeaker.ads.Ad_Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SwitchScreensTest {
    MainActivity home;

    @Before
    public void openHome() {
        // Both counters are static and shared across tests, so they are reset before each one.
        Ad_Global.adCount = 0;
        Ad_Global.adShown = 0;
        home = Robolectric.setupActivity(MainActivity.class);
    }

    private <T extends Activity> T open(int tile, Class<T> screen) {
        home.findViewById(tile).performClick();
        return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private int logo(ActivityHeadphone headphone) {
        // Reads the logo through the screen's binding field and returns the resource its drawable
        // was created from.
        return shadowOf(headphone.binding.imgLogo.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void headphoneScreenFollowsThePlugStateItReceives() {
        ActivityHeadphone headphone = open(R.id.llHeadphone, ActivityHeadphone.class);
        Intent plug = new Intent(Intent.ACTION_HEADSET_PLUG);
        // The first receiver registered on the application for ACTION_HEADSET_PLUG is the one the
        // screen registered.
        BroadcastReceiver receiver = shadowOf(headphone.getApplication()).getReceiversForIntent(plug).get(0);

        // putExtra changes the same intent each time; state 1 shows the headphones image and state
        // 0 the speaker image.
        receiver.onReceive(headphone, plug.putExtra("state", 1));
        assertEquals(R.drawable.img_headphones, logo(headphone));
        receiver.onReceive(headphone, plug.putExtra("state", 0));
        assertEquals(R.drawable.img_speaker1, logo(headphone));

        // Clicking the headphone card while unplugged only shows a toast and leaves the speaker
        // logo.
        headphone.binding.llHeadphone.performClick();
        assertEquals("Please Connect headset", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.img_speaker1, logo(headphone));
    }

    @Test
    public void microphoneMutesAndUnmutes() {
        home.findViewById(R.id.llMicrophone).performClick();
        ActivityController<MicrophoneActivity> screen = Robolectric.buildActivity(MicrophoneActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        MicrophoneActivity microphone = screen.get();
        AudioManager audioManager = (AudioManager) microphone.getSystemService(Context.AUDIO_SERVICE);
        microphone.findViewById(R.id.llDisable).performClick();
        assertTrue(audioManager.isMicrophoneMute());
        microphone.findViewById(R.id.llEnable).performClick();
        assertFalse(audioManager.isMicrophoneMute());
        screen.destroy();
        // After destroy the audio mode must be MODE_NORMAL.
        assertEquals(AudioManager.MODE_NORMAL, audioManager.getMode());
    }

    @Test
    public void theInterstitialShowsOnEveryOtherBackAndEachBackCloses() {
        MicrophoneActivity microphone = open(R.id.llMicrophone, MicrophoneActivity.class);
        // The first back raises adCount to 1 and still finishes the screen.
        microphone.onBackPressed();
        assertEquals(1, Ad_Global.adCount);
        assertTrue(microphone.isFinishing());

        ActivityHeadphone headphone = open(R.id.llHeadphone, ActivityHeadphone.class);
        headphone.onBackPressed();
        // A second back on another screen leaves the count at 1 yet closes that screen too.
        assertEquals(1, Ad_Global.adCount);
        assertTrue(headphone.isFinishing());
    }
}
