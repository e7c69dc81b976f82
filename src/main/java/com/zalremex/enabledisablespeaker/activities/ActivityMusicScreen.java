/*
 * Hosts a player fragment and a booster fragment in one container and shows one at a time,
 * repainting the toolbar title and the two tab cards to match. On create it asks for audio read
 * permission. Once that is granted, it scans MediaStore on an io thread into the static
 * tempAudioList, newest-modified first. Playback settings passed in the intent (modal, isShuffle,
 * isRepeat, TempPosition) are copied into public fields. Back from the booster returns to the
 * player. Back from the player goes through MainActivity.BackPressedAd, calls
 * playerFragment.onBack and finishes.
 */
package com.zalremex.enabledisablespeaker.activities;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zalremex.enabledisablespeaker.R;
import com.zalremex.enabledisablespeaker.ads.Ad_Global;
import com.zalremex.enabledisablespeaker.databinding.ActivityMusicScreenBinding;
import com.zalremex.enabledisablespeaker.fragments.BoosterFragment;
import com.zalremex.enabledisablespeaker.fragments.PlayerFragment;
import com.zalremex.enabledisablespeaker.helpers.Constants;
import com.zalremex.enabledisablespeaker.modal.AudioModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ActivityMusicScreen extends AppCompatActivity implements View.OnClickListener , EasyPermissions.PermissionCallbacks{

    ActivityMusicScreenBinding binding;
    Context context;
    public PlayerFragment playerFragment;
    BoosterFragment boosterFragment;
    Fragment activeFragment;
    FragmentManager fm;
    /**
     * Holds the scan subscription started by scanDeviceForMp3Files.
     */
    public CompositeDisposable disposable = new CompositeDisposable();

    private int READ = 123;
    /**
     * Filled by hasReadPermission with the permission that fits the API level. It is null until
     * then, so the request in getPermission depends on that check running first.
     */
    String[] READ_EXTERNAL_STORAGE;
    public int isRepeat = 0;
    public AudioModel audioModel;
    /**
     * Static, so the scanned list is shared across instances. Each scan clears it before
     * refilling.
     */
    public static List<AudioModel> tempAudioList = new ArrayList<>();
    public boolean isShuffle = false;
    public int TempPosition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_music_screen);
        context = this;

        Ad_Global.loadBannerAd(ActivityMusicScreen.this, binding.frmMainBannerView, binding.frmShimmer, binding.bannerView);


        InitView();
        InitFragments();
    }

    private void setUpToolbar() {
        binding.toolbar.setTitle("");
        binding.toolbartitle.setText(getResources().getString(R.string.music_player));
        binding.toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    private void InitView() {
        // Runs before InitFragments, so a scan may already be running on the io thread while the
        // fragments are being added.
        getPermission();
        setUpToolbar();
        // The four extras are read only when "modal" is present and non-null. Otherwise the fields
        // keep their defaults: 0 for repeat and position, false for shuffle and a null model.
        if (getIntent().hasExtra("modal")) {
            if (getIntent().getParcelableExtra("modal") != null){
                isShuffle = getIntent().getBooleanExtra("isShuffle",false);
                audioModel = getIntent().getParcelableExtra("modal");
                isRepeat = getIntent().getIntExtra("isRepeat", 0);
                TempPosition = getIntent().getIntExtra("TempPosition", 0);
            }
        }
        binding.llMusicPlayer.setOnClickListener(this);
        binding.llBooster.setOnClickListener(this);
    }

    /**
     * Scans at once when permission is held; otherwise it asks through EasyPermissions.
     * onPermissionsGranted calls this again, so the second pass takes the scan branch.
     */
    public void getPermission() {
        if (hasReadPermission()) {
            scanDeviceForMp3Files();
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.rationale_Storage),
                    READ, READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * From API 33 the permission is READ_MEDIA_AUDIO; below it, READ_EXTERNAL_STORAGE. The array
     * is assigned here as a side effect before the check.
     */
    private boolean hasReadPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            READ_EXTERNAL_STORAGE = new String[]{Manifest.permission.READ_MEDIA_AUDIO};
        } else {
            READ_EXTERNAL_STORAGE = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        return EasyPermissions.hasPermissions(context, READ_EXTERNAL_STORAGE);
    }


    /**
     * On recreation the fragment manager already holds fragments under tags "1" and "2". They are
     * reused instead of added twice, and the new instances made above are dropped.
     */
    private void InitFragments() {
        playerFragment = new PlayerFragment();
        boosterFragment = new BoosterFragment();
        fm = getSupportFragmentManager();
        if (fm.findFragmentByTag("1") != null) {
            playerFragment = (PlayerFragment) fm.findFragmentByTag("1");
            boosterFragment = (BoosterFragment) fm.findFragmentByTag("2");
            // Whichever restored fragment is visible becomes active. A visible booster also gets
            // its toolbar and card styling back.
            activeFragment = boosterFragment.isHidden() ? playerFragment : boosterFragment;
            if (activeFragment == boosterFragment) {
                PreviewBooster();
            }
            return;
        }
        // On a fresh start both fragments are added: the player is shown and active, the booster
        // is added hidden.
        fm.beginTransaction().add(R.id.llFrm, playerFragment, "1").show(playerFragment).commit();
        activeFragment = playerFragment;
        fm.beginTransaction().add(R.id.llFrm, boosterFragment, "2").hide(boosterFragment).commit();
    }

    /**
     * Does nothing when the requested fragment is already active. Otherwise it shows the requested
     * fragment and hides the old one in one transaction.
     */
    public void showFragments(Fragment frg) {
        if (!activeFragment.equals(frg)) {
            fm.beginTransaction().show(frg).hide(activeFragment).commit();
            activeFragment = frg;
        }
    }

    /**
     * Puts the player title on the toolbar and highlights the player card. PreviewBooster applies
     * the reverse colors.
     */
    void PreviewPlayer() {
        binding.toolbartitle.setText(getResources().getString(R.string.music_player));
        binding.llMusicPlayer.setCardBackgroundColor(getResources().getColor(R.color.card4));
        binding.llcardEnable.setCardBackgroundColor(getResources().getColor(R.color.card3));
        binding.imgEnable.setColorFilter(getResources().getColor(R.color.card4));

        binding.llBooster.setCardBackgroundColor(getResources().getColor(R.color.card2));
        binding.llCardDisable.setCardBackgroundColor(getResources().getColor(R.color.card1));
        binding.imgDisable.setColorFilter(getResources().getColor(R.color.white));
    }

    void PreviewBooster() {

        binding.toolbartitle.setText(getResources().getString(R.string.music_booster));
        binding.llBooster.setCardBackgroundColor(getResources().getColor(R.color.card4));
        binding.llCardDisable.setCardBackgroundColor(getResources().getColor(R.color.card3));
        binding.imgDisable.setColorFilter(getResources().getColor(R.color.card4));

        binding.llMusicPlayer.setCardBackgroundColor(getResources().getColor(R.color.card2));
        binding.llcardEnable.setCardBackgroundColor(getResources().getColor(R.color.card1));
        binding.imgEnable.setColorFilter(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llMusicPlayer:
                // Both tabs set ActivitySplashScreen.isRate before switching fragments.
                ActivitySplashScreen.isRate = true;
                showFragments(playerFragment);
                PreviewPlayer();
                break;
            case R.id.llBooster:
                ActivitySplashScreen.isRate = true;
                showFragments(boosterFragment);
                PreviewBooster();
                break;
        }
    }

    /**
     * Used from API 29. Each kept row becomes an AudioModel whose id, uri and path all come from
     * the content URI built from _ID. Rows are appended to tempAudioList in cursor order.
     */
    public void getAudioUriFromMediaProvider(Context context) {

        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.TRACK,
                MediaStore.Audio.Media.YEAR,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DATE_MODIFIED,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST_ID,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.COMPOSER,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.SIZE

        };
        Cursor cursor = null;
        try {
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // MediaStore.Video.Media.DATE_MODIFIED names the same date_modified column as the
            // audio table, so results come newest first.
            String sortOrder = MediaStore.Video.Media.DATE_MODIFIED + " DESC";
            String selection = null;
            cursor = context.getContentResolver().query(uri, projection, selection, null, sortOrder);
            while (cursor.moveToNext()) {
                if (cursor.getCount() > 0) {
                    // Rows with a null or non-positive SIZE are skipped. A size string that is not
                    // a number makes Long.parseLong throw, which ends the scan; the finally block
                    // still closes the cursor.
                    if (cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)) != null && Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE))) > 0) {
                        String Id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));

                        // Builds a uri such as .../audio/media/42 from the row's _ID, e.g. 42.
                        final Uri contentUri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Id);

                        final int titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                        final int duration = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                        final String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                        AudioModel modal = new AudioModel();
                        modal.setId(Id);
                        modal.setUri(contentUri.toString());
                        modal.setPath(contentUri.toString());
                        modal.setName(cursor.getString(titleColumn));
                        long checkDuration = cursor.getLong(duration);
                        // Rows with zero duration are skipped before time, size and artist are
                        // set, so a partly filled model is never added.
                        if (checkDuration == 0) {
                            continue;
                        }
                        // Duration in milliseconds and size in bytes are turned into display
                        // strings by the Constants helpers.
                        modal.setTime(Constants.GetTimeNew(checkDuration));
                        modal.setSize(Constants.getSize(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)))));
                        modal.setArtist(artist);
                        tempAudioList.add(modal);
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


    }

    /**
     * Used below API 29. It differs from getAudioUriFromMediaProvider only in the path, which
     * comes from the DATA column.
     */
    public void getAudioUriFromMediaProviderBelow28(Context context) {

        String[] projection = new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.TRACK, MediaStore.Audio.Media.YEAR, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DATE_MODIFIED, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.COMPOSER, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION};
        Cursor cursor = null;
        try {
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String sortOrder = MediaStore.Video.Media.DATE_MODIFIED + " DESC";
            String selection = null;
            cursor = context.getContentResolver().query(uri, projection, selection, null, sortOrder);

            while (cursor.moveToNext()) {

                if (cursor.getCount() > 0) {

                    if (cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)) != null && Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE))) > 0) {
                        String Id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));

                        final Uri contentUri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Id);

                        final int titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                        final int duration = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                        final String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                        AudioModel modal = new AudioModel();
                        modal.setId(Id);
                        // Index 0 is DATA, the first entry in this projection, so the path is a
                        // file system path rather than a content uri.
                        modal.setPath(cursor.getString(0));
                        modal.setName(cursor.getString(titleColumn));
                        modal.setUri(contentUri.toString());
                        long checkDuration = cursor.getLong(duration);
                        if (checkDuration == 0) {
                            continue;
                        }

                        modal.setTime(Constants.GetTimeNew(checkDuration));
                        modal.setSize(Constants.getSize(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)))));
                        modal.setArtist(artist);
                        tempAudioList.add(modal);
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Clears the shared list on the caller's thread, then fills it on an io thread. The false
     * returned by the callable only gives the Observable a value; the subscriber ignores it.
     */
    public void scanDeviceForMp3Files() {
        tempAudioList.clear();
        disposable.add(Observable.fromCallable(() -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        getAudioUriFromMediaProvider(ActivityMusicScreen.this);
                    } else {
                        getAudioUriFromMediaProviderBelow28(ActivityMusicScreen.this);
                    }
                    return false;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {

                }));

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
            // From the booster, back only switches to the player tab; a second back press leaves
            // the screen.
            if (activeFragment == boosterFragment) {
                showFragments(playerFragment);
                PreviewPlayer();
            } else {
                // Inside the ad callback, playerFragment.onBack runs before finish.
                MainActivity.BackPressedAd(ActivityMusicScreen.this, () -> {
                    if (playerFragment != null){
                        playerFragment.onBack();
                    }
                    finish();
                });
            }
    }

    //Permission
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        getPermission();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Shows the settings dialog only when a permission was permanently denied. Otherwise a
        // denial leaves the list empty.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms))
            new AppSettingsDialog.Builder(this).build().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
