/*
 * Holds the booster fragment's views, found by id from the root: two circular seek bars from the
 * circularseekbar library, seekVolume and seekBooster, and four cards named for the levels 60,
 * 100, 150 and max.
 */
package com.zalremex.enabledisablespeaker.databinding;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.zalremex.enabledisablespeaker.R;

import me.tankery.lib.circularseekbar.CircularSeekBar;

public class FragmentBoosterBinding extends ViewDataBinding {
    public final CircularSeekBar seekVolume, seekBooster;
    public final CardView volume60, volume100, volume150, volumeMax;

    public FragmentBoosterBinding(View root) {
        super(root);
        seekVolume = root.findViewById(R.id.seekVolume);
        seekBooster = root.findViewById(R.id.seekBooster);
        volume60 = root.findViewById(R.id.volume60);
        volume100 = root.findViewById(R.id.volume100);
        volume150 = root.findViewById(R.id.volume150);
        volumeMax = root.findViewById(R.id.volumeMax);
    }
}
