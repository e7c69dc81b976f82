/*
 * Shows two circular seek bars, one for music stream volume and one for bass boost, plus four
 * preset cards, and keeps them in step with the system audio stream and a saved preset.
 * onCreateView inflates the layout, wires the card clicks, sets the seek bar ranges and listeners,
 * then restores the saved preset, which overwrites the defaults set just before. Moving the volume
 * bar scales its progress to the stream's range and recolors the cards. Moving the booster bar
 * pushes a bass strength to MainActivity.bassBoost and Settings.equalizerModel. Tapping a card
 * sets both bars and the stream volume, highlights that card and stores its key through AppPerf
 * for the next launch.
 */
package com.zalremex.enabledisablespeaker.fragments;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.zalremex.enabledisablespeaker.R;
import com.zalremex.enabledisablespeaker.activities.MainActivity;
import com.zalremex.enabledisablespeaker.databinding.FragmentBoosterBinding;
import com.zalremex.enabledisablespeaker.equalizer.Settings;
import com.zalremex.enabledisablespeaker.helpers.AppPerf;

import me.tankery.lib.circularseekbar.CircularSeekBar;

public class BoosterFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView; every view access in this class goes through it, so no method here may
     * run before inflation.
     */
    FragmentBoosterBinding binding;
    AudioManager audioManager;
    /**
     * The hosting activity, captured in onCreateView and used both for the audio service and for
     * AppPerf reads and writes.
     */
    Context context;

    public BoosterFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and with attachToRoot false; the fragment framework attaches
        // the returned root.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_booster, null, false);
        View view = binding.getRoot();
        context = getActivity();

        setOnButtonClick();
        // Order matters: initControls sets the defaults (volume 10, booster 0) and getSavedVal
        // runs after it so the stored preset replaces them.
        initControls();
        getSavedVal();
        return view;
    }

    // Method to get the saved value
    private void getSavedVal() {
        // AppPerf returns "vol60" when nothing was saved, so a first run shows the 60 card; a
        // string matching none of the cases leaves the defaults in place and no card highlighted.
        String target = AppPerf.getSavedProgress(context);
        switch (target) {
            case "vol60":
                binding.seekVolume.setProgress(60);
                binding.seekBooster.setProgress(0); // No boost for vol60
                setCard(binding.volume60); // Set the card for vol60
                break;
            case "vol100":
                binding.seekVolume.setProgress(100);
                binding.seekBooster.setProgress(0); // No boost for vol100
                setCard(binding.volume100); // Set the card for vol100
                break;
            case "vol150":
                binding.seekVolume.setProgress(100);
                // The booster bar runs from 0 to 10, so 5 is half boost, which the booster
                // listener turns into a bass strength of 500.
                binding.seekBooster.setProgress(5);
                setCard(binding.volume150); // Set the card for vol150
                break;
            case "volMax":
                binding.seekVolume.setProgress(100); // Max volume
                binding.seekBooster.setProgress(10);
                setCard(binding.volumeMax); // Set the card for volMax
                break;
        }
    }

    // Method to update the background color of the cards
    private void setCard(CardView cardView) {
        // Every card is reset first and the chosen card is recolored last, so passing any of the
        // four leaves only that one highlighted.
        binding.volume60.setCardBackgroundColor(getResources().getColor(R.color.card));
        binding.volume100.setCardBackgroundColor(getResources().getColor(R.color.card));
        binding.volume150.setCardBackgroundColor(getResources().getColor(R.color.card));
        binding.volumeMax.setCardBackgroundColor(getResources().getColor(R.color.card));
        cardView.setCardBackgroundColor(getResources().getColor(R.color.card4));
    }

    private void setOnButtonClick() {
        // All four cards share onClick, which tells them apart by view id.
        binding.volume60.setOnClickListener(this::onClick);
        binding.volume100.setOnClickListener(this::onClick);
        binding.volume150.setOnClickListener(this::onClick);
        binding.volumeMax.setOnClickListener(this::onClick);


    }

    private void initControls() {
        Log.d("dsldkl", "setUpBoost: called");
        // The volume bar spans 0 to 100 and the booster 0 to 10; updateUI and the bass formula
        // below divide and multiply by these ranges.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        binding.seekVolume.setProgress(10f);
        binding.seekVolume.setMax(100f);

        binding.seekBooster.setProgress(0);
        binding.seekBooster.setMax(10f);

        binding.seekVolume.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircularSeekBar circularSeekBar, float progress, boolean fromUser) {
                // Update UI based on the progress value
                updateUI(progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar circularSeekBar) {
                // No actions needed here
            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar circularSeekBar) {
                // No actions needed here
            }
        });

        binding.seekBooster.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircularSeekBar circularSeekBar, float progress, boolean fromUser) {
                // The int cast applies to progress before the multiply, so any fraction is
                // dropped: progress 7.6 gives 7 * 100 = 700. The full range 0..10 maps to
                // strengths 0..1000, which fit in a short.
                Settings.bassStrength = (short) ((int) progress * 100.0f);
                // Any exception from either call is printed and ignored; the calls run in order,
                // so a failing setStrength also skips the equalizer model update.
                try {
                    MainActivity.bassBoost.setStrength(Settings.bassStrength);
                    Settings.equalizerModel.setBassStrength(Settings.bassStrength);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar circularSeekBar) {
                // No actions needed here
            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar circularSeekBar) {
                // No actions needed here
            }
        });

    }

    // This method updates the UI based on the seekbar progress value
    private void updateUI(float progress, boolean fromUser) {
        // Update cards based on progress
        if (progress < 60) {
            binding.volume60.setCardBackgroundColor(getResources().getColor(R.color.card));
        } else {
            binding.volume60.setCardBackgroundColor(getResources().getColor(R.color.card4));
        }

        if (progress <= 100) {
            binding.volume100.setCardBackgroundColor(getResources().getColor(R.color.card));
        } else {
            binding.volume100.setCardBackgroundColor(getResources().getColor(R.color.card4));
        }
        binding.volume150.setCardBackgroundColor(getResources().getColor(R.color.card));
        binding.volumeMax.setCardBackgroundColor(getResources().getColor(R.color.card));

        // Update audioManager stream volume based on the fromUser flag
        if (fromUser) {
            // A drag by the user maps the bar's share of its max onto the stream's index range,
            // truncated: progress 50 of 100 with a stream max of 15 gives 7.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (progress / binding.seekVolume.getMax() * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), 0);
        } else {
            // For changes not made by the user, the stream is set back to its own current volume,
            // so the system volume stays as it was.
            int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
        }

        // Debug log for progress
        Log.d("dskdssklsk", "onPointsChanged: " + progress);
    }

    @Override
    public void onClick(View view) {
        // Each case moves both bars, sets the stream index, highlights only its own card and saves
        // the matching key that getSavedVal reads back.
        switch (view.getId()) {
            case R.id.volume60:
                binding.seekVolume.setProgress(60f);
                binding.seekBooster.setProgress(0);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
                binding.volume60.setCardBackgroundColor(getResources().getColor(R.color.card4));
                binding.volume100.setCardBackgroundColor(getResources().getColor(R.color.card));
                binding.volume150.setCardBackgroundColor(getResources().getColor(R.color.card));
                binding.volumeMax.setCardBackgroundColor(getResources().getColor(R.color.card));
                // Saved with commit, so the key is on disk before the next launch reads it in
                // getSavedVal.
                AppPerf.setSavedProgress(context, "vol60");

                break;
            case R.id.volume100:
                binding.seekVolume.setProgress(100f);
                binding.seekBooster.setProgress(0);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 30, 0);
                binding.volume60.setCardBackgroundColor(getResources().getColor(R.color.card));
                binding.volume100.setCardBackgroundColor(getResources().getColor(R.color.card4));
                binding.volume150.setCardBackgroundColor(getResources().getColor(R.color.card));
                binding.volumeMax.setCardBackgroundColor(getResources().getColor(R.color.card));

                AppPerf.setSavedProgress(context, "vol100");

                break;
            case R.id.volume150:
                binding.seekVolume.setProgress(100f);
                binding.seekBooster.setProgress(5);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 100, 0);
                binding.volume60.setCardBackgroundColor(getResources().getColor(R.color.card));
                binding.volume100.setCardBackgroundColor(getResources().getColor(R.color.card));
                binding.volume150.setCardBackgroundColor(getResources().getColor(R.color.card4));
                binding.volumeMax.setCardBackgroundColor(getResources().getColor(R.color.card));

                AppPerf.setSavedProgress(context, "vol150");

                break;
            case R.id.volumeMax:
                binding.seekVolume.setProgress(100f);
                binding.seekBooster.setProgress(10);
                // Only this preset asks the system for the stream's maximum; the other cards pass
                // the constant indexes 10, 30 and 100.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                        0);
                binding.volume60.setCardBackgroundColor(getResources().getColor(R.color.card));
                binding.volume100.setCardBackgroundColor(getResources().getColor(R.color.card));
                binding.volume150.setCardBackgroundColor(getResources().getColor(R.color.card));
                binding.volumeMax.setCardBackgroundColor(getResources().getColor(R.color.card4));

                AppPerf.setSavedProgress(context, "volMax");

                break;
        }
    }


}
