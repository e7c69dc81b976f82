/*
 * Exercises the music screen against a content provider registered as the media store: the
 * permission request and scan, playing a picked song with next and previous wrapping, pause,
 * repeat modes and a failing song, modes kept across back and reopen, and the booster fragment
 * with its volume presets. Setup runs RxJava's io scheduler on the calling thread, clears the
 * static player and song list that the screens share across tests, and gives each playable song's
 * content URI a 60-second duration. Helpers open the screen from home for a result and pick songs
 * through the list activity, handing the results back by hand.
 */
package com.zalremex.enabledisablespeaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalremex.enabledisablespeaker.activities.ActivityMusicList;
import com.zalremex.enabledisablespeaker.activities.ActivityMusicScreen;
import com.zalremex.enabledisablespeaker.activities.MainActivity;
import com.zalremex.enabledisablespeaker.modal.AudioModel;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Optional;

import me.tankery.lib.circularseekbar.CircularSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The BassBoost shadow applies to every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MusicTest.ShadowBassBoost.class)
public class MusicTest {

    /** The host's part: Robolectric's own AudioEffect shadow answers BassBoost's strength with 4 bytes instead of 2. */
    @Implements(BassBoost.class)
    public static class ShadowBassBoost extends ShadowAudioEffect {
        /**
         * Reads the parameter id in native byte order and returns a 2-byte buffer for
         * PARAM_STRENGTH and a 4-byte one for any other parameter.
         */
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // order() changes the buffer's byte order in place, and the absolute getInt(0) leaves
            // its position untouched.
            boolean strength = parameter.order(ByteOrder.nativeOrder()).getInt(0) == BassBoost.PARAM_STRENGTH;
            return Optional.of(ByteBuffer.allocate(strength ? 2 : 4));
        }
    }

    /** The device's audio library (the host's part), with an empty file and a zero-length one that the scan skips. */
    public static class AudioLibrary extends ContentProvider {
        /**
         * Ignores the URI, projection, selection and sort and returns the same five rows each
         * time. In row order 1, 9, 2, 8, 3 the scan is expected to drop 9 (size "0") and 8
         * (duration 0), leaving Alpha, Beta, Gamma, which is SONGS.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The column names are the MediaStore audio column names; sizes are given as strings
            // and album ids as ints.
            MatrixCursor library = new MatrixCursor(new String[]{"_id", "_display_name", "title", "artist", "album_id", "duration", "_size"});
            library.addRow(new Object[]{"1", "alpha.mp3", "Alpha", "Ann", 1, 60_000, "1000"});
            library.addRow(new Object[]{"9", "empty.mp3", "Empty", "Eve", 1, 60_000, "0"});
            library.addRow(new Object[]{"2", "beta.mp3", "Beta", "Ben", 1, 60_000, "1000"});
            library.addRow(new Object[]{"8", "silent.mp3", "Silent", "Sam", 1, 0, "1000"});
            library.addRow(new Object[]{"3", "gamma.mp3", "Gamma", "Gil", 1, 60_000, "1000"});
            return library;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * The expected scan result, in list order.
     */
    static final String[] SONGS = {"Alpha", "Beta", "Gamma"};
    MainActivity home;
    /**
     * Kept so a test can deliver the music screen's result back to home as the system would.
     */
    ShadowActivity.IntentForResult homeRequest;
    /**
     * Kept so the booster test can recreate the same screen.
     */
    ActivityController<ActivityMusicScreen> musicScreen;

    @Before
    public void openHome() {
        // Trampoline runs io work immediately on the calling thread, so the scan finishes within
        // the main looper idles.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The player and song list are static and outlive a single activity, so a previous test's
        // player or songs would otherwise carry over.
        MainActivity.mediaPlayer = null;
        ActivityMusicScreen.tempAudioList.clear();
        home = Robolectric.setupActivity(MainActivity.class);
        // Registering under MediaStore.AUTHORITY sends the screen's media store queries to
        // AudioLibrary.
        Robolectric.setupContentProvider(AudioLibrary.class, MediaStore.AUTHORITY);
        // Ids 1, 2 and 3 and the silent 8 are registered with a 60,000 ms duration and no
        // preparation delay; the empty 9 is left out.
        for (String id : new String[]{"1", "2", "3", "8"}) {
            Uri uri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(home, uri), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        }
    }

    @After
    public void resetSchedulers() {
        // Restores RxJava's schedulers so the trampoline hook does not reach other test classes.
        RxJavaPlugins.reset();
    }

    /**
     * The booster tile starts the music screen for a result; that request is built into the
     * screen, and idling lets its posted work, such as the scan, run.
     */
    private ActivityMusicScreen openMusic() {
        home.findViewById(R.id.llBooster).performClick();
        homeRequest = shadowOf(home).getNextStartedActivityForResult();
        musicScreen = Robolectric.buildActivity(ActivityMusicScreen.class, homeRequest.intent).setup();
        ShadowLooper.idleMainLooper();
        return musicScreen.get();
    }

    private ActivityMusicScreen openMusicWithPermission() {
        // Granting before opening lets the screen scan right away instead of asking for the
        // permission.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        return openMusic();
    }

    /**
     * Opens the list through btnOpen for a result, lays the RecyclerView out at 1000 by 2000 so
     * its rows are bound, since findViewHolderForAdapterPosition returns null for rows never laid
     * out, clicks row index and returns the list's result intent to the screen as RESULT_OK.
     */
    private void pick(ActivityMusicScreen screen, int index) {
        screen.findViewById(R.id.btnOpen).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        ActivityMusicList list = Robolectric.buildActivity(ActivityMusicList.class, request.intent).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView songs = list.findViewById(R.id.recyclerview);
        songs.layout(0, 0, 1000, 2000);
        songs.findViewHolderForAdapterPosition(index).itemView.performClick();
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private String playing(ActivityMusicScreen screen) {
        // Fails unless the shared player is playing, then returns the shown title.
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        return ((TextView) screen.findViewById(R.id.txtSname)).getText().toString();
    }

    private void click(ActivityMusicScreen screen, int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private int icon(ActivityMusicScreen screen, int id) {
        // Compares the drawable resource an image was created from, which identifies the mode
        // icon.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theScanAsksForAudioAndFillsTheListFromTheLibrary() {
        ActivityMusicScreen screen = openMusic();
        String[] permissions = {Manifest.permission.READ_MEDIA_AUDIO};
        // Without the permission, opening asks for READ_MEDIA_AUDIO and leaves the list empty.
        assertArrayEquals(permissions, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        assertEquals(0, ActivityMusicScreen.tempAudioList.size());

        shadowOf(home.getApplication()).grantPermissions(permissions);
        // The grant is delivered by calling the result callback directly.
        screen.onRequestPermissionsResult(123, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        assertArrayEquals(SONGS, ActivityMusicScreen.tempAudioList.stream().map(AudioModel::getName).toArray());
        // 60,000 ms is one minute, shown as 01:00.
        assertEquals("01:00", ActivityMusicScreen.tempAudioList.get(0).getTime());
    }

    @Test
    public void thePlayerPlaysThePickedSongStepsWrapsAndRepeats() {
        ActivityMusicScreen screen = openMusicWithPermission();
        // Index 1 in Alpha, Beta, Gamma is Beta.
        pick(screen, 1);
        assertEquals("Beta", playing(screen));
        click(screen, R.id.btnNext);
        assertEquals("Gamma", playing(screen));
        // Next from Gamma, the last song, wraps to Alpha, and the two previous clicks below wrap
        // from Alpha back to Gamma and then Beta.
        click(screen, R.id.btnNext);
        assertEquals("Alpha", playing(screen));
        click(screen, R.id.btnPrev);
        assertEquals("Gamma", playing(screen));
        click(screen, R.id.btnPrev);
        assertEquals("Beta", playing(screen));
        click(screen, R.id.btnPause);
        assertTrue(!MainActivity.mediaPlayer.isPlaying());
        click(screen, R.id.btnPlay);
        assertEquals("Beta", playing(screen));

        click(screen, R.id.btnNext);
        // After this click the mode icon is onlyone; idling 61 seconds passes the 60-second end,
        // and Gamma plays again.
        click(screen, R.id.btnRepeat);
        assertEquals(R.drawable.onlyone, icon(screen, R.id.imgRepeat));
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("Gamma", playing(screen));
        click(screen, R.id.btnRepeat);
        assertEquals(R.drawable.repeatonce, icon(screen, R.id.imgRepeat));
        // The third click shows repeatnone; at the end Gamma moves on and wraps to Alpha.
        click(screen, R.id.btnRepeat);
        assertEquals(R.drawable.repeatnone, icon(screen, R.id.imgRepeat));
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("Alpha", playing(screen));
        // A fourth click; Alpha playing again after another end shows the current song is kept in
        // this mode.
        click(screen, R.id.btnRepeat);
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("Alpha", playing(screen));

        // Preparing Beta, list index 1, now throws IOException; next from Alpha fails on it and
        // leaves no player.
        ShadowMediaPlayer.addException(DataSource.toDataSource(home, Uri.parse(ActivityMusicScreen.tempAudioList.get(1).getUri())), new IOException());
        click(screen, R.id.btnNext);
        assertNull(MainActivity.mediaPlayer);
        // Next continues from Beta to Gamma, so the failed song still moved the position.
        click(screen, R.id.btnNext);
        assertEquals("Gamma", playing(screen));
    }

    @Test
    public void theSongAndItsModesSurviveBackAndReopen() {
        ActivityMusicScreen screen = openMusicWithPermission();
        // Index 2 is Gamma; repeat and shuffle are each clicked once before leaving.
        pick(screen, 2);
        click(screen, R.id.btnRepeat);
        click(screen, R.id.btnShuffle);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        shadowOf(home).receiveResult(homeRequest.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());

        ActivityMusicScreen again = openMusicWithPermission();
        assertEquals("Gamma", ((TextView) again.findViewById(R.id.txtSname)).getText().toString());
        assertEquals(R.drawable.onlyone, icon(again, R.id.imgRepeat));
        assertEquals(R.drawable.shuffle, icon(again, R.id.imgShuffle));
        // TempPosition 2 is Gamma's index in the list.
        assertEquals(2, again.TempPosition);
    }

    @Test
    public void aBoosterPresetSetsTheVolumeAndIsRestored() {
        ActivityMusicScreen screen = openMusicWithPermission();
        click(screen, R.id.llBooster);
        assertEquals(screen.getString(R.string.music_booster), ((TextView) screen.findViewById(R.id.toolbartitle)).getText().toString());
        // Recreating the activity checks that the booster view and its title come back rather than
        // the default view.
        musicScreen.recreate();
        screen = musicScreen.get();
        ShadowLooper.idleMainLooper();
        assertEquals(2, screen.getSupportFragmentManager().getFragments().size());
        assertEquals(screen.getString(R.string.music_booster), ((TextView) screen.findViewById(R.id.toolbartitle)).getText().toString());

        AudioManager audioManager = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        CircularSeekBar slider = screen.findViewById(R.id.seekVolume);
        // A 200 by 200 layout gives the touches real coordinates; (100, 195) is near the bottom
        // centre of the dial, which the test expects to set half the maximum volume using integer
        // division.
        slider.layout(0, 0, 200, 200);
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 195, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 195, 0));
        assertEquals(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The volumeMax preset sets the music stream to its maximum.
        click(screen, R.id.volumeMax);
        assertEquals(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The reopened screen highlights volumeMax in card4 and not volume60, so the chosen preset
        // was remembered.
        ActivityMusicScreen again = openMusicWithPermission();
        int highlighted = again.getColor(R.color.card4);
        assertEquals(highlighted, ((CardView) again.findViewById(R.id.volumeMax)).getCardBackgroundColor().getDefaultColor());
        assertTrue(highlighted != ((CardView) again.findViewById(R.id.volume60)).getCardBackgroundColor().getDefaultColor());
    }
}
