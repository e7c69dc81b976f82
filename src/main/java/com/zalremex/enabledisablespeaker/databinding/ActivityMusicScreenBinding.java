/*
 * Holds the music screen's cards and icons, found by id after ScreenBinding has set the shared
 * toolbar and banner fields, so a screen using it gets both sets from one object.
 */
package com.zalremex.enabledisablespeaker.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.zalremex.enabledisablespeaker.R;

public class ActivityMusicScreenBinding extends ScreenBinding {
    public final CardView llMusicPlayer, llcardEnable, llBooster, llCardDisable;
    public final ImageView imgEnable, imgDisable;

    public ActivityMusicScreenBinding(View root) {
        super(root);
        llMusicPlayer = root.findViewById(R.id.llMusicPlayer);
        llcardEnable = root.findViewById(R.id.llcardEnable);
        llBooster = root.findViewById(R.id.llBooster);
        llCardDisable = root.findViewById(R.id.llCardDisable);
        imgEnable = root.findViewById(R.id.imgEnable);
        imgDisable = root.findViewById(R.id.imgDisable);
    }
}
