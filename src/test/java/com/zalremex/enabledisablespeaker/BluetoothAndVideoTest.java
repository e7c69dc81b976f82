/*
 * Drives the Bluetooth and video download screens from the home screen's tiles. Each test starts a
 * fresh MainActivity, and open clicks a tile and builds the recorded intent into the target
 * activity. The Bluetooth tests switch the adapter Robolectric provides and check both the adapter
 * and the card colours, including one run with a shadow whose disable always fails. The download
 * test serves a byte clip from a local HTTP server, polls for a toast after each request, then
 * checks the saved file, the size message and the media-scan broadcast.
 */
package com.zalremex.enabledisablespeaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import androidx.cardview.widget.CardView;

import com.sun.net.httpserver.HttpServer;
import com.zalremex.enabledisablespeaker.activities.ActivityVideoDownload;
import com.zalremex.enabledisablespeaker.activities.BluetoothActivity;
import com.zalremex.enabledisablespeaker.activities.MainActivity;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BluetoothAndVideoTest {
    MainActivity home;

    @Before
    public void openHome() {
        home = Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * A tile click only records the intent in the shadow; building the activity from that intent
     * and running setup takes it through create, start and resume so its views exist and its
     * extras are delivered.
     */
    private <T extends Activity> T open(int tile, Class<T> screen) {
        home.findViewById(tile).performClick();
        return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void bluetoothTurnsOffAndOnAgain() {
        BluetoothAdapter adapter = ((BluetoothManager) home.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Turning the adapter on first makes the screen open in the on state, so the disable click
        // has a state to change.
        adapter.enable();
        BluetoothActivity bluetooth = open(R.id.llBluetooth, BluetoothActivity.class);
        bluetooth.findViewById(R.id.llDisable).performClick();
        assertFalse(adapter.isEnabled());
        bluetooth.findViewById(R.id.llEnable).performClick();
        assertTrue(adapter.isEnabled());
        bluetooth.onBackPressed();
        assertTrue(bluetooth.isFinishing());
    }

    /** A device that refuses to turn Bluetooth off, as Android 13 and later refuse an app that targets them. */
    @Implements(BluetoothAdapter.class)
    public static class RefusingAdapter extends ShadowBluetoothAdapter {
        /**
         * Applies to every BluetoothAdapter only in tests that list this shadow in their Config.
         */
        @Implementation
        @Override
        protected boolean disable() {
            // BluetoothActivity.onClick treats false as a refusal and skips repainting.
            return false;
        }
    }

    @Test
    @Config(shadows = RefusingAdapter.class)
    public void aRefusedSwitchLeavesTheStateShown() {
        ((BluetoothManager) home.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().enable();
        BluetoothActivity bluetooth = open(R.id.llBluetooth, BluetoothActivity.class);
        bluetooth.findViewById(R.id.llDisable).performClick();
        // card4 on the enable card is what showState(true) paints; finding it after the refused
        // disable shows the screen never switched to the off colours.
        assertEquals(bluetooth.getColor(R.color.card4), ((CardView) bluetooth.findViewById(R.id.llEnable)).getCardBackgroundColor().getDefaultColor());
    }

    /**
     * Resets toasts so the loop waits for a new one, then polls up to 500 times with 10 ms sleeps,
     * about five seconds, idling the main looper each time so results posted back from background
     * work get delivered. It returns on the first toast or at the limit without failing, leaving
     * the caller's assertions to catch a timeout.
     */
    private void download(ActivityVideoDownload video, String url) throws InterruptedException {
        ShadowToast.reset();
        ((EditText) video.findViewById(R.id.edtUrl)).setText(url);
        video.findViewById(R.id.btnDownload).performClick();
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aVideoIsDownloadedIntoMoviesAndAnEmptyUrlIsRefused() throws Exception {
        ActivityVideoDownload video = open(R.id.llvideo, ActivityVideoDownload.class);
        // Clicked before any URL is entered, so the empty-input check is hit without a server.
        video.findViewById(R.id.btnDownload).performClick();
        assertEquals("Please enter the video URL", ShadowToast.getTextOfLatestToast());

        // The cast wraps, so the bytes run 0 to 255 and repeat; a reordered or truncated file then
        // fails the array comparison.
        byte[] clip = new byte[3000];
        for (int i = 0; i < clip.length; i++) {
            clip[i] = (byte) i;
        }
        // Port 0 lets the system pick a free port, read back through getAddress().getPort(); a
        // backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this path has a handler, so the request for missing.mp4 gets the server's default
        // 404 and the screen reports a failure.
        server.createContext("/clips/clip.mp4", exchange -> {
            // A fixed content length equal to the clip size precedes the body.
            exchange.sendResponseHeaders(200, clip.length);
            exchange.getResponseBody().write(clip);
            exchange.close();
        });
        server.start();
        try {
            download(video, "http://127.0.0.1:" + server.getAddress().getPort() + "/clips/missing.mp4");
            assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
            download(video, "http://127.0.0.1:" + server.getAddress().getPort() + "/clips/clip.mp4");
        } finally {
            // Stopping in finally frees the port even when a download assertion fails; 0 means no
            // wait for open exchanges.
            server.stop(0);
        }
        // The file is expected in the app's own Movies directory, named after the URL's last path
        // segment.
        File saved = new File(video.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "clip.mp4");
        assertArrayEquals(clip, Files.readAllBytes(saved.toPath()));
        // 3000 bytes divided by 1024 is 2.9296..., shown to two decimals as 2.93 KB.
        assertEquals("Downloaded clip.mp4 (2.93 KB)", ShadowToast.getTextOfLatestToast());
        // The first broadcast recorded on the application must be the media scanner request for
        // the new file.
        Intent scan = shadowOf(video.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
    }
}
