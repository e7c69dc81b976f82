/*
 * Lets the user paste a video URL and saves that file into the app's external Movies folder. The
 * base onCreate calls the hooks in order, so setBinding builds the layout and banner before
 * setToolbar and setOnClicks touch the binding. The download button checks the text, then
 * downloadVideo streams the URL to disk on an I/O thread and reports the result on the main
 * thread. The subscription sits in the inherited CompositeDisposable, which the base disposes in
 * onDestroy.
 */
package com.zalremex.enabledisablespeaker.activities;

import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.zalremex.enabledisablespeaker.R;
import com.zalremex.enabledisablespeaker.ads.Ad_Global;
import com.zalremex.enabledisablespeaker.baseClasses.BaseActivityBinding;
import com.zalremex.enabledisablespeaker.databinding.ActivityVideoDownloadBinding;
import com.zalremex.enabledisablespeaker.helpers.Constants;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.apache.commons.io.IOUtils;

public class ActivityVideoDownload extends BaseActivityBinding {

    ActivityVideoDownloadBinding binding;

    @Override
    protected void setBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video_download);
        Ad_Global.loadBannerAd(ActivityVideoDownload.this, binding.frmMainBannerView, binding.frmShimmer, binding.bannerView);
    }

    @Override
    protected void setToolbar() {
        // An empty title leaves the toolbartitle TextView as the only visible heading.
        binding.toolbar.setTitle("");
        binding.toolbartitle.setText(getResources().getString(R.string.video_download));
        binding.toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void initVariable() {
    }

    @Override
    protected void setAdapter() {
    }

    @Override
    protected void initMethods() {
    }

    @Override
    protected void setOnClicks() {
        binding.btnDownload.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnDownload) {
            // Trimmed, so input of only spaces counts as empty and shows the prompt instead of
            // starting a download.
            String url = binding.edtUrl.getText().toString().trim();
            if (url.isEmpty()) {
                Toast.makeText(context, "Please enter the video URL", Toast.LENGTH_SHORT).show();
            } else {
                ActivitySplashScreen.isRate = true;
                downloadVideo(url);
            }
        }
    }

    private void downloadVideo(String url) {
        disposable.add(Observable.fromCallable(() -> {
                    // The name is the URL's last path segment, so a URL ending in /v/clip.mp4
                    // saves clip.mp4 and overwrites any file of that name. A URL with no path
                    // segment gives a null name, the File constructor throws, and the error
                    // callback shows Download failed.
                    File file = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), Uri.parse(url).getLastPathSegment());
                    // Try-with-resources closes both streams even when the copy throws, and the
                    // exception then reaches the error callback.
                    try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                        IOUtils.copy(in, out);
                    }
                    return file;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    Constants.refreshFiles(context, file);
                    Toast.makeText(context, "Downloaded " + file.getName() + " (" + Constants.getSize(file.length()) + ")", Toast.LENGTH_SHORT).show();
                }, throwable -> Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show()));
    }

    @Override
    public void onBackPressed() {
        // finish is handed to MainActivity.BackPressedAd as a callback, so the screen closes only
        // when that helper invokes it.
        MainActivity.BackPressedAd(ActivityVideoDownload.this, () -> finish());
    }
}
