/*
 * Drives one shared MediaPlayer, held in the static MainActivity.mediaPlayer, and shows the
 * current track's name, artist, length and a seek bar, with play, pause, open, next, previous,
 * repeat and shuffle controls. On creation it copies the host ActivityMusicScreen's current track,
 * list index, repeat mode and shuffle flag, and onBack hands them back as result extras. Every
 * track change goes through startMediaPlayer, which asks MainActivity.startMusic to play an index
 * of the static ActivityMusicScreen.tempAudioList, refreshes the labels and restarts a one-second
 * Timer that copies the playback position into the seek bar. Tracks are picked in
 * ActivityMusicList through activityLauncher, after an EasyPermissions storage check below Android
 * Q, and onCompletion picks what plays next from isRepeat and isShuffle.
 */
package com.zalremex.enabledisablespeaker.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.zalremex.enabledisablespeaker.R;
import com.zalremex.enabledisablespeaker.activities.ActivityMusicList;
import com.zalremex.enabledisablespeaker.activities.ActivityMusicScreen;
import com.zalremex.enabledisablespeaker.activities.MainActivity;
import com.zalremex.enabledisablespeaker.baseClasses.BetterActivityResult;
import com.zalremex.enabledisablespeaker.databinding.FragmentPlayerBinding;
import com.zalremex.enabledisablespeaker.helpers.Constants;
import com.zalremex.enabledisablespeaker.modal.AudioModel;

