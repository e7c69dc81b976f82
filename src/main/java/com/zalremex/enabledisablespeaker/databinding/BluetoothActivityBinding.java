package com.zalremex.enabledisablespeaker.databinding;

import android.view.View;

/** Layout bluetooth_activity holds the same views as microphone_activity. */
public class BluetoothActivityBinding extends MicrophoneActivityBinding {

    public BluetoothActivityBinding(View root) {
        super(root);
    }
}
