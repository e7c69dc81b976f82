/*
 * Holds the player fragment's views, found by id from the root once in the constructor. These are
 * the song name, author, total and elapsed time texts, a SeekBar for position, and the transport
 * buttons with the repeat and shuffle icons.
 */
package com.zalremex.enabledisablespeaker.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zalremex.enabledisablespeaker.R;

public class FragmentPlayerBinding extends ViewDataBinding {
    public final TextView txtSname, txtAuthor, txtSongTime, txtStartTime;
    public final SeekBar sBar;
    /**
     * The buttons are typed as plain View, so only View methods such as click listeners are
     * available on them. imgRepeat and imgShuffle are ImageViews, which allows setting their image
     * directly.
     */
    public final View btnPlay, btnPause, btnPrev, btnNext, btnOpen, btnRepeat, btnShuffle;
    public final ImageView imgRepeat, imgShuffle;

    public FragmentPlayerBinding(View root) {
        super(root);
        txtSname = root.findViewById(R.id.txtSname);
        txtAuthor = root.findViewById(R.id.txtAuthor);
        txtSongTime = root.findViewById(R.id.txtSongTime);
        txtStartTime = root.findViewById(R.id.txtStartTime);
        sBar = root.findViewById(R.id.sBar);
        btnPlay = root.findViewById(R.id.btnPlay);
        btnPause = root.findViewById(R.id.btnPause);
        btnPrev = root.findViewById(R.id.btnPrev);
        btnNext = root.findViewById(R.id.btnNext);
        btnOpen = root.findViewById(R.id.btnOpen);
        btnRepeat = root.findViewById(R.id.btnRepeat);
        btnShuffle = root.findViewById(R.id.btnShuffle);
        imgRepeat = root.findViewById(R.id.imgRepeat);
        imgShuffle = root.findViewById(R.id.imgShuffle);
    }
}