import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class PlayerFragment extends Fragment implements View.OnClickListener, MediaPlayer.OnCompletionListener, EasyPermissions.PermissionCallbacks {

    /**
     * Data-binding object for fragment_player; every view access in this class goes through it, so
     * it must be set in onCreateView before InitView runs.
     */
    FragmentPlayerBinding binding;
    /**
     * Set to the host activity, which InitView casts to ActivityMusicScreen, so this fragment can
     * only be hosted by that activity.
     */
    Context context;
    /**
     * Same object reference as the host's audioModel (copied in InitView), so the next, prev and
     * shuffle steps that overwrite its fields also change the host's object.
     */
    AudioModel AudioTemp;
    AudioManager audioManager;
    /**
     * Track picked or started inside this fragment; startMediaPlayer replaces it with the
     * tempAudioList element being played.
     */
    AudioModel audioModel;
    Timer timer;
    /**
     * TempPosition is the index into ActivityMusicScreen.tempAudioList that next, prev and shuffle
     * move; pos is the last "pos" extra returned by ActivityMusicList and is what setMediaPlayer
     * plays; currentSongIndex is only logged.
     */
    int currentSongIndex, pos, position, TempPosition;
    /**
     * Launches ActivityMusicList and routes its result to the callback passed to launch in
     * createMediaPlayer.
     */
    protected final BetterActivityResult<Intent, ActivityResult> activityLauncher = BetterActivityResult.registerActivityForResult(this);
    private String[] READ_EXTERNAL_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Request code passed to EasyPermissions.requestPermissions; the permission callbacks below
     * ignore the code they receive.
     */
    private int READ = 123;

    /**
     * Repeat mode, one of 0, 1 or 2, cycled 0 to 1 to 2 to 0 by btnRepeat. Without shuffle,
     * onCompletion moves on to the next track on 0, replays the same track on 1, and stops with
     * the play button shown on 2.
     */
    int isRepeat = 0;
    /**
     * Read only by onCompletion; when true, every repeat mode picks a random track instead.
     */
    boolean isShuffle = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_player, container, false);
        View view = binding.getRoot();
        context = getActivity();

        InitView();
        // A TextView's marquee scrolling runs only while the view is selected, so the long song
        // name can scroll.
        binding.txtSname.setSelected(true);

        return view;
    }


    /**
     * Copies the host activity's player state into this fragment, sets the icons and buttons to
     * match, then wires every click and seek-bar listener. The listeners are set on both branches,
     * so the buttons work even when the host has no track.
     */
    private void InitView() {
        if (((ActivityMusicScreen) context).audioModel != null) {

            AudioTemp = ((ActivityMusicScreen) context).audioModel;
            TempPosition = ((ActivityMusicScreen) context).TempPosition;
            Log.d("sdlkjsdls", "InitView: not null");
            binding.txtSongTime.setText(Constants.GetTime(context, AudioTemp.getUri()));
            binding.txtSname.setText(AudioTemp.getName());
            binding.txtAuthor.setText(AudioTemp.getArtist());
            Log.d("Player Fragment", "1: ");
            Log.d("Player Fragment", "4: ");
            // Any host value other than 0 or 1 is treated as mode 2.
            if (((ActivityMusicScreen) context).isRepeat == 0) {
                binding.imgRepeat.setImageResource(R.drawable.repeatnone);
                isRepeat = 0;
            } else if (((ActivityMusicScreen) context).isRepeat == 1) {
                binding.imgRepeat.setImageResource(R.drawable.onlyone);
                isRepeat = 1;
            } else {
                binding.imgRepeat.setImageResource(R.drawable.repeatonce);
                isRepeat = 2;
            }
            if (!((ActivityMusicScreen) context).isShuffle) {
                binding.imgShuffle.setImageResource(R.drawable.shuffleoff);
                isShuffle = false;
            } else {
                binding.imgShuffle.setImageResource(R.drawable.shuffle);
                isShuffle = true;
            }
            // The player is static and may already be running from the host, so an active player
            // gets its timer restarted and its completion events routed to this fragment.
            if (MainActivity.mediaPlayer != null) {
                if (MainActivity.mediaPlayer.isPlaying()) {

                    startTimer();
                    binding.btnPause.setVisibility(View.VISIBLE);
                    binding.btnPlay.setVisibility(View.GONE);
                }

                Log.d("Player Fragment", "2: ");
                MainActivity.mediaPlayer.setOnCompletionListener(this);
            } else {
                Log.d("Player Fragment", "3: ");
                binding.btnPause.setVisibility(View.GONE);
                binding.btnPlay.setVisibility(View.VISIBLE);
            }
            binding.btnPrev.setEnabled(true);
            binding.btnNext.setEnabled(true);

        } else {
            // With no track yet, prev and next stay disabled until createMediaPlayer gets a pick
            // from the list; the play button keeps its layout visibility here.
            Log.d("Player Fragment", "5: ");
            Log.d("sdlkjsdls", "InitView: null");
            binding.btnPause.setVisibility(View.GONE);
            binding.btnPrev.setEnabled(false);
            binding.btnNext.setEnabled(false);
            TempPosition = 0;
        }

        binding.btnPlay.setOnClickListener(this::onClick);
        binding.btnPause.setOnClickListener(this::onClick);
        binding.btnOpen.setOnClickListener(this::onClick);
        binding.btnNext.setOnClickListener(this::onClick);
        binding.btnPrev.setOnClickListener(this::onClick);
        binding.btnRepeat.setOnClickListener(this::onClick);
        binding.btnShuffle.setOnClickListener(this::onClick);
        Log.d("Player Fragment", "6: ");

        binding.sBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                binding.txtStartTime.setVisibility(View.VISIBLE);
                // progress is in milliseconds (the max is set to getDuration), and ms actually
                // holds whole seconds rounded up. Example: 61500 gives ceil(61.5) = 62, which
                // falls in the ≥60 branch with seconds = 2 and shows "1:02"; 9200 rounds up to 10
                // and shows "00:10".
                int ms = (int) Math.ceil(progress / 1000.0f);
                if (ms < 10) {
                    binding.txtStartTime.setText("00:0" + ms);
                } else if (ms >= 10 && ms < 60) {
                    binding.txtStartTime.setText("00:" + ms);
                } else if (ms >= 60) {
                    // Minutes are not zero-padded, so 125 seconds shows "2:05" while values under
                    // a minute show a two-digit "00:" prefix.
                    int seconds = ms % 60;
                    if (seconds < 10) {
                        binding.txtStartTime.setText(ms / 60 + ":" + "0" + seconds);
                    } else {
                        binding.txtStartTime.setText(ms / 60 + ":" + seconds);
                    }


                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                binding.txtStartTime.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens only when the thumb is released, so dragging changes just the
                // label, not the playback position.
                if (MainActivity.mediaPlayer != null) {
                    MainActivity.mediaPlayer.seekTo(seekBar.getProgress());
                }


            }
        });

    }

    /**
     * Cancels the current timer, then starts a fresh one only if the shared player reports it is
     * still playing at the moment of the call.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
        if (MainActivity.mediaPlayer != null) {
            if (MainActivity.mediaPlayer.isPlaying()) {
                startTimer();

            }
        }
    }

    /**
     * Needs MainActivity.mediaPlayer to be non-null, because getDuration is called on it right
     * away. It replaces the timer field without cancelling the old timer, so callers cancel first
     * where needed. The first tick runs at once, then one follows every 1000 ms.
     */
    void startTimer() {
        binding.sBar.setMax(MainActivity.mediaPlayer.getDuration());
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                timerTask();
            }
        }, 0, 1000);
    }

    /**
     * Timer ticks arrive on the timer's own background thread, so the seek-bar update is posted to
     * the UI thread.
     */
    private void timerTask() {
        // After the fragment leaves its activity, getActivity is null and the tick does nothing.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (MainActivity.mediaPlayer != null) {
                    if (MainActivity.mediaPlayer.isPlaying()) {
                        Log.d("called", "run: called" + MainActivity.mediaPlayer.getCurrentPosition());
                        binding.sBar.setProgress(MainActivity.mediaPlayer.getCurrentPosition());
                    }
                }
            }
        });
    }


    private boolean hasReadPermission() {
        // From Android Q on, no read permission is checked at all; below it, READ_EXTERNAL_STORAGE
        // must already be granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        } else {
            return EasyPermissions.hasPermissions(context, READ_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btnPlay:

                // An existing player, paused or completed, is simply started again; no new track
                // is chosen.
                if (MainActivity.mediaPlayer != null) {
                    MainActivity.mediaPlayer.start();
                    startTimer();
                    binding.btnPause.setVisibility(View.VISIBLE);
                    binding.btnPlay.setVisibility(View.GONE);
                } else {
                    // With no player and no track at all, play instead opens the track chooser.
                    // The play button stays shown until the chooser's result starts a track.
                    if (audioModel == null && AudioTemp == null) {
                        if (hasReadPermission()) {
                            onDestroyMedia();
                            if (timer != null) {
                                timer.cancel();
                            }
                            createMediaPlayer();
                            binding.btnPause.setVisibility(View.GONE);
                            binding.btnPlay.setVisibility(View.VISIBLE);
                        } else {
                            EasyPermissions.requestPermissions(this, getString(R.string.rationale_Storage),
                                    READ, READ_EXTERNAL_STORAGE);
                        }

                    } else {
                        // A track is known but there is no player: setMediaPlayer starts index
                        // pos, but only when audioModel is non-null.
                        setMediaPlayer();
                        binding.btnPause.setVisibility(View.VISIBLE);
                        binding.btnPlay.setVisibility(View.GONE);
                    }
                }

                break;
            case R.id.btnPause:

                // The buttons are switched first, so the UI shows "paused" even when there is no
                // player or it isn't playing.
                binding.btnPause.setVisibility(View.GONE);
                binding.btnPlay.setVisibility(View.VISIBLE);

                if (MainActivity.mediaPlayer != null) {
                    if (MainActivity.mediaPlayer.isPlaying()) {
                        // cancelTimer runs before pause, while isPlaying is still true.
                        cancelTimer();
                        MainActivity.mediaPlayer.pause();

                    }
                }


                break;

            case R.id.btnOpen:
                // On Q and above the chooser opens directly; below Q a missing permission is
                // requested first, and onPermissionsGranted opens the chooser once it is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    createMediaPlayer();
                } else {
                    if (hasReadPermission()) {
                        createMediaPlayer();
                    } else {
                        EasyPermissions.requestPermissions(this, getString(R.string.rationale_Storage),
                                READ, READ_EXTERNAL_STORAGE);
                    }
                }
                break;


            case R.id.btnNext:

                // The current player and timer are torn down first, so startMediaPlayer always
                // builds a fresh player for the new index.
                onDestroyMedia();
                if (timer != null) {
                    timer.cancel();
                }
                Log.d("kdfndfljd", "onClick: " + currentSongIndex);
                // Moves forward with wraparound. With 5 tracks, index 4 fails this test and the
                // else branch goes back to 0. tempAudioList must hold at least one track, because
                // the else branch reads element 0.
                if (TempPosition < (ActivityMusicScreen.tempAudioList.size() - 1)) {
                    TempPosition += 1;
                    Log.d("TAG", "btnNext: " + TempPosition);

                    // When the host supplied AudioTemp, its fields are overwritten in place and
                    // audioModel becomes a separate copy. Otherwise the existing audioModel is
                    // mutated, which needs it to be non-null here. startMediaPlayer then replaces
                    // audioModel with the list element itself.
                    if (AudioTemp != null) {
                        Log.d("lsdksdsdk", "pos 1  =  " + pos);
                        AudioTemp.setUri(ActivityMusicScreen.tempAudioList.get(TempPosition).getUri());
                        AudioTemp.setName(ActivityMusicScreen.tempAudioList.get(TempPosition).getName());
                        AudioTemp.setSize(ActivityMusicScreen.tempAudioList.get(TempPosition).getSize());
                        AudioTemp.setArtist(ActivityMusicScreen.tempAudioList.get(TempPosition).getArtist());
                        audioModel = new AudioModel();
                        audioModel.setUri(AudioTemp.getUri());
                        audioModel.setName(AudioTemp.getName());
                        audioModel.setSize(AudioTemp.getSize());
                        audioModel.setArtist(AudioTemp.getArtist());
                    } else {
                        audioModel.setUri(ActivityMusicScreen.tempAudioList.get(TempPosition).getUri());
                        audioModel.setName(ActivityMusicScreen.tempAudioList.get(TempPosition).getName());
                        audioModel.setSize(ActivityMusicScreen.tempAudioList.get(TempPosition).getSize());
                        audioModel.setArtist(ActivityMusicScreen.tempAudioList.get(TempPosition).getArtist());
                    }

                    startMediaPlayer(TempPosition);
                } else {
                    TempPosition = 0;
                    if (AudioTemp != null) {
                        AudioTemp.setUri(ActivityMusicScreen.tempAudioList.get(TempPosition).getUri());
                        AudioTemp.setName(ActivityMusicScreen.tempAudioList.get(TempPosition).getName());
                        AudioTemp.setSize(ActivityMusicScreen.tempAudioList.get(TempPosition).getSize());
                        AudioTemp.setArtist(ActivityMusicScreen.tempAudioList.get(TempPosition).getArtist());
                        audioModel = new AudioModel();
                        audioModel.setUri(AudioTemp.getUri());
                        audioModel.setName(AudioTemp.getName());
                        audioModel.setSize(AudioTemp.getSize());
                        audioModel.setArtist(AudioTemp.getArtist());
                    } else {
                        audioModel.setUri(ActivityMusicScreen.tempAudioList.get(TempPosition).getUri());
                        audioModel.setName(ActivityMusicScreen.tempAudioList.get(TempPosition).getName());
                        audioModel.setSize(ActivityMusicScreen.tempAudioList.get(TempPosition).getSize());
                        audioModel.setArtist(ActivityMusicScreen.tempAudioList.get(TempPosition).getArtist());
                    }
                    startMediaPlayer(0);
                }
                binding.btnPause.setVisibility(View.VISIBLE);
                binding.btnPlay.setVisibility(View.GONE);
                break;
            case R.id.btnPrev:
                // Mirrors btnNext: the player and timer are released, then the index moves back
                // one.
                onDestroyMedia();
                if (timer != null) {
                    timer.cancel();
                }

                Log.d("kdfndfljd", "onClick: " + currentSongIndex);
                // Moves backward with wraparound. With 5 tracks, index 0 goes to 4 through size()
                // - 1.
                if (TempPosition > 0) {
                    TempPosition -= 1;
                    Log.d("TAG", "btnPrev: " + TempPosition);
                    if (AudioTemp != null) {
                        AudioTemp.setUri(ActivityMusicScreen.tempAudioList.get(TempPosition).getUri());
                        AudioTemp.setName(ActivityMusicScreen.tempAudioList.get(TempPosition).getName());
                        AudioTemp.setSize(ActivityMusicScreen.tempAudioList.get(TempPosition).getSize());
                        AudioTemp.setArtist(ActivityMusicScreen.tempAudioList.get(TempPosition).getArtist());
                        audioModel = new AudioModel();
                        audioModel.setUri(AudioTemp.getUri());
                        audioModel.setName(AudioTemp.getName());
                        audioModel.setSize(AudioTemp.getSize());
                        audioModel.setArtist(AudioTemp.getArtist());
                    } else {
                        audioModel.setUri(ActivityMusicScreen.tempAudioList.get(TempPosition).getUri());
                        audioModel.setName(ActivityMusicScreen.tempAudioList.get(TempPosition).getName());
                        audioModel.setSize(ActivityMusicScreen.tempAudioList.get(TempPosition).getSize());
                        audioModel.setArtist(ActivityMusicScreen.tempAudioList.get(TempPosition).getArtist());
                    }
                    startMediaPlayer(TempPosition);
                } else {
                    TempPosition = ActivityMusicScreen.tempAudioList.size() - 1;
                    if (AudioTemp != null) {
                        AudioTemp.setUri(ActivityMusicScreen.tempAudioList.get(TempPosition).getUri());
                        AudioTemp.setName(ActivityMusicScreen.tempAudioList.get(TempPosition).getName());
                        AudioTemp.setSize(ActivityMusicScreen.tempAudioList.get(TempPosition).getSize());
                        AudioTemp.setArtist(ActivityMusicScreen.tempAudioList.get(TempPosition).getArtist());
                        audioModel = new AudioModel();
                        audioModel.setUri(AudioTemp.getUri());
                        audioModel.setName(AudioTemp.getName());
                        audioModel.setSize(AudioTemp.getSize());
                        audioModel.setArtist(AudioTemp.getArtist());
                    } else {
                        audioModel.setUri(ActivityMusicScreen.tempAudioList.get(TempPosition).getUri());
                        audioModel.setName(ActivityMusicScreen.tempAudioList.get(TempPosition).getName());
                        audioModel.setSize(ActivityMusicScreen.tempAudioList.get(TempPosition).getSize());
                        audioModel.setArtist(ActivityMusicScreen.tempAudioList.get(TempPosition).getArtist());
                    }
                    startMediaPlayer(ActivityMusicScreen.tempAudioList.size() - 1);
                }
                binding.btnPause.setVisibility(View.VISIBLE);
                binding.btnPlay.setVisibility(View.GONE);
                break;
            case R.id.btnRepeat:

                // The icon is updated together with the mode, so the icon always reflects the
                // value onCompletion will read.
                switch (isRepeat) {

                    case 0:
                        isRepeat = 1;
                        binding.imgRepeat.setImageResource(R.drawable.onlyone);
                        break;
                    case 1:
                        isRepeat = 2;
                        binding.imgRepeat.setImageResource(R.drawable.repeatonce);
                        break;
                    case 2:
                        isRepeat = 0;
                        binding.imgRepeat.setImageResource(R.drawable.repeatnone);
                        break;
                }
                break;


            case R.id.btnShuffle:
                // Shuffle does not change next or prev; it only affects which track onCompletion
                // starts.
                if (isShuffle) {
                    isShuffle = false;
                    binding.imgShuffle.setImageResource(R.drawable.shuffleoff);
                } else {
                    isShuffle = true;
                    binding.imgShuffle.setImageResource(R.drawable.shuffle);
                }
                break;
        }

    }

    /**
     * Opens the track list, passing the current track as the "audio" extra: audioModel when it is
     * set, else AudioTemp. The result's "isChange" (default false) decides between playing the
     * returned "modal" track at index "pos" (default 0) and just taking back the "audio" extra. A
     * result without a data intent is ignored, and the result code is not checked.
     */
    public void createMediaPlayer() {
        if (audioModel != null) {
            activityLauncher.launch(
                    new Intent(context, ActivityMusicList.class).putExtra("audio", audioModel),
                    result -> {
                        Intent intent = result.getData();
                        if (intent != null) {
                            boolean isChange = intent.getBooleanExtra("isChange", false);
                            pos = intent.getIntExtra("pos", 0);
                            // Before the new index plays, the old player and timer are released,
                            // and TempPosition is synced so next and prev continue from the picked
                            // track.
                            if (isChange) {
                                onDestroyMedia();
                                if (timer != null) {
                                    timer.cancel();
                                }
                                audioModel = intent.getParcelableExtra("modal");
                                TempPosition = pos;
                                startMediaPlayer(pos);
                                Log.d("sdksnjlsdjskl", "createMediaPlayer: " + pos);
                                binding.btnPause.setVisibility(View.VISIBLE);
                                binding.btnPlay.setVisibility(View.GONE);

                                binding.btnPrev.setEnabled(true);
                                binding.btnNext.setEnabled(true);

                            } else {
                                // The track was not changed, so only the model is refreshed and
                                // playback is left as it is.
                                audioModel = intent.getParcelableExtra("audio");
                            }
                        }
                    });
        } else {
            activityLauncher.launch(
                    new Intent(context, ActivityMusicList.class).putExtra("audio", AudioTemp),
                    result -> {
                        Intent intent = result.getData();
                        if (intent != null) {
                            boolean isChange = intent.getBooleanExtra("isChange", false);
                            pos = intent.getIntExtra("pos", 0);
                            if (isChange) {

                                onDestroyMedia();
                                if (timer != null) {
                                    timer.cancel();
                                }
                                // This branch writes AudioTemp rather than audioModel, but
                                // startMediaPlayer still sets audioModel to the list element at
                                // pos.
                                AudioTemp = intent.getParcelableExtra("modal");
                                TempPosition = pos;
                                startMediaPlayer(pos);
                                Log.d("sdksnjlsdjskl", "createMediaPlayer: " + pos);


                                binding.btnPause.setVisibility(View.VISIBLE);
                                binding.btnPlay.setVisibility(View.GONE);
                                binding.btnPrev.setEnabled(true);
                                binding.btnNext.setEnabled(true);
                            } else {
                                AudioTemp = intent.getParcelableExtra("audio");
                                // Setting audioModel here makes later calls to this method take
                                // the first branch.
                                audioModel = AudioTemp;

                            }
                        }

                    });
        }
    }


    /**
     * The parameter is an index into ActivityMusicScreen.tempAudioList, not a time; it must be a
     * valid index, because the list is read at it after MainActivity.startMusic returns.
     */
    public void startMediaPlayer(int currentSec) {

        MainActivity.startMusic(currentSec);
        // Bails out without UI changes when startMusic left no player, since the steps below all
        // dereference it.
        if (MainActivity.mediaPlayer == null) {
            return;
        }
        // Each new player needs the listener again, or track completion would not reach
        // onCompletion.
        MainActivity.mediaPlayer.setOnCompletionListener(this);
        binding.txtSongTime.setText(Constants.GetTime(context, ActivityMusicScreen.tempAudioList.get(currentSec).getUri()));
        binding.txtSname.setText(ActivityMusicScreen.tempAudioList.get(currentSec).getName());
        binding.txtAuthor.setText(ActivityMusicScreen.tempAudioList.get(currentSec).getArtist());
        startTimer();
        binding.sBar.setMax(MainActivity.mediaPlayer.getDuration());
        // Keeps the list element itself, not a copy, so later in-place mutations of audioModel
        // change the list entry.
        this.audioModel = ActivityMusicScreen.tempAudioList.get(currentSec);

    }


    /**
     * Chooses what plays after a track ends, from isRepeat and isShuffle. The seek bar is reset to
     * 0 after every branch.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp == null) {
            return;
        } else {
            // Acts only when the player has really stopped and the shared player still exists.
            if (!mp.isPlaying()) {
                if (MainActivity.mediaPlayer != null) {

                    switch (isRepeat) {
                        case 0:
                            // Shuffle releases the player and jumps to a random index from 0 up to
                            // size - 1; with 5 tracks that is 0 to 4, and the same track can come
                            // up again. An empty list makes getRandomNumberInRange throw.
                            if (isShuffle) {
                                MainActivity.mediaPlayer.stop();
                                MainActivity.mediaPlayer.release();
                                MainActivity.mediaPlayer = null;
                                if (timer != null) {
                                    timer.cancel();
                                }
                                TempPosition = getRandomNumberInRange(0, ActivityMusicScreen.tempAudioList.size());
                                if (AudioTemp != null) {
                                    Log.d("lsdksdsdk", "pos 1  =  " + pos);
                                    AudioTemp.setUri(ActivityMusicScreen.tempAudioList.get(TempPosition).getUri());
                                    AudioTemp.setName(ActivityMusicScreen.tempAudioList.get(TempPosition).getName());
                                    AudioTemp.setSize(ActivityMusicScreen.tempAudioList.get(TempPosition).getSize());
                                    AudioTemp.setArtist(ActivityMusicScreen.tempAudioList.get(TempPosition).getArtist());
                                    audioModel = new AudioModel();
                                    audioModel.setUri(AudioTemp.getUri());
                                    audioModel.setName(AudioTemp.getName());
                                    audioModel.setSize(AudioTemp.getSize());
                                    audioModel.setArtist(AudioTemp.getArtist());
                                } else {
                                    audioModel.setUri(ActivityMusicScreen.tempAudioList.get(TempPosition).getUri());
                                    audioModel.setName(ActivityMusicScreen.tempAudioList.get(TempPosition).getName());
                                    audioModel.setSize(ActivityMusicScreen.tempAudioList.get(TempPosition).getSize());
                                    audioModel.setArtist(ActivityMusicScreen.tempAudioList.get(TempPosition).getArtist());
                                }
                                startMediaPlayer(TempPosition);


                            } else {
                                // Without shuffle, mode 0 behaves like btnNext and wraps from the
                                // last index back to 0.
                                MainActivity.mediaPlayer.stop();
                                MainActivity.mediaPlayer.release();
                                MainActivity.mediaPlayer = null;
                                if (timer != null) {
                                    timer.cancel();
                                }
                                if (TempPosition < (ActivityMusicScreen.tempAudioList.size() - 1)) {

                                    TempPosition += 1;
                                    Log.d("TAG", "btnNext: " + TempPosition);

                                    if (AudioTemp != null) {
                                        Log.d("lsdksdsdk", "pos 1  =  " + pos);
                                        AudioTemp.setUri(ActivityMusicScreen.tempAudioList.get(TempPosition).getUri());
                                        AudioTemp.setName(ActivityMusicScreen.tempAudioList.get(TempPosition).getName());
                                        AudioTemp.setSize(ActivityMusicScreen.tempAudioList.get(TempPosition).getSize());
                                        AudioTemp.setArtist(ActivityMusicScreen.tempAudioList.get(TempPosition).getArtist());
                                        audioModel = new AudioModel();
                                        audioModel.setUri(AudioTemp.getUri());
                                        audioModel.setName(AudioTemp.getName());
                                        audioModel.setSize(AudioTemp.getSize());
                                        audioModel.setArtist(AudioTemp.getArtist());
                                    } else {
                                        audioModel.setUri(ActivityMusicScreen.tempAudioList.get(TempPosition).getUri());
                                        audioModel.setName(ActivityMusicScreen.tempAudioList.get(TempPosition).getName());
                                        audioModel.setSize(ActivityMusicScreen.tempAudioList.get(TempPosition).getSize());
                                        audioModel.setArtist(ActivityMusicScreen.tempAudioList.get(TempPosition).getArtist());
                                    }
                                    startMediaPlayer(TempPosition);
                                } else {
                                    TempPosition = 0;

                                    if (AudioTemp != null) {
                                        AudioTemp.setUri(ActivityMusicScreen.tempAudioList.get(TempPosition).getUri());
                                        AudioTemp.setName(ActivityMusicScreen.tempAudioList.get(TempPosition).getName());
                                        AudioTemp.setSize(ActivityMusicScreen.tempAudioList.get(TempPosition).getSize());
                                        AudioTemp.setArtist(ActivityMusicScreen.tempAudioList.get(TempPosition).getArtist());
                                        audioModel = new AudioModel();
                                        audioModel.setUri(AudioTemp.getUri());
                                        audioModel.setName(AudioTemp.getName());
                                        audioModel.setSize(AudioTemp.getSize());
                                        audioModel.setArtist(AudioTemp.getArtist());
                                    } else {
                                        audioModel.setUri(ActivityMusicScreen.tempAudioList.get(TempPosition).getUri());
                                        audioModel.setName(ActivityMusicScreen.tempAudioList.get(TempPosition).getName());
                                        audioModel.setSize(ActivityMusicScreen.tempAudioList.get(TempPosition).getSize());
                                        audioModel.setArtist(ActivityMusicScreen.tempAudioList.get(TempPosition).getArtist());
                                    }
                                    startMediaPlayer(0);
                                }
                                binding.btnPause.setVisibility(View.VISIBLE);
                                binding.btnPlay.setVisibility(View.GONE);
                            }
                            binding.sBar.setProgress(0);
                            break;

                        case 1:
                            // With shuffle on, mode 1 behaves exactly like mode 0 with shuffle on.
                            if (isShuffle) {
                                MainActivity.mediaPlayer.stop();
                                MainActivity.mediaPlayer.release();
                                MainActivity.mediaPlayer = null;
                                if (timer != null) {
                                    timer.cancel();
                                }
                                TempPosition = getRandomNumberInRange(0, ActivityMusicScreen.tempAudioList.size());
                                if (AudioTemp != null) {
                                    Log.d("lsdksdsdk", "pos 1  =  " + pos);
                                    AudioTemp.setUri(ActivityMusicScreen.tempAudioList.get(TempPosition).getUri());
                                    AudioTemp.setName(ActivityMusicScreen.tempAudioList.get(TempPosition).getName());
                                    AudioTemp.setSize(ActivityMusicScreen.tempAudioList.get(TempPosition).getSize());
                                    AudioTemp.setArtist(ActivityMusicScreen.tempAudioList.get(TempPosition).getArtist());
                                    audioModel = new AudioModel();
                                    audioModel.setUri(AudioTemp.getUri());
                                    audioModel.setName(AudioTemp.getName());
                                    audioModel.setSize(AudioTemp.getSize());
                                    audioModel.setArtist(AudioTemp.getArtist());
                                } else {
                                    audioModel.setUri(ActivityMusicScreen.tempAudioList.get(TempPosition).getUri());
                                    audioModel.setName(ActivityMusicScreen.tempAudioList.get(TempPosition).getName());
                                    audioModel.setSize(ActivityMusicScreen.tempAudioList.get(TempPosition).getSize());
                                    audioModel.setArtist(ActivityMusicScreen.tempAudioList.get(TempPosition).getArtist());
                                }
                                startMediaPlayer(TempPosition);


                            } else {
                                // Mode 1 without shuffle replays the same track. setPlayer
                                // rebuilds the player from AudioTemp's uri; otherwise
                                // setMediaPlayer starts index pos, which is the last chooser pick,
                                // not TempPosition.
                                MainActivity.mediaPlayer.stop();
                                MainActivity.mediaPlayer.release();
                                MainActivity.mediaPlayer = null;
                                binding.btnPause.setVisibility(View.VISIBLE);
                                binding.btnPlay.setVisibility(View.GONE);
                                if (AudioTemp != null) {
                                    setPlayer();
                                } else {
                                    setMediaPlayer();

                                }
                            }
                            binding.sBar.setProgress(0);

                            break;
                        case 2:
                            // With shuffle on, mode 2 also picks a random track.
                            if (isShuffle) {
                                MainActivity.mediaPlayer.stop();
                                MainActivity.mediaPlayer.release();
                                MainActivity.mediaPlayer = null;
                                if (timer != null) {
                                    timer.cancel();
                                }
                                TempPosition = getRandomNumberInRange(0, ActivityMusicScreen.tempAudioList.size());
                                if (AudioTemp != null) {
                                    Log.d("lsdksdsdk", "pos 1  =  " + pos);
                                    AudioTemp.setUri(ActivityMusicScreen.tempAudioList.get(TempPosition).getUri());
                                    AudioTemp.setName(ActivityMusicScreen.tempAudioList.get(TempPosition).getName());
                                    AudioTemp.setSize(ActivityMusicScreen.tempAudioList.get(TempPosition).getSize());
                                    AudioTemp.setArtist(ActivityMusicScreen.tempAudioList.get(TempPosition).getArtist());
                                    audioModel = new AudioModel();
                                    audioModel.setUri(AudioTemp.getUri());
                                    audioModel.setName(AudioTemp.getName());
                                    audioModel.setSize(AudioTemp.getSize());
                                    audioModel.setArtist(AudioTemp.getArtist());
                                } else {
                                    audioModel.setUri(ActivityMusicScreen.tempAudioList.get(TempPosition).getUri());
                                    audioModel.setName(ActivityMusicScreen.tempAudioList.get(TempPosition).getName());
                                    audioModel.setSize(ActivityMusicScreen.tempAudioList.get(TempPosition).getSize());
                                    audioModel.setArtist(ActivityMusicScreen.tempAudioList.get(TempPosition).getArtist());
                                }
                                startMediaPlayer(TempPosition);


                            } else {
                                // Mode 2 without shuffle keeps the completed player and only
                                // refreshes audioModel, from AudioTemp or from list index pos. The
                                // play button is then shown, and pressing it calls start() on the
                                // completed player, which plays the track again from the start.
                                if (AudioTemp != null) {
                                    audioModel = new AudioModel();
                                    audioModel.setUri(AudioTemp.getUri());
                                    audioModel.setName(AudioTemp.getName());
                                    audioModel.setSize(AudioTemp.getSize());
                                    audioModel.setArtist(AudioTemp.getArtist());
                                } else {
                                    audioModel.setUri(ActivityMusicScreen.tempAudioList.get(pos).getUri());
                                    audioModel.setName(ActivityMusicScreen.tempAudioList.get(pos).getName());
                                    audioModel.setSize(ActivityMusicScreen.tempAudioList.get(pos).getSize());
                                    audioModel.setArtist(ActivityMusicScreen.tempAudioList.get(pos).getArtist());
                                }
                                binding.btnPause.setVisibility(View.GONE);
                                binding.btnPlay.setVisibility(View.VISIBLE);
                            }
                            binding.sBar.setProgress(0);
                            break;

                    }

                }
            }
        }

    }


    /**
     * Starts list index pos only when a track model exists and no player is active, so calling it
     * while music plays changes nothing.
     */
    public void setMediaPlayer() {
        if (audioModel != null) {
            if (MainActivity.mediaPlayer == null) {
                startMediaPlayer(pos);
            }
        }
    }

    // Returns a value from min (inclusive) to max (exclusive).
    private static int getRandomNumberInRange(int min, int max) {

        // Random.nextInt needs a positive bound, so an empty range is rejected here; with the list
        // size as max, an empty list would hit this.
        if (min >= max) {
            throw new IllegalArgumentException("max must be greater than min");
        }

        Random r = new Random();
        return r.nextInt(max - min) + min;
    }

    /**
     * Builds the player directly from AudioTemp's uri instead of going through
     * MainActivity.startMusic, and does nothing if a player already exists or AudioTemp is null.
     */
    public void setPlayer() {
        if (AudioTemp != null) {
            if (MainActivity.mediaPlayer == null) {
                // MediaPlayer.create returns a player that is already prepared, or null if the uri
                // cannot be opened, in which case the calls below would throw.
                MainActivity.mediaPlayer = MediaPlayer.create(context, Uri.parse(AudioTemp.getUri()));
                audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                MainActivity.mediaPlayer.setVolume(volume, volume);
                MainActivity.mediaPlayer.setLooping(false);

                MainActivity.mediaPlayer.setOnCompletionListener(this);
                binding.txtSongTime.setText(Constants.GetTime(context, AudioTemp.getUri()));
                binding.txtSname.setText(AudioTemp.getName());
                binding.txtAuthor.setText(AudioTemp.getArtist());
                startTimer();
                binding.sBar.setMax(MainActivity.mediaPlayer.getDuration());
                MainActivity.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        MainActivity.mediaPlayer.start();

                    }
                });
            }
        }

    }

    private void clearMediaPlayer() {
        if (MainActivity.mediaPlayer != null) {
            MainActivity.mediaPlayer.stop();
            MainActivity.mediaPlayer.release();
            MainActivity.mediaPlayer = null;
            setMediaPlayer();
        }
        if (timer != null) {
            timer.cancel();
        }
    }


    /**
     * Stops and releases the shared static player and clears the field, so every null check here
     * and in MainActivity sees that no player exists. It does not touch the timer; callers cancel
     * that themselves.
     */
    public void onDestroyMedia() {
        if (MainActivity.mediaPlayer != null) {
            MainActivity.mediaPlayer.stop();
            MainActivity.mediaPlayer.release();
            MainActivity.mediaPlayer = null;
        }
    }

    /**
     * Writes the current track, index, repeat mode and shuffle flag into the host activity's own
     * intent and returns it as RESULT_OK. This is done only while a player exists; otherwise no
     * result is set here.
     */
    public void onBack() {
        if (MainActivity.mediaPlayer != null) {
            Intent intent = getActivity().getIntent();
            if (audioModel != null) {
                // audioModel is preferred because it follows the track actually playing; AudioTemp
                // is the fallback when nothing was picked in this fragment.
                intent.putExtra("modal", audioModel);
            } else {
                intent.putExtra("modal", AudioTemp);
            }
            intent.putExtra("TempPosition", TempPosition);
            intent.putExtra("isRepeat", isRepeat);
            intent.putExtra("isShuffle", isShuffle);
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Any granted request, whatever its code, opens the track chooser, completing the flow
        // started by the play or open buttons.
        createMediaPlayer();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial, where the system won't ask again, leads to the app-settings
        // dialog; a plain denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(getActivity()).build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


}
