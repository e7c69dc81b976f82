/*
 * Gates entry to the app on a one-time disclosure. If AppPerf already records acceptance, onCreate
 * goes straight to MainActivity. Otherwise a dialog asks the user: accepting stores the flag
 * before opening the main screen, and declining closes the app.
 */
package com.zalremex.enabledisablespeaker.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zalremex.enabledisablespeaker.helpers.AppPerf;
import com.zalremex.enabledisablespeaker.helpers.Constants;

public class ActivitySplashScreen extends AppCompatActivity {

    /**
     * Static flag visible to every screen; ActivityVideoDownload sets it to true when a download
     * starts.
     */
    public static boolean isRate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppPerf.IsTermsAccept(this)) {
            openMain();
        } else {
            // Not cancelable, so back or an outside tap can't skip the choice and one of the two
            // buttons must be pressed.
            new AlertDialog.Builder(this)
                    .setMessage(Constants.DISCLOSURE_DIALOG_DESC)
                    .setCancelable(false)
                    .setPositiveButton("Accept", (dialog, which) -> {
                        AppPerf.setIsTermsAccept(this, true);
                        openMain();
                    })
                    .setNegativeButton("Decline", (dialog, which) -> finish())
                    .show();
        }
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing after the start removes the splash from the back stack, so back from
        // MainActivity does not return here.
        finish();
    }
}
