/* Plain stand-in for the Google Mobile Ads SDK (an ad service, not served here): only what the app calls; every load succeeds at once with a plain ad. */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
