/*
 * Shows whether audio should go to the wired headset or the speaker by highlighting one of two
 * cards and swapping the logo image, and switches AudioManager routing when asked. A
 * HeadSetReceiver for headset plug broadcasts is registered in InitView and unregistered in
 * onDestroy. getStatus turns a plug status into one of the two view methods. Card taps first check
 * for a wired headset with isHeadsetOn. Back presses go through MainActivity.BackPressedAd before
 * the activity finishes.
 */
package com.zalremex.enabledisablespeaker.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.zalremex.enabledisablespeaker.R;
import com.zalremex.enabledisablespeaker.ads.Ad_Global;
import com.zalremex.enabledisablespeaker.databinding.HeadphoneActivityBinding;
import com.zalremex.enabledisablespeaker.helpers.HeadSetReceiver;

public class ActivityHeadphone extends AppCompatActivity implements View.OnClickListener {

    public HeadphoneActivityBinding binding;
    Context mContext;
    HeadSetReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.headphone_activity);
        mContext = this;
        Ad_Global.loadBannerAd(ActivityHeadphone.this, binding.frmMainBannerView, binding.frmShimmer, binding.bannerView);
        InitView();
    }

    private void InitView() {
        setUpToolbar();
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        receiver = new HeadSetReceiver();

        // Registered through the activity context, which is why onDestroy unregisters this same
        // receiver instance.
        ContextCompat.registerReceiver(mContext, receiver, filter, ContextCompat.RECEIVER_EXPORTED);

        binding.llHeadphone.setOnClickListener(this);
        binding.llSpeaker.setOnClickListener(this);
    }
    AudioManager audioManager;
    /**
     * Stays false until the first getStatus call ends, so that first status only repaints the
     * cards and never touches audio routing.
     */
    boolean isInitialStatusShown;

    /**
     * Status 1 picks the headset view and any other value the speaker view. Example: a first call
     * with 1 runs HeadsetOn(false), which only recolors; a later call with 0 runs speakerOn(true),
     * which also reroutes audio if MainActivity.mediaPlayer is set.
     */
    public void getStatus(int status)
    {

        if (status == 1) {
            HeadsetOn(isInitialStatusShown);
        } else {
            speakerOn(isInitialStatusShown);
        }

        if (!isInitialStatusShown)
            isInitialStatusShown = true;
    }


    private void setUpToolbar() {
        binding.toolbar.setTitle("");
        binding.toolbartitle.setText(getResources().getString(R.string.Disable_Headphone));
        binding.toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    /**
     * Highlights the speaker card and dims the headset card. Audio mode and the speakerphone and
     * wired flags change only when state is true and MainActivity.mediaPlayer is non-null.
     */
    public void speakerOn(boolean state) {
        binding.llSpeaker.setCardBackgroundColor(getResources().getColor(R.color.card4));
        binding.llCardSpeaker.setCardBackgroundColor(getResources().getColor(R.color.card3));
        binding.imgSpeaker.setColorFilter(getResources().getColor(R.color.card4));

        binding.llHeadphone.setCardBackgroundColor(getResources().getColor(R.color.card2));
        binding.llcardHeadphone.setCardBackgroundColor(getResources().getColor(R.color.card1));
        binding.imgHeadphone.setColorFilter(getResources().getColor(R.color.white));

        binding.imgLogo.setImageResource(R.drawable.img_speaker1);
        if (MainActivity.mediaPlayer != null && state) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(true);
            audioManager.setWiredHeadsetOn(false);
        }
    }

    /**
     * The colors are the reverse of speakerOn, and routing goes to the wired headset under the
     * same two conditions.
     */
    public void HeadsetOn(boolean state)
    {
        binding.llHeadphone.setCardBackgroundColor(getResources().getColor(R.color.card4));
        binding.llcardHeadphone.setCardBackgroundColor(getResources().getColor(R.color.card3));
        binding.imgHeadphone.setColorFilter(getResources().getColor(R.color.card4));

        binding.llSpeaker.setCardBackgroundColor(getResources().getColor(R.color.card2));
        binding.llCardSpeaker.setCardBackgroundColor(getResources().getColor(R.color.card1));
        binding.imgSpeaker.setColorFilter(getResources().getColor(R.color.white));

        binding.imgLogo.setImageResource(R.drawable.img_headphones);
        if (MainActivity.mediaPlayer != null && state) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(false);
            audioManager.setWiredHeadsetOn(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llHeadphone:
                ActivitySplashScreen.isRate = true;
                // With no wired headset a toast asks for one and neither the cards nor routing
                // change.
                if (!isHeadsetOn()) {

                    Toast.makeText(this, "Please Connect headset", Toast.LENGTH_SHORT).show();
                } else {
                    HeadsetOn(true);
                }
                break;
            case R.id.llSpeaker:
                ActivitySplashScreen.isRate = true;
                // With no wired headset the speaker tap returns without feedback, so routing
                // changes only while a headset is plugged in.
                if (!isHeadsetOn()) {
                    return;
                } else {
                    speakerOn(true);
                }
                break;
        }
    }

    /**
     * Reads the last sticky plug intent before API 23 and the list of output devices from then on.
     * A missing AudioManager counts as no headset.
     */
    private boolean isHeadsetOn() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        } else if (Build.VERSION.SDK_INT <  Build.VERSION_CODES.M) {
            // Sticky broadcast holds the last headset plug state
            Intent intent = ContextCompat.registerReceiver(mContext, null, new IntentFilter(Intent.ACTION_HEADSET_PLUG), ContextCompat.RECEIVER_EXPORTED);
            // A null receiver returns the sticky intent without subscribing to it. A state of 1
            // means plugged in, and a missing intent or extra counts as unplugged.
            return intent != null && intent.getIntExtra("state", 0) == 1;
        } else {
            AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for (AudioDeviceInfo device : devices) {
                int type = device.getType();
                // Only wired headphone and wired headset outputs match, so Bluetooth or USB
                // outputs give false.
                if (type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || type == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null)
            unregisterReceiver(receiver);
    }

    @Override
    public void onBackPressed() {
        // finish runs from the callback handed to MainActivity.BackPressedAd, not directly here.
        MainActivity.BackPressedAd(ActivityHeadphone.this, () -> finish());
    }
}
