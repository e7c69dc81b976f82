/*
 * Shows a playlist of audio items taken from the static list in ActivityMusicScreen and returns
 * the user's pick to the activity that launched it. setBinding reads the incoming extras and
 * starts the load. The load runs on an io thread and hands back to the main thread, which hides
 * the progress bar and builds the RecyclerView adapter. Tapping a row records its index and a copy
 * of the item, then ends the screen through onBackPressed. onBackPressed puts the result extras on
 * the launching intent and finishes with RESULT_OK.
 */
package com.zalremex.enabledisablespeaker.activities;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalremex.enabledisablespeaker.R;
import com.zalremex.enabledisablespeaker.adapters.MyMusicAdapter;
import com.zalremex.enabledisablespeaker.baseClasses.BaseActivityBinding;
import com.zalremex.enabledisablespeaker.databinding.ActivityMusicListBinding;
import com.zalremex.enabledisablespeaker.modal.AudioModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ActivityMusicList extends BaseActivityBinding {

    ActivityMusicListBinding binding;
    /**
     * audioTempBack holds the incoming "audio" extra and is sent back unchanged. audioModel stays
     * null until a row is tapped.
     */
    AudioModel audioTempBack, audioModel;
    int pos, isRepeat;
    public List<AudioModel> audioModelList = new ArrayList<>();
    MyMusicAdapter myMusicAdapter;
    /**
     * Tells the caller whether a row was picked. It stays false on a plain back press.
     */
    boolean isChange = false;

    @Override
    protected void setBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_music_list);
        // Plain assignment, so this shares the same list object as
        // ActivityMusicScreen.tempAudioList rather than copying it.
        audioModelList = ActivityMusicScreen.tempAudioList;
        Log.d("audioModelList", "setBinding: "+audioModelList.size());

        // Without an "audio" extra, audioTempBack stays null and isRepeat stays 0.
        if (getIntent().hasExtra("audio")) {
            audioTempBack = getIntent().getParcelableExtra("audio");
            isRepeat = getIntent().getIntExtra("isRepeat", 0);
        }
        scanDeviceForMp3Files();
    }

    @Override
    protected void setToolbar() {
        binding.toolbar.setTitle("");
        binding.toolbartitle.setText(getResources().getString(R.string.Playlist));
        binding.toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initMethods() {

    }

    @Override
    protected void setAdapter() {

    }

    public void adapter() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        binding.recyclerview.setLayoutManager(layoutManager);
        // The callback gets the tapped row index. The new AudioModel copies only uri, name and
        // artist before the screen closes at once.
        myMusicAdapter = new MyMusicAdapter(context, audioModelList, i -> {
            this.pos = i;
            audioModel = new AudioModel();
            audioModel.setUri(audioModelList.get(i).getUri());
            audioModel.setName(audioModelList.get(i).getName());
            audioModel.setArtist(audioModelList.get(i).getArtist());
            isChange = true;
            onBackPressed();
        });
        binding.recyclerview.setAdapter(myMusicAdapter);
    }

    @Override
    protected void setOnClicks() {

    }

    private void scanDeviceForMp3Files() {
        binding.progressBar.setVisibility(View.VISIBLE);
        // The callable's false return value is ignored. Subscribing with observeOn(mainThread)
        // lets the view work and adapter() run only after the io-thread read completes.
        disposable.add(Observable.fromCallable(() -> {
                    audioModelList = ActivityMusicScreen.tempAudioList;
                    Log.d("audioModelList", "setBinding: "+audioModelList.size());

            return false;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    binding.progressBar.setVisibility(View.GONE);
                    adapter();
                }));
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onBackPressed() {

        // Reuses the launching intent, so its original extras travel back with the result keys.
        // With no tap, pos is 0 and "modal" is null.
        Intent intent = getIntent();
        intent.putExtra("isChange", isChange);
        intent.putExtra("modal", audioModel);
        intent.putExtra("audio", audioTempBack);
        intent.putExtra("pos", pos);
        setResult(RESULT_OK, intent);
        finish();

    }
}
