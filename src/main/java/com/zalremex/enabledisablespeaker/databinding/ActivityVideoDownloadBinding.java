/*
 * Adds the URL field and download button to the shared toolbar and banner views, all found by id
 * when constructed.
 */
package com.zalremex.enabledisablespeaker.databinding;

import android.view.View;
import android.widget.EditText;

import com.zalremex.enabledisablespeaker.R;

public class ActivityVideoDownloadBinding extends ScreenBinding {
    public final EditText edtUrl;
    public final View btnDownload;

    public ActivityVideoDownloadBinding(View root) {
        super(root);
        edtUrl = root.findViewById(R.id.edtUrl);
        btnDownload = root.findViewById(R.id.btnDownload);
    }
}
