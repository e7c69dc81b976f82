/*
 * Hosts the home screen: it routes taps on six tiles to feature screens, shows a popup menu
 * anchored at the menu tile, and runs a back-press flow that may show rating dialogs. It also owns
 * static state that other screens reach into: one shared MediaPlayer, the audio effects bound to
 * its session, and an interstitial ad slot. startMusic creates the player and calls LoadEqualizer,
 * which rebuilds the effects from the static Settings values that loadEqualizerSettings fills from
 * stored JSON at startup. LoadAd, BackPressedAd and BackScreen form a cycle: an ad is loaded, may
 * be shown on a back press, and is reloaded after it closes until a count limit is reached.
 */
package com.zalremex.enabledisablespeaker.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.Gson;
import com.zalremex.enabledisablespeaker.R;
import com.zalremex.enabledisablespeaker.ads.Ad_Global;
import com.zalremex.enabledisablespeaker.ads.adBackScreenListener;
import com.zalremex.enabledisablespeaker.baseClasses.BaseActivityBinding;
import com.zalremex.enabledisablespeaker.databinding.ActivityMainBinding;
import com.zalremex.enabledisablespeaker.equalizer.EqualizerModel;
import com.zalremex.enabledisablespeaker.equalizer.Settings;
import com.zalremex.enabledisablespeaker.helpers.AppPerf;
import com.zalremex.enabledisablespeaker.helpers.Constants;
import com.zalremex.enabledisablespeaker.helpers.EqualizerSettings;
import com.zalremex.enabledisablespeaker.modal.AudioModel;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivityBinding implements View.OnClickListener {
    ActivityMainBinding binding;
    /**
     * Both lists are replaced with the lists from Constants in setBinding, so these initial empty
     * lists are not the ones used later.
     */
    List<Integer> imageList = new ArrayList<>();
    List<String> NameList = new ArrayList<>();
    /**
     * The player and the three effects are static so any screen can reach them; LoadEqualizer
     * releases and rebuilds the effects each time a player session is bound.
     */
    public static BassBoost bassBoost;
    public static MediaPlayer mediaPlayer;
    public static Equalizer mEqualizer;
    public static PresetReverb presetReverb;
    public NativeAd nativeAd;

    Dialog dialog;
    /**
     * Holds at most one loaded interstitial; it is set by LoadAd's load callback and cleared once
     * the ad is shown or when loading fails.
     */
    private static InterstitialAd admob_interstitial = null;
    /**
     * Overwritten on every BackPressedAd call, so it points at the listener of the screen that
     * last asked to go back.
     */
    private static adBackScreenListener mAdBackScreenListener;
    AudioModel audioModel;
    boolean isShuffle = false;
    /**
     * Playback state round-tripped through the music screen: sent as extras on launch and copied
     * back from its result.
     */
    int isRepeat, TempPosition;
    /**
     * Set in setBinding before LoadAd runs, because LoadAd and startMusic use it as their Context.
     */
    public static Context maincontext;


    MainActivity mainActivity;
    /**
     * Screen position of the menu tile, taken in onWindowFocusChanged; it stays null until the
     * window first gets a focus change.
     */
    Point p;


    /**
     * Binds fresh effects to the given audio session. Old instances are released first so that
     * only one set of effects is held at a time. When no EqualizerModel exists yet, a default one
     * with no reverb and the stored bass strength is created so the getters below have a source.
     */
    public static void LoadEqualizer(int audiosessionId) {
        if (mEqualizer != null) {
            mEqualizer.release();
        }
        if (bassBoost != null) {
            bassBoost.release();
        }
        if (presetReverb != null) {
            presetReverb.release();
        }
        Settings.isEditing = true;
        if (Settings.equalizerModel == null) {
            Settings.equalizerModel = new EqualizerModel();
            Settings.equalizerModel.setReverbPreset(PresetReverb.PRESET_NONE);
            Settings.equalizerModel.setBassStrength(Settings.bassStrength);

        }

        mEqualizer = new Equalizer(0, audiosessionId);
        bassBoost = new BassBoost(0, audiosessionId);
        bassBoost.setEnabled(Settings.isEqualizerEnabled);
        // Builds a Settings object from the string form of the current properties, then overrides
        // only the strength, so the other properties keep their current values.
        BassBoost.Settings bassSettings = new BassBoost.Settings(bassBoost.getProperties().toString());
        bassSettings.strength = Settings.equalizerModel.getBassStrength();
        bassBoost.setProperties(bassSettings);


        presetReverb = new PresetReverb(0, audiosessionId);
        presetReverb.setPreset(Settings.equalizerModel.getReverbPreset());
        presetReverb.setEnabled(Settings.isEqualizerEnabled);

        mEqualizer.setEnabled(Settings.isEqualizerEnabled);
        // presetPos 0 means custom levels: band 0 gets the fixed level 1500 and each other band i
        // takes seekbarpos[i], so seekbarpos needs an entry for every band index the device
        // reports. Any other value goes to usePreset; for example presetPos 3 applies preset 3.
        if (Settings.presetPos == 0) {
            for (short i = 0; i < mEqualizer.getNumberOfBands(); i++) {
                if (i == 0) {
                    mEqualizer.setBandLevel(i, (short) 1500);
                } else {
                    mEqualizer.setBandLevel(i, (short) Settings.seekbarpos[i]);
                }

            }
        } else {

            mEqualizer.usePreset((short) Settings.presetPos);

        }
    }

    @Override
    protected void setBinding() {
        // The order matters: the layout comes first, then maincontext, which LoadAd needs, then
        // the ads, then the stored equalizer values that later LoadEqualizer calls read.
        binding = DataBindingUtil.setContentView(MainActivity.this, R.layout.activity_main);
        imageList = Constants.getListImage();
        NameList = Constants.getListName();
        maincontext = this;
        mainActivity = this;
        LoadAd();
        refreshAd();
        loadEqualizerSettings();
    }

    /**
     * Restores equalizer values saved as JSON under the key Equalizer. With nothing saved, the
     * default "{}" parses into an EqualizerSettings object that has no fields set from the JSON.
     * Each value is written both into a new EqualizerModel and into the matching static Settings
     * field. The enabled and reloaded flags are set to true whatever was stored.
     */
    private void loadEqualizerSettings() {
        SharedPreferences prefSettings = context.getApplicationContext().getSharedPreferences("userPref", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefSettings.getString("Equalizer", "{}"); // default is empty JSON
        EqualizerSettings equalizerSettings = gson.fromJson(json, EqualizerSettings.class);
        EqualizerModel equalizerModel = new EqualizerModel();
        equalizerModel.setBassStrength(equalizerSettings.bassStrength);
        equalizerModel.setPresetPos(equalizerSettings.presetPos);
        equalizerModel.setReverbPreset(equalizerSettings.reverbPreset);
        equalizerModel.setSeekbarpos(equalizerSettings.seekbarpos);
        Settings.isEqualizerEnabled = true;
        Settings.isEqualizerReloaded = true;
        Settings.bassStrength = equalizerSettings.bassStrength;
        Settings.presetPos = equalizerSettings.presetPos;
        Settings.reverbPreset = equalizerSettings.reverbPreset;
        Settings.seekbarpos = equalizerSettings.seekbarpos;
        Settings.equalizerModel = equalizerModel;
    }

    /**
     * Creates the shared player for the song at the given index of
     * ActivityMusicScreen.tempAudioList only when no player exists. If a player is already there,
     * position is ignored and that player is reused. A null result from MediaPlayer.create means
     * the source could not be opened, so the method stops before touching the effects.
     */
    public static void startMusic(int position) {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(maincontext, Uri.parse(ActivityMusicScreen.tempAudioList.get(position).getUri()));
        }
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setVolume(10, 10);
        // Effects are attached to this player's session on every call, replacing those from any
        // earlier call.
        LoadEqualizer(mediaPlayer.getAudioSessionId());
        mediaPlayer.setLooping(false);
        // Playback is started from the prepared callback rather than directly here.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
            }
        });

    }


    @Override
    protected void initVariable() {
    }

    @Override
    protected void setAdapter() {
    }

    @Override
    protected void initMethods() {
    }


    @Override
    protected void setOnClicks() {
        // Each tile routes to onClick, which switches on the view id.
        binding.llHeadphone.setOnClickListener(this::onClick);
        binding.llMicrophone.setOnClickListener(this::onClick);
        binding.llBooster.setOnClickListener(this::onClick);
        binding.llBluetooth.setOnClickListener(this::onClick);
        binding.llvideo.setOnClickListener(this::onClick);
        binding.llMenu.setOnClickListener(this::onClick);
    }

    @Override
    protected void setToolbar() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llHeadphone:
                startActivity(new Intent(context, ActivityHeadphone.class));
                break;
            case R.id.llBooster:
                // Launches the music screen with the saved playback state. On return, the returned
                // state is copied back so the next launch resumes it; a result with no data leaves
                // the fields unchanged.
                activityLauncher.launch(new Intent(context, ActivityMusicScreen.class).putExtra("modal", audioModel).putExtra("TempPosition", TempPosition)
                        .putExtra("isShuffle", isShuffle)
                        .putExtra("isRepeat", isRepeat), result -> {
                    Intent data = result.getData();
                    if (data != null) {
                        audioModel = data.getParcelableExtra("modal");
                        isRepeat = data.getIntExtra("isRepeat", 0);
                        isShuffle = data.getBooleanExtra("isShuffle", false);
                        TempPosition = data.getIntExtra("TempPosition", 0);
                    }
                });
                break;
            case R.id.llMicrophone:
                startActivity(new Intent(context, MicrophoneActivity.class));
                break;
            case R.id.llBluetooth:
                startActivity(new Intent(context, BluetoothActivity.class));
                break;
            case R.id.llvideo:
                startActivity(new Intent(context, ActivityVideoDownload.class));
                break;
            case R.id.llMenu:
                // p is null until onWindowFocusChanged has run, so an early tap is ignored instead
                // of placing the popup at an unknown position.
                if (p != null) {
                    showStatusPopup(MainActivity.this, p);
                }
                break;


        }

    }


    /**
     * A back press goes through up to two prompts before the screen closes. The first time the
     * rate-us flag is not set in AppPerf, the flag is stored and the rating dialog appears. After
     * that, if no rating action is recorded and the splash screen left isRate true, the action
     * dialog appears. isRate is cleared in both cases so that path does not repeat. Otherwise the
     * activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (!AppPerf.IsRateUs(MainActivity.this)) {
            AppPerf.setRateUs(MainActivity.this, true);
            Constants.showDialog(MainActivity.this);
            ActivitySplashScreen.isRate = false;
        } else {
            if (!AppPerf.IsRateUsAction(context) && ActivitySplashScreen.isRate) {
                Constants.showDialogAction(MainActivity.this);
                ActivitySplashScreen.isRate = false;
            } else {
                finish();
            }
        }


    }

    /**
     * Builds a dialog from dialog_delete and keeps it in the dialog field so CloseDailog can
     * dismiss it later. The window animation is set before show, and the transparent background is
     * applied after show. Only the done and cross views get listeners, and both just dismiss the
     * dialog.
     */
    private void CallDailogforDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_delete, null);
        TextView no = view.findViewById(R.id.no);
        CardView cross = view.findViewById(R.id.cross);
        CardView card_done = view.findViewById(R.id.done);
        TextView yes = view.findViewById(R.id.yes);
        builder.setView(view);
        dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.BottomToDownTop;
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        card_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The guard makes this a no-op when no dialog was created or it is already closed.
     */
    private void CloseDailog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }


    @Override
    protected void onDestroy() {
        // Releases the shared static player and clears the field, so the next startMusic call
        // creates a new player instead of reusing a released one.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Refreshes the menu tile's screen position on each focus change, because its location is only
     * known once the layout has been placed.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        int[] location = new int[2];
        binding.llMenu.getLocationOnScreen(location);
        p = new Point();
        p.x = location[0];
        p.y = location[1];
    }

    /**
     * Shows the pop_menu layout anchored near the menu tile; each entry runs its action and then
     * dismisses the popup.
     */
    private void showStatusPopup(final Activity context, Point p) {

        LayoutInflater layoutInflater
                = (LayoutInflater) context
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.pop_menu, null);
        final PopupWindow changeStatusPopUp = new PopupWindow(context);
        changeStatusPopUp.setContentView(popupView);
        changeStatusPopUp.setAnimationStyle(R.style.popup_window_animation_sms);
        changeStatusPopUp.setWidth(ActionBar.LayoutParams.WRAP_CONTENT);
        changeStatusPopUp.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        changeStatusPopUp.setFocusable(true);
        changeStatusPopUp.setBackgroundDrawable(new BitmapDrawable());
        // Offsets from the tile's top-left corner: for a tile at (1000, 80) the popup is placed at
        // (980, 130).
        changeStatusPopUp.showAtLocation(popupView, Gravity.NO_GRAVITY, p.x - 20, p.y + 50);
        RelativeLayout llShare = popupView.findViewById(R.id.llShare);
        RelativeLayout llRate = popupView.findViewById(R.id.llRate);
        RelativeLayout llPrivacy = popupView.findViewById(R.id.llPrivacy);
        RelativeLayout llTerms = popupView.findViewById(R.id.llTerms);

        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constants.shareapp(context);
                changeStatusPopUp.dismiss();
            }
        });

        llRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constants.showDialog(context);
                changeStatusPopUp.dismiss();
            }
        });
        llPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constants.openUrl(context, Constants.PRIVACY_POLICY_URL);
                changeStatusPopUp.dismiss();
            }
        });
        llTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constants.openUrl(context, Constants.TERMS_OF_SERVICE_URL);
                changeStatusPopUp.dismiss();
            }
        });


    }

    /**
     * Requests a new interstitial unless the app is ad-free. The load callback stores the ad and
     * attaches the shared full-screen callback, and a failed load leaves the slot null. Any
     * exception during setup is printed and the slot is left as it was.
     */
    public static void LoadAd() {
        if (AppPerf.getIsAdFree()) return;
        try {

            // Closing the ad or failing to show it runs BackScreen so the waiting screen can go
            // back. Clearing the slot once the ad appears keeps the same ad from being shown
            // twice.
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    BackScreen();
                    admob_interstitial = null;
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    BackScreen();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    admob_interstitial = null;
                }
            };

            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(maincontext, Ad_Global.AD_Full, adRequest, new InterstitialAdLoadCallback() {

                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    admob_interstitial = interstitialAd;
                    admob_interstitial.setFullScreenContentCallback(fullScreenContentCallback);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    admob_interstitial = null;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the stored listener and ignores any exception it throws. It then loads a new
     * interstitial only if adCount is below adLimit and the slot is empty.
     */
    private static void BackScreen() {
        if (mAdBackScreenListener != null) {
            try {
                mAdBackScreenListener.BackScreen();

            } catch (Exception e) {
            }
        }
        if (Ad_Global.adCount < Ad_Global.adLimit) {
            if (admob_interstitial == null) {
                LoadAd();
            }
        }
    }

    /**
     * Called from a screen's back handler. The listener is stored first, because when an ad is
     * shown the navigation happens later from the ad's dismiss callback, not here.
     */
    public static void BackPressedAd(Activity from, adBackScreenListener mAdBackScreenListener) {
        MainActivity.mAdBackScreenListener = mAdBackScreenListener;

        // The interstitial is shown only on every other back press
        if (admob_interstitial != null && Ad_Global.adShown % 2 == 0) {
            try {
                admob_interstitial.show(from);
            } catch (Exception e) {
                BackScreen();
            }
            Ad_Global.adCount++;
            Ad_Global.adShown++;
        } else {
            Ad_Global.adShown++;
            BackScreen();
        }
    }

    /**
     * Loads a native ad into the placeholder frame unless the app is ad-free, in which case the
     * whole card is hidden.
     */
    private void refreshAd() {
        try {
            if (AppPerf.getIsAdFree()) {
                binding.cardNative.setVisibility(View.GONE);
                return;
            }
            AdLoader.Builder builder = new AdLoader.Builder(MainActivity.this, Ad_Global.NATIVE_ID);
            builder.forNativeAd(nativeAd -> {
                // Destroys the previously held native ad before replacing it. The placeholder's
                // contents are then swapped so only the newest ad view shows and the loading
                // shimmer is hidden.
                if (MainActivity.this.nativeAd != null) {
                    MainActivity.this.nativeAd.destroy();
                }
                MainActivity.this.nativeAd = nativeAd;
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_admob_native_medium_new, null);
                Ad_Global.populateMedium(MainActivity.this.nativeAd, adView);
                binding.shimmerLayout.setVisibility(View.GONE);
                binding.flPlaceHolder.removeAllViews();
                binding.flPlaceHolder.addView(adView);
            });
            // Video content in the native ad starts muted.
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
            builder.withNativeAdOptions(adOptions);
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    binding.cardNative.setVisibility(View.GONE);
                }
            }).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }
}
