/*
 * Holds the main screen's views, looked up by id from the root once in the constructor: the
 * feature entry rows, the menu, and the native-ad card with its shimmer and placeholder frame.
 * findViewById gives null for any id missing from the inflated layout.
 */
package com.zalremex.enabledisablespeaker.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.zalremex.enabledisablespeaker.R;

public class ActivityMainBinding extends ViewDataBinding {
    public final View llHeadphone, llMicrophone, llBooster, llBluetooth, llvideo, llMenu, cardNative, shimmerLayout;
    public final FrameLayout flPlaceHolder;

    public ActivityMainBinding(View root) {
        super(root);
        llHeadphone = root.findViewById(R.id.llHeadphone);
        llMicrophone = root.findViewById(R.id.llMicrophone);
        llBooster = root.findViewById(R.id.llBooster);
        llBluetooth = root.findViewById(R.id.llBluetooth);
        llvideo = root.findViewById(R.id.llvideo);
        llMenu = root.findViewById(R.id.llMenu);
        cardNative = root.findViewById(R.id.cardNative);
        shimmerLayout = root.findViewById(R.id.shimmerLayout);
        flPlaceHolder = root.findViewById(R.id.flPlaceHolder);
    }
}
