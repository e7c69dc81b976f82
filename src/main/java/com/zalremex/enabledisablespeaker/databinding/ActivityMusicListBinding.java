/*
 * Holds the music list screen's views, found by id from the root when constructed: the toolbar
 * with its title text, the RecyclerView for songs, and a progress view. The root itself stays
 * available through the base class's getRoot.
 */
package com.zalremex.enabledisablespeaker.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalremex.enabledisablespeaker.R;

public class ActivityMusicListBinding extends ViewDataBinding {
    public final Toolbar toolbar;
    public final TextView toolbartitle;
    public final RecyclerView recyclerview;
    public final View progressBar;

    public ActivityMusicListBinding(View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
        toolbartitle = root.findViewById(R.id.toolbartitle);
        recyclerview = root.findViewById(R.id.recyclerview);
        progressBar = root.findViewById(R.id.progressBar);
    }
}
