/*
 * A single callback with no arguments, so callers can pass a lambda.
 */
package com.zalremex.enabledisablespeaker.ads;

public interface adBackScreenListener {
    void BackScreen();
}
