/*
 * Screen that mutes or unmutes the device microphone through AudioManager and mirrors the current
 * state in two cards, highlighting the active choice and swapping the logo. The audio mode found
 * at startup is saved so onDestroy can restore it, because enabling switches the mode to
 * MODE_IN_CALL. Going back is routed through MainActivity.BackPressedAd, which may show an
 * interstitial before the listener finishes this screen.
 */
package com.zalremex.enabledisablespeaker.activities;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.zalremex.enabledisablespeaker.R;
import com.zalremex.enabledisablespeaker.ads.Ad_Global;
import com.zalremex.enabledisablespeaker.ads.adBackScreenListener;
import com.zalremex.enabledisablespeaker.baseClasses.BetterActivityResult;
import com.zalremex.enabledisablespeaker.databinding.MicrophoneActivityBinding;

public class MicrophoneActivity extends AppCompatActivity implements View.OnClickListener {
    MicrophoneActivityBinding binding;
    AudioManager audioManager;
    int previousMode;
    /**
     * Registered as a field initializer, so it is created when the activity is constructed.
     */
    protected final BetterActivityResult<Intent, ActivityResult> activityLauncher = BetterActivityResult.registerActivityForResult(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(MicrophoneActivity.this, R.layout.microphone_activity);
        // Loads a banner into the banner views before InitView reads the audio state.
        Ad_Global.loadBannerAd(MicrophoneActivity.this, binding.frmMainBannerView, binding.frmShimmer, binding.bannerView);
        InitView();
    }

    /**
     * Captures previousMode before any tap can change the mode. It then colors the cards from the
     * current mute state: the active option gets card4 and card3 with a card4 icon, and the other
     * option gets card2 and card1 with a white icon.
     */
    private void InitView() {
        setUpToolbar();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        previousMode = audioManager.getMode();

        binding.llEnable.setOnClickListener(this::onClick);
        binding.llDisable.setOnClickListener(this::onClick);

        if (!audioManager.isMicrophoneMute()) {
            Log.d("slksdlskd", "InitView: Muted Enable");

            binding.llEnable.setCardBackgroundColor(getResources().getColor(R.color.card4));
            binding.llcardEnable.setCardBackgroundColor(getResources().getColor(R.color.card3));
            binding.imgEnable.setColorFilter(getResources().getColor(R.color.card4));

            binding.llDisable.setCardBackgroundColor(getResources().getColor(R.color.card2));
            binding.llCardDisable.setCardBackgroundColor(getResources().getColor(R.color.card1));
            binding.imgDisable.setColorFilter(getResources().getColor(R.color.white));
            binding.imgLogo.setImageResource(R.drawable.microphone_enable);
        } else {
            Log.d("slksdlskd", "InitView: Muted Disable");
            binding.llDisable.setCardBackgroundColor(getResources().getColor(R.color.card4));
            binding.llCardDisable.setCardBackgroundColor(getResources().getColor(R.color.card3));
            binding.imgDisable.setColorFilter(getResources().getColor(R.color.card4));

            binding.llEnable.setCardBackgroundColor(getResources().getColor(R.color.card2));
            binding.llcardEnable.setCardBackgroundColor(getResources().getColor(R.color.card1));
            binding.imgEnable.setColorFilter(getResources().getColor(R.color.white));
            binding.imgLogo.setImageResource(R.drawable.microphone_disable);

        }

    }

    private void setUpToolbar() {
        binding.toolbar.setTitle("");
        binding.toolbartitle.setText(getResources().getString(R.string.Microphone));
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llDisable: {
                // Muting leaves the audio mode unchanged; only the enable path changes it.
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audioManager.setMicrophoneMute(true);
                binding.llDisable.setCardBackgroundColor(getResources().getColor(R.color.card4));
                binding.llCardDisable.setCardBackgroundColor(getResources().getColor(R.color.card3));
                binding.imgDisable.setColorFilter(getResources().getColor(R.color.card4));

                binding.llEnable.setCardBackgroundColor(getResources().getColor(R.color.card2));
                binding.llcardEnable.setCardBackgroundColor(getResources().getColor(R.color.card1));
                binding.imgEnable.setColorFilter(getResources().getColor(R.color.white));
                binding.imgLogo.setImageResource(R.drawable.microphone_disable);
            }
            break;
            case R.id.llEnable: {
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // The mode is switched to MODE_IN_CALL before unmuting, and onDestroy later
                // restores previousMode.
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                audioManager.setMicrophoneMute(false);

                binding.llEnable.setCardBackgroundColor(getResources().getColor(R.color.card4));
                binding.llcardEnable.setCardBackgroundColor(getResources().getColor(R.color.card3));
                binding.imgEnable.setColorFilter(getResources().getColor(R.color.card4));

                binding.llDisable.setCardBackgroundColor(getResources().getColor(R.color.card2));
                binding.llCardDisable.setCardBackgroundColor(getResources().getColor(R.color.card1));
                binding.imgDisable.setColorFilter(getResources().getColor(R.color.white));
                binding.imgLogo.setImageResource(R.drawable.microphone_enable);
            }
            break;
        }

    }


    @Override
    protected void onDestroy() {
        // Restores the mode captured in InitView. onCreate calls InitView, so audioManager has
        // been set by the time this runs.
        audioManager.setMode(previousMode);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Finishing is handed to the listener, which BackPressedAd runs either at once or after
        // the interstitial closes.
        MainActivity.BackPressedAd(MicrophoneActivity.this, new adBackScreenListener() {
            @Override
            public void BackScreen() {
                finish();

            }
        });
    }
}
