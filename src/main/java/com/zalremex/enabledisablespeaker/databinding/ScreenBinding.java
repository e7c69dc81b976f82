/*
 * Looks up the toolbar, title text and banner containers by id from the root, so each screen
 * binding that extends it gets them without repeating the lookups. Subclass constructors call
 * super first, so these fields are set before their own. They are the views that setToolbar and
 * Ad_Global.loadBannerAd work on.
 */
package com.zalremex.enabledisablespeaker.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.zalremex.enabledisablespeaker.R;

/** The toolbar and banner views that the sub-screens share (layouts toolbar and banner). */
public abstract class ScreenBinding extends ViewDataBinding {
    public final Toolbar toolbar;
    public final TextView toolbartitle;
    public final FrameLayout frmMainBannerView, bannerView;
    public final View frmShimmer;

    public ScreenBinding(View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
        toolbartitle = root.findViewById(R.id.toolbartitle);
        frmMainBannerView = root.findViewById(R.id.frmMainBannerView);
        bannerView = root.findViewById(R.id.bannerView);
        frmShimmer = root.findViewById(R.id.frmShimmer);
    }
}
