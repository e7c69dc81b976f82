/*
 * Holds the headphone screen's views on top of the shared toolbar and banner: cards for the
 * headphone and speaker choices with their icons, plus a logo image, each found by id once when
 * constructed.
 */
package com.zalremex.enabledisablespeaker.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.zalremex.enabledisablespeaker.R;

public class HeadphoneActivityBinding extends ScreenBinding {
    public final CardView llHeadphone, llcardHeadphone, llSpeaker, llCardSpeaker;
    public final ImageView imgHeadphone, imgSpeaker, imgLogo;

    public HeadphoneActivityBinding(View root) {
        super(root);
        llHeadphone = root.findViewById(R.id.llHeadphone);
        llcardHeadphone = root.findViewById(R.id.llcardHeadphone);
        llSpeaker = root.findViewById(R.id.llSpeaker);
        llCardSpeaker = root.findViewById(R.id.llCardSpeaker);
        imgHeadphone = root.findViewById(R.id.imgHeadphone);
        imgSpeaker = root.findViewById(R.id.imgSpeaker);
        imgLogo = root.findViewById(R.id.imgLogo);
    }
}
