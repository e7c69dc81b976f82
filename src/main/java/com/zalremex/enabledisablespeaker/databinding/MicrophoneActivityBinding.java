/*
 * Holds the microphone screen's enable and disable cards, their icons and a logo, found by id
 * after ScreenBinding sets the shared fields. BluetoothActivityBinding reuses it unchanged.
 */
package com.zalremex.enabledisablespeaker.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.zalremex.enabledisablespeaker.R;

public class MicrophoneActivityBinding extends ScreenBinding {
    public final CardView llEnable, llcardEnable, llDisable, llCardDisable;
    public final ImageView imgEnable, imgDisable, imgLogo;

    public MicrophoneActivityBinding(View root) {
        super(root);
        llEnable = root.findViewById(R.id.llEnable);
        llcardEnable = root.findViewById(R.id.llcardEnable);
        llDisable = root.findViewById(R.id.llDisable);
        llCardDisable = root.findViewById(R.id.llCardDisable);
        imgEnable = root.findViewById(R.id.imgEnable);
        imgDisable = root.findViewById(R.id.imgDisable);
        imgLogo = root.findViewById(R.id.imgLogo);
    }
}
