/*
 * Base class for the app's screens. onCreate stores the activity as context, then calls the six
 * abstract hooks in a fixed order, so a subclass's setBinding runs before any hook that reads its
 * binding. Subclasses add their Rx subscriptions to disposable, which onDestroy disposes before
 * the activity goes away.
 */
package com.zalremex.enabledisablespeaker.baseClasses;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseActivityBinding extends AppCompatActivity implements View.OnClickListener {

    protected Context context;
    /**
     * Registered as a field initializer, during construction, which is before the activity starts,
     * as the activity-result API requires.
     */
    protected final BetterActivityResult<Intent, ActivityResult> activityLauncher = BetterActivityResult.registerActivityForResult(this);
    protected CompositeDisposable disposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setBinding();
        setToolbar();
        initVariable();
        setAdapter();
        initMethods();
        setOnClicks();
    }

    protected abstract void setBinding();

    protected abstract void setToolbar();

    protected abstract void initVariable();

    protected abstract void setAdapter();

    protected abstract void initMethods();

    protected abstract void setOnClicks();

    @Override
    protected void onDestroy() {
        disposable.dispose();
        super.onDestroy();
    }
}
